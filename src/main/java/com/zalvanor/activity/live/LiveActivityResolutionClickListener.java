/*
 * Dialog button listener that applies the chosen resolution: it copies activity.selected_item,
 * which the item listener writes, into current_resolution and passes it to
 * exoPlayerFragment.setResolution, ignoring which.
 */
package com.zalvanor.activity.live;

import android.content.DialogInterface;

public final class LiveActivityResolutionClickListener implements DialogInterface.OnClickListener {
    public final LiveActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.current_resolution = activity.selected_item;
        activity.exoPlayerFragment.setResolution(activity.selected_item);
    }

    public LiveActivityResolutionClickListener(LiveActivity activity) {
        this.activity = activity;
    }
}
