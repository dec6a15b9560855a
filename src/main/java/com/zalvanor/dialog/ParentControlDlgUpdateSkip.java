/*
 * Forwards a tap on the parental-control dialog's skip control to the listener's
 * OnUpdateSkipClick, along with the dialog bound at construction.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class ParentControlDlgUpdateSkip implements View.OnClickListener
{
    private final ParentControlDlg dlg;
    private final ParentControlDlg.DialogUpdateListener listener;

    public ParentControlDlgUpdateSkip(ParentControlDlg dlg, ParentControlDlg.DialogUpdateListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
            // The second argument is always the constant 0, whichever view was tapped.
            listener.OnUpdateSkipClick(dlg, 0);
    }
}
