package com.zalvanor;

public final class MainActivityShowNextLayoutRunnable implements Runnable
{
    public final MainActivityUpdateListener listener;

    @Override
    public final void run() {
        // Runs showNextLayout on the activity that owns the MainActivityUpdateListener listener.
        this.listener.activity.showNextLayout();
    }

    public MainActivityShowNextLayoutRunnable(MainActivityUpdateListener listener) {
        this.listener = listener;
    }
}
