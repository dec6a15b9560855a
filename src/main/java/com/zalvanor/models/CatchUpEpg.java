/*
 * Holds one programme's start and end as display strings and as unix-second timestamps.
 * getProgress and getUrl both work from the two timestamps alone. getProgress measures them
 * against the device clock; getUrl turns them into a timeshift stream address.
 */
package com.zalvanor.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One programme of a channel's EPG; title and description stay base64 as the server sends them.
 */
public class CatchUpEpg implements Serializable {
    private String title;
    private String description;
    private String start;
    private String end;
    /**
     * Unix seconds. getProgress compares them with currentTimeMillis / 1000, and getUrl multiplies
     * by 1000 to get a Date.
     */
    private long start_timestamp;
    private long stop_timestamp;

    public String getDescription() {
        return description;
    }

    public String getEnd() {
        return end;
    }

    /**
     * How far now is into the programme, 0 to 100.
     */
    public int getProgress() {
        // A zero or negative length would divide by zero or run backwards, so such a programme
        // reports 0.
        if (stop_timestamp <= start_timestamp) return 0;
        long now = System.currentTimeMillis() / 1000L;
        // For start 1000, stop 4600 and now 2800: 1800 * 100 / 3600 = 50. Before the start the
        // result is negative and after the end it is over 100, so both are clamped to the 0..100
        // range.
        long percent = (now - start_timestamp) * 100 / (stop_timestamp - start_timestamp);
        return (int) Math.max(0, Math.min(100, percent));
    }

    public String getStart() {
        return start;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The timeshift URL of this programme:
     * {server}/timeshift/{user}/{pass}/{minutes}/{yyyy-MM-dd:HH-mm start, UTC}/{streamId}.ts
     */
    public String getUrl(String server, String user, String pass, String streamId) {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe.
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Whole minutes, rounded down: 5400 s gives 90 and 90 s gives 1.
        long minutes = (stop_timestamp - start_timestamp) / 60;
        return server + "/timeshift/" + user + "/" + pass + "/" + minutes + "/"
                + format.format(new Date(start_timestamp * 1000L)) + "/" + streamId + ".ts";
    }
}
