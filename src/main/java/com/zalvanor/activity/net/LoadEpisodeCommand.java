/*
 * Builds EpisodeModel objects from the application's loaded M3U series items, in order, leaving
 * out items for which fromM3UItem returns null.
 */
package com.zalvanor.activity.net;

import com.zalvanor.apps.FlixApp;
import com.zalvanor.models.EpisodeModel;

import java.io.IOException;
import java.util.ArrayList;

import m3u.iptv.parser.M3UItem;

public class LoadEpisodeCommand
{

    public LoadEpisodeCommand()
    {
    }

    public ArrayList<EpisodeModel> execute() throws IOException
    {
        FlixApp app = FlixApp.getInstance();

        ArrayList<EpisodeModel> episodeModels = new ArrayList<EpisodeModel>();
        for(M3UItem item : app.getM3USeriesItems())
        {
            EpisodeModel episodeModel = EpisodeModel.fromM3UItem(item);
            if(episodeModel!=null)
            {
                episodeModels.add(episodeModel);

            }
        }

        return episodeModels;
    }


}
