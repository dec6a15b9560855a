/*
 * Shows a localized confirmation asking whether to reload the portal and reports the answer
 * through DialogUpdateListener. Labels come from the word set picked by the stored language index;
 * OK maps to OnUpdateNowClick and Cancel to OnUpdateSkipClick.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

public class ReloadDlg extends MyDialog{
    public Button btn_ok, btn_cancel;
    public TextView txt_title, txt_reload;
    public WordModels wordModels = new WordModels();
    public AppInfoModel appInfoModel;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public ReloadDlg(@NonNull Context context, DialogUpdateListener _listener) {
        super(context);
        setContentView(R.layout.dlg_reload);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        int pos = sharedPreferenceHelper.getSharedPreferenceLanguagePos();
        // The stored language index picks which word set supplies every label below.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, pos);
        txt_title = findViewById(R.id.txt_title);
        txt_reload = findViewById(R.id.txt_reload);
        btn_ok = findViewById(R.id.btn_ok);
        btn_cancel = findViewById(R.id.btn_cancel);
        txt_title.setText(wordModels.getReload_portal());
        txt_reload.setText(wordModels.getWould_you_like_to_reload_portal());
        btn_ok.setText(wordModels.getOk());
        btn_cancel.setText(wordModels.getCancel());
        // Neither handler dismisses the dialog; it passes itself to the listener, which has to
        // close it.
        findViewById(R.id.btn_cancel).setOnClickListener((view)->{
            _listener.OnUpdateSkipClick(ReloadDlg.this);
        });
        findViewById(R.id.btn_ok).setOnClickListener((view)->{
            _listener.OnUpdateNowClick(ReloadDlg.this);
        });
    }
    /**
     * Declared separately from UpdateDlg.DialogUpdateListener despite having the same methods, so
     * a class serving both dialogs must implement each nested type.
     */
    public interface DialogUpdateListener{
        void OnUpdateNowClick(Dialog dialog);
        void OnUpdateSkipClick(Dialog dialog);
    }
}
