/*
 * Describes one series episode. It is filled either by Gson from JSON (the id, title,
 * container_extension and season keys) or from a parsed M3U playlist entry through fromM3UItem.
 * Realm stores it with url as the primary key. fromM3UItem derives the category, title, season and
 * series names, stream url and logo from the playlist item, and every new episode starts
 * unwatched.
 */
package com.zalvanor.models;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

import m3u.iptv.parser.M3UItem;

@SuppressWarnings("unused")
public class EpisodeModel extends RealmObject implements Serializable {

  @SerializedName("id")
  private String stream_id;

  @SerializedName("title")
  private String title;
  @SerializedName("container_extension")
  private String container_extension;

  private String category_name;
  private String stream_icon;
  /**
   * This is Realm's primary key, so two episodes with the same url are treated as one record;
   * fromM3UItem leaves it null when the item has no stream URL.
   */
  @PrimaryKey
  private String url;
  private String season_name;
  private String series_name;
  @SerializedName("season")
  private int seasonId;
  private boolean is_watched;
  private EpisodeInfoModel episodeInfoModel;

  @Nullable
  public static EpisodeModel fromM3UItem(M3UItem item) {
    try {
      EpisodeModel episodeModel = new EpisodeModel();

      // An empty or null group title falls back to the category "All".
      episodeModel.setCategory_name(
              TextUtils.isEmpty(item.getGroupTitle()) ? "All" : item.getGroupTitle()
      );

      if (!TextUtils.isEmpty(item.getChannelName())) {
        episodeModel.setTitle(item.getChannelName());

        // Scans the space-separated words of the title for a token made of S followed by exactly
        // two digits. For "Show Name S01 E02", the token S01 gives season_name "Show Name S01" and
        // series_name "Show Name " with a trailing space. If several tokens match, the last one
        // wins.
        for (String str : episodeModel.getTitle().split(" ")) {
          if (str.matches("S\\d{2}")) {
            episodeModel.setSeason_name(episodeModel.getTitle().split(str)[0] + str);
            episodeModel.setSeries_name(episodeModel.getTitle().split(str)[0]);
          }
        }
      }

      if (!TextUtils.isEmpty(item.getStreamURL())) {
        episodeModel.setUrl(item.getStreamURL());
      }

      if (!TextUtils.isEmpty(item.getLogoURL())) {
        episodeModel.setStream_icon(item.getLogoURL());
      }

      return episodeModel;
    } catch (Exception e) {
      e.printStackTrace();

      return null;
    }
  }

  /**
   * Every new instance starts unwatched, whether it is built by fromM3UItem or created through
   * this no-argument constructor.
   */
  public EpisodeModel() {
    this.is_watched = false;
  }

  public String getCategory_name() {
    return category_name;
  }

  public String getContainer_extension() {
    return container_extension;
  }

  public EpisodeInfoModel getEpisodeInfoModel() {
    return episodeInfoModel;
  }

  public int getSeasonId() {
    return seasonId;
  }

  public String getSeason_name() {
    return season_name;
  }

  public String getSeries_name() {
    return series_name;
  }

  public String getStream_icon() {
    return stream_icon;
  }

  public String getStream_id() {
    return stream_id;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public boolean isIs_watched() {
    return is_watched;
  }

  public void setCategory_name(String category_name) {
    this.category_name = category_name;
  }

  public void setContainer_extension(String container_extension) {
    this.container_extension = container_extension;
  }

  public void setEpisodeInfoModel(EpisodeInfoModel episodeInfoModel) {
    this.episodeInfoModel = episodeInfoModel;
  }

  public void setIs_watched(boolean is_watched) {
    this.is_watched = is_watched;
  }

  public void setSeason_name(String season_name) {
    this.season_name = season_name;
  }

  public void setSeries_name(String series_name) {
    this.series_name = series_name;
  }

  public void setStream_icon(String stream_icon) {
    this.stream_icon = stream_icon;
  }

  public void setStream_id(String stream_id) {
    this.stream_id = stream_id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
