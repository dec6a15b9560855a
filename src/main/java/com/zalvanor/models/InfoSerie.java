/*
 * Groups a series' seasons with its episodes. The constructor creates both empty, so a fresh
 * instance holds no nulls until a setter is passed null. toString joins the two values with no
 * separator between them.
 */
package com.zalvanor.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InfoSerie implements Serializable {
  public List<Season> seasons;
  public ListEpisode episodes;

  public InfoSerie() {
    seasons = new ArrayList<>();
    episodes = new ListEpisode();
  }

  public ListEpisode getEpisodes() {
    return episodes;
  }

  public List<Season> getSeasons() {
    return seasons;
  }

  public void setEpisodes(ListEpisode episodes) {
    this.episodes = episodes;
  }

  public void setSeasons(List<Season> seasons) {
    this.seasons = seasons;
  }

  @Override
  public String toString() {
    return "InfoSerie{" +
            "seasons=" + seasons +
            "episodes=" + episodes +
            '}';
  }
}
