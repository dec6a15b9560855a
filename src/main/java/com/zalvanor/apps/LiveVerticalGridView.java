/*
 * A leanback vertical grid that overrides D-pad handling to wrap the selection around its ends and
 * to step right past every seventh position. dispatchKeyEvent reads the selected position and the
 * adapter's item count on each key event, then checks the loop and rightFocus flags that callers
 * set beforehand. page is simply held for callers through getPage and setPage. Keys it does not
 * consume go to VerticalGridView's normal handling.
 */
package com.zalvanor.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.VerticalGridView;

public class LiveVerticalGridView extends VerticalGridView {

    private int page  = 0;
    /**
     * Wrapping is on by default, so a caller must call setLoop(false) to stop the grid jumping
     * between its first and last items.
     */
    private boolean loop = true;
    private boolean rightFocus = false;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getPage() {
        return page;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRightFocus(boolean rightFocus) {
        this.rightFocus = rightFocus;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int selectedPosition = this.getSelectedPosition();
        // With no adapter the count is 0; each branch below also checks the adapter before using
        // count.
        int count = getAdapter() != null ? getAdapter().getItemCount() : 0;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (selectedPosition != -1 && getAdapter() != null) {
                        // For example, with 10 items, DOWN at position 9 selects 0 and consumes
                        // the event.
                        if (selectedPosition == count - 1 && loop) {
                            setSelectedPosition(0);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (selectedPosition != -1 && getAdapter() != null) {
                        // UP at 0 jumps to count - 1, such as 9 of 10 items. Any other UP press
                        // with a selection and an adapter returns false here without reaching
                        // super.
                        if (selectedPosition == 0 && loop){
                            setSelectedPosition(count - 1);
                            return true;
                        }else {
                            return false;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (selectedPosition != -1 && getAdapter() != null) {
                        // Positions 6, 13, 20 and so on give a remainder of 6, and RIGHT then
                        // moves to 7, 14 or 21 and consumes the event.
                        if (selectedPosition % 7 == 6 && rightFocus){
                            setSelectedPosition(selectedPosition + 1);
                            return true;
                        }
                    }
                    break;

            }
        }
        // Key-up events and every case that did not return above reach the grid's default
        // handling.
        return super.dispatchKeyEvent(event);
    }
}
