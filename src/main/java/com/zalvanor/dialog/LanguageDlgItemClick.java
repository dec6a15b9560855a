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
     * Dismisses first, then reports the position to onOkClick. The row id is ignored.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dlg.dismiss();
        listener.onOkClick(position);
    }
}
