/*
 * Inside a Realm transaction, flags a managed movie as recently watched and records the current
 * time.
 */
package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;

import io.realm.Realm;

class MarkMovieRecent implements Realm.Transaction {

    private final MovieModel movie;

    MarkMovieRecent(MovieModel movie) {
        this.movie = movie;
    }

    @Override
    public final void execute(Realm realm) {
        // The stored value is in seconds, not milliseconds: 5999 ms truncates to 5.
        movie.setRecent_mil(System.currentTimeMillis() / 1000);
        movie.setIs_recent(true);
    }
}
