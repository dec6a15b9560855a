/*
 * A runnable that shows the app's network-error text as a short error-styled toast, using the
 * application context.
 */
package com.zalvanor.apps;

import android.widget.Toast;

import es.dmoral.toasty.Toasty;

class ShowNetworkErrorToast implements Runnable {

    private final LoadingApp app;

    ShowNetworkErrorToast(LoadingApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        Toasty.error(app.getApplicationContext(), app.wordModels.getNetwork_error(), Toast.LENGTH_SHORT).show();
    }
}
