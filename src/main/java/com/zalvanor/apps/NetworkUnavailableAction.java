package com.zalvanor.apps;

/**
 * Posted to the UI thread when a playlist fetch finds no network: loading ends as a failure.
 */
class NetworkUnavailableAction implements Runnable {

    private final LoadingApp app;

    NetworkUnavailableAction(LoadingApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        app.doNextTask(false);
    }
}
