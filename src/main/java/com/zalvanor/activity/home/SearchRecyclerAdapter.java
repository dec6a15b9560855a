/*
 * Shows search results as three fixed sections: live TV, movies and series. Each section is a
 * titled row that holds a horizontal list, filled by a nested SearchItemRecyclerAdapter built with
 * that row's position and the current search key. The key comes from the constructor or from
 * setSearchKey, and setSearchKey causes every row to rebind with the new key. Item clicks from a
 * nested list reach the caller's six-argument callback with the section position added as the
 * first argument.
 */
package com.zalvanor.activity.home;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvanor.R;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function6;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.HomeListViewHolder> {

    private Context context;
    public AppInfoModel appInfoModel;
    public SearchItemRecyclerAdapter adapter;
    public SharedPreferenceHelper sharedPreferenceHelper;

    public WordModels wordModels = new WordModels();

    public String key = "";

    /**
     * Called with the section position first, then the five values the nested adapter reports for
     * a clicked item.
     */
    Function6<Integer, Integer, Boolean, EPGChannel, MovieModel, SeriesModel, Unit> clickListenerFunction;
    public SearchRecyclerAdapter(Context context, String key, Function6<Integer, Integer, Boolean, EPGChannel, MovieModel, SeriesModel, Unit> clickListenerFunction) {
        this.context = context;
        this.clickListenerFunction = clickListenerFunction;
        this.key = key;
    }

    /**
     * notifyDataSetChanged rebinds all three rows, so each row builds a new nested adapter that
     * uses the new key.
     */
    public void setSearchKey(String key){
        this.key = key;
        Log.e("key", key);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeListViewHolder holder, final int position) {

        // Preferences and app info are read again on every bind, so the section titles follow the
        // language position that is currently saved.
        sharedPreferenceHelper = new SharedPreferenceHelper(context);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();

        holder.items_recyclerview.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        // getItemCount is fixed at 3, so only these three cases occur: 0 live TV, 1 movies, 2
        // series.
        switch (position){
            case 0:
                holder.name.setText(wordModels.getLive_tv());
                break;
            case 1:
                holder.name.setText(wordModels.getMovies());
                break;
            case 2:
                holder.name.setText(wordModels.getSeries());
                break;
        }

        // An empty key hides only the section title. The nested list is still created and attached
        // below.
        if (key.isEmpty()) {
            holder.name.setVisibility(View.GONE);
        }else {
            holder.name.setVisibility(View.VISIBLE);
        }

        // forwards item clicks together with the section position (0 live tv, 1 movies, 2 series)
        adapter = new SearchItemRecyclerAdapter(context, position, key, (integer, aBoolean, epgChannel, movieModel, seriesModel) -> {
            clickListenerFunction.invoke(position, integer, aBoolean, epgChannel, movieModel, seriesModel);
            return null;
        });
        // The adapter field is overwritten on each bind, so it holds only the adapter of the row
        // bound last.
        holder.items_recyclerview.setAdapter(adapter);
    }

    @NonNull
    @Override
    public HomeListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_list_item, viewGroup, false);
        return new HomeListViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The row count is fixed and does not depend on the key or on how many results exist.
        return 3;
    }

    public class HomeListViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public RecyclerView items_recyclerview;

        public HomeListViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            items_recyclerview = itemView.findViewById(R.id.items_recyclerview);
        }
    }

}
