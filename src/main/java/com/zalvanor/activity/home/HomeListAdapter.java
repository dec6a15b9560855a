/*
 * Builds a fixed two-row vertical list. Each bind sets the row title from the stored language's
 * words and gives the row a new horizontal HomeCategoryListAdapter for that row index. An item
 * click inside a row reaches onRowItemEvent through HomeListAdapterBindFunction, which forwards it
 * with the row to the callback passed in by the caller.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;

/**
 * Home's rows: 0 favourite channels, 1 recently added movies. Each row is a horizontal
 * HomeCategoryListAdapter whose clicks reach the listener together with the row.
 */
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.HomeRowViewHolder> {

    private final Context context;
    /**
     * Receives the row, the item position and whichever of channel, movie or series the item
     * carries.
     */
    private final Function5<Integer, Integer, EPGChannel, MovieModel, SeriesModel, Unit> clickListenerFunction;

    public HomeListAdapter(Context context, boolean isNullRecent, Function5<Integer, Integer, EPGChannel, MovieModel, SeriesModel, Unit> clickListener) {
        this.context = context;
        this.clickListenerFunction = clickListener;
    }

    /**
     * Putting the row index first lets one callback tell the two rows apart.
     */
    public void onRowItemEvent(int row, Integer pos, EPGChannel epgChannel, MovieModel movieModel, SeriesModel seriesModel) {
        clickListenerFunction.invoke(row, pos, epgChannel, movieModel, seriesModel);
    }

    @NonNull
    @Override
    public HomeRowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new HomeRowViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRowViewHolder holder, int position) {
        // App info and language are read from preferences again on every bind, so titles follow
        // the currently stored language.
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        WordModels wordModels = Utils.getWordModelFromAppInfo(sharedPreferenceHelper.getSharedPreferenceAppInfo(), sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        // Row 0 gets the live TV title, and any other position gets the movies title.
        holder.name.setText(position == 0 ? wordModels.getFeatured_live_tv() : wordModels.getFeatured_movies());
        holder.items_recyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A new inner adapter is created on each bind, so a recycled holder never keeps the
        // previous row's items.
        holder.items_recyclerview.setAdapter(new HomeCategoryListAdapter(context, position, new HomeListAdapterBindFunction(this, position)));
    }

    @Override
    public int getItemCount() {
        // Fixed at two, matching the two title cases above.
        return 2;
    }

    public static class HomeRowViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public RecyclerView items_recyclerview;

        public HomeRowViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            items_recyclerview = itemView.findViewById(R.id.items_recyclerview);
        }
    }
}
