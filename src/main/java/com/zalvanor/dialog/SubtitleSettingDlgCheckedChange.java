/*
 * Writes the subtitle switch's new checked state straight into the subtitle-enable preference.
 */
package com.zalvanor.dialog;

import android.widget.CompoundButton;

public final class SubtitleSettingDlgCheckedChange implements CompoundButton.OnCheckedChangeListener
{
    private final SubtitleSettingDlg dlg;

    public SubtitleSettingDlgCheckedChange(SubtitleSettingDlg dlg)
    {
        this.dlg = dlg;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unlike the click handler, this neither updates is_enabled nor calls onSubtitleChanged.
        dlg.sharedPreferenceHelper.setSharedPreferenceSubtitleEnable(isChecked);
    }
}
