/*
 * Represents one programme-guide entry that Realm can persist and that Android can pass between
 * components as a Parcelable. Start and end times are longs that isCurrent compares against
 * System.currentTimeMillis, so they must be epoch milliseconds. The parcel constructor reads the
 * fields back in the same order that writeToParcel writes them. CREATOR gives the Android
 * framework access to that constructor.
 */
package com.zalvanor.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

public class EPGModel extends RealmObject implements Parcelable {
  private long uid;
  private String connection_id;
  private String programme_title;
  private String programme_desc;
  private String epg_channel_id;
  private long start_time;
  private long end_time;
  private boolean selected;

  /**
   * This public no-argument constructor is required by Realm to create managed instances.
   */
  public EPGModel() {
  }


  public String getConnection_id() {
    return connection_id;
  }

  public long getEnd_time() {
    return end_time;
  }

  public String getEpg_channel_id() {
    return epg_channel_id;
  }

  public String getProgramme_desc() {
    return programme_desc;
  }

  public String getProgramme_title() {
    return programme_title;
  }

  public long getStart_time() {
    return start_time;
  }

  public long getUid() {
    return uid;
  }

  /**
   * Returns true when the current time falls between the start and end times, with both ends
   * included. For example, with start 1000 and end 2000, a current time of 2000 gives true and
   * 2001 gives false; the result changes with the clock.
   */
  public boolean isCurrent() {
    final long startDate = this.getStart_time();
    final long endDate = this.getEnd_time();
    final long now = System.currentTimeMillis();

    return now >= startDate && now <= endDate;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setConnection_id(String connection_id) {
    this.connection_id = connection_id;
  }

  public void setEnd_time(long end_time) {
    this.end_time = end_time;
  }

  public void setEpg_channel_id(String epg_channel_id) {
    this.epg_channel_id = epg_channel_id;
  }

  public void setProgramme_desc(String programme_desc) {
    this.programme_desc = programme_desc;
  }

  public void setProgramme_title(String programme_title) {
    this.programme_title = programme_title;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setStart_time(long start_time) {
    this.start_time = start_time;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  /**
   * Leaves out selected, so two entries that differ only in selection print the same text.
   */
  @Override
  public String toString() {
    return "EPGModel{" +
            "uid=" + uid +
            ", connection_id=" + connection_id +
            ", programme_title='" + programme_title + '\'' +
            ", programme_desc='" + programme_desc + '\'' +
            ", epg_channel_id='" + epg_channel_id + '\'' +
            ", start_time=" + start_time +
            ", end_time=" + end_time +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {

    // The write order must match the EPGModel(Parcel) constructor field for field; changing the
    // order or adding a field on only one side corrupts every later read.
    parcel.writeLong(uid);
    parcel.writeString(connection_id);
    parcel.writeString(programme_title);
    parcel.writeString(programme_desc);
    parcel.writeString(epg_channel_id);
    parcel.writeLong(start_time);
    parcel.writeLong(end_time);
    // Selected is written as a single byte, either 1 or 0.
    parcel.writeByte((byte) (selected ? 1 : 0));
  }

  public EPGModel(Parcel in) {

    uid = in.readLong();
    connection_id = in.readString();
    programme_title = in.readString();
    programme_desc = in.readString();
    epg_channel_id = in.readString();
    start_time = in.readLong();
    end_time = in.readLong();
    // Any non-zero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
    selected = in.readByte() != 0;
  }

  public static final Creator<EPGModel> CREATOR = new Creator<EPGModel>() {
    @Override
    public EPGModel createFromParcel(Parcel in) {
      return new EPGModel(in);
    }

    @Override
    public EPGModel[] newArray(int size) {
      return new EPGModel[size];
    }
  };


}
