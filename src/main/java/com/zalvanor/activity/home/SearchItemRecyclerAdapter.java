/*
 * Shows search results of one kind in a RecyclerView: the type given at construction (0 channels,
 * 1 movies, 2 series) picks which query runs, which list backs the rows, which row layout is
 * inflated and which model is passed to the callback. Results are loaded only in the constructor,
 * so a new search needs a new adapter. A click marks the row selected and sends its position, true
 * and its model; any focus change sends the position, false and no models, then restyles the row.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

public class SearchItemRecyclerAdapter extends RecyclerView.Adapter<SearchItemRecyclerAdapter.HomeListViewHolder> {

    /**
     * Chosen once in the constructor; only the list matching it is ever filled, the other two stay
     * empty.
     */
    private int type;
    private Context context;
    private List<EPGChannel> epgChannels = new ArrayList<>();
    private List<MovieModel> movieModels = new ArrayList<>();
    private List<SeriesModel> seriesModels = new ArrayList<>();

    /**
     * Receives the position, whether the row was chosen, and at most one of channel, movie or
     * series.
     */
    private Function5<Integer, Boolean, EPGChannel, MovieModel, SeriesModel, Unit> clickListenerFunction;

    /**
     * -1 means no row selected; selectItem moves selected_pos into old_pos so both rows can be
     * redrawn.
     */
    public int old_pos = -1;
    public int selected_pos = -1;

    public SearchItemRecyclerAdapter(Context mContext, int type, String searchText, Function5<Integer, Boolean, EPGChannel, MovieModel, SeriesModel, Unit> clickListenerFunction) {

        this.clickListenerFunction = clickListenerFunction;
        new SharedPreferenceHelper(mContext);
        this.type = type;
        this.context = mContext;

        // An empty search text skips the queries, leaving all three lists empty and the count 0.
        if (searchText.isEmpty()) {
            epgChannels = new ArrayList<>();
            movieModels = new ArrayList<>();
            seriesModels = new ArrayList<>();
        } else {
            switch (type) {
                case 0:
                    epgChannels = GetRealmModels.getSearchChannels(mContext, searchText);
                    break;
                case 1:
                    movieModels = GetRealmModels.getSearchMovies(mContext, searchText);
                    break;
                case 2:
                    seriesModels = GetRealmModels.getSearchSeries(mContext, searchText);
                    break;
            }
        }
    }

    /**
     * Focused rows get the focused background; the text colour is set to the same value either
     * way.
     */
    private void setItemUI(boolean b, HomeListViewHolder holder) {
        if (b) {
            holder.itemView.setBackgroundResource(R.drawable.home_item_focused_bg);
            holder.name.setTextColor(Color.parseColor("#eeeeee"));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.home_item_bg);
            holder.name.setTextColor(Color.parseColor("#eeeeee"));
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the list for the adapter's type; an unknown type shows no rows.
        switch (type) {
            case 0:
                return epgChannels.size();
            case 1:
                return movieModels.size();
            case 2:
                return seriesModels.size();
            default:
                return 0;
        }
    }

    /**
     * Redraws both the previously and newly selected rows so the focused background moves; for
     * example selecting 3 after 1 rebinds rows 1 and 3.
     */
    public void selectItem(int position) {
        old_pos = selected_pos;
        selected_pos = position;
        notifyItemChanged(old_pos);
        notifyItemChanged(selected_pos);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeListViewHolder holder, final int position) {
        switch (type) {
            case 0:
                EPGChannel channel = epgChannels.get(position);
                // A missing or empty icon URL shows the default TV logo directly; otherwise Glide
                // loads the icon with that logo as placeholder and on load error.
                if (channel.getStream_icon() != null && !channel.getStream_icon().equals("")) {
                    Glide.with(context).load(channel.getStream_icon()).placeholder(R.drawable.nonlogotv).error(R.drawable.nonlogotv).centerCrop().into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.nonlogotv);
                }
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(channel.getName());
                // The bound position is captured, so the callback receives the index the row had
                // at bind time.
                holder.itemView.setOnClickListener(view -> {
                    selectItem(position);
                    clickListenerFunction.invoke(position, true, channel, null, null);
                });
                break;
            case 1:
                MovieModel movieModel = movieModels.get(position);
                if (movieModel.getStream_icon() != null && !movieModel.getStream_icon().equals("")) {
                    // Besides Glide's own error image, any exception thrown while starting the
                    // load also falls back to the default background.
                    try{
                    Glide.with(context).load(movieModel.getStream_icon()).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).centerCrop().into(holder.image);
                    }catch (Exception exception){
                        holder.image.setImageResource(R.drawable.default_bg);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.default_bg);
                }
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(movieModel.getName());
                holder.itemView.setOnClickListener(view -> {
                    selectItem(position);
                    clickListenerFunction.invoke(position, true, null, movieModel, null);
                });
                break;
            case 2:
                SeriesModel seriesModel = seriesModels.get(position);
                if (seriesModel.getStream_icon() != null && !seriesModel.getStream_icon().isEmpty()) {
                    try{
                    Glide.with(context).load(seriesModel.getStream_icon()).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).centerCrop().into(holder.image);
                    }catch (Exception exception){
                        holder.image.setImageResource(R.drawable.default_bg);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.default_bg);
                }
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(seriesModel.getName());
                holder.itemView.setOnClickListener(view -> {
                    selectItem(position);
                    clickListenerFunction.invoke(position, true, null, null, seriesModel);
                });
                break;
        }
        // Every focus change, gained or lost, reports select false with no models before the row
        // is restyled.
        holder.itemView.setOnFocusChangeListener((view, b) -> {
           clickListenerFunction.invoke(position, false, null, null, null);
            setItemUI(b, holder);
        });
        // Binding restores the selected row's focused background, since recycled views keep
        // whatever background they had last.
        if (position == selected_pos) {
            holder.itemView.setBackgroundResource(R.drawable.home_item_focused_bg);
            holder.name.setTextColor(Color.parseColor("#eeeeee"));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.home_item_bg);
            holder.name.setTextColor(Color.parseColor("#eeeeee"));
        }
    }

    @NonNull
    @Override
    public HomeListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Channels use the live row layout; movies and series share the VOD layout.
        if(type == 0) {
            return new HomeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_search_item, parent, false));
        } else
            return new HomeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_search_item, parent, false));
    }

    /**
     * Holds the image and name views looked up once per inflated row.
     */
    public class HomeListViewHolder extends  RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public HomeListViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
