package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;
import com.zalvanor.models.PositionModel;

import io.realm.Realm;

class ApplyMoviePositionChecked implements Realm.Transaction {

    private final PositionModel position;

    ApplyMoviePositionChecked(PositionModel position) {
        this.position = position;
    }

    @Override
    public final void execute(Realm realm) {
        // Matches by name and updates only the first match; if no movie has this name, nothing is
        // written.
        MovieModel movie = realm.where(MovieModel.class).equalTo("name", position.getName()).findFirst();
        if (movie != null) {
            movie.setIs_resume(true);
            movie.setPro(position.getPro());
            movie.setTime(position.getTime());
        }
    }
}
