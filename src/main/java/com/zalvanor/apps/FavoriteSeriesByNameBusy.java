package com.zalvanor.apps;

import com.zalvanor.models.SeriesModel;

import io.realm.Realm;

class FavoriteSeriesByNameBusy implements Realm.Transaction {

    private final String name;

    FavoriteSeriesByNameBusy(String name) {
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        // Marks only the first series with this name as favorite; absent names leave the database
        // untouched.
        SeriesModel series = realm.where(SeriesModel.class).equalTo("name", name).findFirst();
        if (series != null) {
            series.setIs_favorite(true);
        }
    }
}
