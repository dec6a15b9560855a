package com.zalvanor;

import android.widget.Toast;

public final class MainActivityNetworkErrorRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        // One fixed message for any network failure; the toast uses the activity as its context.
        Toast.makeText(activity, "Network Error!!!", Toast.LENGTH_SHORT).show();
    }

    public MainActivityNetworkErrorRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
