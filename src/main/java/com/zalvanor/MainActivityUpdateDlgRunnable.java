package com.zalvanor;

import com.zalvanor.dialog.UpdateDlg;

public final class MainActivityUpdateDlgRunnable implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        // Each run builds a new UpdateDlg with a fresh MainActivityUpdateListener listener.
        new UpdateDlg(activity, new MainActivityUpdateListener(activity)).show();
    }

    public MainActivityUpdateDlgRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
