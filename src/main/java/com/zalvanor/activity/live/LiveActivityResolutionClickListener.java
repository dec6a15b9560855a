package com.zalvanor.activity.live;

import android.content.DialogInterface;

/**
 * Applies the resolution chosen in the dialog once its confirm button is pressed.
 */
public final class LiveActivityResolutionClickListener implements DialogInterface.OnClickListener {
    public final LiveActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LiveActivity activity = this.activity;
        // Reads the index that LiveActivitySelectedItemListener stored when the user tapped an
        // option.
        int resolution = activity.selected_item;
        activity.current_resolution = resolution;
        activity.exoPlayerFragment.setResolution(resolution);
    }

    public LiveActivityResolutionClickListener(LiveActivity activity) {
        this.activity = activity;
    }
}
