package com.zalvanor;

import android.view.View;

public final class _$$Lambda$MainActivity$RwPvCI9K6MhQSbevgAhs4AiklWE implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        // Shows the spinner; the OWhz9TS9PVWOK0fRjq_oTnCtjfI runnable hides it before starting
        // HomeActivity.
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    public _$$Lambda$MainActivity$RwPvCI9K6MhQSbevgAhs4AiklWE(MainActivity activity) {
        this.activity = activity;
    }
}
