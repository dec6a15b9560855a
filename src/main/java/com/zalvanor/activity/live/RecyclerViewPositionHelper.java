package com.zalvanor.activity.live;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item count and first visible position of a RecyclerView, whatever its layout manager.
 */
public class RecyclerViewPositionHelper {
    private final RecyclerView recyclerView;

    private RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    public int getItemCount() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * The lowest adapter position among the children at least partly inside the list, or
     * RecyclerView.NO_POSITION when none is.
     */
    public int findFirstVisibleItemPosition() {
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(child);
            boolean visible = child.getBottom() > 0 && child.getTop() < recyclerView.getHeight()
                    && child.getRight() > 0 && child.getLeft() < recyclerView.getWidth();
            if (visible && pos != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || pos < first)) {
                first = pos;
            }
        }
        return first;
    }
}
