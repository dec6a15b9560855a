/*
 * A runnable that shows the add-correct alert text from the given word models as a short
 * error-styled toast, using the app as its context.
 */
package com.zalvanor.apps;

import android.widget.Toast;

import com.zalvanor.models.WordModels;

import es.dmoral.toasty.Toasty;

class ShowAddCorrectAlert implements Runnable {

    private final LoadingApp app;
    private final WordModels models;

    ShowAddCorrectAlert(LoadingApp app, WordModels models) {
        this.app = app;
        this.models = models;
    }

    @Override
    public final void run() {
        // The text comes from the models passed in, not from the app's own word models.
        Toasty.error(app, models.getAdd_correct_alert(), Toast.LENGTH_SHORT).show();
    }
}
