/*
 * Inside a Realm transaction, sets only the recent flag on a managed series. Unlike the movie and
 * channel versions, it records no timestamp.
 */
package com.zalvanor.apps;

import com.zalvanor.models.SeriesModel;

import io.realm.Realm;

class MarkSeriesRecent implements Realm.Transaction {

    private final SeriesModel series;

    MarkSeriesRecent(SeriesModel series) {
        this.series = series;
    }

    @Override
    public final void execute(Realm realm) {
        series.setIs_recent(true);
    }
}
