// Stand-in for the material colour-picker dialog library (com.pes.androidmaterialcolorpickerdialog): a dialog of ARGB sliders and an OK button.
package com.pes.androidmaterialcolorpickerdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** Picks a colour with one slider per channel; the caller reads getColor() from the OK button (id okColorButton). */
public class ColorPicker extends Dialog {
    private final int[] argb;
    private final boolean withAlpha;
    private int bgColor = Color.BLACK;
    private TextView preview;

    /** With an alpha slider. */
    public ColorPicker(Activity activity, int alpha, int red, int green, int blue) {
        this(activity, new int[]{alpha, red, green, blue}, true);
    }

    /** Opaque colours only. */
    public ColorPicker(Activity activity, int red, int green, int blue) {
        this(activity, new int[]{255, red, green, blue}, false);
    }

    private ColorPicker(Activity activity, int[] argb, boolean withAlpha) {
        super(activity);
        this.argb = argb;
        this.withAlpha = withAlpha;
    }

    /** The colour shown behind the preview sample. */
    public void setBgColor(int color) {
        bgColor = color;
    }

    public int getColor() {
        return Color.argb(argb[0], argb[1], argb[2], argb[3]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        preview = new TextView(getContext());
        preview.setText("Aa");
        preview.setTextSize(28);
        preview.setGravity(Gravity.CENTER);
        preview.setBackgroundColor(bgColor);
        root.addView(preview);
        for (int i = withAlpha ? 0 : 1; i < 4; i++) {
            final int channel = i;
            SeekBar bar = new SeekBar(getContext());
            bar.setMax(255);
            bar.setProgress(argb[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    argb[channel] = progress;
                    preview.setTextColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bar);
        }
        preview.setTextColor(getColor());
        Button ok = new Button(getContext());
        ok.setId(com.zalvanor.R.id.okColorButton);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
    }
}
