/*
 * Applies the color chosen in the color picker as the subtitle color, showing it on the dialog's
 * preview view, storing it in shared preferences and notifying the subtitle listener before
 * closing the picker.
 */
package com.zalvanor.dialog;

import android.view.View;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

public final class SubtitleSettingDlgPickerColor implements View.OnClickListener
{
    private final SubtitleSettingDlg dlg;
    private final ColorPicker picker;

    public SubtitleSettingDlgPickerColor(SubtitleSettingDlg dlg, ColorPicker picker)
    {
        this.dlg = dlg;

        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        // Preview and preference get the same getColor value, so the dialog matches what is
        // stored.
        dlg.relative_subtitle_color.setBackgroundColor(picker.getColor());
        dlg.sharedPreferenceHelper.setSharePreferenceSubtitleColor(picker.getColor());
        dlg.listener.onSubtitleChanged();
        // The picker closes only after the color is shown, stored and reported.
        picker.dismiss();
    }
}
