/*
 * A Realm record of one series, keyed by name rather than by series_id, that is also Serializable.
 * It holds the server's descriptive fields with two renamed JSON keys, and app-only favorite and
 * recent flags. Setters exist only for the category name, name, icon and flags; the other fields
 * are read-only once filled.
 */
package com.zalvanor.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * A series, stored in Realm; read from get_series or built from M3U episodes.
 */
@SuppressWarnings("unused")
public class SeriesModel extends RealmObject implements Serializable {

    private int num;
    /**
     * The series name is the key, so two series with the same name map to one Realm record.
     */
    @PrimaryKey
    private String name;
    /**
     * The id that get_series_info takes as series_id.
     */
    private String series_id;
    /**
     * Read from the "cover" JSON key.
     */
    @SerializedName("cover")
    private String stream_icon;
    private String plot;
    private String cast;
    private String director;
    private String releaseDate;
    private String last_modified;
    private float rating;
    /**
     * Read from the "youtube_trailer" JSON key.
     */
    @SerializedName("youtube_trailer")
    private String youtube;
    private String category_id;
    private String category_name;
    /**
     * App-side state with no server counterpart; isFavorite and isIs_favorite both read it.
     */
    private boolean is_favorite;
    private boolean is_recent;

    public String getCast() {
        return cast;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getDirector() {
        return director;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPlot() {
        return plot;
    }

    public float getRating() {
        return rating;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getYoutube() {
        return youtube;
    }

    public boolean isFavorite() {
        return is_favorite;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    /**
     * Same field as setIs_favorite.
     */
    public void setFavorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public void setIs_recent(boolean is_recent) {
        this.is_recent = is_recent;
    }

    /**
     * Changes the key. Realm rejects a primary-key change on a managed object, so set the name
     * before the record is stored.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }
}
