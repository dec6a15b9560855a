/*
 * Closes the update dialog on a tap of its update-now control, then reports the tap to the
 * listener's OnUpdateNowClick.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class UpdateDlgUpdateNow implements View.OnClickListener
{
    private final UpdateDlg dlg;
    private final UpdateDlg.DialogUpdateListener listener;

    public UpdateDlgUpdateNow(UpdateDlg dlg, UpdateDlg.DialogUpdateListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Dismissing first means the listener runs after the dialog has closed.
        dlg.dismiss();
        listener.OnUpdateNowClick(dlg);
    }
}
