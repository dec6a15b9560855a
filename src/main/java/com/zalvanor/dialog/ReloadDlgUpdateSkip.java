/*
 * Forwards a tap on the reload dialog's skip control to the listener's OnUpdateSkipClick, passing
 * the dialog.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class ReloadDlgUpdateSkip implements View.OnClickListener
{
    private final ReloadDlg dlg;
    private final ReloadDlg.DialogUpdateListener listener;

    public ReloadDlgUpdateSkip(ReloadDlg dlg, ReloadDlg.DialogUpdateListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {

            // Nothing is dismissed here, unlike the UpdateDlg handlers.
            listener.OnUpdateSkipClick(dlg);

    }
}
