package com.zalvanor.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "episodes" object of get_series_info: season number (as text) to its episodes.
 */
public class ListEpisode extends HashMap<String, List<Episode>> {

    public List<Episode> getEpisodesBySaison(int season) {
        List<Episode> episodes = get(String.valueOf(season));
        return episodes == null ? new ArrayList<>() : episodes;
    }

    /**
     * The given seasons that have at least one episode, in their order.
     */
    public List<Season> getListSerieDisp(List<Season> seasons) {
        List<Season> available = new ArrayList<>();
        for (Season season : seasons) {
            if (!getEpisodesBySaison(season.getSeason_number()).isEmpty()) {
                available.add(season);
            }
        }
        return available;
    }
}
