/*
 * Inside a Realm transaction, marks a managed movie as resumable and stores the given time and
 * progress on it.
 */
package com.zalvanor.apps;

import com.zalvanor.models.MovieModel;

import io.realm.Realm;

class MarkMovieResume implements Realm.Transaction {

    private final MovieModel model;
    /**
     * The time and progress values are written as given, with no range check.
     */
    private final long time;
    private final int pro;

    MarkMovieResume(MovieModel model, long time, int pro) {
        this.model = model;
        this.time = time;
        this.pro = pro;
    }

    @Override
    public final void execute(Realm realm) {
        model.setIs_resume(true);
        model.setTime(time);
        model.setPro(pro);
    }
}
