/*
 * Records the row the user taps in a single-choice dialog into the activity's current_position
 * field, where the later confirm handler reads it.
 */
package com.zalvanor;

import android.content.DialogInterface;

public final class MainActivityPositionClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int current_position) {
        this.activity.current_position = current_position;
    }

    public MainActivityPositionClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
