/*
 * Forwards a tap on the reload dialog's update-now control to the listener's OnUpdateNowClick,
 * passing the dialog.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class ReloadDlgUpdateNow implements View.OnClickListener
{
    private final ReloadDlg dlg;
    private final ReloadDlg.DialogUpdateListener listener;

    public ReloadDlgUpdateNow(ReloadDlg dlg, ReloadDlg.DialogUpdateListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {

                    // Nothing is dismissed here, unlike the UpdateDlg handlers.
                    listener.OnUpdateNowClick(dlg);

    }
}
