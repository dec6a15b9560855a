/*
 * Edits subtitle preferences (on or off, size, text color and background color), saving each
 * change through SharedPreferenceHelper at once and calling sendSubtitleChangedListener so the
 * caller can reapply them. The constructor wires the rows, buttons and switch, then calls
 * setSubtitleData to load the stored values into the views. The listener can only be set
 * afterwards with setSendSubtitleListener, and every handler except the switch's calls it without
 * a null check, so it must be set before the user interacts. Colors are picked with a ColorPicker
 * dialog on television devices and a ColorPickerPopup elsewhere.
 */
package com.zalvanor.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.zalvanor.MyDialog;
import com.zalvanor.R;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import top.defaults.colorpicker.ColorPickerPopup;

public class SubtitleSettingDlg extends MyDialog {
    public Context context;
    public Activity activity;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public sendSubtitleChangedListener listener;
    /**
     * Mirrors the switch and the stored enable flag; each handler that changes it saves it at
     * once.
     */
    public boolean is_enabled = false;
    public WordModels wordModels = new WordModels();
    public RelativeLayout relative_enable, relative_color, relative_background, relative_subtitle_color, relative_background_color;
    public TextView txt_enable, txt_subtitle_size, txt_title_size, txt_subtitle_color, txt_subtitle_bg_color;
    public ImageButton image_subtitle_minus, image_subtitle_plus;
    public SwitchCompat switch_button_subtitle;

    /**
     * activity is needed for the television ColorPicker; context serves the preferences, the
     * device check and the popup picker.
     */
    public SubtitleSettingDlg(@NonNull Context _context, @NonNull Activity _activity) {
        super(_context);
        setContentView(R.layout.dlg_subtitle_setting);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity = _activity;
        context = _context;
        sharedPreferenceHelper = new SharedPreferenceHelper(_context);
        AppInfoModel appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        int pos = sharedPreferenceHelper.getSharedPreferenceLanguagePos();
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, pos);
        relative_enable = findViewById(R.id.relative_enable);
        relative_color = findViewById(R.id.relative_color);
        relative_background = findViewById(R.id.relative_background);
        relative_subtitle_color = findViewById(R.id.relative_subtitle_color);
        relative_background_color = findViewById(R.id.relative_background_color);

        txt_enable = findViewById(R.id.txt_enable);
        txt_enable.setText(wordModels.getEnable_subtitles());
        txt_subtitle_size = findViewById(R.id.txt_subtitle_size);
        txt_subtitle_size.setText(wordModels.getSubtitel_size());
        txt_title_size = findViewById(R.id.txt_title_size);
        txt_subtitle_color = findViewById(R.id.txt_subtitle_color);
        txt_subtitle_color.setText(wordModels.getSubtitel_color());
        txt_subtitle_bg_color = findViewById(R.id.txt_subtitle_bg_color);
        txt_subtitle_bg_color.setText(wordModels.getSubtitel_background());

        image_subtitle_minus = findViewById(R.id.image_subtitle_minus);
        image_subtitle_plus = findViewById(R.id.image_subtitle_plus);

        switch_button_subtitle = findViewById(R.id.switch_button_subtitle);
        // Setting the switch here also runs its change listener below, which saves the same flag
        // and notifies again, so one row click saves and notifies twice.
        relative_enable.setOnClickListener(view -> {
            if (is_enabled){
                is_enabled = false;
                switch_button_subtitle.setChecked(false);
            } else {
                is_enabled = true;
                switch_button_subtitle.setChecked(true);
            }
            sharedPreferenceHelper.setSharedPreferenceSubtitleEnable(is_enabled);
            listener.onSubtitleChanged();
        });
        // Calling setChecked with the value the switch already has does not fire this listener
        // again, so the call inside it causes no loop.
        switch_button_subtitle.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b){
                is_enabled = true;
                switch_button_subtitle.setChecked(true);
            } else {
                is_enabled = false;
                switch_button_subtitle.setChecked(false);
            }
            sharedPreferenceHelper.setSharedPreferenceSubtitleEnable(is_enabled);
            // setSubtitleData in the constructor fires this before a listener can be set.
            if (listener != null) listener.onSubtitleChanged();
        });
        image_subtitle_minus.setOnClickListener(view -> {
            // Size moves in steps of 10 and a step never leaves it below 10: 20 becomes 10, while
            // 10 or 15 stay as they are.
            if (sharedPreferenceHelper.getSharedPreferenceSubtitleSize() >= 20) {
                sharedPreferenceHelper.setSharedPreferenceSubtitleSize(sharedPreferenceHelper.getSharedPreferenceSubtitleSize() - 10);
            }
            // The listener is notified even when the size did not change, then setSubtitleData
            // rewrites the size label from the stored value.
            listener.onSubtitleChanged();
            setSubtitleData();
        });
        image_subtitle_plus.setOnClickListener(view -> {
            // Mirror of the lower bound: 190 becomes 200, while 200 or more stays unchanged, so a
            // step never raises the size above 200.
            if (sharedPreferenceHelper.getSharedPreferenceSubtitleSize() <=190){
                sharedPreferenceHelper.setSharedPreferenceSubtitleSize(sharedPreferenceHelper.getSharedPreferenceSubtitleSize() + 10);
            }
            listener.onSubtitleChanged();
            setSubtitleData();
        });
        // Both the row and its color swatch open the same text-color picker; the background pair
        // below works the same way.
        relative_color.setOnClickListener(view -> {
            showColorPicker(view);
        });
        relative_subtitle_color.setOnClickListener(view -> {
            showColorPicker(view);
        });
        relative_background_color.setOnClickListener(view -> {
            showBgColorPicker(view);
        });
        relative_background.setOnClickListener(view -> {
            showBgColorPicker(view);
        });
        setSubtitleData();
    }

    /**
     * Reads every subtitle setting back from preferences into the views; if the stored flag
     * differs from the switch, setChecked also fires the switch listener, which saves the same
     * flag again.
     */
    private void setSubtitleData() {
        is_enabled = sharedPreferenceHelper.getSharedPreferenceSubtitleEnable();
        switch_button_subtitle.setChecked(is_enabled);
        // The label shows the raw stored size with a " pt" suffix, for example "30 pt".
        txt_title_size.setText(sharedPreferenceHelper.getSharedPreferenceSubtitleSize() + " pt");
        relative_subtitle_color.setBackgroundColor(sharedPreferenceHelper.getSharedPreferenceSubtitleColor());
        relative_background_color.setBackgroundColor(sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor());
    }

    private void showBgColorPicker(View view) {
        // Television devices get the ColorPicker dialog, seeded with the stored background color
        // split into alpha, red, green and blue.
        if (FlixApp.checkIsTelevision(context)) {
            int prevColor = sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor();
            int red = Color.red(prevColor);
            int green = Color.green(prevColor);
            int blue = Color.blue(prevColor);
            int alpha = Color.alpha(prevColor);
            ColorPicker cp = new ColorPicker(activity, alpha, red, green, blue);
            cp.setBgColor(sharedPreferenceHelper.getSharedPreferenceSubtitleColor());
            cp.show();
            // Setting this click listener replaces whatever the picker had on its OK button, so
            // this code takes over saving, updating the swatch, notifying and dismissing.
            Button colorChose = cp.findViewById(R.id.okColorButton);
            colorChose.setOnClickListener(view2 -> {
                int selcColor = cp.getColor();
                relative_background_color.setBackgroundColor(selcColor);
                sharedPreferenceHelper.setSharedPreferenceSubtitleBgColor(selcColor);
                listener.onSubtitleChanged();
                cp.dismiss();
            });
        } else {
            // Off television the popup always starts from transparent rather than the stored
            // color, and its alpha slider lets the background be partly see-through.
            new ColorPickerPopup.Builder(context)
                    .initialColor(Color.TRANSPARENT) // Set initial color
                    .enableBrightness(true) // Enable brightness slider or not
                    .enableAlpha(true) // Enable alpha slider or not
                    .okTitle("Choose")
                    .cancelTitle("Cancel")
                    .showIndicator(true)
                    .showValue(true)
                    .build()
                    .show(view, new ColorPickerPopup.ColorPickerObserver() {
                        @Override
                        public void onColorPicked(int color) {
                            relative_background_color.setBackgroundColor(color);
                            sharedPreferenceHelper.setSharedPreferenceSubtitleBgColor(color);
                            listener.onSubtitleChanged();
                        }
                    });
        }
    }

    private void showColorPicker(View v) {
        if (FlixApp.checkIsTelevision(context)) {
            int prevColor = sharedPreferenceHelper.getSharedPreferenceSubtitleColor();
            int red = Color.red(prevColor);
            int green = Color.green(prevColor);
            int blue = Color.blue(prevColor);
            // Unlike the background picker, the text picker is seeded with red, green and blue
            // only, without the stored alpha.
            ColorPicker cp = new ColorPicker(activity, red, green, blue);
            cp.setBgColor(sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor());
            cp.show();
            Button colorChose = cp.findViewById(R.id.okColorButton);
            colorChose.setOnClickListener(view2 -> {
                int selcColor = cp.getColor();
                relative_subtitle_color.setBackgroundColor(selcColor);
                sharedPreferenceHelper.setSharePreferenceSubtitleColor(selcColor);
                listener.onSubtitleChanged();
                cp.dismiss();
            });
        } else {
            // The popup for text color starts from white and offers no alpha slider.
            new ColorPickerPopup.Builder(context)
                    .initialColor(Color.WHITE) // Set initial color
                    .enableBrightness(true) // Enable brightness slider or not
                    .enableAlpha(false) // Enable alpha slider or not
                    .okTitle("Choose")
                    .cancelTitle("Cancel")
                    .showIndicator(true)
                    .showValue(true)
                    .build()
                    .show(v, new ColorPickerPopup.ColorPickerObserver() {
                        @Override
                        public void onColorPicked(int color) {
                            relative_subtitle_color.setBackgroundColor(color);
                            sharedPreferenceHelper.setSharePreferenceSubtitleColor(color);
                            listener.onSubtitleChanged();
                        }
                    });
        }
    }

    /**
     * Can be called only after construction, which is why the constructor's own setSubtitleData
     * run meets a null listener.
     */
    public void setSendSubtitleListener(sendSubtitleChangedListener _listener) {
        listener = _listener;
    }

    public interface sendSubtitleChangedListener {
        void onSubtitleChanged();
    }
}
