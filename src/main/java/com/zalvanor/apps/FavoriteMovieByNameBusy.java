package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;

import io.realm.Realm;

class FavoriteMovieByNameBusy implements Realm.Transaction {

    private final String name;

    FavoriteMovieByNameBusy(String name) {
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        // Only the first movie with this name is flagged; nothing happens when none matches.
        MovieModel movie = realm.where(MovieModel.class).equalTo("name", name).findFirst();
        if (movie != null) {
            movie.setIs_favorite(true);
        }
    }
}
