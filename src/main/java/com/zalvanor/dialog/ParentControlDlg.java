/*
 * Builds the PIN-change dialog from dlg_parent_control and localizes the header, the three field
 * hints and both button labels from the saved language. On OK the three fields are read and
 * checked against the stored PIN. Only when every check passes is the new PIN written, the
 * listener called and the dialog dismissed. Any failure leaves the dialog open and shows an error
 * toast. Cancel only dismisses and never calls the listener.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

import es.dmoral.toasty.Toasty;

/**
 * Changes the parental PIN: the current PIN must match, and the new one must be typed twice
 * alike. OK stores it, tells the listener and closes; a mismatch shows the PIN-incorrect word.
 */
public class ParentControlDlg extends MyDialog {
    /**
     * The current PIN, the new PIN and its repeat, read only when OK is pressed.
     */
    public EditText txt_old, txt_new, txt_confirm;
    public WordModels wordModels;
    public SharedPreferenceHelper sharedPreferenceHelper;

    public ParentControlDlg(@NonNull Context context, DialogPinListener listener) {
        super(context);
        setContentView(R.layout.dlg_parent_control);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        wordModels = Utils.getWordModelFromAppInfo(sharedPreferenceHelper.getSharedPreferenceAppInfo(), sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        ((TextView) findViewById(R.id.txt_header)).setText(wordModels.getParent_control());
        txt_old = findViewById(R.id.txt_old);
        txt_new = findViewById(R.id.txt_new);
        txt_confirm = findViewById(R.id.txt_confirm);
        txt_old.setHint(wordModels.getParent_pass());
        txt_new.setHint(wordModels.getPassword());
        txt_confirm.setHint(wordModels.getConfirm_password());
        ((TextView) findViewById(R.id.btn_ok)).setText(wordModels.getOk());
        ((TextView) findViewById(R.id.btn_cancel)).setText(wordModels.getCancel());
        findViewById(R.id.btn_ok).setOnClickListener(view -> {
            String pin = txt_new.getText().toString();
            // Three ways to fail, all with the same toast: the old PIN differs from the stored one
            // (exact, case-sensitive match), the new PIN is empty, or the repeat differs. For
            // example, with stored "1234", old "1234", new "5678" and confirm "5679", the entry is
            // refused.
            if (!txt_old.getText().toString().equals(sharedPreferenceHelper.getSharedPreferencePinCode())
                    || pin.isEmpty() || !pin.equals(txt_confirm.getText().toString())) {
                Toasty.error(context, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
                // Returning here keeps the dialog open and the fields filled, so the user can
                // correct the entry.
                return;
            }
            // Saved before the listener runs, so the listener already reads the new PIN from
            // preferences.
            sharedPreferenceHelper.setSharedPreferencePinCode(pin);
            listener.OnOkClick(this);
            // Dismissed last, after the listener has had the dialog.
            dismiss();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> dismiss());
    }

    public interface DialogPinListener {
        void OnOkClick(Dialog dialog);
    }

    public interface DialogUpdateListener {
        void OnUpdateSkipClick(ParentControlDlg dialog, int position);
    }
}
