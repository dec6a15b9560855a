// Stand-in for the R8 outline helper (com.android.tools.r8.GeneratedOutlineSupport) the decompiled code calls.
package com.android.tools.r8;

import androidx.appcompat.app.AlertDialog;

public class GeneratedOutlineSupport {

    /** Sets the dialog window's flags and its decor view's system UI visibility. */
    public static void outline42(AlertDialog dialog, int flags, int mask, int visibility) {
        dialog.getWindow().setFlags(flags, mask);
        dialog.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
