/*
 * Saves the activity's current_position as the external-player preference when the dialog's button
 * is clicked.
 */
package com.zalvanor.activity.home;

import android.content.DialogInterface;

public final class HomeActivityExternalPlayerClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, so the chosen index must already be stored in
        // current_position.
        this.activity.sharedPreferenceHelper.setSharedPreferenceExternalPlayer(this.activity.current_position);
    }

    public HomeActivityExternalPlayerClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
