/*
 * Dialog item-click listener that records the tapped index in activity.selected_item; nothing
 * takes effect until the resolution listener reads that value.
 */
package com.zalvanor.activity.live;

import android.content.DialogInterface;

public final class LiveTVActivitySelectedItemListener implements DialogInterface.OnClickListener {
    public final LiveTVActivity activity;

    public LiveTVActivitySelectedItemListener(LiveTVActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int selected_item) {
        activity.selected_item = selected_item;
    }
}
