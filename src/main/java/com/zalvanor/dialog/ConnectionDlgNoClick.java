/*
 * Forwards a tap on the connection dialog's no control to the listener's OnNoClick, passing along
 * the dialog bound at construction.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class ConnectionDlgNoClick implements View.OnClickListener
{
    private final ConnectionDlg dlg;
    private final ConnectionDlg.DialogConnectionListener listener;

    public ConnectionDlgNoClick(ConnectionDlg dlg, ConnectionDlg.DialogConnectionListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is not dismissed here, so it stays open unless something else closes it.
        listener.OnNoClick(dlg);
    }
}
