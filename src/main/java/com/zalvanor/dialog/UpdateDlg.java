/*
 * Announces that a software update is available and reports through DialogUpdateListener whether
 * the user chose to update now or skip. All labels come from the word set picked by the stored
 * language index; neither button closes the dialog, so the listener has to.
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

public class UpdateDlg extends MyDialog{
    public Button btn_skip, btn_update;
    public TextView txt_new;
    public WordModels wordModels = new WordModels();
    public AppInfoModel appInfoModel;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public UpdateDlg(@NonNull Context context, DialogUpdateListener _listener) {
        super(context);
        setContentView(R.layout.dlg_update);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        int pos = sharedPreferenceHelper.getSharedPreferenceLanguagePos();
        // The language index from preferences selects the WordModels whose strings fill the
        // message and both buttons.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, pos);
        txt_new = findViewById(R.id.txt_new);
        btn_skip = findViewById(R.id.dlg_update_skip_btn);
        btn_update = findViewById(R.id.dlg_update_now_btn);
        txt_new.setText(wordModels.getNew_software_update_available());
        btn_skip.setText(wordModels.getSkip());
        btn_update.setText(wordModels.getUpdate_now());
        // The buttons are looked up again by id here; they are the same views as btn_skip and
        // btn_update.
        findViewById(R.id.dlg_update_skip_btn).setOnClickListener((view)->{
            _listener.OnUpdateSkipClick(UpdateDlg.this);
        });
        findViewById(R.id.dlg_update_now_btn).setOnClickListener((view)->{
            _listener.OnUpdateNowClick(UpdateDlg.this);
        });
    }
    /**
     * Separate from ReloadDlg.DialogUpdateListener though identical in shape, so an implementation
     * of one does not satisfy the other.
     */
    public interface DialogUpdateListener{
        void OnUpdateNowClick(Dialog dialog);
        void OnUpdateSkipClick(Dialog dialog);
    }
}
