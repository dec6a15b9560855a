/*
 * Inside a Realm transaction, marks the first stored movie whose name matches the given one as a
 * favorite.
 */
package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;

import io.realm.Realm;

class FavoriteMovieByName implements Realm.Transaction {

    private final String name;

    FavoriteMovieByName(String name) {
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        MovieModel movie = realm.where(MovieModel.class).equalTo("name", name).findFirst();
        // With no match nothing changes. The flag is only set true, never flipped, so running it
        // again has no further effect.
        if (movie != null) {
            movie.setIs_favorite(true);
        }
    }
}
