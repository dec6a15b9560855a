/*
 * Reads and updates the app's local Realm store of live channels, movies, series and episodes.
 * Each public method opens the shared static Realm on first use, then runs one query or one write
 * transaction and copies any results into a plain ArrayList. Category lookups first send special
 * category ids (favorites, recent, resume, all) to their own queries. Other categories are
 * filtered by category name for m3u playlists or by category id otherwise, with an integer code
 * choosing the sort order. Favorite, recent and resume flags are written back through synchronous
 * transactions on that same Realm. Seasons are built in memory by grouping a series' episodes by
 * season name in a static map, which getSeasonFromEpisodes resets and addEpisodeToSeason fills.
 */
package com.zalvanor.apps;

import android.content.Context;

import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeasonModel;
import com.zalvanor.models.SeriesModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class GetRealmModels {

    // here keys will be season names and elements will list of episodes in season
    private static HashMap<String, List<EpisodeModel>> episodeModelHashMap;
    /**
     * Opened by getRealm on the first call of any public method and reused by all later calls. A
     * Realm instance is bound to the thread that opened it, so later calls are expected on that
     * same thread.
     */
    public static Realm realm;

    /**
     * Appends one episode to the list for its season name and creates the list the first time that
     * name appears. It relies on episodeModelHashMap having been set by getSeasonFromEpisodes,
     * which is its only caller.
     */
    private static void addEpisodeToSeason(EpisodeModel episodeModel) {
        // here key is season name
        String key = episodeModel.getSeason_name();
        // get episodes for a particular season , here variable is used is key
        List<EpisodeModel> episodeModels = episodeModelHashMap.get(key);

        // Example: the first 'Season 1' episode finds no list here and starts one, and the second
        // 'Season 1' episode finds that list and is appended to it.
        if (episodeModels == null) {
            // no episodes so far
            // create a new arraylist and add episode to list
            episodeModels = new ArrayList<>();
        }
        episodeModels.add(episodeModel);
        // Needed so a newly created list enters the map; for an existing list it stores the same
        // list again.
        episodeModelHashMap.put(key, episodeModels);
    }

    /**
     * Returns every stored channel in Realm's stored order, with no category or stream type
     * filter.
     */
    public static List<EPGChannel> getAllChannels(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<EPGChannel> epgChannels = realm.where(EPGChannel.class).findAll();
        // The copy fixes which rows are returned at call time, while each element stays a managed
        // Realm object tied to the static realm.
        return new ArrayList<>(epgChannels);
    }

    public static List<EPGChannel> getChannelByCategory(Context context, boolean is_m3u, CategoryModel categoryModel) {
        if (realm == null) {
            realm = getRealm(context);
        }

        // Favorites and recents are checked before any category filter. The favorite id is
        // compared exactly, while the recent id is compared ignoring case.
        if (categoryModel.getId().equals(Constants.fav_id)) {
            return getFavChannels(context);
        } else if (categoryModel.getId().equalsIgnoreCase(Constants.recent_id)) {
            return getRecentChannels(context);
        }

        RealmResults<EPGChannel> epgChannels;
        if (is_m3u) {
            String p_name = categoryModel.getName();
            // m3u category names can carry a prefix joined by the separator, and only the piece
            // after the first separator is matched. For example 'Group!@#%News' queries
            // category_name 'News', while names without the separator are used whole.
            if (p_name.contains("!@#%")) {
                p_name = p_name.split("!@#%")[1];
            }
            // The m3u path matches on name only and does not restrict stream_type.
            epgChannels = realm.where(EPGChannel.class).equalTo("category_name", p_name).findAll();
        } else {
            // Other sources match on category id and keep only rows whose stream_type is 'live'.
            epgChannels = realm.where(EPGChannel.class).equalTo("category_id", categoryModel.getId()).equalTo("stream_type", "live").findAll();
        }

        return new ArrayList<>(epgChannels);
    }

    /**
     * Returns the first channel with this stream_id, or null when none matches, so callers must
     * handle null.
     */
    public static EPGChannel getChannelByStreamId(Context context, String stream_id) {
        if (realm == null) {
            realm = getRealm(context);
        }
        return realm.where(EPGChannel.class).equalTo("stream_id", stream_id).findFirst();
    }

    /**
     * Both names must match exactly. Episodes come back in Realm's stored order, with no sort
     * applied.
     */
    public static List<EpisodeModel> getEpisodesBySeason(Context context, String seriesName, String seasonName) {
        if (realm == null) {
            realm = getRealm(context);
        }

        RealmResults<EpisodeModel> episodeModels = realm.where(EpisodeModel.class).equalTo("series_name", seriesName).equalTo("season_name", seasonName).findAll();
        return new ArrayList<>(episodeModels);
    }

    /**
     * Collects the names of channels flagged favorite. A name appears twice if two favorite
     * channels share it.
     */
    public static List<String> getFavChannelNames(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }
        List<String> strings = new ArrayList<>();
        RealmResults<EPGChannel> realmResults = realm.where(EPGChannel.class).equalTo("is_favorite", true).findAll();
        for (EPGChannel channel : realmResults) {
            strings.add(channel.getName());
        }
        return strings;
    }

    /**
     * Also reached through getChannelByCategory when the category id equals the favorites id.
     */
    public static List<EPGChannel> getFavChannels(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<EPGChannel> epgChannels = realm.where(EPGChannel.class).equalTo("is_favorite", true).findAll();
        return new ArrayList<>(epgChannels);
    }

    /**
     * Same name-collecting pattern as getFavChannelNames, over favorite movies.
     */
    public static List<String> getFavMovieNames(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }

        List<String> strings = new ArrayList<>();
        RealmResults<MovieModel> movieModels = realm.where(MovieModel.class).equalTo("is_favorite", true).findAll();
        for (MovieModel movieModel : movieModels) {
            strings.add(movieModel.getName());
        }
        return strings;
    }

    /**
     * Same name-collecting pattern, over favorite series.
     */
    public static List<String> getFavSeriesNames(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }

        List<String> strings = new ArrayList<>();
        RealmResults<SeriesModel> seriesModels = realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll();
        for (SeriesModel seriesModel : seriesModels) {
            strings.add(seriesModel.getName());
        }
        return strings;
    }

    /**
     * Sort codes are: 0 is num ascending, 1 is added newest first, 2 is rating highest first, 3 is
     * name A to Z, and 4 is name Z to A; any other code gives an empty list. Special categories
     * are checked first and skip the category filter entirely.
     */
    public static List<MovieModel> getMovieByCategory(Context context, boolean is_m3u, int sort, CategoryModel categoryModel) {
        if (realm == null) {
            realm = getRealm(context);
        }

        RealmResults<MovieModel> movieModels = null;
        // Special ids are tested in this order, and each returns its own sorted list. The resume
        // and recent queries also accept code 5, which orders by recent_mil newest first, so code
        // 5 yields rows only through those two branches.
        if (categoryModel.getId().equals(Constants.resume_id)) {
            return getResumeMovies(context, sort);
        } else if (categoryModel.getId().equals(Constants.all_id)) {
            return getAllMovies(context, sort);
        } else if (categoryModel.getId().equals(Constants.fav_id)) {
            return getFavMovies(context, sort);
        } else if (categoryModel.getId().equals(Constants.recent_id)) {
            return getRecentMovies(context, sort);
        }

        // m3u categories match on the name part after the separator and other sources on category
        // id. Apart from that, the five sort branches are the same in both paths.
        if (is_m3u) {
            String p_name = categoryModel.getName();
            if (p_name.contains("!@#%")) {
                p_name = p_name.split("!@#%")[1];
            }
            switch (sort) {
                case 0:
                    movieModels = realm.where(MovieModel.class).equalTo("category_name", p_name).sort("num").findAll();
                    break;
                case 1:
                    movieModels = realm.where(MovieModel.class).equalTo("category_name", p_name).sort("added", Sort.DESCENDING).findAll();
                    break;
                case 2:
                    movieModels = realm.where(MovieModel.class).equalTo("category_name", p_name).sort("rating", Sort.DESCENDING).findAll();
                    break;
                case 3:
                    movieModels = realm.where(MovieModel.class).equalTo("category_name", p_name).sort("name").findAll();
                    break;
                case 4:
                    movieModels = realm.where(MovieModel.class).equalTo("category_name", p_name).sort("name", Sort.DESCENDING).findAll();
                    break;
            }
        } else {
            switch (sort) {
                case 0:
                    movieModels = realm.where(MovieModel.class).equalTo("category_id", categoryModel.getId()).sort("num").findAll();
                    break;
                case 1:
                    movieModels = realm.where(MovieModel.class).equalTo("category_id", categoryModel.getId()).sort("added", Sort.DESCENDING).findAll();
                    break;
                case 2:
                    movieModels = realm.where(MovieModel.class).equalTo("category_id", categoryModel.getId()).sort("rating", Sort.DESCENDING).findAll();
                    break;
                case 3:
                    movieModels = realm.where(MovieModel.class).equalTo("category_id", categoryModel.getId()).sort("name").findAll();
                    break;
                case 4:
                    movieModels = realm.where(MovieModel.class).equalTo("category_id", categoryModel.getId()).sort("name", Sort.DESCENDING).findAll();
                    break;
            }
        }
        // A null result means the sort code matched no case. Returning an empty list spares
        // callers a null check.
        if (movieModels != null)
            return new ArrayList<>(movieModels);
        else
            return new ArrayList<>();
    }

    /**
     * Configures and opens the app's Realm. Realm.init must run before the configuration is built.
     */
    private static Realm getRealm(Context context) {
        Realm.init(context);
        // deleteRealmIfMigrationNeeded deletes the stored file instead of migrating when the model
        // schema differs, which drops all favorites, recents and resume points.
        // allowWritesOnUiThread lets the executeTransaction calls below run on the main thread.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("Flix.realm")
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowWritesOnUiThread(true)
                .build();
        // Registering it as the default lets Realm.getDefaultInstance open the same file with the
        // same settings.
        Realm.setDefaultConfiguration(config);
        // Each call opens a new instance; callers keep it in the static realm field so this runs
        // only while that field is null.
        return Realm.getInstance(config);
    }

    /**
     * Lists channels flagged recent with the largest recent_pos first, so the channel marked most
     * recently leads.
     */
    public static List<EPGChannel> getRecentChannels(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }
        // The sort is applied to the fetched results rather than in the query builder, and
        // produces the same order.
        RealmResults<EPGChannel> epgChannels = realm.where(EPGChannel.class).equalTo("is_recent", true).findAll().sort("recent_pos", Sort.DESCENDING);
        return new ArrayList<>(epgChannels);
    }

    /**
     * Sort codes 0 to 4 mean the same as in getMovieByCategory, and code 5 orders by recent_mil
     * newest first. Any other code gives an empty list.
     */
    public static List<MovieModel> getRecentMovies(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels = null;
        switch (sort) {
            case 0:
                movieModels = realm.where(MovieModel.class).equalTo("is_recent", true).sort("num").findAll();
                break;
            case 1:
                movieModels = realm.where(MovieModel.class).equalTo("is_recent", true).sort("added", Sort.DESCENDING).findAll();
                break;
            case 2:
                movieModels = realm.where(MovieModel.class).equalTo("is_recent", true).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                movieModels = realm.where(MovieModel.class).equalTo("is_recent", true).sort("name").findAll();
                break;
            case 4:
                movieModels = realm.where(MovieModel.class).equalTo("is_recent", true).sort("name", Sort.DESCENDING).findAll();
                break;
            case 5:
                // In this class recent_mil is written only by setResumeMovies, and setRecentMovies
                // sets the flag without a time.
                movieModels = realm.where(MovieModel.class).equalTo("is_recent", true).sort("recent_mil", Sort.DESCENDING).findAll();
                break;
        }
        if (movieModels != null)
            return new ArrayList<>(movieModels);
        else
            return new ArrayList<>();
    }

    /**
     * Returns at most ten movies taken as newest: for m3u data the ten with the highest num,
     * otherwise the ten with the latest added value.
     */
    public static List<MovieModel> getRecentlyAddedMovies(Context context, boolean is_m3u) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels;
        if (is_m3u) {
            movieModels = realm.where(MovieModel.class).sort("num", Sort.DESCENDING).findAll();
        } else {
            movieModels = realm.where(MovieModel.class).sort("added", Sort.DESCENDING).findAll();
        }
        // Example: 25 movies give the first 10 of the sorted copy, and 7 give all 7. subList is a
        // view backed by the new ArrayList, which nothing else holds.
        if (movieModels.size() > 10) {
            return new ArrayList<>(movieModels).subList(0, 10);
        } else {
            return new ArrayList<>(movieModels);
        }
    }

    /**
     * Case-insensitive substring match on name, so the key 'news' finds 'World NEWS HD'.
     */
    public static List<EPGChannel> getSearchChannels(Context context, String key) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<EPGChannel> epgChannels = realm.where(EPGChannel.class).contains("name", key, Case.INSENSITIVE).findAll();
        return new ArrayList<>(epgChannels);
    }

    /**
     * Same case-insensitive name match as getSearchChannels, over movies.
     */
    public static List<MovieModel> getSearchMovies(Context context, String key) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels = realm.where(MovieModel.class).contains("name", key, Case.INSENSITIVE).findAll();
        return new ArrayList<>(movieModels);
    }

    /**
     * Same case-insensitive name match, over series.
     */
    public static List<SeriesModel> getSearchSeries(Context context, String key) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<SeriesModel> seriesModels = realm.where(SeriesModel.class).contains("name", key, Case.INSENSITIVE).findAll();
        return new ArrayList<>(seriesModels);
    }

    /**
     * Loads every episode whose series_name equals this series' name and groups them into seasons.
     * Series and episodes are linked by name here, not by an id.
     */
    public static List<SeasonModel> getSeasonBySeries(Context context, SeriesModel seriesModel) {
        if (realm == null) {
            realm = getRealm(context);
        }

        RealmResults<EpisodeModel> episodeModels = realm.where(EpisodeModel.class).equalTo("series_name", seriesModel.getName()).findAll();
        return getSeasonFromEpisodes(new ArrayList<>(episodeModels));
    }

    /**
     * Groups the episodes by season name, then builds one SeasonModel per name in ascending string
     * order.
     */
    private static List<SeasonModel> getSeasonFromEpisodes(List<EpisodeModel> episodeModels) {
        // A fresh map per call discards the grouping left by any earlier series before
        // addEpisodeToSeason fills it.
        episodeModelHashMap = new HashMap<>();

        for (EpisodeModel episodeModel : episodeModels) {
            addEpisodeToSeason(episodeModel);
        }

        // TreeSet orders names as plain strings, so 'Season 10' comes before 'Season 2'. Episodes
        // inside a season keep the order in which they were queried.
        TreeSet<String> sortedKeys = new TreeSet<>(episodeModelHashMap.keySet());

        List<SeasonModel> seasonModels = new ArrayList<>();

        for (String key : sortedKeys) {
            List<EpisodeModel> epsdList = episodeModelHashMap.get(key);

            // Each list in the map holds at least one episode, because a list is created only
            // together with its first episode; the check guards the get(0) below.
            if (epsdList != null && epsdList.size() > 0) {
                SeasonModel seasonModel = new SeasonModel();
                seasonModel.setName(key);
                // The season takes its category name from its first episode.
                seasonModel.setCategory_name(epsdList.get(0).getCategory_name());
                seasonModel.setEpisodeModels(epsdList);
                seasonModels.add(seasonModel);
            }
        }
        return seasonModels;
    }

    /**
     * is_m3u selects the name-based m3u matching, as elsewhere. Sort code 1 orders by
     * last_modified here instead of added.
     */
    public static List<SeriesModel> getSeriesByCategory(Context context, boolean is_m3u, int sort, CategoryModel categoryModel) {
        if (realm == null) {
            realm = getRealm(context);
        }

        // Only the all, favorites and recent ids are special here; any other id, including a
        // resume id, goes through the normal category query.
        if (categoryModel.getId().equals(Constants.all_id)) {
            return getAllSeries(context, sort);
        } else if (categoryModel.getId().equals(Constants.fav_id)) {
            return getFavSeries(context, sort);
        } else if (categoryModel.getId().equals(Constants.recent_id)) {
            return getRecentSeries(context, sort);
        }

        String p_name = "";
        String id_name = "";
        // Choosing the field name and its value up front lets one query per sort code serve both
        // kinds of data. For example, m3u 'Group!@#%Drama' queries category_name 'Drama', and
        // otherwise category_id must equal the category's id.
        if (is_m3u) {
            p_name = categoryModel.getName();
            if (p_name.contains("!@#%")) {
                p_name = p_name.split("!@#%")[1];
            }
            id_name = "category_name";
        } else {
            p_name = categoryModel.getId();
            id_name = "category_id";
        }

        RealmResults<SeriesModel> seriesModels = null;
        switch (sort) {
            case 0:
                seriesModels = realm.where(SeriesModel.class).equalTo(id_name, p_name).sort("num").findAll();
                break;
            case 1:
                seriesModels = realm.where(SeriesModel.class).equalTo(id_name, p_name).sort("last_modified", Sort.DESCENDING).findAll();
                break;
            case 2:
                seriesModels = realm.where(SeriesModel.class).equalTo(id_name, p_name).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                seriesModels = realm.where(SeriesModel.class).equalTo(id_name, p_name).sort("name").findAll();
                break;
            case 4:
                seriesModels = realm.where(SeriesModel.class).equalTo(id_name, p_name).sort("name", Sort.DESCENDING).findAll();
                break;
        }
        // Unknown sort codes, including 5, leave the result null and produce an empty list.
        if (seriesModels != null) {
            return new ArrayList<>(seriesModels);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Toggles the favorite flag of the channel with this stream_id. Unknown ids and channels whose
     * category id equals Constants.xxx_category_id are left unchanged.
     */
    public static void setFavChannels(Context context, String stream_id) {
        if (realm == null) {
            realm = getRealm(context);
        }
        EPGChannel epgChannel = realm.where(EPGChannel.class).equalTo("stream_id", stream_id).findFirst();
        if (epgChannel != null) {
            if (!epgChannel.getCategory_id().equals(Constants.xxx_category_id)) {
                // executeTransaction runs the block synchronously on this realm, so the channel
                // found outside the block can be changed inside it; the bgRealm argument goes
                // unused.
                realm.executeTransaction(bgRealm -> {
                    epgChannel.setFavorite(!epgChannel.isFavorite());
                });
            }
        }
    }

    /**
     * Toggles the favorite flag of the first movie with this stream_id, with no category excluded.
     */
    public static void setFavMovies(Context context, String stream_id) {
        if (realm == null) {
            realm = getRealm(context);
        }
        MovieModel movieModel = realm.where(MovieModel.class).equalTo("stream_id", stream_id).findFirst();
        if (movieModel != null) {
            realm.executeTransaction(bgRealm -> {
                movieModel.setFavorite(!movieModel.isFavorite());
            });
        }
    }

    /**
     * Series are found by name, so when several series share a name only the first one is toggled.
     */
    public static void setFavSeries(Context context, String name) {
        if (realm == null) {
            realm = getRealm(context);
        }
        SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", name).findFirst();
        if (seriesModel != null) {
            realm.executeTransaction(bgRealm -> {
                seriesModel.setFavorite(!seriesModel.isFavorite());
            });
        }
    }

    /**
     * Marks the channel recent on every call, with recent_pos now, so getRecentChannels lists it
     * first; it never clears the flag.
     */
    public static void setRecentChannels(Context context, String stream_id) {
        if (realm == null) {
            realm = getRealm(context);
        }
        EPGChannel epgChannel = realm.where(EPGChannel.class).equalTo("stream_id", stream_id).findFirst();
        if (epgChannel != null) {
            // Channels in the excluded category are never marked recent, the same rule as in
            // setFavChannels.
            if (!epgChannel.getCategory_id().equals(Constants.xxx_category_id)) {
                // MarkChannelRecent receives the managed channel found above and runs as this
                // synchronous transaction's body.
                realm.executeTransaction(new MarkChannelRecent(epgChannel));
            }
        }
    }

    /**
     * Sets is_recent on the first movie with this stream_id. Repeating the call changes nothing,
     * and nothing here clears the flag.
     */
    public static void setRecentMovies(Context context, String stream_id) {
        if (realm == null) {
            realm = getRealm(context);
        }
        MovieModel movieModel = realm.where(MovieModel.class).equalTo("stream_id", stream_id).findFirst();
        if (movieModel != null) {
            realm.executeTransaction(bgRealm -> {
                movieModel.setIs_recent(true);
            });
        }
    }

    /**
     * Marks the first series with this name as recent. No time is stored, so recent series can be
     * ordered only by sort codes 0 to 4.
     */
    public static void setRecentSeries(Context context, String name) {
        if (realm == null) {
            realm = getRealm(context);
        }
        SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", name).findFirst();
        if (seriesModel != null) {
            realm.executeTransaction(bgRealm -> {
                seriesModel.setIs_recent(true);
            });
        }
    }

    /**
     * Records a resume point for the first movie with this name. The progress goes to
     * resume_percent, and recent_mil holds the time that sort code 5 orders by. It matches on
     * name, unlike the stream_id lookups of setFavMovies and setRecentMovies.
     */
    public static void setResumeMovies(Context context, String name, int progress, long recent_mil) {
        if (realm == null) {
            realm = getRealm(context);
        }
        MovieModel movieModel = realm.where(MovieModel.class).equalTo("name", name).findFirst();
        if (movieModel != null) {
            realm.executeTransaction(bgRealm -> {
                // All three fields change inside one transaction, so readers see the flag and its
                // progress together.
                movieModel.setIs_resume(true);
                movieModel.setRecent_mil(recent_mil);
                movieModel.setResume_percent(progress);
            });
        }
    }

    /**
     * Backs the all-movies category: every movie, ordered by sort codes 0 to 4, with any other
     * code giving an empty list.
     */
    private static List<MovieModel> getAllMovies(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels = null;
        switch (sort) {
            case 0:
                movieModels = realm.where(MovieModel.class).sort("num").findAll();
                break;
            case 1:
                movieModels = realm.where(MovieModel.class).sort("added", Sort.DESCENDING).findAll();
                break;
            case 2:
                movieModels = realm.where(MovieModel.class).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                movieModels = realm.where(MovieModel.class).sort("name").findAll();
                break;
            case 4:
                movieModels = realm.where(MovieModel.class).sort("name", Sort.DESCENDING).findAll();
                break;
        }
        if (movieModels != null)
            return new ArrayList<>(movieModels);
        else
            return new ArrayList<>();
    }

    /**
     * Backs the movie favorites category with the same sort codes 0 to 4.
     */
    private static List<MovieModel> getFavMovies(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels = null;
        switch (sort) {
            case 0:
                movieModels = realm.where(MovieModel.class).equalTo("is_favorite", true).sort("num").findAll();
                break;
            case 1:
                movieModels = realm.where(MovieModel.class).equalTo("is_favorite", true).sort("added", Sort.DESCENDING).findAll();
                break;
            case 2:
                movieModels = realm.where(MovieModel.class).equalTo("is_favorite", true).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                movieModels = realm.where(MovieModel.class).equalTo("is_favorite", true).sort("name").findAll();
                break;
            case 4:
                movieModels = realm.where(MovieModel.class).equalTo("is_favorite", true).sort("name", Sort.DESCENDING).findAll();
                break;
        }
        if (movieModels != null)
            return new ArrayList<>(movieModels);
        else
            return new ArrayList<>();
    }

    /**
     * Backs the resume category: movies with is_resume set, sort codes 0 to 5 as in
     * getRecentMovies. Nothing in this class clears is_resume, so a movie stays listed after any
     * setResumeMovies call.
     */
    public static List<MovieModel> getResumeMovies(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels = null;
        switch (sort) {
            case 0:
                movieModels = realm.where(MovieModel.class).equalTo("is_resume", true).sort("num").findAll();
                break;
            case 1:
                movieModels = realm.where(MovieModel.class).equalTo("is_resume", true).sort("added", Sort.DESCENDING).findAll();
                break;
            case 2:
                movieModels = realm.where(MovieModel.class).equalTo("is_resume", true).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                movieModels = realm.where(MovieModel.class).equalTo("is_resume", true).sort("name").findAll();
                break;
            case 4:
                movieModels = realm.where(MovieModel.class).equalTo("is_resume", true).sort("name", Sort.DESCENDING).findAll();
                break;
            case 5:
                movieModels = realm.where(MovieModel.class).equalTo("is_resume", true).sort("recent_mil", Sort.DESCENDING).findAll();
                break;
        }
        if (movieModels != null)
            return new ArrayList<>(movieModels);
        else
            return new ArrayList<>();
    }

    /**
     * Backs the all-series category, where code 1 orders by last_modified as in
     * getSeriesByCategory.
     */
    private static List<SeriesModel> getAllSeries(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<SeriesModel> seriesModels = null;
        switch (sort) {
            case 0:
                seriesModels = realm.where(SeriesModel.class).sort("num").findAll();
                break;
            case 1:
                seriesModels = realm.where(SeriesModel.class).sort("last_modified", Sort.DESCENDING).findAll();
                break;
            case 2:
                seriesModels = realm.where(SeriesModel.class).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                seriesModels = realm.where(SeriesModel.class).sort("name").findAll();
                break;
            case 4:
                seriesModels = realm.where(SeriesModel.class).sort("name", Sort.DESCENDING).findAll();
                break;
        }
        if (seriesModels != null) {
            return new ArrayList<>(seriesModels);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Series flagged recent, with sort codes 0 to 4; series have no order by recency time.
     */
    private static List<SeriesModel> getRecentSeries(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<SeriesModel> seriesModels = null;
        switch (sort) {
            case 0:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_recent", true).sort("num").findAll();
                break;
            case 1:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_recent", true).sort("last_modified", Sort.DESCENDING).findAll();
                break;
            case 2:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_recent", true).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_recent", true).sort("name").findAll();
                break;
            case 4:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_recent", true).sort("name", Sort.DESCENDING).findAll();
                break;
        }
        if (seriesModels != null) {
            return new ArrayList<>(seriesModels);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Favorite series, with the same sort codes 0 to 4 as the other series queries.
     */
    private static List<SeriesModel> getFavSeries(Context context, int sort) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<SeriesModel> seriesModels = null;
        switch (sort) {
            case 0:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_favorite", true).sort("num").findAll();
                break;
            case 1:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_favorite", true).sort("last_modified", Sort.DESCENDING).findAll();
                break;
            case 2:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_favorite", true).sort("rating", Sort.DESCENDING).findAll();
                break;
            case 3:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_favorite", true).sort("name").findAll();
                break;
            case 4:
                seriesModels = realm.where(SeriesModel.class).equalTo("is_favorite", true).sort("name", Sort.DESCENDING).findAll();
                break;
        }
        if (seriesModels != null) {
            return new ArrayList<>(seriesModels);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Unsorted overload that returns every movie in Realm's stored order; the private sorted
     * overload serves the all category.
     */
    public static List<MovieModel> getAllMovies(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<MovieModel> movieModels = realm.where(MovieModel.class).findAll();
        return new ArrayList<>(movieModels);
    }

    /**
     * Unsorted overload that returns every series in stored order, beside the sorted private one.
     */
    public static List<SeriesModel> getAllSeries(Context context) {
        if (realm == null) {
            realm = getRealm(context);
        }
        RealmResults<SeriesModel> seriesModels = realm.where(SeriesModel.class).findAll();
        return new ArrayList<>(seriesModels);
    }
}
