// Stand-in for the M3U parser library's playlist (m3u.iptv.parser): the entries of one file, in order.
package m3u.iptv.parser;

import java.util.List;

public class M3UPlaylist {

    private final List<M3UItem> items;

    M3UPlaylist(List<M3UItem> items) {
        this.items = items;
    }

    public List<M3UItem> getItems() {
        return items;
    }
}
