package com.zalvanor;

import com.zalvanor.dialog.UpdateDlg;

import java.util.Objects;

public final class MainActivityUpdateDlgRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Each run builds a new UpdateDlg with a fresh MainActivityUpdateListener listener; requireNonNull
        // fails fast on a null activity.
        new UpdateDlg(activity, new MainActivityUpdateListener(activity)).show();
    }

    public MainActivityUpdateDlgRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
