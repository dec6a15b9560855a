/*
 * Builds MovieModel objects from the application's loaded M3U video items, numbering from 1 only
 * those for which fromM3UItem returns non-null. The list is returned in playlist order.
 */
package com.zalvanor.activity.net;

import com.zalvanor.apps.FlixApp;
import com.zalvanor.models.MovieModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import m3u.iptv.parser.M3UItem;

public class LoadVideosCommand {

    private HashMap<String, List<MovieModel>> generoHashMap = null;

    public LoadVideosCommand() {
        generoHashMap = new HashMap<String, List<MovieModel>>();
    }

    public ArrayList<MovieModel> execute() throws IOException {
        FlixApp app = FlixApp.getInstance();

        ArrayList<MovieModel> movies = new ArrayList<MovieModel>();
        int num = 0;
        for (M3UItem item : app.getM3UVideosItems()) {
            MovieModel movie = MovieModel.fromM3UItem(item);
            if (movie != null) {
                // Example: items A, invalid, B get numbers 1 and 2, so numbers have no gaps.
                num++;
                movie.setNum(num);
                movies.add(movie);
            }
        }

        return movies;
    }

}
