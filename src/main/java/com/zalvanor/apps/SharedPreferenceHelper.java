/*
 * Keeps the app's settings and cached data in one private SharedPreferences file named PREF, with
 * a typed getter and setter for each entry. Simple values are stored as ints, booleans and
 * strings, and lists and model objects are stored as JSON text through the shared Gson instance.
 * Many keys get FlixApp.firstServer.getValue() appended each time they are built, so those entries
 * are kept separately for each value it returns, while the other keys are shared by all of them.
 * Getters turn a missing or unreadable entry into a fixed default such as 0, "", null, an empty
 * list or a set text, so callers rarely see an exception. Setters queue each write with apply(),
 * and some also call commit().
 */
package com.zalvanor.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.LoginModel;
import com.zalvanor.models.PositionModel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceHelper {
    /**
     * Keys from here down to INVISIBLE_LIVE_CATEGORIES are constant text; the three INVISIBLE_*
     * keys are only used through the helpers near the end, which append the server suffix.
     */
    private static final String SERVER_URL = "server_url";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String M3U_URL = "m3u_url";
    private static final String LANGUAGE = "language";
    private static final String LANGUAGE_POS = "language_pos";
    private static final String IS_SAMSUNG = "is_samsung";
    private static final String SAMSUNG_ADDRESS = "samsung_address";
    private static final String EPG_EVENT = "epg_event";
    private static final String SUBTITLE_BG_COLOR = "subtitle_bg_color";
    private static final String SUBTITLE_COLOR = "subtitle_color";
    private static final String SUBTITLE_FONT = "subtitle_font";
    private static final String ENABLE_SUBTITLE = "enable_subtitle";
    private static final String CURRENT_MOVIES = "current_movies";
    private static final String THEME_POS = "theme_position";
    private static final String THEME_URL = "theme_url";
    private static final String IS_M3U = "is_m3u";
    private static final String AUTO_POSITION = "auto_position";
    private static final String INVISIBLE_VOD_CATEGORIES = "invisible_vod_categories";
    private static final String INVISIBLE_SERIES_CATEGORIES = "invisible_series_categories";
    private static final String INVISIBLE_LIVE_CATEGORIES = "invisible_live_categories";

    /**
     * Name of the preference file; every instance that is built with any Context of this app opens
     * the same file.
     */
    private final String PREF_FILE = "PREF";
    /**
     * Used without a suffix, so one last EPG date is shared by all values of FlixApp.firstServer.
     */
    private final String LAST_EPG_DATE = "last_epg_date";

    /**
     * Set once in the constructor; every getter and setter reads or edits this one file.
     */
    private SharedPreferences settings;

    /**
     * Shared by every JSON getter and setter; reads rely on the stored text having the shape that
     * toJson wrote for the same type.
     */
    public Gson gson = new Gson();

    public SharedPreferenceHelper(Context context) {
        // MODE_PRIVATE keeps the file private to this app's user id.
        settings = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to 0 when the key is absent; the catch also returns 0 if the key holds a value that
     * is not an int, which makes getInt throw ClassCastException.
     */
    public int getSharedPreferenceAutoPosition() {
        int autoPosition = 0;
        try {
            autoPosition = settings.getInt(AUTO_POSITION, 0);
        } catch (Exception e) {
        }
        return autoPosition;
    }

    public void setSharedPreferenceAutoPosition(int position) {
        // Each setter opens its own editor, so separate calls are separate writes; apply() updates
        // the in-memory values at once and writes to disk later.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(AUTO_POSITION, position);
        editor.apply();
    }

    /**
     * Returns the category ids hidden for VOD under the current server suffix, rebuilt from the
     * JSON array saved by the matching setter.
     */
    public List<String> getSharedPreferenceInvisibleVodCategory() {
        try {
            String invisibleArray = settings.getString(getInvisibleVodCategories(), "");
            // A missing key yields the "" default, and the method then returns a new empty list
            // that the caller may change freely.
            if (invisibleArray == null || invisibleArray.isEmpty()) {
                return new ArrayList<>();
            }
            // The anonymous TypeToken subclass keeps the generic type List<String> at runtime,
            // which Gson needs to build a list of strings rather than raw objects.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Malformed text makes Gson throw JsonSyntaxException, and the catch below turns that
            // into an empty list.
            List<String> categoryIds = gson.fromJson(invisibleArray, type);
            return categoryIds;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the whole stored list; to add or remove one id, callers read, modify and write it
     * back.
     */
    public void setSharedPreferenceInvisibleVodCategory(List<String> invisibleVodCategories) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getInvisibleVodCategories(), gson.toJson(invisibleVodCategories));
        editor.apply();
        // After apply(), commit() writes the same editor's changes to disk synchronously on the
        // calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Same read path as the VOD list, but under the series prefix with the server suffix.
     */
    public List<String> getSharedPreferenceInvisibleSeriesCategory() {
        try {
            String invisibleArray = settings.getString(getInvisibleSeriesCategories(), "");
            if (invisibleArray == null || invisibleArray.isEmpty()) {
                return new ArrayList<>();
            }
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> categoryIds = gson.fromJson(invisibleArray, type);
            return categoryIds;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Serialises the full list to JSON under the suffixed series key, overwriting any earlier
     * value.
     */
    public void setSharedPreferenceInvisibleSeriesCategory(List<String> invisibleSeriesCategories) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getInvisibleSeriesCategories(), gson.toJson(invisibleSeriesCategories));
        editor.apply();
        editor.commit();
    }

    /**
     * Same read path as the VOD list, but under the live prefix with the server suffix.
     */
    public List<String> getSharedPreferenceInvisibleLiveCategory() {
        try {
            String invisibleArray = settings.getString(getInvisibleLiveCategories(), "");
            if (invisibleArray == null || invisibleArray.isEmpty()) {
                return new ArrayList<>();
            }
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> categoryIds = gson.fromJson(invisibleArray, type);
            return categoryIds;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Serialises the full list to JSON under the suffixed live key, overwriting any earlier value.
     */
    public void setSharedPreferenceInvisibleLiveCategory(List<String> invisibleLiveCategories) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getInvisibleLiveCategories(), gson.toJson(invisibleLiveCategories));
        editor.apply();
        editor.commit();
    }


    /**
     * The IS_SAMSUNG flag is shared by all servers and reads false when absent or not a boolean.
     */
    public boolean getSharedPreferenceIsSamsung() {
        boolean isSamsung = false;
        try {
            isSamsung = settings.getBoolean(IS_SAMSUNG, false);
        } catch (Exception e) {
        }
        return isSamsung;
    }

    public void setSharedPreferenceIsSamSung(boolean isSamSung) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SAMSUNG, isSamSung);
        editor.apply();
    }

    /**
     * The address is kept under a key with no suffix, next to the IS_SAMSUNG flag.
     */
    public void setSharedPreferenceSamSungAddress(String macAddress) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAMSUNG_ADDRESS, macAddress);
        editor.apply();
    }

    /**
     * Returns "" when nothing has been stored.
     */
    public String getSharedPreferenceSamSungAddress() {
        String address = "";
        try {
            address = settings.getString(SAMSUNG_ADDRESS, "");
        } catch (Exception e) {
        }
        return address;
    }

    /**
     * Flag shared by all servers; false until set.
     */
    public boolean getSharedPreferenceISM3U() {
        boolean isM3U = false;
        try {
            isM3U = settings.getBoolean(IS_M3U, false);
        } catch (Exception e) {
        }
        return isM3U;
    }

    public void setSharedPreferenceISM3U(boolean isM3u) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_M3U, isM3u);
        editor.apply();
    }

    /**
     * The value returned is never null: a missing key, a null result and a read failure all give
     * "".
     */
    public String getSharedPreferenceServerUrl() {
        String serverUrl = "";
        try {
            serverUrl = settings.getString(SERVER_URL, "");
            if (serverUrl == null) {
                serverUrl = "";
            }
        } catch (Exception e) {
            serverUrl = "";
        }
        return serverUrl;
    }

    public void setSharedPreferenceServerUrl(String url) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERVER_URL, url);
        editor.apply();
    }

    /**
     * Same never-null pattern as the server URL getter, under the USERNAME key.
     */
    public String getSharedPreferenceUsername() {
        String username = "";
        try {
            username = settings.getString(USERNAME, "");
            if (username == null) {
                username = "";
            }
        } catch (Exception e) {
            username = "";
        }
        return username;
    }

    public void setSharedPreferenceUsername(String username) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USERNAME, username);
        editor.apply();
    }

    /**
     * Same never-null pattern, under the PASSWORD key; the value is kept as plain text in the
     * preference file.
     */
    public String getSharedPreferencePassword() {
        String password = "";
        try {
            password = settings.getString(PASSWORD, "");
            if (password == null) {
                password = "";
            }
        } catch (Exception e) {
            password = "";
        }
        return password;
    }

    public void setSharedPreferencePassword(String password) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PASSWORD, password);
        editor.apply();
    }

    /**
     * Same never-null pattern, under the M3U_URL key.
     */
    public String getSharedPreferenceM3U() {
        String m3u = "";
        try {
            m3u = settings.getString(M3U_URL, "");
            if (m3u == null) {
                m3u = "";
            }
        } catch (Exception e) {
            m3u = "";
        }
        return m3u;
    }

    public void setSharedPreferenceM3U(String url) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(M3U_URL, url);
        editor.apply();
    }

    /**
     * Returns "12" when the value is missing, empty or unreadable; any other stored text is
     * returned unchecked.
     */
    public String getSharedPreferenceTimeFormat() {
        try {
            // The key is a literal here and in the setter, so both must spell it the same way.
            String timeFormat = settings.getString("time_format", "");
            if (timeFormat == null || timeFormat.isEmpty()) {
                return "12";
            }
            return timeFormat;
        } catch (Exception e) {
            return "12";
        }
    }

    public void setSharedPreferenceTimeFormat(String timeFormat) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("time_format", timeFormat);
        editor.apply();
    }

    /**
     * Per-server value; "" means no date has been stored for the current suffix.
     */
    public String getSharedPreferenceLastPlaylistDate() {
        try {
            String date = settings.getString(getLastPlaylistDate(), "");
            if (date == null || date.isEmpty()) {
                return "";
            }
            return date;
        } catch (Exception e) {
            return "";
        }
    }

    public void setSharedPreferenceLastPlaylistDate(String date) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getLastPlaylistDate(), date);
        editor.apply();
    }

    /**
     * Per-server value under the LastM3uDate prefix; "" when absent.
     */
    public String getSharedPreferenceLastM3uDate() {
        try {
            String date = settings.getString(getLastM3uDate(), "");
            if (date == null || date.isEmpty()) {
                return "";
            }
            return date;
        } catch (Exception e) {
            return "";
        }
    }

    public void setSharedPreferenceLastM3uDate(String date) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getLastM3uDate(), date);
        editor.apply();
    }

    /**
     * Removes the key exactly as given, with no suffix added; for per-server entries the caller
     * must pass the full key, such as the result of getPositionModel(), getLastPlaylistDate() or
     * getLastM3uDate().
     */
    public void deleteSharedPreference(String value) {
        settings.edit().remove(value).apply();
    }

    /**
     * Unlike the URL getters, this one returns null rather than "" when no language is stored, so
     * callers must check for null.
     */
    public String getSharedPreferenceLanguage() {
        try {
            String language = settings.getString(LANGUAGE, "");
            if (language == null || language.isEmpty()) {
                return null;
            }
            return language;
        } catch (Exception e) {
            return null;
        }
    }

    public void setSharedPreferenceLanguage(String language) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LANGUAGE, language);
        editor.apply();
    }

    /**
     * Index stored next to the language text; 0 when absent.
     */
    public int getSharedPreferenceLanguagePos() {
        int languagePos = 0;
        try {
            languagePos = settings.getInt(LANGUAGE_POS, 0);
        } catch (Exception e) {
        }
        return languagePos;
    }

    public void setSharedPreferenceLanguagePos(int position) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(LANGUAGE_POS, position);
        editor.apply();
    }

    /**
     * Returns null when no address is stored or the read fails, so callers must check for null.
     */
    public String getSharedPreferenceMacAddress() {
        try {
            String mac = settings.getString("mac_address", "");
            if (mac == null || mac.isEmpty()) {
                return null;
            }
            return mac;
        } catch (Exception e) {
            return null;
        }
    }

    public void setSharedPreferenceMacAddress(String macAddress) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("mac_address", macAddress);
        editor.apply();
    }

    /**
     * The app info is kept under one key with no suffix; null means it is missing, empty or not
     * valid JSON for AppInfoModel.
     */
    public AppInfoModel getSharedPreferenceAppInfo() {
        try {
            String jsonString = settings.getString(getAppInfoModel(), "");
            if (jsonString == null || jsonString.isEmpty()) {
                return null;
            } else {
                AppInfoModel appInfoModel = gson.fromJson(jsonString, AppInfoModel.class);
                return appInfoModel;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * gson.toJson(null) produces the text "null", which fromJson reads back as null.
     */
    public void setSharedPreferenceAppInfo(AppInfoModel appInfo) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getAppInfoModel(), gson.toJson(appInfo));
        editor.apply();
        editor.commit();
    }

    /**
     * The key is built inline; for example, if getValue() yields 2 the list is read from
     * "live_fav2", so each server has its own favourites.
     */
    public List<String> getSharedPreferenceLiveFavNames() {
        try {
            String favName = settings.getString(LIVE_FAV + FlixApp.firstServer.getValue(), "");
            if (favName == null || favName.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> favNames = gson.fromJson(favName, type);
                return favNames;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Writes under the same inline key as the getter, so a change of suffix between the two calls
     * sends them to different entries.
     */
    public void setSharedPreferenceLiveFavNames(List<String> favs) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LIVE_FAV + FlixApp.firstServer.getValue(), gson.toJson(favs));
        editor.apply();
        editor.commit();
    }

    /**
     * Movie favourites, read from MOVIE_FAV plus the current server suffix; an empty list if
     * missing or malformed.
     */
    public List<String> getSharedPreferenceMovieFavNames() {
        try {
            String favName = settings.getString(MOVIE_FAV + FlixApp.firstServer.getValue(), "");
            if (favName == null || favName.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> favNames = gson.fromJson(favName, type);
                return favNames;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Overwrites the movie favourites for the current suffix with the full given list.
     */
    public void setSharedPreferenceMovieFavNames(List<String> favs) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(MOVIE_FAV + FlixApp.firstServer.getValue(), gson.toJson(favs));
        editor.apply();
        editor.commit();
    }

    /**
     * Series favourites, read from SERIES_FAV plus the current server suffix; an empty list if
     * missing or malformed.
     */
    public List<String> getSharedPreferenceSeriesFavNames() {
        try {
            String favName = settings.getString(SERIES_FAV + FlixApp.firstServer.getValue(), "");
            if (favName == null || favName.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<String>>() {
                }.getType();
                List<String> favNames = gson.fromJson(favName, type);
                return favNames;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Overwrites the series favourites for the current suffix with the full given list.
     */
    public void setSharedPreferenceSeriesFavNames(List<String> favs) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERIES_FAV + FlixApp.firstServer.getValue(), gson.toJson(favs));
        editor.apply();
        editor.commit();
    }

    /**
     * Category list cached for the current suffix; the TypeToken is needed so Gson builds
     * CategoryModel items rather than maps.
     */
    public List<CategoryModel> getSharedLiveCategoryModels() {
        try {
            String jsonString = settings.getString(getLiveCategory(), "");
            if (jsonString == null || jsonString.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<CategoryModel>>() {
                }.getType();
                List<CategoryModel> categoryModels = gson.fromJson(jsonString, type);
                return categoryModels;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the whole category list as one JSON array under the suffixed live key.
     */
    public void setSharedLiveCategory(List<CategoryModel> categoryModels) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getLiveCategory(), gson.toJson(categoryModels));
        editor.apply();
        editor.commit();
    }

    /**
     * Same as the live list, read through getVodCategory().
     */
    public List<CategoryModel> getSharedVodCategoryModels() {
        try {
            String jsonString = settings.getString(getVodCategory(), "");
            if (jsonString == null || jsonString.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<CategoryModel>>() {
                }.getType();
                List<CategoryModel> categoryModels = gson.fromJson(jsonString, type);
                return categoryModels;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the VOD category list under the suffixed VOD key.
     */
    public void setSharedVodCategory(List<CategoryModel> categoryModels) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getVodCategory(), gson.toJson(categoryModels));
        editor.apply();
        editor.commit();
    }

    /**
     * Same as the live list, read through getSeriesCategory().
     */
    public List<CategoryModel> getSharedSeriesCategoryModels() {
        try {
            String jsonString = settings.getString(getSeriesCategory(), "");
            if (jsonString == null || jsonString.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<CategoryModel>>() {
                }.getType();
                List<CategoryModel> categoryModels = gson.fromJson(jsonString, type);
                return categoryModels;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Stores the series category list under the suffixed series key.
     */
    public void setSharedSeriesCategory(List<CategoryModel> categoryModels) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getSeriesCategory(), gson.toJson(categoryModels));
        editor.apply();
        editor.commit();
    }

    /**
     * Returns null when nothing is stored for the current suffix or the text is not valid JSON;
     * only JsonSyntaxException is caught, so other exceptions, such as a non-string value under
     * the key, reach the caller.
     */
    public LoginModel getSharedPreferenceLoginModel() {
        try {
            String jsonLoginModel = settings.getString(getLoginInfo(), "");
            // equalsIgnoreCase("") matches only the empty string, so this is the same test as
            // isEmpty().
            if (jsonLoginModel == null || jsonLoginModel.equalsIgnoreCase("")) {
                return null;
            }
            return gson.fromJson(jsonLoginModel, LoginModel.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialises the login model under LOGIN_INFO plus the current server suffix.
     */
    public void setSharedPreferenceLoginInfo(LoginModel loginModel) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getLoginInfo(), gson.toJson(loginModel));
        editor.apply();
        editor.commit();
    }

    /**
     * Saved position entries for the current suffix; an empty list if missing or unreadable.
     */
    public List<PositionModel> getSharedPreferencePositionModel() {
        try {
            String jsonString = settings.getString(getPositionModel(), "");
            if (jsonString == null || jsonString.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<PositionModel>>() {
                }.getType();
                List<PositionModel> positionModels = gson.fromJson(jsonString, type);
                return positionModels;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the whole position list; the key comes from the public getPositionModel(), which
     * other code can also use.
     */
    public void setSharedPreferencePositionModel(List<PositionModel> positionModel) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getPositionModel(), gson.toJson(positionModel));
        editor.apply();
        editor.commit();
    }

    /**
     * No null check here, so the result is whatever getString gives, or "" if it throws.
     */
    public String getSharedPreferenceLastEpgDate() {
        String date = "";
        try {
            date = settings.getString(LAST_EPG_DATE, "");
        } catch (Exception e) {
        }
        return date;
    }

    public void setSharedPreferenceLastEpgDate(String date) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LAST_EPG_DATE, date);
        editor.apply();
    }

    /**
     * The playlist index is stored under a fixed key with no suffix, so it stays the same whatever
     * getValue() returns.
     */
    public void setSharedPreferenceCurrentPlaylist(int position) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getCurrentPlayList(), position);
        editor.apply();
    }

    /**
     * 0 when absent or not an int.
     */
    public int getSharedPreferenceCurrentPlaylist() {
        int clickedPlayList = 0;
        try {
            clickedPlayList = settings.getInt(getCurrentPlayList(), 0);
        } catch (Exception e) {

        }
        return clickedPlayList;
    }

    /**
     * Per-server PIN; "0000" is returned when none is stored, the stored text is empty, or the
     * read throws.
     */
    public String getSharedPreferencePinCode() {
        try {
            String pinCode = settings.getString(getPIN_CODE(), "");
            if (pinCode == null || pinCode.equalsIgnoreCase("")) {
                return "0000";
            }
            return pinCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0000";
    }

    /**
     * Stored as text, so leading zeros such as in "0012" are kept.
     */
    public void setSharedPreferencePinCode(String pinCode) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(getPIN_CODE(), pinCode);
        editor.apply();
    }

    /**
     * Per-server sort index, 0 by default.
     */
    public int getSharedPreferenceSort() {
        int sortPos = 0;
        try {
            sortPos = settings.getInt(getSORT(), 0);
        } catch (Exception e) {

        }
        return sortPos;
    }

    public void setSharedPreferenceSort(int sortPos) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getSORT(), sortPos);
        editor.apply();
    }

    /**
     * Per-server series order; the default here is 1, not 0.
     */
    public int getSharedPreferenceSeriesOrder() {
        int seriesOrder = 1;
        try {
            seriesOrder = settings.getInt(getSeriesOrder(), 1);
        } catch (Exception e) {

        }
        return seriesOrder;
    }

    public void setSharedPreferenceSeriesOrder(int seriesOrder) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getSeriesOrder(), seriesOrder);
        editor.apply();
    }

    /**
     * Per-server VOD order, also 1 by default.
     */
    public int getSharedPreferenceVodOrder() {
        int vodOrder = 1;
        try {
            vodOrder = settings.getInt(getVodOrder(), 1);
        } catch (Exception e) {

        }
        return vodOrder;
    }

    public void setSharedPreferenceVodOrder(int vodOrder) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getVodOrder(), vodOrder);
        editor.apply();
    }

    /**
     * Episodes are kept under the CURRENT_MOVIES key with no suffix; an empty list when missing or
     * malformed.
     */
    public List<EpisodeModel> getSharedPreferenceCurrentEpisodes() {
        try {
            String episodeModels = settings.getString(CURRENT_MOVIES, "");
            if (episodeModels == null || episodeModels.isEmpty()) {
                return new ArrayList<>();
            } else {
                Type type = new TypeToken<List<EpisodeModel>>() {
                }.getType();
                List<EpisodeModel> episodes = gson.fromJson(episodeModels, type);
                return episodes;
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the stored episode list as one JSON array.
     */
    public void setSharedPreferenceCurrentEpisodes(List<EpisodeModel> episodes) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CURRENT_MOVIES, gson.toJson(episodes));
        editor.apply();
        editor.commit();
    }

    /**
     * Subtitles are off (false) until the setter stores true.
     */
    public boolean getSharedPreferenceSubtitleEnable() {
        boolean enableSub = false;
        try {
            enableSub = settings.getBoolean(ENABLE_SUBTITLE, false);
        } catch (Exception e) {
        }
        return enableSub;
    }

    public void setSharedPreferenceSubtitleEnable(boolean isEnable) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(ENABLE_SUBTITLE, isEnable);
        editor.apply();
    }

    /**
     * Size is stored under the SUBTITLE_FONT key and reads 0 when absent.
     */
    public int getSharedPreferenceSubtitleSize() {
        int size = 0;
        try {
            size = settings.getInt(SUBTITLE_FONT, 0);
        } catch (Exception e) {
        }
        return size;
    }

    public void setSharedPreferenceSubtitleSize(int size) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SUBTITLE_FONT, size);
        editor.apply();
    }

    /**
     * The default 0 as an ARGB colour int has zero alpha, meaning fully transparent.
     */
    public int getSharedPreferenceSubtitleBgColor() {
        int color = 0;
        try {
            color = settings.getInt(SUBTITLE_BG_COLOR, 0);
        } catch (Exception e) {
        }
        return color;
    }

    public void setSharedPreferenceSubtitleBgColor(int color) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SUBTITLE_BG_COLOR, color);
        editor.apply();
    }

    /**
     * Text colour defaults to Color.WHITE when nothing is stored or the read fails.
     */
    public int getSharedPreferenceSubtitleColor() {
        int color = Color.WHITE;
        try {
            color = settings.getInt(SUBTITLE_COLOR, Color.WHITE);
        } catch (Exception e) {
        }
        return color;
    }

    public void setSharePreferenceSubtitleColor(int color) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SUBTITLE_COLOR, color);
        editor.apply();
    }

    /**
     * Theme index shared by all servers, 0 by default; the overload below uses it to pick a URL.
     */
    public int getSharedPreferenceThemePosition() {
        int themePos = 0;
        try {
            themePos = settings.getInt(THEME_POS, 0);
        } catch (Exception e) {
        }
        return themePos;
    }

    public void setSharedPreferenceThemePos(int position) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(THEME_POS, position);
        editor.apply();
    }

    /**
     * Falls back to a fixed built-in image URL whenever no theme URL is stored or the read fails.
     */
    public String getSharedPreferenceThemeUrl() {
        try {
            String themeUrl = settings.getString(THEME_URL, "");
            if (themeUrl == null || themeUrl.isEmpty()) {
                return "https://player.example/public/upload/1613300446.png";
            }
            return themeUrl;
        } catch (Exception e) {
            return "https://player.example/public/upload/1613300446.png";
        }
    }

    public void setSharedPreferenceThemeUrl(String themeUrl) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(THEME_URL, themeUrl);
        editor.apply();
    }

    /**
     * Stores the URL of the stored theme position among the app info's themes. Example: stored
     * theme 4 with 3 themes becomes 0. The URL is written only when at least one theme exists.
     */
    public void setSharedPreferenceThemeUrl(AppInfoModel appInfoModel) {
        // Reads the index saved by setSharedPreferenceThemePos, which is 0 if it was never set.
        int theme_pos = getSharedPreferenceThemePosition();
        // With an empty theme list, size() - 1 is -1, so any non-negative index is reset to 0 and
        // the next check then skips the write.
        if (theme_pos > appInfoModel.getThemeLists().size() - 1) theme_pos = 0;
        // Delegates to the String overload, so the chosen URL replaces any stored theme URL.
        if (appInfoModel.getThemeLists().size() > 0)
            setSharedPreferenceThemeUrl(appInfoModel.getThemeLists().get(theme_pos).getUrl());
    }

    /**
     * On-screen display time defaults to 10 and is shared by all servers.
     */
    public int getSharedPreferenceOSDTime() {
        int osdTime = 10;
        try {
            osdTime = settings.getInt(OSD_TIME, 10);
        } catch (Exception e) {
        }
        return osdTime;
    }

    public void setSharedPreferenceOSDTime(int osdTime) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(OSD_TIME, osdTime);
        editor.apply();
    }

    /**
     * Per-server player choice, 0 by default.
     */
    public int getSharedPreferenceExternalPlayer() {
        int player = 0;
        try {
            player = settings.getInt(getExternalPlayer(), 0);
        } catch (Exception e) {
        }
        return player;
    }

    public void setSharedPreferenceExternalPlayer(int player) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(getExternalPlayer(), player);
        editor.apply();
    }

    /**
     * The helpers below build keys when they are called; most append
     * FlixApp.firstServer.getValue(), so entries written under one suffix cannot be read back
     * after the suffix changes.
     */
    private static String getCurrentPlayList() {
        return CURRENT_PLAYLIST;
    }

    /**
     * No suffix is added: the app info is shared by all servers.
     */
    private static String getAppInfoModel() {
        return APP_INFO_MODEL;
    }

    /**
     * For example, a suffix of 3 gives the key "live_category3".
     */
    private static String getLiveCategory() {
        return LIVE_CATEGORY + FlixApp.firstServer.getValue();
    }

    /**
     * Login data is kept for each suffix, so each server keeps its own saved login.
     */
    private static String getLoginInfo() {
        return LOGIN_INFO + FlixApp.firstServer.getValue();
    }

    /**
     * Public, so callers can get the full suffixed key, for example to pass it to
     * deleteSharedPreference.
     */
    public static String getPositionModel() {
        return POSITION_MODEL + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the sort index.
     */
    private static String getSORT() {
        return SORT + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the PIN; each suffix starts at the "0000" default.
     */
    private static String getPIN_CODE() {
        return PIN_CODE + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the series order.
     */
    private static String getSeriesOrder() {
        return SERIES_ORDER + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the VOD order.
     */
    private static String getVodOrder() {
        return VOD_ORDER + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the cached VOD categories.
     */
    private static String getVodCategory() {
        return VOD_CATEGORY + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the cached series categories.
     */
    private static String getSeriesCategory() {
        return SERIES_CATEGORY + FlixApp.firstServer.getValue();
    }

    /**
     * Public key builder for the per-server last playlist date.
     */
    public static String getLastPlaylistDate() {
        return LAST_PLAYLIST_DATE + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the hidden VOD category ids.
     */
    private static String getInvisibleVodCategories() {
        return INVISIBLE_VOD_CATEGORIES + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the hidden series category ids.
     */
    private static String getInvisibleSeriesCategories() {
        return INVISIBLE_SERIES_CATEGORIES + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the hidden live category ids.
     */
    private static String getInvisibleLiveCategories() {
        return INVISIBLE_LIVE_CATEGORIES + FlixApp.firstServer.getValue();
    }

    /**
     * Public key builder for the per-server last M3U date.
     */
    public static String getLastM3uDate() {
        return LAST_M3U_DATE + FlixApp.firstServer.getValue();
    }

    /**
     * Per-server key for the external player choice.
     */
    private static String getExternalPlayer() {
        return EXTERNAL_PLAYER + FlixApp.firstServer.getValue();
    }

    /**
     * These prefixes are declared after the methods that use them, which Java allows for static
     * fields read inside methods; the preference keys are case-sensitive, so these exact spellings
     * must be kept for stored entries to be found.
     */
    private static final String APP_INFO_MODEL = "APP_INFO_MODEL";
    private static final String CURRENT_PLAYLIST = "CURRENT_PLAYLIST";
    private static final String VOD_ORDER = "VOD_ORDER";
    private static final String SERIES_ORDER = "SERIES_ORDER";
    private static final String SORT = "sort";
    private static final String LIVE_CATEGORY = "live_category";
    private static final String LAST_PLAYLIST_DATE = "last_playlist_date";
    private static final String VOD_CATEGORY = "vod_category";
    private static final String SERIES_CATEGORY = "series_category";
    private static final String LIVE_FAV = "live_fav";
    private static final String MOVIE_FAV = "movie_fav";
    private static final String SERIES_FAV = "series_fav";
    private static final String LOGIN_INFO = "login_info";
    private static final String POSITION_MODEL = "position_model";
    private static final String OSD_TIME = "osd_time";
    private static final String EXTERNAL_PLAYER = "external_player";
    private static final String PIN_CODE = "pin_code";
    /**
     * Mixed case, unlike the other prefixes; stored entries use exactly "LastM3uDate" followed by
     * the suffix.
     */
    private static final String LAST_M3U_DATE = "LastM3uDate";
}
