/*
 * Turns the application's loaded M3U channel items into EPGChannel objects, numbering them as
 * strings from 1 and skipping items that give no channel. The first valid channel's URL is stored
 * as the playlist URL.
 */
package com.zalvanor.activity.net;

import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.models.EPGChannel;

import java.util.ArrayList;

import m3u.iptv.parser.M3UItem;

public class LoadChannelsCommand {
    public ArrayList<EPGChannel> epgChannels;
    public boolean is_create = true;

    public LoadChannelsCommand() {
    }

    public ArrayList<EPGChannel> execute() {
        FlixApp app = FlixApp.getInstance();

        epgChannels = new ArrayList<>();
        int num = 0;
        for (M3UItem item : app.getM3UChannelsItems()) {
            EPGChannel channel = EPGChannel.fromM3UItem(item);
            if (channel != null) {
                // is_create starts true, so only the first valid channel on a given command sets
                // the playlist URL.
                if (is_create) {
                    Constants.setPlayListUrl(channel.getUrl(), FlixApp.getInstance());
                    is_create = false;
                }
                // Only valid channels are counted: items A, invalid, B are numbered "1" and "2".
                num++;
                channel.setNum(String.valueOf(num));
                epgChannels.add(channel);
            }
        }
        return epgChannels;
    }

}
