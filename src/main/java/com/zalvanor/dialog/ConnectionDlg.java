/*
 * A two-button dialog showing a message from the caller. Each button label comes from the caller
 * or, when null, from the localized word set for the stored language. Clicks are passed to
 * DialogConnectionListener along with this dialog, so the listener decides whether to close it. A
 * MENU key-down closes it directly.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

public class ConnectionDlg extends MyDialog {
    public WordModels wordModels = new WordModels();
    public SharedPreferenceHelper sharedPreferenceHelper;
    public AppInfoModel appInfoModel;
    public ConnectionDlg(@NonNull final Context context, final DialogConnectionListener listener,
                         String title,String yes,String no) {
        super(context);
        setContentView(R.layout.dlg_connection);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sharedPreferenceHelper = new SharedPreferenceHelper(context);

        TextView textView = findViewById(R.id.body);
        textView.setText(title);

        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        int lang_pos = sharedPreferenceHelper.getSharedPreferenceLanguagePos();
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel,lang_pos);

        // A null yes label falls back to the localized retry word, and a null no label falls back
        // to the more-help word.
        if (yes == null){
            yes = wordModels.getRetry();
        }

        if (no == null){
            no = wordModels.getMore_help();
        }



        Button btn_yes = findViewById(R.id.dlg_con_retry_btn);
        Button btn_no = findViewById(R.id.dlg_con_help_btn);
        btn_yes.setText(yes);
        btn_no.setText(no);
        // Neither click handler dismisses the dialog itself; the listener receives the dialog so
        // it can.
        findViewById(R.id.dlg_con_retry_btn).setOnClickListener(v -> {
            listener.OnYesClick(this);
        });

        findViewById(R.id.dlg_con_help_btn).setOnClickListener(v -> {
            listener.OnNoClick(this);
        });
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only MENU closes the dialog here, and the event still goes on to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);

    }

    /**
     * OnYesClick fires for the retry button and OnNoClick for the help button.
     */
    public interface DialogConnectionListener{
        void OnYesClick(Dialog dialog);
        void OnNoClick(Dialog dialog);
    }
}
