package com.zalvanor.apps;

import com.zalvanor.models.EPGChannel;

import io.realm.Realm;

import java.util.Collection;

import retrofit2.Response;

/**
 * Delete all old channels and save the new returned from the server
 */
class ReplaceChannels implements Realm.Transaction {

    private final Response response;

    ReplaceChannels(Response response) {
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        // Deleting first means channels absent from the new response disappear; both steps share
        // one transaction.
        realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate((Collection) response.body());
    }
}
