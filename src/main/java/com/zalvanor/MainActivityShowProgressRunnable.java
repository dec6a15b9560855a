package com.zalvanor;

import android.view.View;

public final class MainActivityShowProgressRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        // Shows the spinner; MainActivityStartHomeRunnable hides it before starting HomeActivity.
        this.activity.progressBar.setVisibility(View.VISIBLE);
    }

    public MainActivityShowProgressRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
