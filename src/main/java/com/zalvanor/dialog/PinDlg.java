/*
 * Shows dlg_pin with a localized title and button labels chosen by the caller. The main
 * constructor passes each click to a DlgPinListener, together with the field text at that moment.
 * The Runnable constructor supplies such a listener itself. That listener dismisses on either
 * button and, on OK, compares the entry with the stored PIN, then either runs the callback or
 * shows the PIN-incorrect toast.
 */
package com.zalvanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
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
 * Asks for the parental PIN. A DlgPinListener gets the entry and decides; the Runnable form
 * checks the entry against the stored PIN itself and runs the callback only on a match.
 */
public class PinDlg extends MyDialog {
    /**
     * Public, so the Runnable form's listener can reach the word list and the preferences through
     * the dialog it receives.
     */
    public WordModels wordModels;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Read again on every click, so each callback sees what is typed at that moment.
     */
    private EditText txt_pin;

    public PinDlg(@NonNull Context context, String ok, String cancel, DlgPinListener listener) {
        super(context);
        setContentView(R.layout.dlg_pin);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        wordModels = Utils.getWordModelFromAppInfo(sharedPreferenceHelper.getSharedPreferenceAppInfo(), sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        ((TextView) findViewById(R.id.txt_title)).setText(wordModels.getParent_pass());
        txt_pin = findViewById(R.id.txt_pin);
        Button btn_ok = findViewById(R.id.btn_ok);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok.setText(ok);
        btn_cancel.setText(cancel);
        // Neither button dismisses; the listener gets the dialog and the PIN as typed.
        btn_ok.setOnClickListener(v -> listener.OnYesClick(this, txt_pin.getText().toString()));
        btn_cancel.setOnClickListener(v -> listener.OnCancelClick(this, txt_pin.getText().toString()));
    }

    /**
     * Adds a built-in check on top of the main constructor. The caller only supplies what to run
     * after a correct PIN.
     */
    public PinDlg(@NonNull Context context, String ok, String cancel, Runnable onPinCorrect) {
        this(context, ok, cancel, new DlgPinListener() {
            @Override
            public void OnCancelClick(Dialog dialog, String pin) {
                // Cancel just closes and ignores the entry.
                dialog.dismiss();
            }

            @Override
            public void OnYesClick(Dialog dialog, String pin) {
                // The cast holds because the main constructor always passes this PinDlg as the
                // dialog.
                PinDlg pinDlg = (PinDlg) dialog;
                // The dialog closes before the check, so a wrong PIN also closes it and the user
                // must reopen it to try again.
                dialog.dismiss();
                // Compared ignoring case. A stored PIN of "1234" matches an entry of "1234"; if no
                // PIN is stored, equalsIgnoreCase(null) is false and the entry is refused.
                if (pin.equalsIgnoreCase(pinDlg.sharedPreferenceHelper.getSharedPreferencePinCode())) {
                    onPinCorrect.run();
                } else {
                    // Uses the constructor's context, because the anonymous listener is created
                    // before the dialog exists.
                    Toasty.error(context, pinDlg.wordModels.getPin_incorrect(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public interface DlgPinListener {
        void OnCancelClick(Dialog dialog, String pin);

        void OnYesClick(Dialog dialog, String pin);
    }
}
