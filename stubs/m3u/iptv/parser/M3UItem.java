// Stand-in for the M3U parser library's entry (m3u.iptv.parser): name, group, logo and stream URL of one #EXTINF entry.
package m3u.iptv.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3UItem {

    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    private String channelName;
    private String groupTitle;
    private String logoURL;
    String streamURL;

    /** Reads the tvg-logo and group-title attributes, and the name after the last comma outside quotes. */
    static M3UItem fromExtInf(String line) {
        M3UItem item = new M3UItem();
        int comma = -1;
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
            }
        }
        item.channelName = comma < 0 ? "" : line.substring(comma + 1).trim();
        Matcher attribute = ATTRIBUTE.matcher(comma < 0 ? line : line.substring(0, comma));
        while (attribute.find()) {
            if (attribute.group(1).equals("tvg-logo")) {
                item.logoURL = attribute.group(2);
            } else if (attribute.group(1).equals("group-title")) {
                item.groupTitle = attribute.group(2);
            }
        }
        return item;
    }

    public String getStreamURL() {
        return streamURL;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getLogoURL() {
        return logoURL;
    }
}
