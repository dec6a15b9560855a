package com.zalvanor.apps;

import com.zalvanor.models.SeriesModel;

import io.realm.Realm;

import java.util.Collection;

import retrofit2.Response;

/**
 * Delete all old series and save the new returned from the server
 */
class ReplaceSeries implements Realm.Transaction {

    private final Response response;

    ReplaceSeries(Response response) {
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        // Old series are removed first so only what the server just returned remains afterwards.
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate((Collection) response.body());
    }
}
