/*
 * Runs a full-screen, remote-friendly search screen: text typed into the search box is passed to a
 * SearchRecyclerAdapter shown in a one-column LiveVerticalGridView, and the adapter reports back
 * through onSearchItemChosen. Reports that do not select only record a result type in
 * type_position, which dispatchKeyEvent reads to decide whether D-pad up returns focus to the
 * search box. Selecting reports open the live, movie or series screen; for movies and series the
 * helper methods first find the stored category and the item's index within it.
 */
package com.zalvanor.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvanor.R;
import com.zalvanor.activity.live.LiveActivity;
import com.zalvanor.activity.live.LiveTVActivity;
import com.zalvanor.activity.movie.MovieInfoActivity;
import com.zalvanor.activity.series.SeriesInfoActivity;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.LiveVerticalGridView;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import java.util.List;

import kotlin.Unit;

public class SearchActivity extends AppCompatActivity {

    public  EditText et_search;

    public LiveVerticalGridView search_list;

    public SearchRecyclerAdapter adapter;

    public SharedPreferenceHelper sharedPreferenceHelper;

    public ImageButton image_back;

    public int type_position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // StrictMode detects all thread and VM policy violations for this process and only logs
        // them, so a violation does not crash the screen.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        // Fullscreen hides the status bar, and keep-screen-on stops the display sleeping while
        // this screen is open.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sharedPreferenceHelper = new SharedPreferenceHelper(SearchActivity.this);

        et_search = findViewById(R.id.et_search);

        image_back = findViewById(R.id.image_back);
        image_back.setOnClickListener(view -> finish());

        search_list = findViewById(R.id.search_grid);

        // Starts with an empty search key; results appear only after the first non-empty text
        // change.
        adapter = new SearchRecyclerAdapter(this, "", this::onSearchItemChosen);

        search_list.setAdapter(adapter);
        search_list.setNumColumns(1);
        search_list.setLoop(false);
        // Keeps the focused child focused when the grid lays out again, for example after new
        // results arrive.
        search_list.setPreserveFocusAfterLayout(true);


        // Held in a one-element array so the anonymous listener below can replace it; it remembers
        // the last row marked selected so only one row carries the selected state at a time.
        final View [] previousSelectedView = { null };

        search_list.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                if(previousSelectedView[0] != null) {
                    previousSelectedView[0].setSelected(false);
                }
                if (child != null) {
                    previousSelectedView[0] = child.itemView;
                    previousSelectedView[0].setSelected(true);
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is ignored, so clearing the box keeps the previous results on screen
                // instead of resetting the key.
                if(!editable.toString().isEmpty()){
                    adapter.setSearchKey(editable.toString());
                }
            }
        });

        // Focus starts in the search box so typing can begin at once.
        et_search.requestFocus();
    }

                   
    /**
     * Finds the VOD category a movie belongs to, building the filtered category list first if it
     * is empty. In M3U mode categories match by name, ignoring case, and a stored name containing
     * the marker '!@#%' is compared by its second segment after splitting on it, so "X!@#%Drama"
     * matches "drama"; otherwise they match by id, ignoring case. Returns null when nothing
     * matches, and the caller then opens nothing.
     */
    private CategoryModel getCategoryModel(String categoryName, String categoryId) {
        if(FlixApp.vod_categories_filter.size()==0) {
            Constants.getVodFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleVodCategory(),this);
        }
        for (CategoryModel categoryModel : FlixApp.vod_categories_filter) {
            if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
                String categoryName_ = categoryModel.getName();
                if(categoryName_.contains("!@#%")) categoryName_ = categoryName_.split("!@#%")[1];
                if (categoryName_.equalsIgnoreCase(categoryName))
                    return categoryModel;
            } else {
                if (categoryModel.getId().equalsIgnoreCase(categoryId))
                    return categoryModel;
            }
        }
        return null;
    }

    /**
     * Returns the movie's index in its category list, fetched in the order given by the saved VOD
     * order setting. Matching is by name, ignoring case, and the first match wins; with no match
     * or an empty category it returns 0, for example [Alpha, Beta, Gamma] with "beta" gives 1.
     */
    private int getMoviePosition(CategoryModel categoryModel, String vod_name) {
        List<MovieModel> movies = GetRealmModels.getMovieByCategory(this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel);
        if (movies.size() > 0) {
            for (int i=0; i < movies.size(); i++) {
                if (movies.get(i).getName().equalsIgnoreCase(vod_name))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getCategoryModel but over the series category filter, building it first when
     * empty; returns null when no category matches.
     */
    private CategoryModel getSeriesCategoryModel(String categoryName, String categoryId) {
        if(FlixApp.series_categories_filter.size()==0) {
            Constants.getSeriesFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleSeriesCategory(),this);
        }
        for (CategoryModel categoryModel : FlixApp.series_categories_filter) {
            if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
                String categoryName_ = categoryModel.getName();
                if(categoryName_.contains("!@#%")) categoryName_ = categoryName_.split("!@#%")[1];
                if (categoryName_.equalsIgnoreCase(categoryName))
                    return categoryModel;
            } else {
                if (categoryModel.getId().equalsIgnoreCase(categoryId))
                    return categoryModel;
            }
        }
        return null;
    }

    /**
     * Returns the index of the first case-insensitive name match in the series list ordered by the
     * saved series order setting, or 0 when nothing matches.
     */
    private int getSeriesPosition(CategoryModel categoryModel, String series_name) {
        List<SeriesModel> series = GetRealmModels.getSeriesByCategory(this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), categoryModel);
        if (series.size() > 0) {
            for (int i=0; i < series.size(); i++) {
                if (series.get(i).getName().equalsIgnoreCase(series_name))
                    return i;
            }
        }
        return 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Moving down from the search box makes the box unfocusable before focusing
                    // the list, so further D-pad moves cannot land back on it; the event is
                    // consumed.
                    if(et_search.hasFocus()){
                        et_search.setFocusable(false);
                        search_list.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(search_list.hasFocus()) {
                        // Up returns to the search box only while the last non-selecting report
                        // carried type 0; the box is made focusable again first, since moving down
                        // disabled it.
                        if (type_position==0) {
                            et_search.setFocusable(true);
                            et_search.requestFocus();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // Back finishes the activity and still falls through to the default handling.
                    finish();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * With select true, type picks the kind: 0 channel, 1 movie, 2 series. With select false it
     * only stores type in type_position. Only the model matching type is read.
     */
    public Unit onSearchItemChosen(Integer type, Integer position, Boolean select, EPGChannel channel, MovieModel movie, SeriesModel seriesModel) {
        if (select) {
            switch (type) {
                case 0:
                    // The chosen channel is recorded as recent before the live screen opens; the
                    // live category filter is built if still empty because its size sets
                    // category_pos.
                    GetRealmModels.setRecentChannels(SearchActivity.this, channel.getStream_id());
                    if (FlixApp.live_categories_filter.size() == 0) {
                        Constants.getLiveFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleLiveCategory(), SearchActivity.this);
                    }
                    // On a television device LiveTVActivity opens, elsewhere LiveActivity, both
                    // with the same extras: category_pos is the last index of the live filter
                    // (size 6 gives 5), channel_pos 0 and is_full true.
                    if(FlixApp.checkIsTelevision(this)) {
                        Intent tv_intent = new Intent(SearchActivity.this, LiveTVActivity.class);
                        tv_intent.putExtra("category_pos", FlixApp.live_categories_filter.size() - 1);
                        tv_intent.putExtra("channel_pos", 0);
                        tv_intent.putExtra("is_full", true);
                        startActivity(tv_intent);
                    }
                    else {
                        Intent intent = new Intent(this, LiveActivity.class);
                        intent.putExtra("category_pos", FlixApp.live_categories_filter.size() - 1);
                        intent.putExtra("channel_pos", 0);
                        intent.putExtra("is_full", true);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    // If the movie's category cannot be found nothing opens; otherwise the
                    // category travels as a serializable extra together with the movie's index and
                    // is_all false.
                    CategoryModel categoryModel = getCategoryModel(movie.getCategory_name(), movie.getCategory_id());
                    if (categoryModel != null) {
                        int pos = getMoviePosition(categoryModel, movie.getName());
                        Intent intent_movie = new Intent(this, MovieInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", categoryModel);
                        intent_movie.putExtras(bundle);
                        intent_movie.putExtra("movie_pos", pos);
                        intent_movie.putExtra("is_all", false);
                        startActivity(intent_movie);
                    }
                    break;
                case 2:
                    // Same flow for series, with the index passed as sub_pos.
                    CategoryModel seriesCategoryModel = getSeriesCategoryModel(seriesModel.getCategory_name(), seriesModel.getCategory_id());
                    if (seriesCategoryModel != null) {
                        int seriesPosition = getSeriesPosition(seriesCategoryModel, seriesModel.getName());
                        Intent intent_movie = new Intent(this, SeriesInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", seriesCategoryModel);
                        intent_movie.putExtras(bundle);
                        intent_movie.putExtra("sub_pos", seriesPosition);
                        intent_movie.putExtra("is_all", false);
                        startActivity(intent_movie);
                    }
                    break;
            }
        } else {
            type_position = type;
        }
        return null;
    }
}
