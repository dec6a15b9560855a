/*
 * Builds the audio-delay dialog from dlg_osd and titles it with the audio-delay word of the saved
 * language. The minus and plus buttons both go through one step routine, which checks the bound,
 * updates the label and reports the new value. The label therefore always matches the value the
 * listener last received. Nothing here saves the delay; what happens to each reported value is up
 * to the listener.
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
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

/**
 * Sets the audio delay in whole seconds, from -10 to 10. Every step is reported to the listener at
 * once; the dialog stays open until the host closes it.
 */
public class OSDDlg extends MyDialog {
    /**
     * Bound on the absolute delay, so accepted values run from -10 to 10.
     */
    private static final long MAX_DELAY = 10;
    /**
     * The delay currently shown, taken as given from the constructor and then changed only by
     * accepted steps.
     */
    private long seconds;
    private TextView txt_delay;
    public OSDDlgListener listener;

    public OSDDlg(@NonNull Context context, long delay, OSDDlgListener _listener) {
        super(context);
        listener = _listener;
        seconds = delay;
        setContentView(R.layout.dlg_osd);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        WordModels wordModels = Utils.getWordModelFromAppInfo(sharedPreferenceHelper.getSharedPreferenceAppInfo(), sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        ((TextView) findViewById(R.id.txt_title)).setText(wordModels.getAudio_delay());
        txt_delay = findViewById(R.id.txt_delay);
        Button btn_minus = findViewById(R.id.btn_minus);
        Button btn_plus = findViewById(R.id.btn_plus);
        // Both buttons share changeDelay, so the range check lives in one place.
        btn_minus.setOnClickListener(view -> changeDelay(-1));
        btn_plus.setOnClickListener(view -> changeDelay(1));
        showDelay();
    }

    private void changeDelay(int step) {
        // The candidate value is tested before it is applied. At 10, a +1 step would give 11 and
        // is refused with no label change and no callback; a -1 step gives 9 and is accepted.
        if (Math.abs(seconds + step) <= MAX_DELAY) {
            seconds += step;
            showDelay();
            // Runs only after the label is updated. There is no null check, so a listener must be
            // passed in.
            listener.OnDelayChanged(this, seconds);
        }
    }

    private void showDelay() {
        // Shows the value with a unit suffix, for example "-3 s" or "0 s".
        txt_delay.setText(seconds + " s");
    }

    /**
     * The dialog itself is handed over, so the host can close it when it chooses.
     */
    public interface OSDDlgListener {
        void OnDelayChanged(Dialog dialog, long seconds);
    }
}
