/*
 * The season number is its only read field; ListEpisode looks up episodes by its text form.
 */
package com.zalvanor.models;

import java.io.Serializable;

/**
 * A season listed by get_series_info.
 */
public class Season implements Serializable {
    private int season_number;
    private String name;
    private String cover;

    public int getSeason_number() {
        return season_number;
    }
}
