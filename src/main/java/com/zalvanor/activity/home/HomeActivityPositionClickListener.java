/*
 * Stores the index of the tapped dialog item on the activity.
 */
package com.zalvanor.activity.home;

import android.content.DialogInterface;

public final class HomeActivityPositionClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Confirmation listeners that ignore their own which argument read the selection back from
        // current_position.
        this.activity.current_position = which;
    }

    public HomeActivityPositionClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
