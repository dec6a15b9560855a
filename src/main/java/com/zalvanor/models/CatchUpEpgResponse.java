/*
 * Wraps a list of catch-up EPG entries. The list starts empty, so callers can iterate it without a
 * null check unless setEpg_listings is given null.
 */
package com.zalvanor.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CatchUpEpgResponse implements Serializable {
  public List<CatchUpEpg> epg_listings = new ArrayList<>();

  public List<CatchUpEpg> getEpg_listings() {
    return epg_listings;
  }

  public void setEpg_listings(List<CatchUpEpg> epg_listings) {
    this.epg_listings = epg_listings;
  }

  @Override
  public String toString() {
    return "CatchUpEpgResponse{" +
            "epg_listings=" + epg_listings +
            '}';
  }
}
