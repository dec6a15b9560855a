// Stand-in for the IPTV client library's client (iptvclient.ApiClient): Xtream-style stream URLs and plain HTTP GETs.
package iptvclient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ApiClient {

    private String base;

    /** Keeps protocol://authority of the given server address. */
    public void setUrl(String base) throws MalformedURLException {
        URL url = new URL(base);
        this.base = url.getProtocol() + "://" + url.getAuthority();
    }

    public String buildLiveStreamURL(String user, String password, String streamId, String extension) {
        return buildStreamURL("live", user, password, streamId, extension);
    }

    public String buildMovieStreamURL(String user, String password, String streamId, String extension) {
        return buildStreamURL("movie", user, password, streamId, extension);
    }

    public String buildSeriesStreamURL(String user, String password, String streamId, String extension) {
        return buildStreamURL("series", user, password, streamId, extension);
    }

    /** The playlist text at the given address. */
    public String m3UPlaylist(String url) throws IOException {
        return get(url);
    }

    /** The app info JSON for a device, from the portal set by the system property zalvanor.portal. */
    public String macPortal(String mac) throws IOException {
        String portal = System.getProperty("zalvanor.portal", "http://127.0.0.1:8090/portal");
        return get(portal + "?mac=" + URLEncoder.encode(mac, StandardCharsets.UTF_8));
    }

    private String buildStreamURL(String kind, String user, String password, String streamId, String extension) {
        return base + "/" + kind + "/" + user + "/" + password + "/" + streamId + "." + extension;
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
