package com.zalvanor;

import android.widget.Toast;

import java.util.Objects;

public final class MainActivityNetworkErrorRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // One fixed message for any network failure; the toast uses the activity, checked non-null
        // above, as its context.
        Toast.makeText(activity, "Network Error!!!", Toast.LENGTH_SHORT).show();
    }

    public MainActivityNetworkErrorRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
