package com.zalvanor.activity.home;

import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import kotlin.jvm.functions.Function6;

/**
 * Adapts the six-argument callback to onSearchItemChosen; arguments arrive as two Integers, a
 * Boolean, then the three models.
 */
public final class SearchActivityItemFunction implements Function6 {
    public final SearchActivity activity;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6) {
        this.activity.onSearchItemChosen((Integer) p1, (Integer) p2, (Boolean) p3, (EPGChannel) p4, (MovieModel) p5, (SeriesModel) p6);
        return null;
    }

    public SearchActivityItemFunction(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
