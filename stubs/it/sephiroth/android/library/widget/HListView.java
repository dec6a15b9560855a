// Stand-in for the HListView library (it.sephiroth.android.library.widget): a horizontal list of a ListAdapter's rows.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/** Lays out every row of its adapter in one scrolling row, rebuilt when the adapter's data change. */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private ListAdapter adapter;
    private boolean itemsCanFocus;
    private int checked = -1;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    private void fill() {
        for (int i = 0; i < adapter.getCount(); i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View child = adapter.getView(i, old, row);
            if (child != old) {
                if (old != null) row.removeViewAt(i);
                row.addView(child, i);
            }
            final int position = i;
            child.setFocusable(true);
            child.setActivated(i == checked);
            child.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(this, v, position, adapter.getItemId(position));
            });
            child.setOnFocusChangeListener((v, focused) -> {
                if (focused && onItemSelectedListener != null) onItemSelectedListener.onItemSelected(this, v, position, adapter.getItemId(position));
            });
        }
        while (row.getChildCount() > adapter.getCount()) row.removeViewAt(row.getChildCount() - 1);
        row.setDescendantFocusability(itemsCanFocus ? FOCUS_AFTER_DESCENDANTS : FOCUS_BEFORE_DESCENDANTS);
    }

    /** Scrolls the row at position to the left edge. */
    public void setSelection(int position) {
        post(() -> {
            if (position >= 0 && position < row.getChildCount()) scrollTo(row.getChildAt(position).getLeft(), 0);
        });
    }

    public void smoothScrollToPosition(int position) {
        post(() -> {
            if (position >= 0 && position < row.getChildCount()) smoothScrollTo(row.getChildAt(position).getLeft(), 0);
        });
    }

    public void setItemsCanFocus(boolean itemsCanFocus) {
        this.itemsCanFocus = itemsCanFocus;
        row.setDescendantFocusability(itemsCanFocus ? FOCUS_AFTER_DESCENDANTS : FOCUS_BEFORE_DESCENDANTS);
    }

    /** Marks one row as checked (activated); unchecking clears the mark. */
    public void setItemChecked(int position, boolean value) {
        checked = value ? position : (checked == position ? -1 : checked);
        for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setActivated(i == checked);
    }
}
