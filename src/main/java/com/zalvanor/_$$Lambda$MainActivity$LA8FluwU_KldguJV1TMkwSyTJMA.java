package com.zalvanor;

import com.zalvanor.dialog.UpdateDlg;

import java.util.Objects;

public final class _$$Lambda$MainActivity$LA8FluwU_KldguJV1TMkwSyTJMA implements Runnable
{
    public final MainActivity activity;

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // Each run builds a new UpdateDlg with a fresh MainActivity$2 listener; requireNonNull
        // fails fast on a null activity.
        new UpdateDlg(activity, new MainActivity$2(activity)).show();
    }

    public _$$Lambda$MainActivity$LA8FluwU_KldguJV1TMkwSyTJMA(MainActivity activity) {
        this.activity = activity;
    }
}
