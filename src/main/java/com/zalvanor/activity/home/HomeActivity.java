/*
 * Runs the home screen for live channels, movies and series: a side list that switches between a
 * main menu and a category list, a preview surface that plays the most recent or newest item, and
 * a five-column grid for the chosen movie or series category. A main-menu click refreshes that
 * type's category filter and swaps the list's adapter. A category click loads that category's
 * items and calls showHomeLayout, which builds the grid. Shared fields carry state between the
 * callbacks: home_item_pos says which layout is showing, menu_pos what kind of item is previewing,
 * contentUri what is playing, and category_pos and sub_pos the focused category and grid cell. The
 * settings, playlist and reload dialogs write to SharedPreferenceHelper; reload also refetches app
 * info on a worker thread, and the result returns through doNextTask.
 */
package com.zalvanor.activity.home;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.activity.live.LiveActivity;
import com.zalvanor.activity.live.LiveTVActivity;
import com.zalvanor.activity.movie.MovieInfoActivity;
import com.zalvanor.activity.movie.VideoPlayActivity;
import com.zalvanor.activity.movie.VideoPlayTVActivity;
import com.zalvanor.activity.movie.VodGridAdapter;
import com.zalvanor.activity.series.SeriesGridAdapter;
import com.zalvanor.activity.series.SeriesInfoActivity;
import com.zalvanor.apps.CategoryType;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FirstServer;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.LoadingApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.dialog.AccountDlg;
import com.zalvanor.dialog.ConnectionDlg;
import com.zalvanor.dialog.HideCategoryDlg;
import com.zalvanor.dialog.LanguageDlg;
import com.zalvanor.dialog.ParentControlDlg;
import com.zalvanor.dialog.PinDlg;
import com.zalvanor.dialog.ReloadDlg;
import com.zalvanor.dialog.SettingDlg;
import com.zalvanor.dialog.SubtitleSettingDlg;
import com.zalvanor.dialog.TimeFormatDlg;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.AutoScrollViewPager;
import com.zalvanor.utils.Utils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Listens for clicks on the back button, the search button and the preview surface; the lifecycle,
 * key dispatch and doNextTask methods override the Android activity and LoadingApp.
 */
public class HomeActivity extends LoadingApp implements View.OnClickListener {

    /**
     * Holds the preview player. Clicking it opens the full player for whatever is previewing, and
     * it is hidden while a grid is shown; the back handlers check for GONE here to decide whether
     * to rebuild the home layout.
     */
    public RelativeLayout ly_surface;
    /**
     * Starts as an instance that has never been mounted, so releaseMediaPlayer has something to
     * call before anything has played; playSelectedItem replaces it each time.
     */
    public ExtendExoplayerFragment exoPlayerFragment = new ExtendExoplayerFragment();
    public List<MediaItem> InitMediaItems = new ArrayList<>();
    /**
     * URL the preview is playing, or "" when nothing is. onMenuItemPlay compares a tapped item's
     * URL against it to tell a first tap, which previews, from a second, which opens the full
     * player; every path that opens another screen clears it.
     */
    public String contentUri = "";

    public Button btn_back, btn_search;
    public ListView home_list;
    public AppInfoModel appInfoModel;
    public List<SideMenu> list;
    private ProgressBar progressBar;
    private HomeListAdapter homeListAdapter;
    public MenuListAdapter menuListAdapter;
    public CategoryListAdapter categoryListAdapter;

    public WordModels wordModels = new WordModels();
    public AutoScrollViewPager viewPager;
    public AutoScrollPagerAdapter autoScrollPagerAdapter;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Ids of the categories the user has hidden, for whichever type showMultiSelection last
     * opened.
     */
    public List<String> selectedIds = new ArrayList<>();
    private boolean IS_NULL_RECENT = false;

    public ImageView image_ad;
    private RecyclerView home_recyclerview, movie_grid;

    /**
     * 0 while the home layout shows, 1 for the movie grid, 2 for the series grid; showHomeLayout
     * sets it and onBackPressed resets it to 0.
     */
    private int home_item_pos = 0;
    List<MovieModel> movieModelList = new ArrayList<>();
    /**
     * vod_oder_pos is the sort spinner index (0 number, 1 added, 2 rating, 3 A-Z, 4 Z-A, the order
     * of the labels in showHomeLayout); sub_pos is the last grid cell focused or opened, set by
     * the grid item callbacks.
     */
    private int vod_oder_pos = 0, sub_pos = 0;

    private TextView txt_category;
    public CategoryModel categoryModel;
    private Spinner spinner;
    /**
     * One flag per row of the hide-category dialog; true means the category stays visible.
     */
    public boolean[] checkedItems;
    private VodGridAdapter adapter;
    /**
     * 0 when the preview shows a live channel, 1 when it shows a movie; the ly_surface click reads
     * it to choose which player to open.
     */
    private int menu_pos = 0;

    //========================= reload =====================
    public boolean is_reload = false;

    private ArrayAdapter<String> spinnerAdapter;
    private String[] spinnerString;
    private TabLayout tabs;
    private MovieModel current_movie;
    private ImageView rip_drop;

    /**
     * Starts at 5000, but initViews sets it to 10000 before passing it to the slider, so slides
     * change every 10 seconds.
     */
    private static int AUTO_SCROLL_THRESHOLD_IN_MILLI = 5000;

    private List<SeriesModel> seriesModelList = new ArrayList<>();
    private SeriesGridAdapter seriesGridAdapter;

    /**
     * Sets up the window, preferences and views, then wires the side-list click handler, the home
     * rail, the sort spinner and the theme. When no app info is cached it shows a toast and
     * returns at once, so none of the views are bound or wired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // detectAll with only penaltyLog writes thread and VM policy violations to the log and
        // does not stop the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        if (appInfoModel == null) {
            Toasty.error(this,"Please check your network again.",Toast.LENGTH_SHORT).show();
            return;
        }

        // getHomeStringList also loads wordModels for the saved language, so it has to run before
        // initViews, which sets the button labels from wordModels.
        list = getHomeStringList();
        initViews();

        // The category adapter starts empty; each main-menu branch fills it through setStatus,
        // with the type code and the filtered categories, before swapping it into home_list.
        categoryListAdapter = new CategoryListAdapter(this, new ArrayList<CategoryModel>());
        menuListAdapter = new MenuListAdapter(this, list);
        home_list.setAdapter(menuListAdapter);
        // Whether btn_back is visible acts as the mode flag: hidden means home_list shows the main
        // menu, visible means it shows categories. Menu clicks switch on SideMenu.getPosition
        // rather than the row index, because getHomeStringList puts Settings (code 5) before
        // Search (code 3).
        home_list.setOnItemClickListener((parent, view, position, id) -> {
            if (findViewById(R.id.btn_back).getVisibility() != View.VISIBLE) {
                SideMenu sideMenu = list.get(position);
                switch (sideMenu.getPosition()) {
                    case 0: //Live
                        // With no channels at all, Live shows an error and stays on the menu;
                        // Movies and Series below do the same for their own content.
                        if (GetRealmModels.getAllChannels(HomeActivity.this).size() == 0) {
                            Toasty.error(this,wordModels.getNo_channels(),Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The filter is rebuilt from the saved hidden ids every time, so changes
                        // made in the hide-category dialog take effect the next time the list
                        // opens.
                        Constants.getLiveFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleLiveCategory(), HomeActivity.this);
                        categoryListAdapter.setStatus(sideMenu.getPosition(), FlixApp.live_categories_filter);
                        findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
                        home_list.setAdapter(categoryListAdapter);
                        home_list.performClick();
                        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                        break;
                    case 1: //Vod
                        if (GetRealmModels.getAllMovies(HomeActivity.this).size() == 0) {
                            Toasty.error(this,wordModels.getNo_movies(),Toast.LENGTH_LONG).show();
                            return;
                        }
                        Constants.getVodFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleVodCategory(), HomeActivity.this);

                        categoryListAdapter.setStatus(sideMenu.getPosition(), FlixApp.vod_categories_filter);
                        findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
                        home_list.setAdapter(categoryListAdapter);
                        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                        // btn_back is made visible before the simulated click, so the click
                        // re-enters this listener in category mode and opens a grid at once. For
                        // example, if categories 0 and 1 have no movies, category_pos ends at 2
                        // and row 2 is clicked.
                        category_pos = 0;
                        // skip leading categories that have no movies
                        while (GetRealmModels.getMovieByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), FlixApp.vod_categories_filter.get(category_pos)).size()==0) category_pos++;
                        home_list.performItemClick(home_list.getAdapter().getView(category_pos, null, null), category_pos, home_list.getAdapter().getItemId(category_pos));
                        break;
                    case 2: //Series
                        if (GetRealmModels.getAllSeries(HomeActivity.this).size() == 0) {
                            Toasty.error(this, wordModels.getNo_series(),Toast.LENGTH_LONG).show();
                            return;
                        }
                        Constants.getSeriesFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleSeriesCategory(), HomeActivity.this);
                        categoryListAdapter.setStatus(sideMenu.getPosition(), FlixApp.series_categories_filter);
                        findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
                        home_list.setAdapter(categoryListAdapter);
                        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                        // Same step order as Movies: btn_back is made visible first, so the
                        // simulated click lands in the series-category branch below.
                        category_pos = 0;

                        while (GetRealmModels.getSeriesByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), FlixApp.series_categories_filter.get(category_pos)).size()==0) category_pos++;
                        home_list.performItemClick(home_list.getAdapter().getView(category_pos, null, null), category_pos, home_list.getAdapter().getItemId(category_pos));
                        break;

                    case 3: //Search
                        // The preview is cleared and stopped before SearchActivity starts, so
                        // nothing keeps playing behind it.
                        contentUri = "";
                        releaseMediaPlayer();
                        startActivity(new Intent(HomeActivity.this, SearchActivity.class));
                        break;
                    case 5: //Settings
                        showSettingDlg();
                        break;

                    case 7: //Refresh
                        // Asks for confirmation before app info is refetched; see ReloadDlg.
                        ReloadDlg(null);
                        break;

                }
            } else {
                // The status code given to setStatus picks the branch: 0 live, 1 movies, 2 series.
                categoryModel = (CategoryModel) parent.getItemAtPosition(position);
                switch (categoryListAdapter.getStatus()) {
                    case 0: //Live categories
                        // The clicked row index is passed to the live screen as its category
                        // index.
                        category_pos = position;
                        if (GetRealmModels.getChannelByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), categoryModel).size() == 0) {
                            Toasty.error(HomeActivity.this,wordModels.getNo_channels(),Toast.LENGTH_SHORT).show();

                            return;
                        }
                        findViewById(R.id.btn_search).setVisibility(View.VISIBLE);

                        // A name containing "adult" or "xxx", in any case, needs a PIN first; the
                        // PIN callback opens the same live screen as the plain branch below. On a
                        // television device, LiveTVActivity opens instead of LiveActivity; either
                        // way it starts at channel 0, not full screen.
                        if (categoryModel.getName().toLowerCase().contains("adult") || categoryModel.getName().toLowerCase().contains("xxx")) {
                            new PinDlg(HomeActivity.this,wordModels.getOk(),wordModels.getCancel(), () -> {
                                releaseMediaPlayer();
                                contentUri = "";
                                if (FlixApp.checkIsTelevision(HomeActivity.this)) {
                                    final Intent intent = new Intent(HomeActivity.this, LiveTVActivity.class);
                                    intent.putExtra("category_pos", category_pos);
                                    intent.putExtra("channel_pos", 0);
                                    intent.putExtra("is_full", false);
                                    startActivity(intent);
                                } else {
                                    final Intent intent = new Intent(HomeActivity.this, LiveActivity.class);
                                    intent.putExtra("category_pos", category_pos);
                                    intent.putExtra("channel_pos", 0);
                                    intent.putExtra("is_full", false);
                                    startActivity(intent);
                                }
                            }).show();
                        } else {
                            releaseMediaPlayer();
                            contentUri = "";
                            if (FlixApp.checkIsTelevision(HomeActivity.this)) {
                                final Intent intent = new Intent(HomeActivity.this, LiveTVActivity.class);
                                intent.putExtra("category_pos", category_pos);
                                intent.putExtra("channel_pos", 0);
                                intent.putExtra("is_full", false);
                                startActivity(intent);
                            } else {
                                final Intent intent = new Intent(HomeActivity.this, LiveActivity.class);
                                intent.putExtra("category_pos", category_pos);
                                intent.putExtra("channel_pos", 0);
                                intent.putExtra("is_full", false);
                                startActivity(intent);
                            }
                        }
                        break;

                    case 1:  //Vod categories
                        // An empty movie category only shows an error toast and its grid still
                        // opens, empty. The PIN check here compares the category id with
                        // Constants.xxx_vod_category_id rather than the name.
                        if (GetRealmModels.getMovieByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel).size() == 0) {
                            Toasty.error(getBaseContext(),wordModels.getNo_movies(),Toast.LENGTH_LONG).show();
                        }
                        findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
                        if (categoryModel.getId().equals(Constants.xxx_vod_category_id)) {
                            new PinDlg(HomeActivity.this,wordModels.getOk(),wordModels.getCancel(), () -> {
                                // These steps match the plain branch but run only after the PIN
                                // dialog calls back, so category_pos and the highlighted row
                                // change only once the PIN is accepted.
                                category_pos = position;
                                categoryListAdapter.selectItem(position);
                                releaseMediaPlayer();
                                contentUri = "";
                                movieModelList = GetRealmModels.getMovieByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel);
                                showHomeLayout(1);
                                ly_surface.setVisibility(View.GONE);
                                findViewById(R.id.movie_image).setVisibility(View.VISIBLE);

                            }).show();
                        } else {
                            category_pos = position;
                            categoryListAdapter.selectItem(position);
                            releaseMediaPlayer();
                            contentUri = "";
                            // movieModelList has to be loaded before showHomeLayout(1), which
                            // builds the grid from it; hiding ly_surface and showing movie_image
                            // replaces the preview while the grid is up.
                            movieModelList = GetRealmModels.getMovieByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel);
                            showHomeLayout(1);
                            ly_surface.setVisibility(View.GONE);
                            findViewById(R.id.movie_image).setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2: //Series categories
                        // Series categories have no PIN check; an empty one shows an error and
                        // still opens its grid.
                        if (GetRealmModels.getSeriesByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), categoryModel).size() == 0) {
                            Toasty.error(getBaseContext(),wordModels.getNo_series(),Toast.LENGTH_LONG).show();
                        }
                        category_pos = position;
                        categoryListAdapter.selectItem(position);
                        findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
                        releaseMediaPlayer();
                        contentUri = "";
                        // seriesModelList has to be loaded before showHomeLayout(2) reads it.
                        seriesModelList = GetRealmModels.getSeriesByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), categoryModel);
                        showHomeLayout(2);
                        ly_surface.setVisibility(View.GONE);
                        findViewById(R.id.movie_image).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The home rail adapter sends item taps to onMenuItemPlay.
        homeListAdapter = new HomeListAdapter(this, IS_NULL_RECENT, this::onMenuItemPlay);
        home_recyclerview.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
        home_recyclerview.setAdapter(homeListAdapter);
        // Starts on the home layout (home_item_pos 0), which onResume needs in order to pick a
        // preview.
        showHomeLayout(0);

        // Saves the chosen position as the movie or series order, depending on which grid is
        // showing, then queries the list again in that order and hands it to the grid with false;
        // load-more passes true instead. On the home layout only vod_oder_pos changes.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                vod_oder_pos = position;
                if (home_item_pos == 1) {
                    sharedPreferenceHelper.setSharedPreferenceVodOrder(vod_oder_pos);
                    movieModelList = GetRealmModels.getMovieByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel);
                    adapter.insertData(movieModelList, false);
                } else if (home_item_pos == 2) {
                    sharedPreferenceHelper.setSharedPreferenceSeriesOrder(vod_oder_pos);
                    seriesGridAdapter.insertData(GetRealmModels.getSeriesByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), categoryModel), false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        rip_drop = findViewById(R.id.rip_drop);
        // Tapping rip_drop opens the spinner's dropdown.
        rip_drop.setOnClickListener(view -> spinner.performClick());

        // Loads the saved background, hides the system bars and puts focus on the side list so
        // D-pad navigation starts there.
        ChangeTheme();
        FullSceenCall();
        home_list.requestFocus();
    }

    /**
     * Binds the views, sets the localized button labels, starts the slider and sets up the grid's
     * caching; it depends on wordModels and appInfoModel already being set by onCreate.
     */
    private void initViews() {
        progressBar = findViewById(R.id.progress_bar);
        home_list = findViewById(R.id.home_list);
        btn_back = findViewById(R.id.btn_back);
        btn_search = findViewById(R.id.btn_search);

        btn_back.setText(wordModels.getBack());
        btn_search.setText(wordModels.getSearch());

        btn_back.setOnClickListener(this);
        btn_search.setOnClickListener(this);

        // Search stays hidden until a content type is chosen from the menu.
        btn_search.setVisibility(View.GONE);
        ly_surface = findViewById(R.id.ly_surface);
        ly_surface.setOnClickListener(this);
        image_ad = findViewById(R.id.image_ad);

        home_recyclerview = findViewById(R.id.main_recyclerview);

        AUTO_SCROLL_THRESHOLD_IN_MILLI = 10000;
        autoScrollPagerAdapter = new AutoScrollPagerAdapter(getSupportFragmentManager(), viewPager, appInfoModel);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(autoScrollPagerAdapter);
        // When the slider has exactly one entry, its image is also loaded into image_ad, with the
        // app icon shown if loading fails.
        if (appInfoModel.getSlider() != null && appInfoModel.getSlider().size() == 1) {
            Glide.with(HomeActivity.this).load(appInfoModel.getSlider().get(0).getImageurl()).error(R.drawable.icon).into(image_ad);
        }
        // The slider advances every AUTO_SCROLL_THRESHOLD_IN_MILLI ms and wraps from the last page
        // back to the first.
        viewPager.startAutoScroll();
        viewPager.setInterval(AUTO_SCROLL_THRESHOLD_IN_MILLI);
        viewPager.setCycle(true);

        txt_category = findViewById(R.id.txt_category);

        movie_grid = findViewById(R.id.movie_grid);

        // The grid keeps 12 off-screen cells in its cache, about 2.4 rows of five.
        movie_grid.setHasFixedSize(true);
        movie_grid.setItemViewCacheSize(12);
        movie_grid.setDrawingCacheEnabled(true);
        movie_grid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        spinner = findViewById(R.id.spinner);
    }

    /**
     * Replaces whatever fragment is in exo_fragment; commit only schedules the transaction, so the
     * new player attaches on a later pass of the main loop.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.exo_fragment, fragment);
        transaction.commit();
    }


    /**
     * Builds a one-item playlist for contentUri and mounts a new ExtendExoplayerFragment for it; a
     * null or empty URI is normalized to "" and nothing plays. The MIME type is inferred from the
     * URI, so a path ending in .m3u8 is treated as HLS, and types ExoPlayer does not recognize
     * give a null MIME type.
     */
    private void playSelectedItem() {
        if (contentUri == null || contentUri.isEmpty()) {
            contentUri = "";
            return;
        }

        // A new list is created rather than the old one cleared, so the list given to an earlier
        // fragment is left unchanged.
        InitMediaItems = new ArrayList<>();
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(contentUri), ""));
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(Uri.parse(contentUri))
                .setMediaMetadata(
                        new MediaMetadata.Builder()
                                .setTitle("title")
                                .build())
                .setMimeType(mimeType);

        MediaItem mediaItem = builder.build();

        InitMediaItems.add(mediaItem);


        exoPlayerFragment = ExtendExoplayerFragment.newInstance(InitMediaItems, this);
        loadFragment(exoPlayerFragment);
    }

    /**
     * Releases the player of whichever fragment was created last.
     */
    final void releaseMediaPlayer() {
        exoPlayerFragment.releaseMediaPlayer();
    }


    /**
     * onPause, onStop and onUserLeaveHint each release the player before calling super, so the
     * preview stops whenever the screen goes to the background or another activity opens; onResume
     * starts a new preview.
     */
    @Override
    public void onPause() {
        releaseMediaPlayer();
        super.onPause();
    }

    @Override
    public void onStop() {
        releaseMediaPlayer();
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        releaseMediaPlayer();
        super.onUserLeaveHint();
    }

    /**
     * On the home layout, chooses the preview: the latest recent channel if there is one (menu_pos
     * 0); otherwise menu_pos 1 with the first of up to five recent movies, or failing that the
     * newest movie, then plays it. On a grid layout it only redraws the cell at sub_pos. The back
     * handlers and doNextTask also call it directly to restart the preview.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (home_item_pos == 0) {
            if (GetRealmModels.getRecentChannels(this).size() == 0) {
                menu_pos = 1;
                if (GetRealmModels.getRecentMovies(this, 5).size() > 0) {
                    contentUri = Constants.getMovieUrl(GetRealmModels.getRecentMovies(this, 5).get(0), sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U());
                    current_movie = GetRealmModels.getRecentMovies(this, 5).get(0);
                } else if (GetRealmModels.getAllMovies(this).size() > 0) {
                    List<MovieModel> movieModels = GetRealmModels.getAllMovies(this);
                    if (!sharedPreferenceHelper.getSharedPreferenceISM3U()) {
                        // Outside M3U mode, movies are sorted by "added" read as an integer,
                        // largest first: added values 300 and 120 put the 300 one first. In M3U
                        // mode the stored order is reversed. Only element 0 is used, so cutting
                        // the list to 10 does not change which movie is picked.
                        Collections.sort(movieModels, (o1, o2) -> Integer.parseInt(o2.getAdded()) - Integer.parseInt(o1.getAdded()));
                    } else{
                        Collections.reverse(movieModels);
                    }
                    if (movieModels.size() > 10) {
                        movieModels = movieModels.subList(0, 10);
                    }
                    current_movie = movieModels.get(0);
                    contentUri = Constants.getMovieUrl(movieModels.get(0), sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U());
                }
            } else {
                menu_pos = 0;
                contentUri = Constants.getLiveChannelUrl(GetRealmModels.getRecentChannels(this).get(0), sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U());
            }
            playSelectedItem();
            // Redraws the rail so its recent items match the preview just chosen.
            if (homeListAdapter != null)
                homeListAdapter.notifyDataSetChanged();
        } else if (home_item_pos == 1) {
            // sub_pos is the cell the user last opened, so only that cell is redrawn when
            // returning from its info screen.
            if (adapter != null)
                adapter.notifyItemChanged(sub_pos);
        } else if (home_item_pos == 2) {
            if (seriesGridAdapter != null)
                seriesGridAdapter.notifyItemChanged(sub_pos);
        }
        FullSceenCall();
    }


    /**
     * In category mode, does what the back button does: returns to the main menu, shows the
     * preview again and, if a grid was showing, switches to the home layout and calls onResume to
     * restart the preview. From the main menu it asks whether to exit.
     */
    @Override
    public void onBackPressed() {
        if (home_list.getAdapter() instanceof CategoryListAdapter) {
            home_list.setAdapter(menuListAdapter);
            findViewById(R.id.btn_back).setVisibility(View.GONE);
            findViewById(R.id.btn_search).setVisibility(View.GONE);
            findViewById(R.id.movie_image).setVisibility(View.GONE);
            ly_surface.setVisibility(View.VISIBLE);
            if (home_item_pos != 0) {
                home_item_pos = 0;
                // The home layout is rebuilt and the preview restarted only when ly_home is
                // actually hidden.
                if (findViewById(R.id.ly_home).getVisibility() == View.GONE) {
                    showHomeLayout(0);
                    onResume();
                }
            }
            home_list.requestFocus();
        } else {
            String message = wordModels.getExit_app(), btnno = wordModels.getNo();
            String btnyes = wordModels.getOk();


            new ConnectionDlg(this, new ConnectionDlg.DialogConnectionListener() {
                @Override
                public void OnNoClick(Dialog dialog) {
                    dialog.dismiss();
                    FullSceenCall();
                }

                @Override
                public void OnYesClick(Dialog dialog) {
                    // Exiting stops the player and, on API 21 and later, hides the task from
                    // recents and finishes it with its task; System.exit and then killProcess end
                    // the process.
                    dialog.dismiss();
                    releaseMediaPlayer();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.AppTask> tasks = null;
                        if (am != null) {
                            tasks = am.getAppTasks();
                        }
                        if (tasks != null && tasks.size() > 0) {
                            tasks.get(0).setExcludeFromRecents(true);
                        }
                        finishAndRemoveTask();
                    }
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }, message, btnyes, btnno).show();
        }
    }

    /**
     * Shows the first 30 movies in a five-column grid. When the adapter asks for more with a page
     * number, the next 30 are appended and setLoaded lets it ask again; the lambda keeps the list
     * that was passed in.
     */
    private void setAdapter(final List<MovieModel> vodVos) {
        movie_grid.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new VodGridAdapter(getSubList(vodVos, 0), this, movie_grid, this::onMovieItemAction);
        adapter.setOnLoadMoreListener(page -> {
            adapter.insertData(getSubList(vodVos, page), true);
            adapter.setLoaded();
        });
        movie_grid.setAdapter(adapter);
    }
    /**
     * Same paging as setAdapter, for series, with SeriesGridAdapter and onSeriesItemAction.
     */
    private void setSeriesAdapter(final List<SeriesModel> vodVos) {
        movie_grid.setLayoutManager(new GridLayoutManager(this, 5));
        seriesGridAdapter = new SeriesGridAdapter(getSeriesSubList(vodVos, 0), this, movie_grid, this::onSeriesItemAction);
        seriesGridAdapter.setOnLoadMoreListener(page -> {
            seriesGridAdapter.insertData(getSeriesSubList(vodVos, page), true);
            seriesGridAdapter.setLoaded();
        });
        movie_grid.setAdapter(seriesGridAdapter);
    }

    /**
     * Returns page page_no of 30 items, stopping at the end of the list; a page past the end is
     * empty. With 75 items, page 0 is 0-29, page 2 is 60-74, and page 3 is empty because 75 <= 90.
     * Non-empty results are subList views of the argument.
     */
    private List<MovieModel> getSubList(List<MovieModel> vodVos, int page_no) {
        int start_idx = page_no * 30;
        if (vodVos.size() <= start_idx)
            return new ArrayList<>();

        if (vodVos.size() <= (page_no + 1) * 30) {
            return vodVos.subList(start_idx, vodVos.size());
        } else
            return vodVos.subList(start_idx, (page_no + 1) * 30);
    }
    /**
     * Same 30-item paging for series lists, with the same numbers as getSubList.
     */
    private List<SeriesModel> getSeriesSubList(List<SeriesModel> vodVos, int page_no) {
        int start_idx = page_no * 30;
        if (vodVos.size() <= start_idx)
            return new ArrayList<>();

        if (vodVos.size() <= (page_no + 1) * 30) {
            return vodVos.subList(start_idx, vodVos.size());
        } else
            return vodVos.subList(start_idx, (page_no + 1) * 30);
    }

    /**
     * The preview surface opens the full player for what is previewing, the back button leaves
     * category mode, and search stops the preview before opening SearchActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_surface:
                if (menu_pos == 0) {
                    if (GetRealmModels.getRecentChannels(this).size() > 0) {

                        contentUri = "";
                        releaseMediaPlayer();
                        // The live filter is built here if it is still empty, because the surface
                        // can be clicked before the Live menu was ever opened; the last index of
                        // that filter is sent as the category, with is_full true.
                        if (FlixApp.live_categories_filter.size() == 0)
                            Constants.getLiveFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleLiveCategory(), this);
                        if (FlixApp.checkIsTelevision(this)) {
                            Intent intent = new Intent(this, LiveTVActivity.class);
                            intent.putExtra("category_pos", FlixApp.live_categories_filter.size() - 1);
                            intent.putExtra("channel_pos", 0);
                            intent.putExtra("is_full", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, LiveActivity.class);
                            intent.putExtra("category_pos", FlixApp.live_categories_filter.size() - 1);
                            intent.putExtra("channel_pos", 0);
                            intent.putExtra("is_full", true);
                            startActivity(intent);
                        }
                    }
                } else if (menu_pos == 1) {
                    if (current_movie != null) {
                        contentUri = "";
                        releaseMediaPlayer();
                        if (FlixApp.checkIsTelevision(this)) {
                            Intent intent = new Intent(this, VideoPlayTVActivity.class);
                            // The movie's index is found by name in the full catalogue, falling
                            // back to 0, and is sent with is_all true.
                            intent.putExtra("movie_pos", getMoviePos(GetRealmModels.getAllMovies(this), current_movie));
                            intent.putExtra("description", "");
                            intent.putExtra("is_all", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, VideoPlayActivity.class);
                            intent.putExtra("movie_pos", getMoviePos(GetRealmModels.getAllMovies(this), current_movie));
                            intent.putExtra("description", "");
                            intent.putExtra("is_all", true);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.btn_back:
                home_list.setAdapter(menuListAdapter);
                findViewById(R.id.btn_back).setVisibility(View.GONE);
                findViewById(R.id.btn_search).setVisibility(View.GONE);
                findViewById(R.id.movie_image).setVisibility(View.GONE);
                // The home layout is rebuilt and the preview restarted only when a grid had taken
                // the preview's place.
                if (ly_surface.getVisibility() == View.GONE) {
                    ly_surface.setVisibility(View.VISIBLE);
                    showHomeLayout(0);
                    home_list.requestFocus();
                    onResume();
                }
                break;
            case R.id.btn_search:
                contentUri = "";
                releaseMediaPlayer();
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }


    /**
     * Records the layout code and switches between ly_home and ly_movie. Codes 1 and 2 also
     * rebuild the sort spinner with five localized labels, select the saved order, build the grid
     * from movieModelList or seriesModelList and show the category title, so callers must set
     * categoryModel and the list first. Any other code only sets home_item_pos.
     */
    final void showHomeLayout(int category) {
        home_item_pos = category;
        switch (home_item_pos) {
            case 0:
                findViewById(R.id.ly_home).setVisibility(View.VISIBLE);
                findViewById(R.id.ly_movie).setVisibility(View.GONE);
                break;
            case 1:
                findViewById(R.id.ly_home).setVisibility(View.GONE);
                findViewById(R.id.ly_movie).setVisibility(View.VISIBLE);

                spinnerString = new String[]{
                        wordModels.getOrder_by_number(),
                        wordModels.getOrder_by_added(),
                        wordModels.getOrder_by_rating(),
                        wordModels.getSort_a_z(),
                        wordModels.getSort_z_a()};
                spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_season_spinner, R.id.spinner_list_txt, spinnerString);
                spinner.setAdapter(spinnerAdapter);
                // home_item_pos is already updated at this point, so when the spinner reports this
                // selection its listener reorders the matching list.
                vod_oder_pos = sharedPreferenceHelper.getSharedPreferenceVodOrder();
                spinner.setSelection(vod_oder_pos);
                setAdapter(movieModelList);
                // A name containing the "!@#%" separator shows only the text after the first one:
                // "EN!@#%Action" is shown as "Action".
                if (categoryModel.getName().contains("!@#%"))
                    txt_category.setText(categoryModel.getName().split("!@#%")[1]);
                else
                    txt_category.setText(categoryModel.getName());

                break;
            case 2:
                findViewById(R.id.ly_home).setVisibility(View.GONE);
                findViewById(R.id.ly_movie).setVisibility(View.VISIBLE);
                spinnerString = new String[]{
                        wordModels.getOrder_by_number(),
                        wordModels.getOrder_by_added(),
                        wordModels.getOrder_by_rating(),
                        wordModels.getSort_a_z(),
                        wordModels.getSort_z_a()};
                spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_season_spinner, R.id.spinner_list_txt, spinnerString);
                spinner.setAdapter(spinnerAdapter);
                // Series read their saved order from a preference of their own, separate from the
                // movie order.
                vod_oder_pos = sharedPreferenceHelper.getSharedPreferenceSeriesOrder();
                spinner.setSelection(vod_oder_pos);
                setSeriesAdapter(seriesModelList);
                if (categoryModel.getName().contains("!@#%"))
                    txt_category.setText(categoryModel.getName().split("!@#%")[1]);
                else
                    txt_category.setText(categoryModel.getName());

                break;
        }
    }

    /**
     * Index, within the current filter list, of the selected category; D-pad left uses it to
     * highlight that row again, and the live branch sends it as the category index.
     */
    public int category_pos = 0;
    /**
     * Acts only on key-down; key-up and every other event go straight to super. Menu,
     * fast-forward, F4 and the blue key rebuild the active category list from the saved hidden ids
     * while in category mode; for movies and series they also jump to the first non-empty
     * category.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN) {

            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_F4:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (home_list.getAdapter() instanceof CategoryListAdapter) {
                        switch (categoryListAdapter.getStatus()) {
                            case 0: //Live
                                if (GetRealmModels.getAllChannels(HomeActivity.this).size() == 0) {
                                    Toasty.error(this,wordModels.getNo_channels(),Toast.LENGTH_LONG).show();
                                    return true;
                                }
                                // For Live, the filter is reapplied and the screen returns to the
                                // home layout with the preview, rather than opening a category.
                                Constants.getLiveFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleLiveCategory(), HomeActivity.this);
                                categoryListAdapter.setStatus(0, FlixApp.live_categories_filter);
                                findViewById(R.id.btn_search).setVisibility(View.GONE);
                                findViewById(R.id.movie_image).setVisibility(View.GONE);
                                ly_surface.setVisibility(View.VISIBLE);
                                home_list.requestFocus();
                                showHomeLayout(0);
                                break;
                            case 1: //Vod
                                if (GetRealmModels.getAllMovies(HomeActivity.this).size() == 0) {
                                    Toasty.error(this,wordModels.getNo_movies(),Toast.LENGTH_LONG).show();
                                    return true;
                                }
                                category_pos = 0;
                                Constants.getVodFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleVodCategory(), HomeActivity.this);
                                categoryListAdapter.setStatus(1, FlixApp.vod_categories_filter);
                                while (GetRealmModels.getMovieByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), FlixApp.vod_categories_filter.get(category_pos)).size()==0) category_pos++;
                                home_list.performItemClick(home_list.getAdapter().getView(category_pos, null, null), category_pos, home_list.getAdapter().getItemId(category_pos));
                                break;
                            case 2: //Series
                                if (GetRealmModels.getAllSeries(HomeActivity.this).size() == 0) {
                                    Toasty.error(this,wordModels.getNo_series(),Toast.LENGTH_LONG).show();
                                    return true;
                                }
                                // The empty-category scan reads FlixApp.series_categories_filter
                                // directly, so running it before setStatus does not affect which
                                // index it finds.
                                category_pos = 0;
                                Constants.getSeriesFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleSeriesCategory(), HomeActivity.this);

                                while (GetRealmModels.getSeriesByCategory(HomeActivity.this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), FlixApp.series_categories_filter.get(category_pos)).size()==0) category_pos++;
                                categoryListAdapter.setStatus(2, FlixApp.series_categories_filter);
                                home_list.performItemClick(home_list.getAdapter().getView(category_pos, null, null), category_pos, home_list.getAdapter().getItemId(category_pos));
                                break;
                        }
                        // Moves focus to the list and scrolls it to the chosen category.
                        home_list.requestFocus();
                        home_list.setSelection(category_pos);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (home_item_pos == 0){
                        // From the preview, the side list or the search button on the home layout,
                        // D-pad right moves focus into the rail and consumes the key.
                        if (ly_surface.hasFocus() || home_list.hasFocus() || btn_search.hasFocus()) {
                            home_recyclerview.requestFocus();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (home_item_pos != 0) {
                        // With five columns, sub_pos % 5 == 0 means the leftmost column: from cell
                        // 10, focus goes to the side list and category_pos is highlighted again;
                        // from cell 7, in column 2, focus moves within the grid as usual.
                        if (sub_pos % 5 == 0) {
                            home_list.requestFocus();
                            home_list.setItemChecked(category_pos, true);
                            categoryListAdapter.selectItem(category_pos);
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Toggles playWhenReady on the preview player when one exists.
                    if (exoPlayerFragment != null && exoPlayerFragment.player != null) {
                        exoPlayerFragment.player.setPlayWhenReady(!exoPlayerFragment.player.getPlayWhenReady());
                    }
                    break;
                default:
                    break;
            }
        }
        // Handled keys that were not consumed above still go through the default dispatch.
        return super.dispatchKeyEvent(event);
    }
    /**
     * Overrides LoadingApp's callback. After a reload (is_reload), it clears the flag and, on the
     * UI thread, saves appInfoModel, hides the progress bar and restarts the preview. Without a
     * reload it does the same refresh directly, without saving. On failure it only redraws the
     * rail and hides the progress bar.
     */
    @Override
    public void doNextTask(boolean is_success) {
        if (is_success) {
            if (is_reload) {
                is_reload = false;
                runOnUiThread(() -> {
                    sharedPreferenceHelper.setSharedPreferenceAppInfo(appInfoModel);
                    progressBar.setVisibility(View.GONE);

                    homeListAdapter.notifyDataSetChanged();
                    onResume();

                });
            } else {
                progressBar.setVisibility(View.GONE);
                homeListAdapter.notifyDataSetChanged();
                onResume();
            }
        } else {
            homeListAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets fullscreen, keeps the screen on and hides the navigation bar with sticky immersive
     * mode; dialogs and onResume call it again because the system bars can come back.
     */
    public void FullSceenCall() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Reloads wordModels for the saved language index and builds the six menu rows, each pairing a
     * label with the code the side-list click switches on: 0 live, 1 movies, 2 series, 5 settings,
     * 3 search, 7 refresh.
     */
    private List<SideMenu> getHomeStringList() {
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        List<SideMenu> homeStrings = new ArrayList<>();
        homeStrings.add(new SideMenu(wordModels.getLive_tv(), 0));
        homeStrings.add(new SideMenu(wordModels.getMovies(), 1));
        homeStrings.add(new SideMenu(wordModels.getSeries(), 2));
        homeStrings.add(new SideMenu(wordModels.getSettings(), 5));
        homeStrings.add(new SideMenu(wordModels.getSearch(), 3));
        homeStrings.add(new SideMenu(wordModels.getRefresh_playlist(), 7));

        return homeStrings;
    }

    /**
     * Loads the saved theme URL into the background, showing the bundled background while loading
     * and if loading fails; the catch only covers exceptions thrown while the request is being
     * built, and loads the bundled image instead.
     */
    private void ChangeTheme() {
        ImageView image_vview = findViewById(R.id.image_background);
        try {
            Glide.with(this)
                    .load(sharedPreferenceHelper.getSharedPreferenceThemeUrl())
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background)
                    .into(image_vview);
        } catch (Exception ex) {
            Glide.with(this)
                    .load(R.drawable.background)
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background)
                    .into(image_vview);
        }
    }

    /**
     * Lists the theme names; tapping one sets current_position, and OK saves that theme's URL and
     * index and applies it. A saved index beyond the list falls back to 0: index 4 with three
     * themes opens with the first one selected.
     */
    private void showThemeDlg() {
        current_position = sharedPreferenceHelper.getSharedPreferenceThemePosition();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getSelect_theme());
        String[] sorts = new String[appInfoModel.getThemeLists().size()];
        if (current_position > appInfoModel.getThemeLists().size() - 1) {
            current_position = 0;
        }

        for (int i = 0; i < appInfoModel.getThemeLists().size(); i++)
            sorts[i] = appInfoModel.getThemeLists().get(i).getName();

        builder.setSingleChoiceItems(sorts, current_position, (dialog, item) -> current_position = item);
        builder.setPositiveButton(wordModels.getOk(), (dialog, which) -> {
            sharedPreferenceHelper.setSharedPreferenceThemeUrl(appInfoModel.getThemeLists().get(current_position).getUrl());
            sharedPreferenceHelper.setSharedPreferenceThemePos(current_position);
            ChangeTheme();
        });

        builder.setNegativeButton(wordModels.getCancel(), null);
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(dialog -> FlixApp.hideSystemUI(alert));
        // The window is kept non-focusable while it is being shown, so showing it does not bring
        // back the system bars hidden by the immersive flags; focus is turned back on right after
        // show so the list can be used.
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Selection index shared by the theme, playlist, sort, external player and getShowDlg dialogs;
     * each one loads it from its own preference before showing, so it holds the choice of
     * whichever dialog opened last.
     */
    public int current_position = 0;
    /**
     * Labels the playlists "Playlist 1" to "Playlist n" from appInfoModel's results; a saved index
     * out of range falls back to 0. OK releases the player, records the server with
     * FirstServer.find, saves the index and starts loading, showing the progress bar.
     */
    private void showChangePlaylistDlg() {
        current_position = sharedPreferenceHelper.getSharedPreferenceCurrentPlaylist();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getSelect_playlist());

        String[] numbers = new String[appInfoModel.getResult().size()];

        if (current_position < 0 || current_position > appInfoModel.getResult().size() - 1) {
            current_position = 0;
        }


        for (int i = 0; i < appInfoModel.getResult().size(); i++)
            numbers[i] = "Playlist" + " " + (i+1);



        builder.setSingleChoiceItems(numbers, current_position, (dialog, item) -> {
                    current_position = item;
                }
        );
        builder.setPositiveButton(wordModels.getOk(), (dialog, which) -> {
            dialog.dismiss();
            FlixApp.firstServer = FirstServer.find(current_position);
            releaseMediaPlayer();
            sharedPreferenceHelper.setSharedPreferenceCurrentPlaylist(current_position);
            // A stored entry whose text contains "username" goes to goToLogin with ISM3U false;
            // any other entry is loaded with reloadM3UData with ISM3U true.
            if (sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(current_position).contains("username") ) {
                sharedPreferenceHelper.setSharedPreferenceISM3U(false);
                goToLogin(sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(current_position), wordModels);
            }else {
                sharedPreferenceHelper.setSharedPreferenceISM3U(true);
                reloadM3UData(sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(current_position), wordModels);
            }
            progressBar.setVisibility(View.VISIBLE);
        });
        builder.setNegativeButton(wordModels.getCancel(), null);
        AlertDialog alert = builder.create();
        alert.setOnDismissListener(dialog -> FlixApp.hideSystemUI(alert));
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
    /**
     * On confirm, stops playback, sets is_reload so doNextTask will save the app info when done,
     * and runs getRespond on a new thread because it makes a network call; the progress bar stays
     * up until a later step hides it.
     */
    private void ReloadDlg(Dialog dlg) {
        new ReloadDlg(this, new ReloadDlg.DialogUpdateListener() {
            @Override
            public void OnUpdateNowClick(Dialog dialog) {
                releaseMediaPlayer();
                dialog.dismiss();
                is_reload=true;
                new Thread(HomeActivity.this::getRespond).start();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnUpdateSkipClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
    /**
     * Fetches the app info for the stored MAC address, off the UI thread. A failed fetch shows
     * "Error" and finishes the activity. A parse failure hides the progress bar, shows "Error",
     * and the screen stays.
     */
    private void getRespond() {
        try {
            // The MAC address saved in preferences is the key passed to macPortal.
            String response = FlixApp.instance.getIptvclient().macPortal(sharedPreferenceHelper.getSharedPreferenceMacAddress());

            try {
                // Parsing into a JSONObject first rejects anything that is not a JSON object; Gson
                // then maps the text onto AppInfoModel.
                JSONObject object = new JSONObject(response);
                appInfoModel = new Gson().fromJson(object.toString(), AppInfoModel.class);
                sharedPreferenceHelper.setSharedPreferenceAppInfo(appInfoModel);
                // The theme URL is taken from the new model before returning to the UI thread.
                sharedPreferenceHelper.setSharedPreferenceThemeUrl(appInfoModel);


                // Choosing a playlist may need a dialog, so getShowDlg runs on the UI thread.
                runOnUiThread(this::getShowDlg);

            } catch (Exception ex) {
                ex.printStackTrace();
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(HomeActivity.this, "Error", Toast.LENGTH_LONG).show();
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(HomeActivity.this, "Error", Toast.LENGTH_LONG).show());
            finish();
        }
    }

    /**
     * With a single playlist, loads it without asking and sets firstServer to FirstServer.first;
     * with several, asks which one, starting from the saved index (0 if out of range). The
     * login-or-M3U decision matches showChangePlaylistDlg.
     */
    private void getShowDlg() {
        if (appInfoModel.getResult().size() == 1) {
            FlixApp.firstServer = FirstServer.first;
            if (sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(0).contains("username")) {
                sharedPreferenceHelper.setSharedPreferenceISM3U(false);
                goToLogin(sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(0), wordModels);
            } else {
                sharedPreferenceHelper.setSharedPreferenceISM3U(true);
                reloadM3UData(sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(0), wordModels);
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
            builder.setTitle(wordModels.getSelect_playlist());
            String[] numbers = new String[sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().size()];
            for (int i = 0; i < sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().size(); i++)
                numbers[i] = "Playlist" + " " + (i + 1);
            current_position = sharedPreferenceHelper.getSharedPreferenceCurrentPlaylist();
            if (current_position < 0 || current_position > numbers.length - 1) {
                current_position = 0;
            }

            builder.setSingleChoiceItems(numbers, current_position, (dialog, item) -> {
                        current_position = item;
                    }
            );
            builder.setPositiveButton(wordModels.getOk(), (dialog, which) -> {
                        releaseMediaPlayer();
                        FlixApp.firstServer = FirstServer.find(current_position);
                        sharedPreferenceHelper.setSharedPreferenceCurrentPlaylist(current_position);
                        if (sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(current_position).contains("username")) {
                            sharedPreferenceHelper.setSharedPreferenceISM3U(false);
                            goToLogin(sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(current_position), wordModels);
                        }else {
                            sharedPreferenceHelper.setSharedPreferenceISM3U(true);
                            reloadM3UData(sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(current_position), wordModels);
                        }
                    }

            );
            builder.setNegativeButton(wordModels.getCancel(), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.setOnDismissListener(dialog -> FlixApp.hideSystemUI(alertDialog));
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    private void showSubtitleSettingDlg() {
        SubtitleSettingDlg dlg = new SubtitleSettingDlg(HomeActivity.this, this);
        // The subtitle listener does nothing in this screen.
        dlg.setSendSubtitleListener(() -> {
        });
        dlg.show();

    }

    /**
     * Both buttons reload the time format through Constants.getTimeFormat before dismissing, so
     * the setting is refreshed either way.
     */
    private void showTimeFormatDlg() {
        new TimeFormatDlg(this, 0, new TimeFormatDlg.DialogUpdateListener() {
            @Override
            public void OnUpdateNowClick(Dialog dialog) {
                Constants.getTimeFormat(HomeActivity.this);

                dialog.dismiss();
            }

            @Override
            public void OnUpdateSkipClick(Dialog dialog) {
                Constants.getTimeFormat(HomeActivity.this);
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * For one category type, builds parallel arrays of names, ids and visibility flags from the
     * saved categories, with checked meaning not hidden, and opens HideCategoryDlg. OK saves the
     * hidden id list and rebuilds that type's filter. Because dataCount is 0, movies and series
     * list every saved category.
     */
    private void showMultiSelection(CategoryType category) {
        int dataCount = 0;
        switch (category) {
            case live:
                // the live list has two extra entries: the first one and one more are left out
                selectedIds = sharedPreferenceHelper.getSharedPreferenceInvisibleLiveCategory();
                category_names = new String[sharedPreferenceHelper.getSharedLiveCategoryModels().size() - 2];
                category_ids = new String[sharedPreferenceHelper.getSharedLiveCategoryModels().size() - 2];
                checkedItems = new boolean[category_names.length];
                // With 12 saved live categories, this shows 10 rows, taken from indices 1 to 10.
                for (int i = 0; i < sharedPreferenceHelper.getSharedLiveCategoryModels().size() - 2; i++) {
                    CategoryModel categoryModel = sharedPreferenceHelper.getSharedLiveCategoryModels().get(i + 1);
                    category_names[i] = categoryModel.getName();
                    category_ids[i] = categoryModel.getId();
                    checkedItems[i] = !selectedIds.contains(categoryModel.getId());
                }
                break;
            case vod:
                selectedIds = sharedPreferenceHelper.getSharedPreferenceInvisibleVodCategory();

                category_names = new String[sharedPreferenceHelper.getSharedVodCategoryModels().size() - dataCount];
                category_ids = new String[sharedPreferenceHelper.getSharedVodCategoryModels().size() - dataCount];
                checkedItems = new boolean[category_names.length];
                for (int i = 0; i < sharedPreferenceHelper.getSharedVodCategoryModels().size() - dataCount; i++) {
                    CategoryModel categoryModel = sharedPreferenceHelper.getSharedVodCategoryModels().get(i + dataCount);
                    category_names[i] = categoryModel.getName();
                    category_ids[i] = categoryModel.getId();
                    checkedItems[i] = !selectedIds.contains(categoryModel.getId());
                }
                break;

            case series:
                selectedIds = sharedPreferenceHelper.getSharedPreferenceInvisibleSeriesCategory();
                category_names = new String[sharedPreferenceHelper.getSharedSeriesCategoryModels().size() - dataCount];
                category_ids = new String[sharedPreferenceHelper.getSharedSeriesCategoryModels().size() - dataCount];
                checkedItems = new boolean[category_names.length];
                for (int i = 0; i < sharedPreferenceHelper.getSharedSeriesCategoryModels().size() - dataCount; i++) {
                    CategoryModel categoryModel = sharedPreferenceHelper.getSharedSeriesCategoryModels().get(i + dataCount);
                    category_names[i] = categoryModel.getName();
                    category_ids[i] = categoryModel.getId();
                    checkedItems[i] = !selectedIds.contains(categoryModel.getId());
                }
                break;


        }
        new HideCategoryDlg(HomeActivity.this, category_names, checkedItems, new HideCategoryDlg.DialogSearchListener() {
            @Override
            public void OnItemClick(Dialog dialog, int position, boolean isChecked) {
                // Unchecking adds the id once; checking removes every copy of it.
                if (!isChecked) {
                    if (!selectedIds.contains(category_ids[position]))
                        selectedIds.add(category_ids[position]);
                } else {
                    if (selectedIds.contains(category_ids[position])) {
                        selectedIds.removeAll(Collections.singletonList(category_ids[position]));
                    }
                }

            }

            @Override
            public void OnSelectAllClick(Dialog dialog) {
                for (int i = 0; i < checkedItems.length; i++) {
                    checkedItems[i] = true;
                    selectedIds.clear();
                }
            }

            @Override
            public void OnCancelClick(Dialog dialog) {

            }

            @Override
            public void OnOkClick(Dialog dialog) {
                // OK rebuilds the hidden ids from checkedItems and drops the list kept up by
                // OnItemClick, so the saved result follows the flags array.
                selectedIds = new ArrayList<>();
                for (int i = 0; i < checkedItems.length; i++) {
                    if (!checkedItems[i])
                        selectedIds.add(category_ids[i]);
                }
                switch (category) {
                    case live:
                        sharedPreferenceHelper.setSharedPreferenceInvisibleLiveCategory(selectedIds);
                        Constants.getLiveFilter(selectedIds, HomeActivity.this);
                        break;
                    case vod:
                        sharedPreferenceHelper.setSharedPreferenceInvisibleVodCategory(selectedIds);
                        Constants.getVodFilter(selectedIds, HomeActivity.this);
                        break;
                    case series:
                        sharedPreferenceHelper.setSharedPreferenceInvisibleSeriesCategory(selectedIds);
                        Constants.getSeriesFilter(selectedIds, HomeActivity.this);
                        break;
                }
            }
        }).show();
    }


    /**
     * Parallel arrays in the same order as checkedItems; row i of the dialog is category_names[i]
     * with id category_ids[i].
     */
    public String[] category_names, category_ids;

    /**
     * OK saves the language code and index, redraws the rail and rebuilds the menu labels through
     * getHomeStringList, which reloads wordModels as well.
     */
    private void showChangeLanguageDlg() {
        new LanguageDlg(this, wordModels.getChange_language(), appInfoModel.getLanguageModels(),
                sharedPreferenceHelper.getSharedPreferenceLanguagePos(), new LanguageDlg.OnButtonClickListener() {
            @Override
            public void onOkClick(int language) {
                sharedPreferenceHelper.setSharedPreferenceLanguage(appInfoModel.getLanguageModels().get(language).getCode());
                sharedPreferenceHelper.setSharedPreferenceLanguagePos(language);
                homeListAdapter.notifyDataSetChanged();
                list = getHomeStringList();
                menuListAdapter.setMenuData(list);
            }
        }).show();
    }

    private void showSortingDlg() {
        current_position = sharedPreferenceHelper.getSharedPreferenceSort();      //0 => Default, 1 => a_z,  2 => z_a
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getSelect_live_sort());
        String[] sorts = {wordModels.getString_default(), wordModels.getSort_a_z(), wordModels.getSort_z_a()};


        builder.setSingleChoiceItems(sorts, current_position, (dialog, item) -> current_position = item);
        // Only the preference is saved here; no list on this screen is re-sorted.
        builder.setPositiveButton(wordModels.getOk(), (dialog, which) -> {
            sharedPreferenceHelper.setSharedPreferenceSort(current_position);
        });

        builder.setNegativeButton(wordModels.getCancel(), null);

        AlertDialog alert = builder.create();
        alert.setOnDismissListener(dialog -> FlixApp.hideSystemUI(alert));
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }


    /**
     * The item index follows the order of getSettingStringList: 0 account, 1 parental control, 2
     * external player, 3-5 hide live, movie and series categories, 6 theme, 7 playlist, 8
     * subtitles, 9 time format, 10 live sort, 11 language, 12 clear cache, 13 boot toggle. The
     * theme item leaves the dialog open and shows a toast when there are no themes.
     */
    private void showSettingDlg() {
        settingDatas = getSettingStringList();
        new SettingDlg(this, wordModels.getSettings(), settingDatas, (dialog, item) -> {
            switch (item) {
                case 0:
                    dialog.dismiss();
                    new AccountDlg(HomeActivity.this, new AccountDlg.DialogMacListener() {
                        @Override
                        public void OnYesClick(Dialog dialog1) {
                            dialog1.dismiss();
                        }
                    }).show();
                    break;
                case 1:
                    dialog.dismiss();
                    new ParentControlDlg(this, new ParentControlDlg.DialogPinListener() {
                        @Override
                        public void OnOkClick(Dialog dialog1) {
                        }
                    }).show();

                    break;
                case 2:
                    dialog.dismiss();
                    showExternalPlayers();
                    break;
                case 3:
                    dialog.dismiss();
                    showMultiSelection(CategoryType.live);
                    break;

                case 4:
                    dialog.dismiss();
                    showMultiSelection(CategoryType.vod);

                    break;
                case 5:
                    dialog.dismiss();
                    showMultiSelection(CategoryType.series);
                    break;

                case 6:  //Theme
                    if (appInfoModel.getThemeLists().size() > 0) {
                        dialog.dismiss();
                        showThemeDlg();
                    } else
                        Toasty.error(HomeActivity.this,"No Theme!",Toast.LENGTH_SHORT).show();
                    break;

                case 7: //Playlist
                    dialog.dismiss();
                    showChangePlaylistDlg();
                    break;

                case 8: // subtitle setting
                    dialog.dismiss();
                    showSubtitleSettingDlg();

                    break;
                case 9: // time format
                    dialog.dismiss();
                    showTimeFormatDlg();

                    break;
                case 10:
                    dialog.dismiss();
                    showSortingDlg();
                    break;

                case 11: //change language
                    dialog.dismiss();
                    showChangeLanguageDlg();
                    break;
                case 12: //clear cache
                    dialog.dismiss();
                    FlixApp.instance.clearApplicationData();
                    break;
                case 13: //boot on/off toggle
                    dialog.dismiss();
                    // The preference value 1 is labelled "Boot Off"; choosing the item flips the
                    // value and the label, so 1 becomes 0 and the entry reads "Boot On".
                    if(sharedPreferenceHelper.getSharedPreferenceAutoPosition() == 1) {
                        sharedPreferenceHelper.setSharedPreferenceAutoPosition(0);
                        settingDatas.set(item, "Boot On");
                    }else {
                        sharedPreferenceHelper.setSharedPreferenceAutoPosition(1);
                        settingDatas.set(item, "Boot Off");
                    }
                    break;
            }
        }).show();
    }


    /**
     * Labels of the settings dialog; the boot case rewrites the last entry in place.
     */
    public List<String> settingDatas;


    /**
     * The order is fixed and must stay in step with the switch in showSettingDlg; the last label
     * depends on the saved boot setting.
     */
    private List<String> getSettingStringList() {
        List<String> settings = new ArrayList<>();
        settings.add(wordModels.getUser_account());
        settings.add(wordModels.getParent_control());
        settings.add(wordModels.getExternal_player());

        settings.add(wordModels.getHide_live_category());
        settings.add(wordModels.getHide_vod_category());
        settings.add(wordModels.getHide_series_category());

        settings.add(wordModels.getChange_theme());
        settings.add(wordModels.getChange_playlist());
        settings.add(wordModels.getSubtitle_settings());
        settings.add(wordModels.getTime_format());
        settings.add(wordModels.getLive_sort());
        settings.add(wordModels.getChange_language());
        settings.add(wordModels.getDelete_cache());
        if(sharedPreferenceHelper.getSharedPreferenceAutoPosition() == 1)
        settings.add("Boot Off");
        else
            settings.add("Boot On");
        return settings;
    }

    /**
     * The choice is saved by index in array order: 0 disabled, 1 MX player, 2 VLC player; nothing
     * is saved on cancel.
     */
    private void showExternalPlayers() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getPlayer_option());

        String[] namesOfExternalPlayers = {wordModels.getDisable(), wordModels.getMx_player(), wordModels.getVlc_player()};
        current_position = sharedPreferenceHelper.getSharedPreferenceExternalPlayer();

        builder.setSingleChoiceItems(namesOfExternalPlayers, current_position, (dialog, item) -> current_position = item);
        builder.setPositiveButton(wordModels.getOk(), (dialog, which) -> sharedPreferenceHelper.setSharedPreferenceExternalPlayer(current_position));

        builder.setNegativeButton(wordModels.getCancel(), null);

        AlertDialog alert = builder.create();
        alert.setOnDismissListener(dialog -> FlixApp.hideSystemUI(alert));
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }


    /**
     * Returns the first index whose name matches ignoring case; with no match it returns 0, the
     * same as a match on the first movie.
     */
    private int getMoviePos(List<MovieModel> movieModelList, MovieModel pos) {
        for (int i = 0; i < movieModelList.size(); i++)
            if (pos.getName().equalsIgnoreCase(movieModelList.get(i).getName()))
                return i;

        return 0;
    }

    /**
     * Same name match against the favourite channels, with 0 when none matches; the favourites
     * list is fetched again for every comparison.
     */
    private int getFavItemPos(EPGChannel epgChannel) {
        for (int i = 0; i < GetRealmModels.getFavChannels(this).size(); i++)
            if (epgChannel.getName().equalsIgnoreCase(GetRealmModels.getFavChannels(this).get(i).getName()))
                return i;

        return 0;
    }

    /**
     * Rail tap handler. A tap on an item whose URL differs from contentUri previews it and records
     * it as recent; a tap on the item already previewing opens it full screen. parentPos 0 is live
     * and 1 is movies; any other value only sets menu_pos. Returns null as the Unit result of the
     * Kotlin callback.
     */
    public Unit onMenuItemPlay(
            Integer parentPos,
            Integer pos,
            EPGChannel epgChannel,
            MovieModel movieModel,
            SeriesModel seriesModel
    ) {
        menu_pos = parentPos;
        switch (parentPos) {
            case 0: //Live Channel
                // In full screen a live channel opens at category 0, with the channel's index
                // among the favourites.
                if (contentUri.equals(Constants.getLiveChannelUrl(epgChannel, sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U()))) {
                    contentUri = "";
                    releaseMediaPlayer();
                    if (FlixApp.checkIsTelevision(HomeActivity.this)) {
                        final Intent intent = new Intent(HomeActivity.this, LiveTVActivity.class);
                        intent.putExtra("category_pos", 0);
                        intent.putExtra("channel_pos", getFavItemPos(epgChannel));
                        intent.putExtra("is_full", true);
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent(HomeActivity.this, LiveActivity.class);
                        intent.putExtra("category_pos", 0);
                        intent.putExtra("channel_pos", getFavItemPos(epgChannel));
                        intent.putExtra("is_full", true);
                        startActivity(intent);
                    }
                } else {
                    contentUri = Constants.getLiveChannelUrl(epgChannel, sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U());
                    GetRealmModels.setRecentChannels(HomeActivity.this, epgChannel.getStream_id());
                    playSelectedItem();
                }
            break;
            case 1: //Vod Item
                // The movie comparison ignores case, while the live one above uses exact equals.
                if (contentUri.equalsIgnoreCase(Constants.getMovieUrl(movieModel, sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U()))) {
                    contentUri = "";
                    releaseMediaPlayer();
                    if (FlixApp.checkIsTelevision(HomeActivity.this)) {
                        final Intent intent = new Intent(HomeActivity.this, VideoPlayTVActivity.class);
                        intent.putExtra("movie_pos", getMoviePos(GetRealmModels.getAllMovies(HomeActivity.this), movieModel));
                        intent.putExtra("description", "");
                        intent.putExtra("is_all", true);
                        startActivity(intent);
                    } else {
                        final Intent intent = new Intent(HomeActivity.this, VideoPlayActivity.class);
                        intent.putExtra("movie_pos", getMoviePos(GetRealmModels.getAllMovies(HomeActivity.this), movieModel));
                        intent.putExtra("description", "");
                        intent.putExtra("is_all", true);
                        startActivity(intent);
                    }
                } else {
                    // current_movie is kept so that a click on ly_surface knows which movie to
                    // open.
                    current_movie = movieModel;
                    GetRealmModels.setRecentMovies(this, movieModel.getStream_id());
                    contentUri = Constants.getMovieUrl(movieModel, sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U());
                    // The old player is released before playSelectedItem mounts a new fragment.
                    releaseMediaPlayer();
                    playSelectedItem();
                }
            break;
            default:
          break;
        }
        return null;
    }

    // movie grid item: type 0 = focus, type 1 = open info
    public Unit onMovieItemAction(MovieModel movieModel, Integer pos, Integer type) {
        // Type 0 only records sub_pos, which D-pad left and onResume read; type 1 also opens
        // MovieInfoActivity with the category and the position within it, with is_all false.
        switch (type) {
            case 0:
                sub_pos = pos;
                break;
            case 1:
                sub_pos = pos;
                final Intent intent = new Intent(HomeActivity.this, MovieInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", categoryModel);
                intent.putExtras(bundle);
                intent.putExtra("movie_pos", sub_pos);
                intent.putExtra("is_all", false);
                startActivity(intent);
            break;

            default:
                break;
        }
        return null;
    }

    // series grid item: type 0 = focus, type 1 = open info
    public Unit onSeriesItemAction(SeriesModel seriesModel, Integer pos, Integer type) {
        // Same pattern as onMovieItemAction, but SeriesInfoActivity receives the position under
        // the key "sub_pos" rather than "movie_pos".
        switch (type) {
            case 0:
                sub_pos = pos;
                break;

            case 1:
            sub_pos = pos;
            Intent intent = new Intent(this, SeriesInfoActivity.class);
            intent.putExtra("sub_pos", sub_pos);
            intent.putExtra("is_all", false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("category", categoryModel);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
            default:
                break;
        }
        return null;
    }


}
