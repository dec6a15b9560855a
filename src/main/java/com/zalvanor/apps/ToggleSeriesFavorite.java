/*
 * Inside a Realm transaction, flips the favorite flag of a managed series, so running it twice
 * restores the original state.
 */
package com.zalvanor.apps;

import com.zalvanor.models.SeriesModel;

import io.realm.Realm;

class ToggleSeriesFavorite implements Realm.Transaction {

    private final SeriesModel series;

    ToggleSeriesFavorite(SeriesModel series) {
        this.series = series;
    }

    @Override
    public final void execute(Realm realm) {
        series.setIs_favorite(!series.isIs_favorite());
    }
}
