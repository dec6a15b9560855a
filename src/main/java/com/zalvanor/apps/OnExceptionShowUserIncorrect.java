/*
 * Handles a network task exception by posting the user-incorrect toast to the UI thread, which
 * then runs the app's next task, and by clearing the busy flag.
 */
package com.zalvanor.apps;

import com.zalvanor.activity.net.NetworkTask;

class OnExceptionShowUserIncorrect implements NetworkTask.OnExceptionListener {

    private final LoadingApp app;

    OnExceptionShowUserIncorrect(LoadingApp app) {
        this.app = app;
    }

    @Override
    public final void onException(Exception e) {
        app.runOnUiThread(new ShowUserIncorrectToast(app));
        LoadingApp.setBusy(false);
    }
}
