/*
 * Displays a fixed network error message through Toasty; wrapping it as a Runnable lets background
 * work post it to the UI thread.
 */
package com.zalvanor.activity.home;

import android.widget.Toast;

import es.dmoral.toasty.Toasty;

/**
 * Shows a short error toast.
 */
public final class HomeActivityNetworkErrorRunnable implements Runnable {
    public final HomeActivity activity;

    @Override
    public final void run() {
        Toasty.error(activity, "Network Error!", Toast.LENGTH_SHORT).show();
    }

    public HomeActivityNetworkErrorRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
