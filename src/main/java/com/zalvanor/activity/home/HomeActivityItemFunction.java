package com.zalvanor.activity.home;

import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import kotlin.jvm.functions.Function5;

/**
 * Forwards home list events to onMenuItemPlay; a null model passes the casts unchanged, so the
 * handler must accept nulls.
 */
public final class HomeActivityItemFunction implements Function5 {
    public final HomeActivity activity;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5) {
        this.activity.onMenuItemPlay((Integer) p1, (Integer) p2, (EPGChannel) p3, (MovieModel) p4, (SeriesModel) p5);
        return null;
    }

    public HomeActivityItemFunction(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
