/*
 * Holds the movie details read with a get_vod_info answer, as plain fields with read-only
 * accessors. Rating is a float; duration, age and release date are kept as the text they arrive
 * as.
 */
package com.zalvanor.models;

import java.io.Serializable;

/**
 * Details of a movie (the "info" of get_vod_info); an episode's info is read with it too.
 */
public class Info implements Serializable {
    /**
     * movie_image and cover_big are both image references, read separately.
     */
    private String movie_image;
    private String cover_big;
    private String description;
    private String cast;
    private String director;
    private String duration;
    private String age;
    private String releasedate;
    private String youtube_trailer;
    /**
     * A float, defaulting to 0 when absent.
     */
    private float rating;

    public String getAge() {
        return age;
    }

    public String getCast() {
        return cast;
    }

    public String getCover_big() {
        return cover_big;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public String getMovie_image() {
        return movie_image;
    }

    public float getRating() {
        return rating;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }
}
