/*
 * Pairs a name with a list of catch-up EPG events; both are plain fields that start as null until
 * their setters are called.
 */
package com.zalvanor.models;

import java.util.List;

public class CatchupModel {
  private String name;
  private List<CatchUpEpg> epgEvents;

  public List<CatchUpEpg> getEpgEvents() {
    return epgEvents;
  }

  public String getName() {
    return name;
  }

  public void setEpgEvents(List<CatchUpEpg> epgEvents) {
    this.epgEvents = epgEvents;
  }

  public void setName(String name) {
    this.name = name;
  }
}
