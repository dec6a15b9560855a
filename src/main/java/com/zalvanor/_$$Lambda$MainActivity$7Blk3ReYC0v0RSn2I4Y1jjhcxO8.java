package com.zalvanor;

import android.content.DialogInterface;

public final class _$$Lambda$MainActivity$7Blk3ReYC0v0RSn2I4Y1jjhcxO8 implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int current_position) {
        // Only stores the chosen index; the dialog is not closed and nothing is loaded here.
        this.activity.current_position = current_position;
    }

    public _$$Lambda$MainActivity$7Blk3ReYC0v0RSn2I4Y1jjhcxO8(MainActivity activity) {
        this.activity = activity;
    }
}
