package com.zalvanor.models;

import java.io.Serializable;

/**
 * An episode listed by get_series_info; info is left as Gson reads it (a map).
 */
public class Episode implements Serializable {
    private String id;
    private String title;
    private String container_extension;
    private int season;
    private Object info;

    public String getContainer_extension() {
        return container_extension;
    }

    public String getId() {
        return id;
    }

    public Object getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }
}
