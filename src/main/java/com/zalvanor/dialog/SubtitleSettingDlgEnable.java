/*
 * Toggles subtitles on a tap, keeping the dialog's is_enabled flag, its switch and the stored
 * preference in step.
 */
package com.zalvanor.dialog;

import android.view.View;

public final class SubtitleSettingDlgEnable implements View.OnClickListener
{
    private final SubtitleSettingDlg dlg;

    public SubtitleSettingDlgEnable(SubtitleSettingDlg dlg)
    {
        this.dlg = dlg;
    }

    @Override
    public final void onClick(View v) {
        // The switch and the preference follow the flipped flag.
        dlg.is_enabled = !dlg.is_enabled;
        dlg.switch_button_subtitle.setChecked(dlg.is_enabled);
        dlg.sharedPreferenceHelper.setSharedPreferenceSubtitleEnable(dlg.is_enabled);
        // The listener is told last, once the preference already holds the new value; for example,
        // true becomes false, unchecks the switch and stores false.
        dlg.listener.onSubtitleChanged();
    }
}
