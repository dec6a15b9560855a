/*
 * Groups episodes under a season name, filled by setters after construction. Nothing here stores
 * it.
 */
package com.zalvanor.models;

import java.io.Serializable;
import java.util.List;

/**
 * A season of a series with its episodes, built by the app (not stored).
 */
public class SeasonModel implements Serializable {
    private String name;
    private String category_name;
    private String icon;
    /**
     * Null until setEpisodeModels runs, since neither constructor sets it, so callers must set it
     * before reading.
     */
    private List<EpisodeModel> episodeModels;

    public SeasonModel() {
    }

    /**
     * Sets only the name; the category, icon and episodes come later through setters.
     */
    public SeasonModel(String name) {
        this.name = name;
    }

    public List<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setEpisodeModels(List<EpisodeModel> episodeModels) {
        this.episodeModels = episodeModels;
    }

    public void setName(String name) {
        this.name = name;
    }
}
