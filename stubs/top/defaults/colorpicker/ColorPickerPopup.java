// Stand-in for the colour-picker popup library (top.defaults.colorpicker): a popup of colour sliders with OK and cancel.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/** A popup that picks a colour and hands it to a ColorPickerObserver on OK. */
public class ColorPickerPopup {
    private final Builder builder;
    // alpha, red, green, blue, brightness (percent)
    private final int[] values = new int[5];

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
        int c = builder.initialColor;
        values[0] = builder.enableAlpha ? Color.alpha(c) : 255;
        values[1] = Color.red(c);
        values[2] = Color.green(c);
        values[3] = Color.blue(c);
        values[4] = 100;
    }

    private int color() {
        int b = builder.enableBrightness ? values[4] : 100;
        return Color.argb(values[0], values[1] * b / 100, values[2] * b / 100, values[3] * b / 100);
    }

    public void show(View anchor, ColorPickerObserver observer) {
        Context context = builder.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.DKGRAY);
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setTextColor(Color.WHITE);
        indicator.setMinHeight(60);
        indicator.setVisibility(builder.showIndicator || builder.showValue ? View.VISIBLE : View.GONE);
        root.addView(indicator);
        Runnable refresh = () -> {
            if (builder.showIndicator) indicator.setBackgroundColor(color());
            if (builder.showValue) indicator.setText(String.format("#%08X", color()));
        };
        // Colour is set here with separate alpha, red, green, blue and brightness sliders, and
        // brightness just scales the RGB values. The library instead shows a colour wheel, with
        // sliders only for brightness and alpha.
        for (int i = 0; i < 5; i++) {
            if ((i == 0 && !builder.enableAlpha) || (i == 4 && !builder.enableBrightness)) continue;
            final int channel = i;
            SeekBar bar = new SeekBar(context);
            bar.setMax(i == 4 ? 100 : 255);
            bar.setProgress(values[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    values[channel] = progress;
                    refresh.run();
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
        refresh.run();
        PopupWindow popup = new PopupWindow(root, 600, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(builder.cancelTitle);
        cancel.setOnClickListener(v -> popup.dismiss());
        Button ok = new Button(context);
        ok.setText(builder.okTitle);
        ok.setOnClickListener(v -> {
            popup.dismiss();
            observer.onColorPicked(color());
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /** Gets the picked colour when OK is pressed. */
    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.WHITE;
        private boolean enableBrightness = true;
        private boolean enableAlpha = false;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            enableBrightness = enable;
            return this;
        }

        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}
