package com.zalvanor;

import android.app.Dialog;

import com.zalvanor.apps.FlixApp;
import com.zalvanor.dialog.UpdateDlg;

/**
 * The start screen's answer to the update offer: both buttons close it and go on to the
 * playlist; Update now first drops today's cached playlist, so it loads afresh.
 */
public class MainActivity$2 implements UpdateDlg.DialogUpdateListener {
    final MainActivity this$0;

    MainActivity$2(MainActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void OnUpdateNowClick(Dialog dialog) {
        this$0.sharedPreferenceHelper.setSharedPreferenceM3U("");
        FlixApp.instance.setM3uDate("");
        OnUpdateSkipClick(dialog);
    }

    @Override
    public void OnUpdateSkipClick(Dialog dialog) {
        dialog.dismiss();
        this$0.runOnUiThread(new _$$Lambda$MainActivity$2$JPlYW85vKJpnNICq4OP3N5Cljf8(this));
    }
}
