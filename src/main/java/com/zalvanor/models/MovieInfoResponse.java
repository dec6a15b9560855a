/*
 * Wraps the get_vod_info answer and exposes only its "info" object.
 */
package com.zalvanor.models;

import java.io.Serializable;

/**
 * Answer of get_vod_info.
 */
public class MovieInfoResponse implements Serializable {
    private Info info;

    public Info getInfo() {
        return info;
    }
}
