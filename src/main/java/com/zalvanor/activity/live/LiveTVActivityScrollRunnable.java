package com.zalvanor.activity.live;

import android.widget.ListView;
import android.widget.TextView;

/**
 * Holds a list and a position so the selection can be set later, when run.
 */
public final class LiveTVActivityScrollRunnable implements Runnable {
    public final ListView listView;
    public final int position;

    public final void run() {
        TextView txt_resolution = LiveTVActivity.txt_resolution;
        this.listView.setSelection(this.position);
    }

    public LiveTVActivityScrollRunnable(ListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }
}
