/*
 * Binds a row position to a four-argument item callback and forwards each event, with that
 * position, to the adapter's onRowItemEvent.
 */
package com.zalvanor.activity.home;

import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import kotlin.jvm.functions.Function4;

public final class HomeListAdapterBindFunction implements Function4 {
    public final HomeListAdapter adapter;
    /**
     * Fixed when the function is built, so each bound row needs its own instance.
     */
    public final int position;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // The event code is unboxed from p1; a null p1 throws. Null models pass their casts
        // unchanged.
        this.adapter.onRowItemEvent(this.position, (Integer) p1, (EPGChannel) p2, (MovieModel) p3, (SeriesModel) p4);
        return null;
    }

    public HomeListAdapterBindFunction(HomeListAdapter homeListAdapter, int position) {
        this.adapter = homeListAdapter;
        this.position = position;
    }
}
