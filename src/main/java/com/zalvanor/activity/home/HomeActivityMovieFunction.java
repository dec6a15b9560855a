package com.zalvanor.activity.home;

import com.zalvanor.models.MovieModel;

import kotlin.jvm.functions.Function3;

/**
 * Forwards the adapter's three-argument callback to onMovieItemAction and returns null as its
 * result.
 */
public final class HomeActivityMovieFunction implements Function3 {
    public final HomeActivity activity;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Arguments must be a MovieModel and two Integers, or the casts throw ClassCastException.
        this.activity.onMovieItemAction((MovieModel) p1, (Integer) p2, (Integer) p3);
        return null;
    }

    public HomeActivityMovieFunction(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
