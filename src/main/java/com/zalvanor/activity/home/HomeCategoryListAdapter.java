/*
 * RecyclerView adapter for one home row whose content is fixed by type: 0 lists favourite live
 * channels, 1 lists recently added movies. The data is loaded once in the constructor. A click
 * marks the row as selected and passes it to the Function4 callback, with the slots for the other
 * model kinds set to null. The selection highlight comes from selected_pos when a row is bound,
 * and focus changes swap the background in between.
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
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public class HomeCategoryListAdapter extends RecyclerView.Adapter<HomeCategoryListAdapter.HomeListViewHolder> {

    private List<EPGChannel> epgChannels = new ArrayList<>();
    private List<MovieModel> movieModels = new ArrayList<>();
    private Context context;
    private Function4<Integer, EPGChannel, MovieModel, SeriesModel, Unit> clickListenerFunction;
    public SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Only 0 and 1 load data, so any other value gives an empty row.
     */
    private int type;
    /**
     * Both are -1 when nothing is selected; selectItem moves the previous selection into old_pos
     * so its row can be redrawn.
     */
    public int old_pos = -1;
    public int selected_pos = -1;

    public HomeCategoryListAdapter(Context context, int type, Function4<Integer, EPGChannel, MovieModel, SeriesModel, Unit> clickListener) {
        clickListenerFunction = clickListener;
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        this.type = type;
        this.context = context;
        switch (type) {
            case 0:
                epgChannels = GetRealmModels.getFavChannels(context);
                // The list is reversed and then cut to its first ten. With 15 favourites, for
                // example, the row shows the last ten of the stored order, last first; subList is
                // a view of the reversed list.
                Collections.reverse(epgChannels);
                if (epgChannels.size() > 10) epgChannels = epgChannels.subList(0, 10);
                break;
            case 1:
                // The M3U flag from preferences is passed so the lookup can pick the matching set
                // of movies.
                movieModels = GetRealmModels.getRecentlyAddedMovies(context, sharedPreferenceHelper.getSharedPreferenceISM3U());
                break;
        }
    }

    /**
     * Only the background differs between focused and unfocused; both branches set the same text
     * colour.
     */
    private void setItemUI(boolean isHasFocus, HomeListViewHolder holder) {
        if (isHasFocus) {
            holder.itemView.setBackgroundResource(R.drawable.home_item_focused_bg);
            holder.name.setTextColor(Color.parseColor("#eeeeee"));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.home_item_bg);
            holder.name.setTextColor(Color.parseColor("#eeeeee"));
        }
    }

    @Override
    public int getItemCount() {
        switch (type) {
            case 0://Fav Live
                return epgChannels.size();
            case 1://Recently Added
                return movieModels.size();
        }
        return 0;
    }

    /**
     * Rebinds both the old and the new row, so the old one loses its highlight and the new one
     * gains it.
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
            case 0://Fav Live
                EPGChannel epgChannel = epgChannels.get(position);
                if (epgChannel.getStream_icon() != null && !epgChannel.getStream_icon().equals("")) {
                    Glide.with(context).load(epgChannel.getStream_icon()).placeholder(R.drawable.nonlogotv).error(R.drawable.nonlogotv).centerCrop().into(holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.nonlogotv);
                }
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(epgChannel.getName());
                // The position is captured at bind time, so the callback gets the index this row
                // had when it was last bound.
                holder.itemView.setOnClickListener((v) -> {
                    selectItem(position);
                    clickListenerFunction.invoke(position, epgChannel, null, null);
                });
                break;
            case 1://Recently Added
                MovieModel movieModel = movieModels.get(position);
                if (movieModel.getStream_icon() != null && !movieModel.getStream_icon().equals("")) {
                    try {
                        Glide.with(context).load(movieModel.getStream_icon()).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).centerCrop().into(holder.image);
                    } catch (Exception e) {
                        holder.image.setImageResource(R.drawable.default_bg);
                    }
                } else {
                    holder.image.setImageResource(R.drawable.default_bg);
                }
                holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.name.setVisibility(View.VISIBLE);
                holder.name.setText(movieModel.getName());
                holder.itemView.setOnClickListener((view) -> {
                    selectItem(position); clickListenerFunction.invoke(position, null, movieModel, null); });
                break;
        }

        // Losing focus sets the plain background even on the selected row, until the row is bound
        // again.
        holder.itemView.setOnFocusChangeListener((view, isFocus) -> setItemUI(isFocus, holder));

        // Binding restores the highlight from selected_pos, so a recycled view never keeps another
        // row's selection.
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
        // Type 0 uses the channel item layout, and every other type uses the movie search item
        // layout.
        if(this.type == 0)
            return new HomeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_list_item, parent, false));
        else
            return new HomeListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_search_item, parent, false));
    }

    /**
     * Both layouts must contain views with the ids image and name.
     */
    public class HomeListViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView name;

        public HomeListViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }
    }
}
