/*
 * Dismiss listener that marks the held AlertDialog's window not focusable and sets the
 * immersive-sticky and hide-navigation flags on its decor view.
 */
package com.zalvanor.activity.live;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public final class LiveTVActivityDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AlertDialog alertDialog;

    public final void onDismiss(DialogInterface dialog) {
        // Passing the same value as flags and mask turns on only that bit and leaves the window's
        // other flags unchanged.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public LiveTVActivityDialogDismissListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
