package com.zalvanor.activity.home;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Restores the immersive window state on the dialog it was built with each time that dialog
 * closes.
 */
public final class HomeActivityDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AlertDialog dialog;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Keep the window non-focusable and the navigation bar hidden (immersive)
        this.dialog.getWindow().setFlags(8, 8);
        // 4098 is 4096 (SYSTEM_UI_FLAG_IMMERSIVE_STICKY) plus 2 (SYSTEM_UI_FLAG_HIDE_NAVIGATION).
        this.dialog.getWindow().getDecorView().setSystemUiVisibility(4098);
    }

    public HomeActivityDialogDismissListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }
}
