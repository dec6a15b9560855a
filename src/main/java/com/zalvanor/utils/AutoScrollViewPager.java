/*
 * Keeps a self-reposting task on a main-thread Handler that moves the pager one page forward per
 * interval; startAutoScroll arms it.
 */
package com.zalvanor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every interval, back to the first after the last when
 * cycling.
 */
public class AutoScrollViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 5000;
    private boolean cycle;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            // Without cycle it stays on the last page. With cycle, at item 2 of 3 it goes to
            // (2+1)%3 = 0.
            if (count > 0 && (cycle || getCurrentItem() < count - 1)) {
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            // Reposts on every tick, even when nothing moved or no adapter is set.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing the pending task first keeps repeated calls from stacking timers.
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, interval);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }
}
