/*
 * Runnable that holds a ListView and a row position and, when run, calls setSelection so the list
 * moves to that row.
 */
package com.zalvanor.activity.live;

import android.widget.ListView;

public final class LiveTVActivityScrollRunnable implements Runnable {
    public final ListView listView;
    public final int position;

    public final void run() {
        this.listView.setSelection(this.position);
    }

    public LiveTVActivityScrollRunnable(ListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }
}
