// Stand-in for the M3U playlist parser library (m3u.iptv.parser): reads #EXTINF entries and their stream URLs.
package m3u.iptv.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class M3UToolSet {

    /** Each #EXTINF line is paired with the next line that is neither blank nor a comment. */
    public static M3UPlaylist load(String filePath) throws IOException {
        List<M3UItem> items = new ArrayList<>();
        M3UItem pending = null;
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(filePath), StandardCharsets.UTF_8)) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    pending = M3UItem.fromExtInf(line);
                } else if (pending != null && !line.isEmpty() && !line.startsWith("#")) {
                    pending.streamURL = line;
                    items.add(pending);
                    pending = null;
                }
            }
        }
        return new M3UPlaylist(items);
    }
}
