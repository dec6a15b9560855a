package com.zalvanor;

import android.app.Dialog;

import com.zalvanor.apps.FlixApp;
import com.zalvanor.dialog.UpdateDlg;

/**
 * The start screen's answer to the update offer: both buttons close it and go on to the
 * playlist; Update now first drops today's cached playlist, so it loads afresh.
 */
public class MainActivityUpdateListener implements UpdateDlg.DialogUpdateListener {
    final MainActivity activity;

    MainActivityUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnUpdateNowClick(Dialog dialog) {
        activity.sharedPreferenceHelper.setSharedPreferenceM3U("");
        FlixApp.instance.setM3uDate("");
        OnUpdateSkipClick(dialog);
    }

    @Override
    public void OnUpdateSkipClick(Dialog dialog) {
        dialog.dismiss();
        activity.runOnUiThread(new MainActivityShowNextLayoutRunnable(this));
    }
}
