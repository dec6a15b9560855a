// Stand-in for HListView of the HListView library (it.sephiroth.android.library.widget): a horizontal list of an adapter's views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views out in one row (rebuilt when the data change, reusing the old views),
 * reports clicks and focus on them, and keeps a selected and a checked position.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private ListAdapter adapter;
    private int selected = -1;
    private int checked = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        row.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            fill();
        }
    }

    private void fill() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View item = adapter.getView(i, old, row);
            if (item != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(item, i);
            }
            final int position = i;
            item.setFocusable(true);
            item.setActivated(i == checked);
            item.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position, adapter.getItemId(position));
                }
            });
            item.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    selected = position;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(this, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(count);
        }
    }

    /** Selects the item at position and scrolls it into view at once. */
    public void setSelection(int position) {
        selected = position;
        post(() -> {
            View item = row.getChildAt(selected);
            if (item != null) {
                scrollTo(item.getLeft(), 0);
            }
        });
    }

    public void smoothScrollToPosition(int position) {
        post(() -> {
            View item = row.getChildAt(position);
            if (item != null) {
                smoothScrollTo(item.getLeft(), 0);
            }
        });
    }

    /** Whether the items take focus (for the D-pad); when not, they are only clicked. */
    public void setItemsCanFocus(boolean itemsCanFocus) {
        row.setDescendantFocusability(itemsCanFocus ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
    }

    /** Marks one item as checked (shown as activated). */
    public void setItemChecked(int position, boolean value) {
        if (value) {
            checked = position;
        } else if (checked == position) {
            checked = -1;
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setActivated(i == checked);
        }
    }
}
