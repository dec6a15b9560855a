/*
 * A runnable that shows the user-incorrect text as a short error-styled toast and then passes
 * control on to the app.
 */
package com.zalvanor.apps;

import android.widget.Toast;

import es.dmoral.toasty.Toasty;

class ShowUserIncorrectToast implements Runnable {

    private final LoadingApp app;

    ShowUserIncorrectToast(LoadingApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        Toasty.error(app.getApplicationContext(), app.wordModels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
        // The call comes after the toast is queued and always passes false.
        app.doNextTask(false);
    }
}
