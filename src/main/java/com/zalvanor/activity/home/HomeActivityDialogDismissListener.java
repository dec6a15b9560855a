/*
 * Restores window settings on a stored AlertDialog each time a dismissal is reported, keeping that
 * window non-focusable with sticky immersive mode and a hidden navigation bar.
 */
package com.zalvanor.activity.home;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class HomeActivityDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AlertDialog dialog;

    /**
     * The dialogInterface argument is ignored; the flags always go to the dialog given to the
     * constructor.
     */
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Keep the window non-focusable and the navigation bar hidden (immersive)
        this.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // With sticky immersive mode, a swipe shows the navigation bar only briefly before it
        // hides again.
        this.dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public HomeActivityDialogDismissListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }
}
