/*
 * Saves the activity's current_position as the sort preference when the dialog's button is
 * clicked.
 */
package com.zalvanor.activity.home;

import android.content.DialogInterface;

public final class HomeActivitySortClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored; the sort index must already be in current_position.
        this.activity.sharedPreferenceHelper.setSharedPreferenceSort(this.activity.current_position);
    }

    public HomeActivitySortClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
