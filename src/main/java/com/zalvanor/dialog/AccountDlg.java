/*
 * Shows the current account in a dialog. The constructor reads the stored app info, language
 * position and MAC address through SharedPreferenceHelper and fills the labels from them. The
 * trial flag sets both the status text and its background colour. BACK or DPAD_CENTER closes the
 * dialog.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

public class AccountDlg extends MyDialog {
    public interface DialogMacListener{
        void OnYesClick(Dialog dialog);
    }
    public WordModels wordModels = new WordModels();
    public TextView txt_mac, txt_exp_date, user_account, account_state;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public AppInfoModel appInfoModel;
    public AccountDlg(@NonNull Context context, final DialogMacListener listener) {
        super(context);
        setContentView(R.layout.dlg_account);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        sharedPreferenceHelper = new SharedPreferenceHelper(context);

        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();

        txt_exp_date = findViewById(R.id.txt_expire);
        user_account = findViewById(R.id.user_account);
        int lang_pos = sharedPreferenceHelper.getSharedPreferenceLanguagePos();
        // The language position chooses which localized word set supplies the account label.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel,lang_pos);
        user_account.setText(wordModels.getUser_account());

        txt_mac = findViewById(R.id.mac);
        // The stored MAC address is shown in upper case.
        txt_mac.setText(sharedPreferenceHelper.getSharedPreferenceMacAddress().toUpperCase());
        account_state = findViewById(R.id.txt_active);
        // If reading the expiry date throws, the label shows "unlimited" instead.
        try {
            txt_exp_date.setText(appInfoModel.getExpiredDate());
        }catch (Exception e){
            txt_exp_date.setText("unlimited");
        }

        // Only an is_trial value of exactly 1 counts as a trial. Any other value, including 0,
        // shows "Active".
        if (appInfoModel.getIs_trial() == 1){
            account_state.setText("Trial");
        }else {
            account_state.setText("Active");
        }

        // This uses the same test as the text above: active accounts get red and trial accounts
        // get gray.
        if (appInfoModel.getIs_trial() != 1) {
            account_state.setBackgroundColor(getContext().getResources().getColor(R.color.red));
        }else {
            account_state.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
        }

    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Both BACK and DPAD_CENTER key-downs dismiss the dialog, but the event is still passed to
        // super afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
