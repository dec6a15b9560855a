/*
 * Closes the position dialog on a tap of its no control, then reports the tap to the listener's
 * OnNoClick.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class PositionDlgNoClick implements View.OnClickListener
{
    private final PositionDlg dlg;
    private final PositionDlg.PositionDlgListener listener;

    public PositionDlgNoClick(PositionDlg dlg, PositionDlg.PositionDlgListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the callback, so the listener runs after it has closed.
        dlg.dismiss();
        listener.OnNoClick(dlg);
    }
}
