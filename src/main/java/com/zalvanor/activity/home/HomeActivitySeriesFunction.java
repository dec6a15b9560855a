package com.zalvanor.activity.home;

import com.zalvanor.models.SeriesModel;

import kotlin.jvm.functions.Function3;

/**
 * Forwards the adapter's three-argument callback to onSeriesItemAction and returns null as its
 * result.
 */
public final class HomeActivitySeriesFunction implements Function3 {
    public final HomeActivity activity;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Arguments must be a SeriesModel and two Integers, or the casts throw ClassCastException.
        this.activity.onSeriesItemAction((SeriesModel) p1, (Integer) p2, (Integer) p3);
        return null;
    }

    public HomeActivitySeriesFunction(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
