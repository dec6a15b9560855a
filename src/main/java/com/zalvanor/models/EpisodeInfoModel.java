package com.zalvanor.models;

import java.io.Serializable;

/**
 * Extra info of an episode; only its image is kept.
 */
public class EpisodeInfoModel implements Serializable {
    private String movie_image;

    public String getMovie_image() {
        return movie_image;
    }

    public void setMovie_image(String movie_image) {
        this.movie_image = movie_image;
    }
}
