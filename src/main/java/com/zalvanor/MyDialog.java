package com.zalvanor;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

public class MyDialog extends Dialog {

    public MyDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This flag is set here and again after dismiss, and is cleared only while the dialog is
        // showing.
        this.getWindow().setFlags(8,8);
        this.getWindow().getDecorView().setSystemUiVisibility(4098);


    }

    @Override
    public void show() {
        super.show();

        // Cleared only after super.show(), so the constructor's flag is in effect while the window
        // is attached.
        this.getWindow().clearFlags(8);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.getWindow().setFlags(8,8);
        this.getWindow().getDecorView().setSystemUiVisibility(4098);
    }
}
