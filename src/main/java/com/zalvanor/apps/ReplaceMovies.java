package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;

import io.realm.Realm;

import java.util.Collection;

import retrofit2.Response;

/**
 * Delete all old movies and save the new returned from the server
 */
class ReplaceMovies implements Realm.Transaction {

    private final Response response;

    ReplaceMovies(Response response) {
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        // Clear before insert so movies missing from the server response do not survive the
        // refresh.
        realm.where(MovieModel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate((Collection) response.body());
    }
}
