package com.zalvanor.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles a row tap in the language list. The tapped position becomes the chosen index.
 */
public final class LanguageDlgItemClick implements AdapterView.OnItemClickListener
{
    private final LanguageDlg dlg;
    private final LanguageDlg.OnButtonClickListener listener;

    public LanguageDlgItemClick(LanguageDlg dlg, LanguageDlg.OnButtonClickListener listener)
    {
        this.dlg = dlg;
        this.listener = listener;
    }

    /**
     * Dismisses first, then reports position i to onOkClick. The row id j is ignored.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        dlg.dismiss();
        listener.onOkClick(i);
    }
}
