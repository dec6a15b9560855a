// Stand-in for the IPTV provider's servers (Xtream-style player_api.php, get.php, media) and its MAC portal, for tests and local runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Answers every request by computing it from the JSON files of its data folder; "{base}" in them becomes its own base URL. */
public class IptvServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 86400;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final JsonArray accounts;
    private final JsonObject app, live, vod, series;

    private IptvServer(HttpServer server, Path data) throws IOException {
        this.server = server;
        accounts = read(data, "accounts.json").getAsJsonArray();
        app = read(data, "portal.json").getAsJsonObject();
        live = read(data, "live.json").getAsJsonObject();
        vod = read(data, "vod.json").getAsJsonObject();
        series = read(data, "series.json").getAsJsonObject();
        server.createContext("/", this::handle);
    }

    public static IptvServer start(int port) {
        try {
            Path data = Path.of(System.getProperty("zalvanor.server.data", "stubs/standin/data"));
            IptvServer s = new IptvServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), data);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("zalvanor.server.port", "8090"));
        System.out.println(start(port).base());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String portal() {
        return base() + "/portal";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.equals("/portal")) {
                body = text(GSON.toJson(portal(q.getOrDefault("mac", ""))));
            } else if (path.equals("/player_api.php")) {
                body = text(GSON.toJson(playerApi(q)));
            } else if (path.equals("/get.php")) {
                body = text(m3u(q));
                type = "audio/x-mpegurl; charset=utf-8";
            } else if (path.matches("/playlist/[^/]+/[^/]+\\.m3u")) {
                // The same playlist at a plain M3U address, with no Xtream credentials in a query.
                String[] parts = path.split("/");
                body = text(m3u(Map.of("username", parts[2], "password", parts[3].replace(".m3u", ""))));
                type = "audio/x-mpegurl; charset=utf-8";
            } else if (path.startsWith("/img/")) {
                body = png(path);
                type = "image/png";
            } else if (path.matches("/(live|movie|series|timeshift)/.+")) {
                // Every live, movie, series and timeshift address answers with the same short text
                // body as an octet stream, whatever the id or extension, unlike a provider's
                // server, which sends the actual video for that stream.
                body = "stand-in media\n".getBytes(UTF_8);
                type = "application/octet-stream";
            } else {
                throw new NoSuchElementException("unknown path " + path);
            }
        } catch (NoSuchElementException | NumberFormatException e) {
            code = 404;
            type = "application/json; charset=utf-8";
            body = GSON.toJson(obj("error", e.getMessage())).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] text(String s) {
        return s.replace("{base}", base()).getBytes(UTF_8);
    }

    private JsonObject portal(String mac) {
        JsonObject entry = app.getAsJsonObject("macs").getAsJsonObject(mac.toUpperCase());
        if (entry == null) {
            JsonObject answer = obj("mac_registered", false);
            answer.add("urls", new JsonArray());
            return answer;
        }
        JsonObject answer = obj("urls", entry.get("playlists"));
        for (String key : new String[]{"epg_urls", "adverts", "languages", "themes", "version"}) {
            answer.add(key, app.get(key));
        }
        answer.add("expire_date", entry.get("expire_date"));
        answer.add("is_trial", entry.get("is_trial"));
        answer.addProperty("mac_registered", true);
        return answer;
    }

    private JsonObject account(Map<String, String> q) {
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "username").equals(q.get("username")) && s(a, "password").equals(q.get("password"))) {
                return a;
            }
        }
        return null;
    }

    private JsonElement playerApi(Map<String, String> q) {
        JsonObject account = account(q);
        if (account == null) {
            return obj("user_info", obj("auth", 0));
        }
        String action = q.getOrDefault("action", "");
        return switch (action) {
            case "" -> login(account);
            case "get_live_categories" -> categories(live);
            case "get_vod_categories" -> categories(vod);
            case "get_series_categories" -> categories(series);
            case "get_live_streams" -> liveStreams();
            case "get_vod_streams" -> vodStreams();
            case "get_series" -> seriesList();
            case "get_vod_info" -> vodInfo(find(vod, "movies", "stream_id", q.get("vod_id")));
            case "get_series_info" -> seriesInfo(find(series, "series", "series_id", q.get("series_id")));
            case "get_short_epg" -> epg(find(live, "channels", "stream_id", q.get("stream_id")), 0,
                    Integer.parseInt(q.getOrDefault("limit", "4")), false);
            case "get_simple_data_table" -> epg(find(live, "channels", "stream_id", q.get("stream_id")),
                    -2 * DAY / slot(), DAY / slot(), true);
            default -> throw new NoSuchElementException("unknown action " + action);
        };
    }

    private JsonObject login(JsonObject account) {
        JsonObject user = new JsonObject();
        for (String key : new String[]{"username", "password", "status", "is_trial", "max_connections"}) {
            user.add(key, account.get(key));
        }
        user.addProperty("exp_date", String.valueOf(seconds(s(account, "exp_date"))));
        user.addProperty("auth", 1);
        long now = System.currentTimeMillis() / 1000;
        // The server info always reports the loopback host, this server's port and UTC as the
        // timezone, unlike a provider's server, which reports its own host and configured
        // timezone.
        JsonObject info = obj("url", "127.0.0.1");
        info.addProperty("port", String.valueOf(server.getAddress().getPort()));
        info.addProperty("timezone", "UTC");
        info.addProperty("timestamp_now", now);
        info.addProperty("time_now", TIME.format(Instant.ofEpochSecond(now)));
        JsonObject answer = obj("user_info", user);
        answer.add("server_info", info);
        return answer;
    }

    private JsonArray categories(JsonObject section) {
        JsonArray list = new JsonArray();
        for (JsonElement e : section.getAsJsonArray("categories")) {
            JsonObject c = obj("category_id", s(e.getAsJsonObject(), "id"));
            c.addProperty("category_name", s(e.getAsJsonObject(), "name"));
            c.addProperty("parent_id", 0);
            list.add(c);
        }
        return list;
    }

    private JsonArray liveStreams() {
        JsonArray list = new JsonArray();
        for (JsonElement e : live.getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject o = item(list.size() + 1, ch, "stream_id", live);
            o.addProperty("stream_type", "live");
            o.addProperty("added", String.valueOf(seconds(s(ch, "added"))));
            o.add("stream_icon", ch.get("icon"));
            o.add("epg_channel_id", ch.get("epg_channel_id"));
            int days = ch.get("archive_days").getAsInt();
            o.addProperty("tv_archive", days > 0 ? "1" : "0");
            o.addProperty("tv_archive_duration", String.valueOf(days));
            list.add(o);
        }
        return list;
    }

    private JsonArray vodStreams() {
        JsonArray list = new JsonArray();
        for (JsonElement e : vod.getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = item(list.size() + 1, m, "stream_id", vod);
            o.addProperty("stream_type", "movie");
            o.addProperty("added", String.valueOf(seconds(s(m, "added"))));
            o.add("stream_icon", m.get("icon"));
            o.add("rating", m.get("rating"));
            o.add("container_extension", m.get("ext"));
            list.add(o);
        }
        return list;
    }

    private JsonArray seriesList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : series.getAsJsonArray("series")) {
            JsonObject sr = e.getAsJsonObject();
            JsonObject o = item(list.size() + 1, sr, "series_id", series);
            o.add("cover", sr.get("cover"));
            o.addProperty("last_modified", String.valueOf(seconds(s(sr, "last_modified"))));
            seriesDetails(sr, o);
            list.add(o);
        }
        return list;
    }

    /** The keys shared by the list entries: num, name, the id and the category. */
    private JsonObject item(int num, JsonObject data, String idKey, JsonObject section) {
        JsonObject o = obj("num", num);
        o.add("name", data.get("name"));
        o.add(idKey, data.get(idKey));
        o.add("category_id", data.get("category_id"));
        o.addProperty("category_name", s(find(section, "categories", "id", s(data, "category_id")), "name"));
        return o;
    }

    private void seriesDetails(JsonObject sr, JsonObject o) {
        for (String key : new String[]{"plot", "cast", "director", "genre", "rating"}) {
            o.add(key, sr.get(key));
        }
        o.add("releaseDate", sr.get("release_date"));
        o.add("youtube_trailer", sr.get("trailer"));
    }

    private JsonObject vodInfo(JsonObject m) {
        JsonObject info = obj("movie_image", s(m, "icon"));
        info.add("cover_big", m.get("icon"));
        info.add("description", m.get("description"));
        info.add("cast", m.get("cast"));
        info.add("director", m.get("director"));
        info.addProperty("duration", duration(m.get("minutes").getAsInt()));
        info.addProperty("duration_secs", m.get("minutes").getAsInt() * 60);
        info.add("age", m.get("age"));
        info.add("releasedate", m.get("release_date"));
        info.add("youtube_trailer", m.get("trailer"));
        info.add("rating", m.get("rating"));
        JsonObject data = obj("stream_id", m.get("stream_id").getAsInt());
        data.add("name", m.get("name"));
        data.add("container_extension", m.get("ext"));
        data.add("category_id", m.get("category_id"));
        JsonObject answer = obj("info", info);
        answer.add("movie_data", data);
        return answer;
    }

    private JsonObject seriesInfo(JsonObject sr) {
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        int id = sr.get("series_id").getAsInt() * 10;
        JsonArray counts = sr.getAsJsonArray("episodes_per_season");
        for (int season = 1; season <= counts.size(); season++) {
            JsonObject se = obj("season_number", season);
            se.addProperty("name", "Season " + season);
            se.add("cover", sr.get("cover"));
            seasons.add(se);
            JsonArray list = new JsonArray();
            for (int n = 1; n <= counts.get(season - 1).getAsInt(); n++) {
                JsonObject ep = obj("id", String.valueOf(++id));
                ep.addProperty("episode_num", n);
                ep.addProperty("title", String.format("%s S%02d E%02d", s(sr, "name"), season, n));
                ep.add("container_extension", sr.get("ext"));
                ep.addProperty("season", season);
                JsonObject info = obj("movie_image", s(sr, "cover"));
                info.addProperty("duration", duration(sr.get("episode_minutes").getAsInt()));
                ep.add("info", info);
                list.add(ep);
            }
            episodes.add(String.valueOf(season), list);
        }
        JsonObject info = obj("name", s(sr, "name"));
        info.add("cover", sr.get("cover"));
        seriesDetails(sr, info);
        JsonArray backdrops = new JsonArray();
        backdrops.add(sr.get("backdrop"));
        info.add("backdrop_path", backdrops);
        JsonObject answer = obj("seasons", seasons);
        answer.add("info", info);
        answer.add("episodes", episodes);
        return answer;
    }

    private long slot() {
        return live.get("slot_minutes").getAsLong() * 60;
    }

    /**
     * The channel's programmes laid one after another, looping, in slots of slot() seconds since the epoch;
     * the listing holds the slots from the current one plus from (included) to plus to (excluded).
     */
    private JsonObject epg(JsonObject ch, long from, long to, boolean table) {
        long slot = slot();
        // The guide is computed rather than taken from schedule data: slots of slot_minutes are
        // counted from the epoch, and slot k shows programme k modulo the list length. For
        // example, with 3 programmes, slot 10 shows programme 1.
        long now = System.currentTimeMillis() / 1000;
        long current = now / slot;
        JsonArray programmes = ch.getAsJsonArray("programmes");
        long archive = ch.get("archive_days").getAsLong() * DAY;
        Base64.Encoder b64 = Base64.getEncoder();
        JsonArray list = new JsonArray();
        for (long k = current + from; k < current + to; k++) {
            JsonObject p = programmes.get((int) (k % programmes.size())).getAsJsonObject();
            long start = k * slot, stop = start + slot;
            JsonObject o = obj("id", String.valueOf(k));
            o.add("epg_id", ch.get("epg_channel_id"));
            o.addProperty("title", b64.encodeToString(s(p, "title").getBytes(UTF_8)));
            o.addProperty("description", b64.encodeToString(s(p, "description").getBytes(UTF_8)));
            o.addProperty("lang", "en");
            o.addProperty("start", TIME.format(Instant.ofEpochSecond(start)));
            o.addProperty("end", TIME.format(Instant.ofEpochSecond(stop)));
            o.addProperty("start_timestamp", start);
            o.addProperty("stop_timestamp", stop);
            o.add("channel_id", ch.get("epg_channel_id"));
            if (table) {
                o.addProperty("has_archive", stop <= now && start >= now - archive ? 1 : 0);
                o.addProperty("now_playing", k == current ? 1 : 0);
            }
            list.add(o);
        }
        return obj("epg_listings", list);
    }

    private String m3u(Map<String, String> q) {
        String user = q.get("username"), pass = q.get("password");
        if (account(q) == null) {
            throw new NoSuchElementException("unknown account");
        }
        StringBuilder out = new StringBuilder("#EXTM3U\n");
        for (JsonElement e : liveStreams()) {
            JsonObject o = e.getAsJsonObject();
            entry(out, s(o, "epg_channel_id"), s(o, "name"), s(o, "stream_icon"), s(o, "category_name"),
                    "{base}/live/" + user + "/" + pass + "/" + s(o, "stream_id") + ".ts");
        }
        for (JsonElement e : vodStreams()) {
            JsonObject o = e.getAsJsonObject();
            entry(out, "", s(o, "name"), s(o, "stream_icon"), s(o, "category_name"),
                    "{base}/movie/" + user + "/" + pass + "/" + s(o, "stream_id") + "." + s(o, "container_extension"));
        }
        for (JsonElement e : series.getAsJsonArray("series")) {
            JsonObject sr = e.getAsJsonObject();
            String group = s(find(series, "categories", "id", s(sr, "category_id")), "name");
            for (Map.Entry<String, JsonElement> season : seriesInfo(sr).getAsJsonObject("episodes").entrySet()) {
                for (JsonElement ep : season.getValue().getAsJsonArray()) {
                    JsonObject o = ep.getAsJsonObject();
                    entry(out, "", s(o, "title"), s(sr, "cover"), group,
                            "{base}/series/" + user + "/" + pass + "/" + s(o, "id") + "." + s(o, "container_extension"));
                }
            }
        }
        return out.toString();
    }

    private static void entry(StringBuilder out, String id, String name, String logo, String group, String url) {
        out.append("#EXTINF:-1 tvg-id=\"").append(id).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                .append(logo).append("\" group-title=\"").append(group).append("\",").append(name).append('\n')
                .append(url).append('\n');
    }

    /** A 1x1 PNG whose colour comes from the path, so different images differ. */
    private static byte[] png(String path) throws IOException {
        // Any /img/ path returns a freshly built one-pixel PNG coloured from the path's hash,
        // unlike a provider's server, which sends the stored logo or cover image.
        int rgb = path.hashCode();
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        deflater.finish();
        byte[] pixels = new byte[64];
        pixels = Arrays.copyOf(pixels, deflater.deflate(pixels));
        deflater.end();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", pixels);
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(UTF_8));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static JsonObject find(JsonObject section, String array, String key, String value) {
        for (JsonElement e : section.getAsJsonArray(array)) {
            if (s(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new NoSuchElementException("no " + key + " " + value);
    }

    private static String duration(int minutes) {
        return String.format("%02d:%02d:00", minutes / 60, minutes % 60);
    }

    private static long seconds(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement e ? e : GSON.toJsonTree(value));
        return o;
    }

    private static JsonElement read(Path data, String name) throws IOException {
        return JsonParser.parseString(Files.readString(data.resolve(name)));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return q;
    }
}
