package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;

import io.realm.Realm;

/**
 * Toggle the favorite state of a movie saved in Realm
 */
class ToggleMovieFavorite implements Realm.Transaction {

    private final MovieModel movie;

    ToggleMovieFavorite(MovieModel movie) {
        this.movie = movie;
    }

    @Override
    public final void execute(Realm realm) {
        // Inverts the current flag, so a repeated run undoes the previous toggle.
        movie.setIs_favorite(!movie.isIs_favorite());
    }
}
