package com.zalvanor.activity.live;

import android.content.DialogInterface;

/**
 * Applies the resolution chosen in the dialog once its confirm button is pressed.
 */
public final class LiveTVActivityResolutionClickListener implements DialogInterface.OnClickListener {
    public final LiveTVActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LiveTVActivity activity = this.activity;
        // Reads the index that LiveTVActivitySelectedItemListener stored when the user tapped an
        // option.
        int resolution = activity.selected_item;
        activity.current_resolution = resolution;
        activity.exoPlayerFragment.setResolution(resolution);
    }

    public LiveTVActivityResolutionClickListener(LiveTVActivity activity) {
        this.activity = activity;
    }
}
