package com.zalvanor.activity.live;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.tools.r8.GeneratedOutlineSupport;

/**
 * Runs whenever the dialog closes, whether by a button, the back key or a cancel.
 */
public final class LiveTVActivityDialogDismissListener implements DialogInterface.OnDismissListener {
    public final AlertDialog alertDialog;

    public final void onDismiss(DialogInterface dialog) {
        AlertDialog alertDialog = this.alertDialog;
        TextView txt_resolution = LiveTVActivity.txt_resolution;
        GeneratedOutlineSupport.outline42(alertDialog, 8, 8, 4098);
    }

    public LiveTVActivityDialogDismissListener(AlertDialog alertDialog) {
        this.alertDialog = alertDialog;
    }
}
