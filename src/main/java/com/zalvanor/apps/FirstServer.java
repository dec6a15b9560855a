package com.zalvanor.apps;

/**
 * The playlist in use. Its value is added to every per-playlist preference key and to the M3U
 * cache file name: "" for the first playlist, "2" for the second, and so on.
 */
public class FirstServer
{
    public static final FirstServer first = new FirstServer("");

    private final String value;

    private FirstServer(String value) {
        this.value = value;
    }

    public static FirstServer find(int playlistIndex) {
        return playlistIndex == 0 ? first : new FirstServer(String.valueOf(playlistIndex + 1));
    }

    public String getValue() {
        return value;
    }
}
