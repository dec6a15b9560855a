/*
 * A subtitle-change callback that deliberately does nothing.
 */
package com.zalvanor.activity.home;

import com.zalvanor.dialog.SubtitleSettingDlg;

public final class HomeActivitySubtitleChangedListener implements SubtitleSettingDlg.sendSubtitleChangedListener {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final HomeActivitySubtitleChangedListener INSTANCE = new HomeActivitySubtitleChangedListener();

    @Override
    public final void onSubtitleChanged() {
        // Nothing to update on the home screen
    }
}
