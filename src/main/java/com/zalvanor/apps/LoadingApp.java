/*
 * Loads an IPTV catalogue into a Realm database and saves category lists in shared preferences,
 * along one of two chains of asynchronous calls. goToLogin reads the server, user and password
 * from a URL and authenticates. On success, each server request starts the next one from its
 * callbacks: VOD categories, live categories, series categories, live streams, VOD streams, then
 * series. A failed step simply moves on to the next. When authentication fails, the same URL is
 * downloaded as an M3U playlist, split by stream type, and channels, movies and episodes are
 * fetched, stored and grouped into categories stage by stage. Both chains share is_edit, the Realm
 * instance and the preference helper, and they overwrite stored rows only when is_edit is set or
 * the item count has changed.
 */
package com.zalvanor.apps;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvanor.activity.net.FetchChannelsTask;
import com.zalvanor.activity.net.FetchEpisodeTask;
import com.zalvanor.activity.net.FetchM3uItemsTask;
import com.zalvanor.activity.net.FetchVideosTask;
import com.zalvanor.activity.net.NetworkTask;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.LoginResponse;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.PositionModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.remote.RetroClass;
import com.zalvanor.service.EpgDownloadService;

import es.dmoral.toasty.Toasty;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import m3u.iptv.parser.M3UItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoadingApp extends AppCompatActivity {

    /**
     * Static, so every instance of this activity shares it, and it is read and written only
     * through the synchronized accessors below. reloadM3UData sets it before starting the playlist
     * task, and the task's completion or exception listener clears it. While it is set, further
     * reloadM3UData calls do nothing.
     */
    public static boolean busy;
    /**
     * Replaced at the start of each category-building stage. Each key joins a millisecond time,
     * the separator "!@#%" and a category name, and maps to that name, for example "1234!@#%News"
     * to "News". Because of the time prefix, sorting the keys orders categories roughly by when
     * each was first seen.
     */
    private HashMap<String, String> categoryHashMap;
    /**
     * Maps a series name to its episodes in fetch order. getSeriesFromEpisodes rebuilds it on each
     * run.
     */
    private HashMap<String, List<EpisodeModel>> episodeModelHashMap;
    public WordModels wordModels = new WordModels();
    /**
     * Set by goToLogin from the URL query and sent with every server request in the login chain.
     */
    public String user, password;
    /**
     * Opened in onCreate, so it must exist before goToLogin or reloadM3UData touch the database.
     */
    public Realm realm;
    /**
     * Has day granularity. Comparing today's formatted date with the stored last-playlist date
     * makes the M3U stages refetch on the first load of each day.
     */
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Each of these four fields keeps the latest task of its kind, so that starting a new one can
     * abort the previous one if it is still running.
     */
    private NetworkTask<Void, Void, List<M3UItem>> fetchM3uItemsTask;
    private NetworkTask<Void, Void, List<EPGChannel>> fetchChannelsTask;
    private NetworkTask<Void, Void, List<MovieModel>> fetchVideosTask;
    private NetworkTask<Void, Void, List<EpisodeModel>> fetchEpisodesTask;
    /**
     * Set when the playlist URL changes or when episodes are rewritten, and it forces every later
     * stage to rewrite its rows. Nothing in this class sets it back to false.
     */
    public boolean is_edit = false;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Taken from FlixApp when the activity is constructed. prepareData hands it the split playlist
     * items.
     */
    private FlixApp app = FlixApp.getInstance();


    /**
     * Merges channels into categories by name, ignoring case. When a key already holds the name,
     * that key is reused and its value is replaced with this channel's spelling, so "News"
     * followed by "news" leaves one key valued "news". Otherwise getKeyFromCategoryName returns
     * null, HashMap.get(null) returns null, and a new time-prefixed key is made.
     */
    private void addChannelToCategory(EPGChannel epgChannel) {
        String key = getKeyFromCategoryName(epgChannel.getCategory_name());
        if (categoryHashMap.get(key) == null) {
            key = new Date().getTime() + "!@#%" + epgChannel.getCategory_name();
        }

        String value = epgChannel.getCategory_name();
        categoryHashMap.put(key, value);
    }

    /**
     * A null series name or the literal text "null" is filed under "All". Episodes keep their
     * fetch order within each list, so the first episode seen for a series stays at index 0.
     */
    private void addEpisodeToSeries(EpisodeModel episodeModel) {
        String series_name = episodeModel.getSeries_name();
        if (series_name == null || series_name.equals("null")) {
            series_name = "All";
        }
        List<EpisodeModel> value = episodeModelHashMap.get(series_name);
        if (value == null) {
            value = new ArrayList<>();
        }
        value.add(episodeModel);
        episodeModelHashMap.put(series_name, value);
    }

    /**
     * Uses the same merge rule as addChannelToCategory, applied to movie categories.
     */
    private void addMovieToCategory(MovieModel movieModel) {
        String key = getKeyFromCategoryName(movieModel.getCategory_name());
        if (categoryHashMap.get(key) == null) {
            key = new Date().getTime() + "!@#%" + movieModel.getCategory_name();
        }

        String value = movieModel.getCategory_name();
        categoryHashMap.put(key, value);
    }

    /**
     * Uses the same merge rule as addChannelToCategory, applied to series categories.
     */
    private void addSeriesToCategory(SeriesModel seriesModel) {
        String key = getKeyFromCategoryName(seriesModel.getCategory_name());
        if (categoryHashMap.get(key) == null) {
            key = new Date().getTime() + "!@#%" + seriesModel.getCategory_name();
        }

        String value = seriesModel.getCategory_name();
        categoryHashMap.put(key, value);
    }

    /**
     * Authenticates with the stored server URL and the parsed credentials. A response with an
     * active status stores the login and starts the server chain at getVodCategory. An inactive
     * status ends with a failure. A missing body or status, a failed call, or an exception
     * switches to the M3U chain using the stored playlist URL.
     */
    private void authentication() {
        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .authentication(user,
                            password)
                    .enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            // Records that loading now runs in M3U mode, then reloads from the URL
                            // that goToLogin saved.
                            sharedPreferenceHelper.setSharedPreferenceISM3U(true);
                            reloadM3UData(sharedPreferenceHelper.getSharedPreferenceM3U(), wordModels);
                        }

                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            if (response.body() != null && response.body().getUser_info() != null && response.body().getUser_info().getStatus() != null) {
                                // Any status other than "Active", compared ignoring case, stops
                                // loading here with a toast and doNextTask(false), and there is no
                                // M3U fallback.
                                if (!response.body().getUser_info().getStatus().equalsIgnoreCase("Active")) {
                                    Toasty.error(getApplicationContext(), wordModels.getAccount_expired(), Toast.LENGTH_LONG).show();
                                    doNextTask(false);
                                    return;
                                }

                                sharedPreferenceHelper.setSharedPreferenceUsername(user);
                                sharedPreferenceHelper.setSharedPreferencePassword(password);
                                sharedPreferenceHelper.setSharedPreferenceLoginInfo(response.body().getUser_info());
                                // Stores the server's clock from this response, so that later time
                                // calculations can use it through Constants.
                                Constants.setServerTimeOffset(response.body().getServerModel().getTimestamp_now(),response.body().getServerModel().getTime_now());
                                getVodCategory();
                            } else {
                                sharedPreferenceHelper.setSharedPreferenceISM3U(true);
                                reloadM3UData(sharedPreferenceHelper.getSharedPreferenceM3U(), wordModels);
                            }
                        }
                    });
        } catch (Exception e) {
            // Anything thrown while building or queuing the request takes the same M3U fallback as
            // a failed call.
            sharedPreferenceHelper.setSharedPreferenceISM3U(true);
            reloadM3UData(sharedPreferenceHelper.getSharedPreferenceM3U(), wordModels);
        }
    }


    /**
     * Downloads and parses the playlist. A non-empty result is split by media type and passed on
     * to the channel stage. An empty result or an exception ends with doNextTask(false). Any
     * unfinished earlier download is aborted first, so only the latest listener drives the chain.
     */
    private void fetchM3UItems(final String uriString) {
        if (fetchM3uItemsTask != null) {
            if (!fetchM3uItemsTask.isComplete()) {
                fetchM3uItemsTask.abort();
            }
        }

        fetchM3uItemsTask = new FetchM3uItemsTask(uriString, null);
        fetchM3uItemsTask.setOnCompleteListener(m3UItems -> {
            // A playlist that parses to zero items counts as a failure rather than an empty
            // catalogue.
            if (m3UItems.size() == 0) {
                runOnUiThread(() -> doNextTask(false));
            } else {
                prepareData(m3UItems);
                getChannelModels();
            }
            // This runs after getChannelModels returns, and that can be before the asynchronous
            // stages it started have finished. So busy covers the download and parse, not the
            // whole chain.
            setBusy(false);
        });
        fetchM3uItemsTask.setOnGenericExceptionListener(e -> {
            setBusy(false);
            runOnUiThread(()->doNextTask(false));
        });
        fetchM3uItemsTask.setOnNetworkUnavailableListener(new OnNetworkUnavailableShowError(this));
        fetchM3uItemsTask.execute();
    }

    /**
     * Returns the text after the separator, so "1234!@#%News" gives "News". Every key built by the
     * add methods contains the separator, so index 1 exists. A null category name yields a key
     * ending in "null".
     */
    private String getCategoryNameFromKey(String key) {
        return key.split("!@#%")[1];
    }

    /**
     * Live-channel stage of the M3U chain. It refetches when is_edit is set, when no channels are
     * stored, or when the stored playlist date is not today. Otherwise it reuses the stored
     * channels. Either way it goes on to getLiveCategoryModels.
     */
    private void getChannelModels() {

        final RealmResults<EPGChannel> channels = realm.where(EPGChannel.class).findAll();

        final List<String> live_favorites = sharedPreferenceHelper.getSharedPreferenceLiveFavNames();

        if (is_edit || channels.size() == 0 || !simpleDateFormat.format(new Date()).equals(sharedPreferenceHelper.getSharedPreferenceLastPlaylistDate())) {

            if (fetchChannelsTask != null) {
                if (!fetchChannelsTask.isComplete()) {
                    fetchChannelsTask.abort();
                }
            }

            fetchChannelsTask = new FetchChannelsTask();
            fetchChannelsTask.setOnCompleteListener(m3UItems -> {
                // Rows are rewritten only when is_edit is set or the fetched count differs from
                // the stored count. A fetch with the same number of channels but different
                // contents leaves the database as it was.
                if (is_edit || channels.size() != m3UItems.size()) {
                    realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(m3UItems));
                    // copyToRealmOrUpdate overwrites every field with the fetched values,
                    // including is_favorite. Re-marking each saved favourite name, one transaction
                    // per name, restores the flags.
                    if (live_favorites.size() > 0) {
                        for (String fav_channel : live_favorites) {
                            realm.executeTransaction(realm -> realm.where(EPGChannel.class).equalTo("name", fav_channel).findAll().setValue("is_favorite", true));
                        }
                    }
                }
                // The stage continues to category building with the fetched list, whether or not
                // it was written to the database.
                getLiveCategoryModels(m3UItems);
            });

            // A failed fetch ends the whole chain with doNextTask(false), and later stages do not
            // run.
            fetchChannelsTask.setOnGenericExceptionListener(e -> {
                runOnUiThread(() -> doNextTask(false));
            });

            fetchChannelsTask.execute();

        } else {
            // The live results are copied into a plain list before the category stage walks them.
            getLiveCategoryModels(new ArrayList<>(channels));
        }
    }

    /**
     * Episode stage of the M3U chain. It uses the same refetch rule as getChannelModels and leads
     * into getSeriesFromEpisodes, either with the fetched episodes or with the stored ones.
     */
    private void getEpisodeModels() {
        final RealmResults<EpisodeModel> episodeModels = realm.where(EpisodeModel.class).findAll();

        if (is_edit || episodeModels.size() == 0 || !simpleDateFormat.format(new Date()).equals(sharedPreferenceHelper.getSharedPreferenceLastPlaylistDate())) {
            if (fetchEpisodesTask != null) {
                if (!fetchEpisodesTask.isComplete()) {
                    fetchEpisodesTask.abort();
                }
            }

            fetchEpisodesTask = new FetchEpisodeTask();
            fetchEpisodesTask.setOnCompleteListener(m3UItems -> {
                // The stored episodes and series are replaced. Setting is_edit makes
                // getSeriesFromEpisodes write the rebuilt series.
                if (is_edit || episodeModels.size() != m3UItems.size()) {
                    realm.executeTransaction(realm -> {
                        // Deleting before the copy drops episodes and series missing from the new
                        // fetch. copyToRealmOrUpdate on its own would leave them in place.
                        episodeModels.deleteAllFromRealm();
                        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                    });
                    realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(m3UItems));
                    is_edit = true;
                }

                getSeriesFromEpisodes(m3UItems);
            });

            fetchEpisodesTask.setOnGenericExceptionListener(e -> {
                runOnUiThread(() -> doNextTask(false));
            });

            fetchEpisodesTask.execute();
        } else {
            getSeriesFromEpisodes(new ArrayList<>(episodeModels));
        }
    }

    /**
     * Scans a sorted copy of all keys and returns the first one whose name part equals the given
     * name, ignoring case. It returns null when nothing matches, and also when the name is null,
     * because equalsIgnoreCase(null) is false.
     */
    private String getKeyFromCategoryName(String name) {
        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());
        for (String key : keys) {
            if (getCategoryNameFromKey(key).equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Second server stage. It saves the live categories with Favourite first and Recently viewed
     * last, then always moves on to getSeriesCategory, including on failure or exception.
     */
    private void getLiveCategory() {

        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_live_categories(user, password)
                    .enqueue(new Callback<List<CategoryModel>>() {
                        @Override
                        public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                            getSeriesCategory();
                        }

                        @Override
                        public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                            List<CategoryModel> categoryModels = response.body();
                            if (categoryModels == null) {
                                categoryModels = new ArrayList<>();
                            }

                            // Server categories [A, B] become [Favourite, A, B, Recently viewed].
                            // A null body still yields the two added entries.
                            categoryModels.add(0, new CategoryModel(Constants.fav_id, wordModels.getFavorite()));
                            categoryModels.add(new CategoryModel(Constants.recent_id, wordModels.getRecently_viewed()));

                            // Every name is checked, the added entries included. When several
                            // names contain "adult" or "xxx", the last one in list order sets the
                            // id.
                            for (CategoryModel categoryModel : categoryModels) {
                                String name = categoryModel.getName().toLowerCase();
                                if (name.contains("adult") || name.contains("xxx")) {
                                    Constants.xxx_category_id = categoryModel.getId();
                                }
                            }

                            sharedPreferenceHelper.setSharedLiveCategory(categoryModels);
                            getSeriesCategory();
                        }
                    });
        } catch (Exception e) {
            getSeriesCategory();
        }

    }

    /**
     * Builds the live category list from the channels' category names, saves it, and continues to
     * the movie stage.
     */
    private void getLiveCategoryModels(List<EPGChannel> epgChannelList) {
        categoryHashMap = new HashMap<>();
        for (EPGChannel epgChannel : epgChannelList) {
            addChannelToCategory(epgChannel);
        }

        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());

        List<CategoryModel> categoryModels = new ArrayList<>();
        categoryModels.add(new CategoryModel(Constants.fav_id, wordModels.getFavorite()));

        int k = 0;
        // Playlist categories get the ids "0", "1" and so on, in sorted key order. Each entry
        // receives the whole key, time prefix included, as its second argument, where the fixed
        // entries receive display text.
        for (String key : keys) {
            categoryModels.add(new CategoryModel(k + "", key));
            k++;
        }

        categoryModels.add(new CategoryModel(Constants.recent_id, wordModels.getRecently_viewed()));

        sharedPreferenceHelper.setSharedLiveCategory(categoryModels);

        getMovieModels();

    }

    /**
     * Fourth server stage. It stores live streams when is_edit is set or the count changed,
     * reapplies saved favourites, and then always continues to getVodStreams. A null body, a
     * failed call or an exception skips the write.
     */
    private void getLiveStreams() {
        final RealmResults<EPGChannel> channels = realm.where(EPGChannel.class).findAll();
        final List<String> live_favorites = sharedPreferenceHelper.getSharedPreferenceLiveFavNames();
        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_live_streams(user, password)
                    .enqueue(new Callback<List<EPGChannel>>() {
                        @Override
                        public void onFailure(Call<List<EPGChannel>> call, Throwable t) {
                            getVodStreams();
                        }

                        @Override
                        public void onResponse(Call<List<EPGChannel>> call, Response<List<EPGChannel>> response) {
                            if (response.body() != null) {
                                if (is_edit || channels.size() != response.body().size()) {
                                    realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(response.body()));
                                    if (live_favorites.size() > 0) {
                                        for (String fav_channel : live_favorites) {
                                            realm.executeTransaction(realm -> realm.where(EPGChannel.class).equalTo("name", fav_channel).findAll().setValue("is_favorite", true));
                                        }
                                    }
                                }
                            }
                            getVodStreams();
                        }
                    });
        } catch (Exception e) {
            getVodStreams();
        }
    }

    /**
     * Classify an M3U item by its stream URL: 0 live, 1 movie, 2 series, -1 no URL.
     */
    private int getMediaType(M3UItem item) {
        String mediaURL = item.getStreamURL();
        if (mediaURL != null && mediaURL.length() > 0) {
            if (mediaURL.contains("movie/") || mediaURL.contains("=movie") || mediaURL.contains("==movie") ||
                    mediaURL.contains("vod/") || mediaURL.contains("video/")) {
                return 1;
            } else if (mediaURL.contains("series/")) {
                return 2;
            } else {
                return 0;
            }
        }

        return -1;
    }

    /**
     * Builds the movie category list as [Resume Watching, All Movies, Favourite, playlist
     * categories..., Recently viewed], saves it, and continues to the episode stage.
     */
    private void getMovieCategoryModels(List<MovieModel> movieModels) {
        categoryHashMap = new HashMap<>();

        for (MovieModel movieModel : movieModels) {
            addMovieToCategory(movieModel);
        }

        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());

        List<CategoryModel> categoryModels = new ArrayList<>();

        categoryModels.add(new CategoryModel(Constants.resume_id, "Resume Watching"));
        categoryModels.add(new CategoryModel(Constants.all_id, "All Movies"));
        categoryModels.add(new CategoryModel(Constants.fav_id, wordModels.getFavorite()));

        int k = 0;
        for (String key : keys) {
            categoryModels.add(new CategoryModel(String.valueOf(k), key));
            k++;
        }

        categoryModels.add(new CategoryModel(Constants.recent_id, wordModels.getRecently_viewed()));

        sharedPreferenceHelper.setSharedVodCategory(categoryModels);
        getEpisodeModels();
    }

    /**
     * Movie stage of the M3U chain. It uses the same refetch and rewrite rules as
     * getChannelModels, and after a rewrite it restores both favourite flags and resume flags.
     */
    private void getMovieModels() {
        final RealmResults<MovieModel> videos = realm.where(MovieModel.class).findAll();

        final List<PositionModel> positionModels = sharedPreferenceHelper.getSharedPreferencePositionModel();
        final List<String> movie_favorites = sharedPreferenceHelper.getSharedPreferenceMovieFavNames();

        if (is_edit || videos.size() == 0 || !simpleDateFormat.format(new Date()).equals(sharedPreferenceHelper.getSharedPreferenceLastPlaylistDate())) {
            if (fetchVideosTask != null) {
                if (!fetchVideosTask.isComplete()) {
                    fetchVideosTask.abort();
                }
            }

            fetchVideosTask = new FetchVideosTask();
            fetchVideosTask.setOnCompleteListener(m3UItems -> {

                if (is_edit || videos.size() != m3UItems.size()) {
                    realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(m3UItems));
                    if (movie_favorites.size() > 0) {
                        for (String movie_fav : movie_favorites) {
                            realm.executeTransaction(realm -> realm.where(MovieModel.class).equalTo("name", movie_fav).findAll().setValue("is_favorite", true));
                        }
                    }

                    // Sets is_resume on each movie whose stream_id matches a saved playback
                    // position id. These ids are read before the fetch starts, so positions saved
                    // during the fetch are not included.
                    if (positionModels.size() > 0) {
                        for (PositionModel positionModel : positionModels) {
                            realm.executeTransaction(realm -> realm.where(MovieModel.class).equalTo("stream_id", positionModel.getId()).findAll().setValue("is_resume", true));
                        }
                    }

                }

                getMovieCategoryModels(m3UItems);
            });

            // As in the other stages, a failed movie fetch ends the chain with doNextTask(false).
            fetchVideosTask.setOnGenericExceptionListener(e -> runOnUiThread(() -> doNextTask(false)));

            fetchVideosTask.execute();
        } else {
            getMovieCategoryModels(new ArrayList<>(videos));
        }
    }

    /**
     * Third server stage. It saves the series categories as [All Series, Favourite, server
     * categories..., Recently viewed] and always continues to getLiveStreams.
     */
    private void getSeriesCategory() {

        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_series_categories(user, password)
                    .enqueue(new Callback<List<CategoryModel>>() {
                        @Override
                        public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                            getLiveStreams();
                        }

                        @Override
                        public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                            List<CategoryModel> categoryModels = response.body();
                            if (categoryModels == null) {
                                categoryModels = new ArrayList<>();
                            }

                            categoryModels.add(0, new CategoryModel(Constants.all_id, "All Series"));
                            categoryModels.add(1, new CategoryModel(Constants.fav_id, wordModels.getFavorite()));
                            categoryModels.add(new CategoryModel(Constants.recent_id, wordModels.getRecently_viewed()));

                            sharedPreferenceHelper.setSharedSeriesCategory(categoryModels);

                            getLiveStreams();
                        }
                    });
        } catch (Exception e) {
            getLiveStreams();
        }
    }

    /**
     * Last stage of the M3U chain. It builds the series category list in the same shape as the
     * server chain, records today as the playlist date, and reports success.
     */
    private void getSeriesCategoryModels(List<SeriesModel> seriesModels) {
        categoryHashMap = new HashMap<>();

        for (SeriesModel seriesModel : seriesModels) {
            addSeriesToCategory(seriesModel);
        }

        TreeSet<String> keys = new TreeSet<>(categoryHashMap.keySet());

        List<CategoryModel> categoryModels = new ArrayList<>();

        categoryModels.add(new CategoryModel(Constants.all_id, "All Series"));
        categoryModels.add(new CategoryModel(Constants.fav_id, wordModels.getFavorite()));

        int k = 0;
        for (String key : keys) {
            categoryModels.add(new CategoryModel(String.valueOf(k), key));
            k++;
        }

        categoryModels.add(new CategoryModel(Constants.recent_id, wordModels.getRecently_viewed()));

        sharedPreferenceHelper.setSharedSeriesCategory(categoryModels);

        // The date is written only at this point in the M3U chain. A failure in an earlier stage
        // therefore keeps the old date, and the next load refetches everything.
        sharedPreferenceHelper.setSharedPreferenceLastPlaylistDate(simpleDateFormat.format(new Date()));
        doNextTask(true);
    }

    /**
     * Groups episodes into series by name. For example, [(S1, Drama), (S1, Drama), (null, Kids)]
     * becomes series "All" in Kids and "S1" in Drama, in sorted name order. The series are written
     * to the database only when is_edit is set, while saved favourites are re-marked on every run.
     */
    private void getSeriesFromEpisodes(List<EpisodeModel> episodeModelList) {
        final List<String> series_favorites = sharedPreferenceHelper.getSharedPreferenceSeriesFavNames();

        episodeModelHashMap = new HashMap<>();

        for (EpisodeModel episodeModel : episodeModelList) {
            addEpisodeToSeries(episodeModel);
        }

        TreeSet<String> keys = new TreeSet<>(episodeModelHashMap.keySet());
        List<SeriesModel> seriesModels = new ArrayList<>();

        for (String key : keys) {
            if (key != null) {
                List<EpisodeModel> value = episodeModelHashMap.get(key);
                if (value != null && value.size() > 0) {
                    SeriesModel seriesModel = new SeriesModel();
                    seriesModel.setName(key);
                    // Each series takes its category and icon from the first episode filed under
                    // it.
                    seriesModel.setCategory_name(value.get(0).getCategory_name());
                    seriesModel.setStream_icon(value.get(0).getStream_icon());
                    seriesModels.add(seriesModel);
                }
            }
        }

        if (is_edit) {
            realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(seriesModels));
        }

        // This runs even when nothing was written. It marks saved favourite names among whatever
        // series are already stored.
        if (series_favorites.size() > 0) {
            for (String series_fav : series_favorites) {
                realm.executeTransaction(realm -> realm.where(SeriesModel.class).equalTo("name", series_fav).findAll().setValue("is_favorite", true));
            }
        }

        getSeriesCategoryModels(seriesModels);
    }

    /**
     * Fetch series streams from the server and store them.
     */
    private void getSeriesStreams() {
        final RealmResults<SeriesModel> seriesModels = realm.where(SeriesModel.class).findAll();
        final List<String> series_favorites = sharedPreferenceHelper.getSharedPreferenceSeriesFavNames();

        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_series(user, password)
                    .enqueue(new Callback<List<SeriesModel>>() {
                        @Override
                        public void onFailure(Call<List<SeriesModel>> call, Throwable t) {
                            // The final server stage records today as the playlist date and
                            // reports success on all three paths, including a failed call.
                            sharedPreferenceHelper.setSharedPreferenceLastPlaylistDate(simpleDateFormat.format(new Date()));
                            doNextTask(true);
                        }

                        @Override
                        public void onResponse(Call<List<SeriesModel>> call, Response<List<SeriesModel>> response) {

                            if (response.body() != null) {
                                // Series rows are rewritten only when is_edit is set or the count
                                // differs. Favourites are re-marked only after such a rewrite.
                                if (is_edit || seriesModels.size() != response.body().size()) {
                                    realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(response.body()));
                                    if (series_favorites.size() > 0) {
                                        for (String series_fav : series_favorites) {
                                            realm.executeTransaction(realm -> realm.where(SeriesModel.class).equalTo("name", series_fav).findAll().setValue("is_favorite", true));
                                        }
                                    }
                                }
                            }
                            sharedPreferenceHelper.setSharedPreferenceLastPlaylistDate(simpleDateFormat.format(new Date()));
                            doNextTask(true);
                        }
                    });
        } catch (Exception e) {
            sharedPreferenceHelper.setSharedPreferenceLastPlaylistDate(simpleDateFormat.format(new Date()));
            doNextTask(true);
        }
    }

    /**
     * First server stage, started after a successful login. It saves the VOD categories and always
     * moves on to getLiveCategory.
     */
    private void getVodCategory() {
        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_vod_categories(user, password)
                    .enqueue(new Callback<List<CategoryModel>>() {
                        @Override
                        public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                            getLiveCategory();
                        }

                        @Override
                        public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {
                            List<CategoryModel> categoryModels = response.body();
                            if (categoryModels == null) {
                                categoryModels = new ArrayList<>();
                            }

                            // Server categories [A, B] become [Resume Watching, All Movies,
                            // Favourite, A, B, Recently viewed].
                            categoryModels.add(0, new CategoryModel(Constants.resume_id, "Resume Watching"));
                            categoryModels.add(1, new CategoryModel(Constants.all_id, "All Movies"));
                            categoryModels.add(2, new CategoryModel(Constants.fav_id, wordModels.getFavorite()));
                            categoryModels.add(new CategoryModel(Constants.recent_id, wordModels.getRecently_viewed()));

                            // The list is saved before the scan, and the scan changes only
                            // Constants.xxx_vod_category_id. The last matching name wins.
                            sharedPreferenceHelper.setSharedVodCategory(categoryModels);

                            for (CategoryModel categoryModel : categoryModels) {
                                String name = categoryModel.getName().toLowerCase();
                                if (name.contains("adult") || name.contains("xxx")) {
                                    Constants.xxx_vod_category_id = categoryModel.getId();
                                }
                            }

                            getLiveCategory();
                        }
                    });
        } catch (Exception e) {
            getLiveCategory();
        }
    }

    /**
     * Fifth server stage. It stores VOD streams when is_edit is set or the count changed, restores
     * favourite and resume flags, and always continues to getSeriesStreams.
     */
    private void getVodStreams() {
        final List<PositionModel> positionModels = sharedPreferenceHelper.getSharedPreferencePositionModel();
        final List<String> movie_favorites = sharedPreferenceHelper.getSharedPreferenceMovieFavNames();
        final RealmResults<MovieModel> movies = realm.where(MovieModel.class).findAll();

        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_vod_streams(user, password)
                    .enqueue(new Callback<List<MovieModel>>() {
                        @Override
                        public void onFailure(Call<List<MovieModel>> call, Throwable t) {
                            getSeriesStreams();
                        }

                        @Override
                        public void onResponse(Call<List<MovieModel>> call, Response<List<MovieModel>> response) {
                            if (response.body() != null) {
                                if (is_edit || movies.size() != response.body().size()) {
                                    realm.executeTransaction(realm -> realm.copyToRealmOrUpdate(response.body()));
                                    if (movie_favorites.size() > 0) {
                                        for (String movie_fav : movie_favorites) {
                                            realm.executeTransaction(realm -> realm.where(MovieModel.class).equalTo("name", movie_fav).findAll().setValue("is_favorite", true));
                                        }
                                    }

                                    if (positionModels.size() > 0) {
                                        for (PositionModel positionModel : positionModels) {
                                            realm.executeTransaction(realm -> realm.where(MovieModel.class).equalTo("stream_id", positionModel.getId()).findAll().setValue("is_resume", true));
                                        }
                                    }
                                }
                            }
                            getSeriesStreams();
                        }
                    });
        } catch (Exception e) {
            getSeriesStreams();
        }

    }

    /**
     * Check Busy
     *
     * @return whether an M3U reload is running
     */
    public static synchronized boolean isBusy() {
        // Synchronized on the class, together with setBusy, so reads and writes of the shared flag
        // are ordered across threads.
        return busy;
    }

    /**
     * Prepare Streaming Data
     *
     * @param result parsed M3U items to split into live, movie and series lists
     */
    private void prepareData(List<M3UItem> result) {
        List<M3UItem> liveItems = new ArrayList<>();
        List<M3UItem> moviesItems = new ArrayList<>();
        List<M3UItem> seriesItems = new ArrayList<>();

        for (M3UItem item : result) {
            int mediaType = getMediaType(item);
            // Items without a stream URL are dropped. Any type other than 0 or 1 can only be 2
            // here, so it goes to series.
            if (mediaType != -1) {
                if (mediaType == 0) {
                    liveItems.add(item);
                } else if (mediaType == 1) {
                    moviesItems.add(item);
                } else {
                    seriesItems.add(item);
                }
            }
        }

        // fetchM3UItems calls this before getChannelModels, so the three lists are set on the
        // application object before the channel stage starts.
        app.setM3UChannelsItems(liveItems);
        app.setM3UVideosItems(moviesItems);
        app.setM3USeriesItems(seriesItems);
    }

    /**
     * Uses the same class lock as isBusy.
     */
    public static synchronized void setBusy(boolean busy) {
        LoadingApp.busy = busy;
    }

    private void startEpgService() {
        // Starts EpgDownloadService with an explicit intent to this activity's context.
        startService(new Intent(this, EpgDownloadService.class));
    }

    /**
     * Send Next Task
     *
     * @param result whether loading succeeded
     */
    public void doNextTask(boolean result) {
        // Logs the outcome at error level under the tag "result". Callers pass false when a stage
        // fails and true when a chain finishes.
        Log.e("result", result + "");
    }


    /**
     * Get Login.
     *
     * @param url     server URL carrying the username and password as query parameters
     * @param wModels localized texts
     */
    public void goToLogin(String url, WordModels wModels) {
        // A fresh helper is created on each call, so the preference-based stages work even when
        // this is the first entry point.
        sharedPreferenceHelper = new SharedPreferenceHelper(LoadingApp.this);
        try {
            wordModels = wModels;

            URL server_url = new URL(url);

            FlixApp.instance.getIptvclient().setUrl(server_url.getProtocol() + "://" + server_url.getAuthority());

            sharedPreferenceHelper.setSharedPreferenceServerUrl(server_url.getProtocol() + "://" + server_url.getAuthority());

            // The first two query parameters are taken as user and password in that order,
            // whatever their names. "username=a%40b&password=p" gives "a@b" and "p". Splitting
            // with limit 2 keeps any "=" inside a value. A missing query or fewer than two
            // parameters throws, and the catch below turns that into the invalid-URL toast.
            String[] parameters = server_url.getQuery().split("&");
            user = URLDecoder.decode(parameters[0].split("=", 2)[1], "UTF-8");
            password = URLDecoder.decode(parameters[1].split("=", 2)[1], "UTF-8");

            // A URL that differs from the stored one, compared ignoring case, wipes the whole
            // database and sets is_edit, so every stage rewrites its rows.
            if (!sharedPreferenceHelper.getSharedPreferenceM3U().equalsIgnoreCase(url)) {
                is_edit = true;
                realm.executeTransaction(realm -> {
                    realm.deleteAll();
                });
                sharedPreferenceHelper.setSharedPreferenceM3U(url);
            }
            authentication();
        } catch (Exception e) {
            e.printStackTrace();
            // The error toast is posted to the UI thread. No doNextTask call follows on this path.
            runOnUiThread(() -> {
                Toasty.error(LoadingApp.this,
                        wModels.getInvalid_url(),
                        Toast.LENGTH_LONG).show();
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm.init must run before the configuration builder is used.
        Realm.init(this);
        // A schema change deletes the database file instead of migrating it, which loses stored
        // channels and media. Allowing writes on the UI thread lets the transactions in the
        // callbacks run on the main thread.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .name("Flix.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();

        Realm.setDefaultConfiguration(realmConfiguration);
        // This one instance serves every query and transaction in the class.
        realm = Realm.getInstance(realmConfiguration);
    }

    /**
     * Reload M3U Data
     *
     * @param m3uPlaylists M3U playlist URL
     * @param wModels      localized texts
     */
    public void reloadM3UData(final String m3uPlaylists, WordModels wModels) {
        // Starts the M3U chain unless a playlist load is already running, in which case the call
        // is ignored. authentication also lands here as its fallback.
        wordModels = wModels;
        sharedPreferenceHelper = new SharedPreferenceHelper(LoadingApp.this);
        if (!isBusy()) {
            setBusy(true);
            // Applies the same wipe rule as goToLogin. When goToLogin has already saved this URL,
            // nothing is wiped a second time.
            if (!sharedPreferenceHelper.getSharedPreferenceM3U().equalsIgnoreCase(m3uPlaylists)) {
                is_edit = true;
                realm.executeTransaction(realm -> {
                    realm.deleteAll();
                });
                sharedPreferenceHelper.setSharedPreferenceM3U(m3uPlaylists);
            }
            fetchM3UItems(m3uPlaylists);
        }
    }
}
