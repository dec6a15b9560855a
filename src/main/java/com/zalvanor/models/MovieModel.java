/*
 * A Realm record of one movie, keyed by stream_id, that is also Serializable. Server fields sit
 * beside app-only state: favorite, recent and resume flags, a watched percent, recent_mil and
 * time. For M3U playlists, fromM3UItem fills the category name, type, name, URL, stream id and
 * icon. It reuses EPGChannel.streamIdOf, so channel and movie ids follow one rule.
 */
package com.zalvanor.models;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import m3u.iptv.parser.M3UItem;

/**
 * A movie, stored in Realm; read from get_vod_streams or built from an M3U entry.
 */
@SuppressWarnings("unused")
public class MovieModel extends RealmObject implements Serializable {

    /**
     * Unlike EPGChannel's text num, this one is an int.
     */
    private int num;
    private String name;
    private String stream_type;
    /**
     * Realm's key. M3U movies whose URLs end in the same last part share it.
     */
    @PrimaryKey
    private String stream_id;
    private String stream_icon;
    private float rating;
    private String added;
    private String category_id;
    private String category_name;
    /**
     * Read from the container_extension JSON key; it is never set on the M3U path, so it stays
     * null there.
     */
    @SerializedName("container_extension")
    private String extension;
    private String url;
    private boolean is_favorite;
    private boolean is_recent;
    /**
     * App-side playback state; nothing shown here reads is_resume, recent_mil or time back.
     */
    private boolean is_resume;
    /**
     * Watched percent, shown by getPro.
     */
    private int resume_percent;
    private long recent_mil;
    private long time;

    /**
     * Builds a movie from an M3U playlist entry and returns null instead of throwing on any
     * failure. category_id is a non-null placeholder (M3U lookups go by category_name); the
     * stream id is taken from the URL as for channels.
     */
    @Nullable
    public static MovieModel fromM3UItem(M3UItem item) {
        // Any exception, such as a null URL reaching streamIdOf, makes the result null, so callers
        // must skip null results.
        try {
            MovieModel movie = new MovieModel();
            // A null or empty group title becomes "All".
            movie.setCategory_name(
                    TextUtils.isEmpty(item.getGroupTitle()) ? "All" : item.getGroupTitle()
            );
            // Empty rather than null, so code reading category_id on M3U movies gets a string.
            movie.setCategory_id("");
            movie.setStream_type("movie");
            movie.setName(item.getChannelName());
            movie.setUrl(item.getStreamURL());
            // ".../movie/u/p/555.mkv" gives "555"; see EPGChannel.streamIdOf for the edge cases.
            movie.setStream_id(EPGChannel.streamIdOf(item.getStreamURL()));
            if (!TextUtils.isEmpty(item.getLogoURL())) {
                movie.setStream_icon(item.getLogoURL());
            }
            return movie;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public String getAdded() {
        return added;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getExtension() {
        return extension;
    }

    public String getName() {
        return name;
    }

    /**
     * setPro and setResume_percent both write this same field.
     */
    public int getPro() {
        return resume_percent;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Same field as isIs_favorite.
     */
    public boolean isFavorite() {
        return is_favorite;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public void setIs_resume(boolean is_resume) {
        this.is_resume = is_resume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPro(int pro) {
        this.resume_percent = pro;
    }

    public void setRecent_mil(long recent_mil) {
        this.recent_mil = recent_mil;
    }

    public void setResume_percent(int resume_percent) {
        this.resume_percent = resume_percent;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
