package com.zalvanor.activity.home;

import es.dmoral.toasty.Toasty;

/**
 * Shows a short error toast, since a duration of 0 is Toast.LENGTH_SHORT.
 */
public final class HomeActivityNetworkErrorRunnable implements Runnable {
    public final HomeActivity activity;

    @Override
    public final void run() {
        Toasty.error(activity, "Network Error!", 0).show();
    }

    public HomeActivityNetworkErrorRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
