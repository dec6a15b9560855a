/*
 * Handles a network task exception by posting a network-error toast to the UI thread and clearing
 * the app's busy flag.
 */
package com.zalvanor.apps;

import com.zalvanor.activity.net.NetworkTask;

class OnExceptionShowNetworkError implements NetworkTask.OnExceptionListener {

    private final LoadingApp app;

    OnExceptionShowNetworkError(LoadingApp app) {
        this.app = app;
    }

    @Override
    public final void onException(Exception e) {
        app.runOnUiThread(new ShowNetworkErrorToast(app));
        LoadingApp.setBusy(false);
    }
}
