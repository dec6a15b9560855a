/*
 * Closes the search screen when the attached view is clicked.
 */
package com.zalvanor.activity.home;

import android.view.View;

public final class SearchActivityFinishClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    @Override
    public final void onClick(View view) {
        // Calling finish returns the user to the previous screen in the back stack.
        this.activity.finish();
    }

    public SearchActivityFinishClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
