/*
 * Asks the subclass for the next page when the rows in view reach the last loaded item and the
 * item count is a multiple of 30, passing total/30 as the page number. Example: with 60 items,
 * first visible 52 and 8 children, 52+8 ≥ 60 gives onLoadMore(2). The loading flag blocks repeat
 * requests until the count grows past previousTotal. Because loading starts true, the first scroll
 * event only records the count. A page shorter than 30 leaves the count off the multiple, so no
 * further requests follow.
 */
package com.zalvanor.activity.live;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessScrollListener";

    private int previousTotal = 0;
    private boolean loading = true;
    public int visibleItemCount, totalItemCount, firstVisibleItem;

    public RecyclerViewPositionHelper mRecyclerViewHelper;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(recyclerView);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mRecyclerViewHelper.getItemCount();

        firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();

        if (!loading && (totalItemCount) % 30 == 0 && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            loading = true;
            onLoadMore(totalItemCount / 30);
            return;
        }

        if (totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
    }

    public abstract void onLoadMore(int current_page);

}
