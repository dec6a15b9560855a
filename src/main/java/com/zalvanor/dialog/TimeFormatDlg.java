/*
 * Shows dlg_time_format with a localized header and localized labels for the two choices. Each
 * button first writes its format text to shared preferences and then calls the listener. The
 * stored choice is therefore in place before the listener reacts. Neither button dismisses the
 * dialog.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

/**
 * The choice of a 12- or 24-hour clock: stores "12" or "24", then calls back, 12 as "update now"
 * and 24 as "skip". The listener closes the dialog.
 */
public class TimeFormatDlg extends MyDialog {
    public WordModels wordModels;
    public SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Builds the view and wires both buttons; the dialog stays open until the listener closes it.
     */
    public TimeFormatDlg(@NonNull Context context, int position, DialogUpdateListener _listener) {
        super(context);
        setContentView(R.layout.dlg_time_format);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        wordModels = Utils.getWordModelFromAppInfo(sharedPreferenceHelper.getSharedPreferenceAppInfo(), sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        ((TextView) findViewById(R.id.txt_header)).setText(wordModels.getTime_format());
        ((TextView) findViewById(R.id.btn_12)).setText(wordModels.get_12_hour_format());
        ((TextView) findViewById(R.id.btn_24)).setText(wordModels.get_24_hour_format());
        findViewById(R.id.btn_12).setOnClickListener(view -> {
            // Stored as the text "12", not as a number, so readers must compare it as a string.
            sharedPreferenceHelper.setSharedPreferenceTimeFormat("12");
            // 12-hour maps to OnUpdateNowClick, so the listener method name does not describe the
            // choice.
            _listener.OnUpdateNowClick(TimeFormatDlg.this);
        });
        findViewById(R.id.btn_24).setOnClickListener(view -> {
            // Stored as the text "24"; the matching callback is OnUpdateSkipClick.
            sharedPreferenceHelper.setSharedPreferenceTimeFormat("24");
            _listener.OnUpdateSkipClick(TimeFormatDlg.this);
        });
    }

    /**
     * Tells the two choices apart only by which method is called; both pass the dialog itself.
     */
    public interface DialogUpdateListener {
        void OnUpdateNowClick(Dialog dialog);
        void OnUpdateSkipClick(Dialog dialog);
    }
}
