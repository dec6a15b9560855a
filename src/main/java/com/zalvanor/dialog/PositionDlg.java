/*
 * Asks whether playback should resume from a saved position or start over, with every label taken
 * from the localized word set chosen by the stored language index. The constructor loads app info
 * and the language index from SharedPreferenceHelper, fills the texts, formats the position and
 * wires the two buttons to click handlers that share one PositionDlgListener. The back key goes to
 * the same start-over callback as the cancel button.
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

public class PositionDlg extends MyDialog{
    private Button btn_ok, btn_cancel;
    private TextView txt_position;
    private TextView textView, textView2;
    public WordModels wordModels = new WordModels();
    public AppInfoModel appInfoModel;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Shared by both button handlers and by the back-key path in dispatchKeyEvent.
     */
    public PositionDlgListener listener;
    /**
     * position goes to Utils.milliSecondsToTimer for display. The listener must be non-null.
     * Both buttons dismiss the dialog before calling back.
     */
    public PositionDlg(@NonNull Context context, long position, PositionDlgListener _listener) {
        super(context);
        listener = _listener;
        setContentView(R.layout.dlg_position);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        int pos = sharedPreferenceHelper.getSharedPreferenceLanguagePos();
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, pos);
        textView = findViewById(R.id.textView);
        textView2 = findViewById(R.id.textView2);
        txt_position = findViewById(R.id.txt_position);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        textView.setText(wordModels.getResume());
        textView2.setText(wordModels.getResume_plyaback_from_ast_position());
        // The OK button reuses the resume word that also fills the title, so both read the same.
        btn_ok.setText(wordModels.getResume());
        btn_cancel.setText(wordModels.getStart_over());
        txt_position.setText(Utils.milliSecondsToTimer(position));
        btn_ok.setOnClickListener(new PositionDlgYesClick(this, listener));
        btn_cancel.setOnClickListener(new PositionDlgNoClick(this, listener));
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of a back press is acted on, so the matching key-up does not call
        // OnNoClick a second time; back counts as start over.
        if (event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            listener.OnNoClick(PositionDlg.this);
            PositionDlg.this.dismiss();
        }
        // The event still reaches the base dialog after the callback and dismiss have run.
        return super.dispatchKeyEvent(event);
    }
    public interface PositionDlgListener{
        void OnYesClick(Dialog dialog);
        void OnNoClick(Dialog dialog);
    }
}
