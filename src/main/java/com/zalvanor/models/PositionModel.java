/*
 * A plain holder for a saved movie position: an id and name with a progress percent and a time in
 * milliseconds, set and read through plain accessors.
 */
package com.zalvanor.models;

import java.io.Serializable;

/**
 * A saved playback position of a movie: progress percent and time in milliseconds.
 */
public class PositionModel implements Serializable {
    /**
     * Identifies the movie.
     */
    private String id;
    private String name;
    /**
     * Progress percent, the same kind of value as MovieModel's getPro.
     */
    private int pro;
    private long time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPro() {
        return pro;
    }

    public long getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
