/*
 * Inside a Realm transaction, copies a saved playback position and progress onto the stored movie
 * with the same name, and marks that movie as resumable.
 */
package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;
import com.zalvanor.models.PositionModel;

import io.realm.Realm;

class ApplyMoviePosition implements Realm.Transaction {

    private final PositionModel position;

    ApplyMoviePosition(PositionModel position) {
        this.position = position;
    }

    @Override
    public final void execute(Realm realm) {
        // Only the first movie whose name matches is updated. If no name matches, the transaction
        // changes nothing.
        MovieModel movie = realm.where(MovieModel.class).equalTo("name", position.getName()).findFirst();
        if (movie != null) {
            movie.setIs_resume(true);
            movie.setPro(position.getPro());
            movie.setTime(position.getTime());
        }
    }
}
