package com.zalvanor.apps;

import android.widget.Toast;

import es.dmoral.toasty.Toasty;

class ShowNetworkErrorToastTwo implements Runnable {

    private final LoadingApp app;

    ShowNetworkErrorToastTwo(LoadingApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        // Shows the toast only; unlike the user-incorrect toast it does not advance any task.
        Toasty.error(app.getApplicationContext(), app.wordModels.getNetwork_error(), Toast.LENGTH_SHORT).show();
    }
}
