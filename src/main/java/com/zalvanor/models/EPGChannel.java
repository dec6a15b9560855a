/*
 * A Realm record of one live channel, keyed by stream_id, that is also Serializable. Server fields
 * sit beside app-only state: the favorite and recent flags and a recent position. For M3U
 * playlists, fromM3UItem fills the category name, type, archive flag, name, URL, stream id and
 * icon. num is left unset on that path, and the stream id comes from streamIdOf.
 */
package com.zalvanor.models;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import m3u.iptv.parser.M3UItem;

/**
 * A live channel, stored in Realm; read from get_live_streams or built from an M3U entry.
 */
@SuppressWarnings("unused")
public class EPGChannel extends RealmObject implements Serializable {

    /**
     * The channel number, kept as text here, unlike MovieModel's int num.
     */
    private String num;
    private String name;
    private String stream_type;
    /**
     * Realm's key. For M3U channels it comes from the URL's last part, so two URLs that end in
     * "101.ts" and "101.m3u8" give the same key.
     */
    @PrimaryKey
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String category_name;
    /**
     * Archive flag as text; M3U channels get "0".
     */
    private String tv_archive;
    private String url;
    /**
     * App-side state with no server counterpart; both isFavorite and is_favorite read it.
     */
    private boolean is_favorite;
    private boolean is_recent;
    /**
     * Set through setRecent_pos; no getter for it appears here.
     */
    private long recent_pos;

    /**
     * Builds a channel from an M3U playlist entry and returns null instead of throwing on any
     * failure. M3U lookups go by category_name, so category_id is only a non-null placeholder; the
     * stream id is the last part of the URL without its extension (".../live/u/p/101.ts" gives
     * "101").
     */
    @Nullable
    public static EPGChannel fromM3UItem(M3UItem item) {
        // Any exception, such as a null stream URL reaching streamIdOf, is caught and turned into
        // null, so callers must skip null results.
        try {
            EPGChannel channel = new EPGChannel();
            // A null or empty group title becomes "All".
            channel.setCategory_name(
                    TextUtils.isEmpty(item.getGroupTitle()) ? "All" : item.getGroupTitle()
            );
            // Empty rather than null, so code reading category_id on M3U channels gets a string.
            channel.setCategory_id("");
            channel.setStream_type("live");
            channel.setTv_archive("0");
            channel.setName(item.getChannelName());
            channel.setUrl(item.getStreamURL());
            channel.setStream_id(streamIdOf(item.getStreamURL()));
            // With no logo, stream_icon stays null.
            if (!TextUtils.isEmpty(item.getLogoURL())) {
                channel.setStream_icon(item.getLogoURL());
            }
            return channel;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * The last path part of a stream URL without its extension; also used for M3U movies.
     */
    static String streamIdOf(String url) {
        // lastIndexOf gives -1 when there is no slash, so +1 keeps the whole string. A URL that
        // ends in "/" gives "".
        String last = url.substring(url.lastIndexOf('/') + 1);
        // Only the last dot counts: "101.ts" gives "101", "a.b.ts" gives "a.b", and "news" stays
        // "news".
        return last.contains(".") ? last.substring(0, last.lastIndexOf('.')) : last;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFavorite() {
        return is_favorite;
    }

    public boolean isIs_recent() {
        return is_recent;
    }

    /**
     * Same field as isFavorite; the two accessors are interchangeable.
     */
    public boolean is_favorite() {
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

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRecent_pos(long recent_pos) {
        this.recent_pos = recent_pos;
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

    public void setTv_archive(String tv_archive) {
        this.tv_archive = tv_archive;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
