/*
 * Adapts the hide-category list adapter's click callback to the dialog's listener, relaying the
 * tapped row position and its new checked state together with the dialog itself.
 */
package com.zalvanor.dialog;

import com.zalvanor.activity.home.HideCategoryListAdapter;

public final class HideCategoryDlgItemClick implements HideCategoryListAdapter.OnClick
{
    private final HideCategoryDlg dlg;
    private final HideCategoryDlg.DialogSearchListener listener;

    public HideCategoryDlgItemClick(HideCategoryDlg dlg, HideCategoryDlg.DialogSearchListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    @Override
    public final boolean onClick(int position, boolean is_checked) {
        listener.OnItemClick(dlg, position, is_checked);
        // The adapter always gets false back, whatever the listener did.
        return false;
    }
}
