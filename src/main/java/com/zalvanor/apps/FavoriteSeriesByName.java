/*
 * Inside a Realm transaction, marks the first stored series whose name matches the given one as a
 * favorite.
 */
package com.zalvanor.apps;

import com.zalvanor.models.SeriesModel;

import io.realm.Realm;

class FavoriteSeriesByName implements Realm.Transaction {

    private final String name;

    FavoriteSeriesByName(String name) {
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        SeriesModel series = realm.where(SeriesModel.class).equalTo("name", name).findFirst();
        // A missing name is ignored. The flag is set rather than toggled, so applying it twice
        // gives the same result.
        if (series != null) {
            series.setIs_favorite(true);
        }
    }
}
