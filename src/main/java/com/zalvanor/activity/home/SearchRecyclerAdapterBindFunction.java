package com.zalvanor.activity.home;

import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import kotlin.jvm.functions.Function5;

/**
 * Puts the captured row position in front of the five callback arguments, so the adapter's click
 * listener receives six; create one per bound row.
 */
public final class SearchRecyclerAdapterBindFunction implements Function5 {
    public final SearchRecyclerAdapter adapter;
    public final int position;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        this.adapter.clickListenerFunction.invoke(this.position, (Integer) p1, (Boolean) p2, (EPGChannel) p3, (MovieModel) p4, (SeriesModel) p5);
        return null;
    }

    public SearchRecyclerAdapterBindFunction(SearchRecyclerAdapter searchRecyclerAdapter, int position) {
        this.adapter = searchRecyclerAdapter;
        this.position = position;
    }
}
