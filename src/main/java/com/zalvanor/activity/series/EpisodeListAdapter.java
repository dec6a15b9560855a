/*
 * A ListView adapter that lists episodes with a title, a thumbnail and a "playing" label. The
 * label shows only on the row chosen through selectItem, which also redraws the list. Rows reuse
 * convertView when one is passed in. The thumbnail comes from the episode info image, or from
 * stream_icon when there is no info model.
 */
package com.zalvanor.activity.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.models.EpisodeModel;

import java.util.List;

public class EpisodeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<EpisodeModel> datas;

    /**
     * Reassigned on every getView call, so these hold only the views of the row built last.
     */
    private TextView title;
    private ImageView image_episode;
    private TextView playing;

    /**
     * -1 matches no index, so no row shows the label until selectItem is called.
     */
    private int selected_pos = -1;

    public EpisodeListAdapter(Context context, List<EpisodeModel> episodeModels) {
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.datas = episodeModels;
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        if (datas == null) {
            return 0;
        }
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewgroup) {
        // Inflates a new row only when no recycled view is offered. Otherwise every field below is
        // rebound on the old view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_episode_list, viewgroup, false);
        }

        title = convertView.findViewById(R.id.txt_episode);
        title.setText(datas.get(i).getTitle());

        image_episode = convertView.findViewById(R.id.image_episode);
        // M3U episodes have no episode info model and carry their image in stream_icon.
        try {
            EpisodeModel episode = datas.get(i);
            Glide.with(context)
                    .load(episode.getEpisodeInfoModel() != null ? episode.getEpisodeInfoModel().getMovie_image() : episode.getStream_icon())
                    .placeholder(R.drawable.default_series)
                    .error(R.drawable.default_series)
                    .into(image_episode);

        } catch (Exception e) {
            // If building the request throws, the default drawable is loaded instead.
            Glide.with(context)
                    .load(R.drawable.default_series)
                    .into(image_episode);
        }

        playing = convertView.findViewById(R.id.playing);

        // GONE must be set explicitly, because a recycled view may still show the label from the
        // row it held before.
        if (selected_pos == i) {
            playing.setVisibility(View.VISIBLE);
        } else {
            playing.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Marks one row as playing and redraws the list. Passing -1 clears the mark.
     */
    public void selectItem(int i) {
        selected_pos = i;
        notifyDataSetChanged();
    }
}
