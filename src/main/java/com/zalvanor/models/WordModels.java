/*
 * Holds one set of interface label strings read from a JSON object, with one String field per JSON
 * key bound through Gson's @SerializedName. The class declares no constructor or setters, so the
 * fields get their values only from deserialization, and any key missing from the JSON leaves its
 * field null. Each getter either returns its field as-is, possibly null, or swaps a null or
 * zero-length value for a fixed English literal. Fields are never shared or changed after loading,
 * so the getters can be called in any order.
 */
package com.zalvanor.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Localized UI texts. Many getters fall back to an English default when the
 * translation is missing or empty.
 */
public class WordModels implements Serializable {

    /**
     * Gson matches the annotation string to the JSON key exactly and case-sensitively. Renaming
     * the Java field does not change which entry fills it, but editing the annotation string does.
     */
    @SerializedName("contact")
    private String contact;

    @SerializedName("favorite")
    private String favorite;

    @SerializedName("here")
    private String here;

    /**
     * The key and field keep the snake_case form of the JSON, and each getter name adds only a
     * "get" prefix. A search for the key therefore finds the field, the getter and their callers
     * alike.
     */
    @SerializedName("more_help")
    private String more_help;

    @SerializedName("retry")
    private String retry;

    @SerializedName("movies")
    private String movies;

    @SerializedName("series")
    private String series;

    @SerializedName("recently_viewed")
    private String recently_viewed;

    @SerializedName("unplug")
    private String unplug;

    @SerializedName("ok")
    private String ok;

    @SerializedName("yes")
    private String yes;

    @SerializedName("no")
    private String no;

    @SerializedName("search")
    private String search;

    @SerializedName("live_tv")
    private String live_tv;

    @SerializedName("no_channels")
    private String no_channels;

    @SerializedName("no_movies")
    private String no_movies;

    @SerializedName("no_series")
    private String no_series;

    @SerializedName("trailer")
    private String trailer;

    @SerializedName("no_trailer")
    private String no_trailer;

    @SerializedName("no_episode")
    private String no_episode;

    /**
     * The full sentence serves as the JSON key, so the source data must use this exact spelling.
     * Its getter has no fallback and returns null when the key is absent.
     */
    @SerializedName("sorry_but_there_is_a_problem_with_the_broadcast_source")
    private String sorry_but_there_is_a_problem_with_the_broadcast_source;

    @SerializedName("settings")
    private String settings;

    @SerializedName("user_account")
    private String user_account;

    @SerializedName("remove_favorites")
    private String remove_favorites;

    @SerializedName("sort_a_z")
    private String sort_a_z;

    @SerializedName("sort_z_a")
    private String sort_z_a;

    @SerializedName("order_by_added")
    private String order_by_added;

    @SerializedName("order_by_rating")
    private String order_by_rating;

    @SerializedName("order_by_genre")
    private String order_by_genre;

    @SerializedName("order_by_number")
    private String order_by_number;

    @SerializedName("select_categories_you_want_to_hide")
    private String select_categories_you_want_to_hide;

    @SerializedName("plot")
    private String plot;

    @SerializedName("genre")
    private String genre;

    @SerializedName("cast")
    private String cast;

    @SerializedName("director")
    private String director;

    @SerializedName("rating")
    private String rating;

    @SerializedName("age")
    private String age;

    @SerializedName("still")
    private String still;

    @SerializedName("season")
    private String season;

    @SerializedName("watch_movie")
    private String watch_movie;

    @SerializedName("trial_be_ended")
    private String trial_be_ended;

    @SerializedName("go")
    private String go;

    @SerializedName("account_ended")
    private String account_ended;

    @SerializedName("watch_trailer")
    private String watch_trailer;

    @SerializedName("watch_season")
    private String watch_season;

    @SerializedName("user_name")
    private String user_name;

    /**
     * Like every other field here, this is label text taken from the same JSON map. Its getter
     * passes the value through with no fallback, so a missing key yields null.
     */
    @SerializedName("password")
    private String password;

    @SerializedName("bg")
    private String bg;

    @SerializedName("cancel")
    private String cancel;

    @SerializedName("vlc_player")
    private String vlc_player;

    @SerializedName("mx_player")
    private String mx_player;

    @SerializedName("external_player")
    private String external_player;

    @SerializedName("catch_up")
    private String catch_up;

    @SerializedName("start_over")
    private String start_over;

    @SerializedName("app_url")
    private String app_url;

    @SerializedName("length")
    private String length;

    @SerializedName("net_pass")
    private String net_pass;

    @SerializedName("confirm_password")
    private String confirm_password;

    @SerializedName("release_date")
    private String release_date;

    @SerializedName("featured_live_tv")
    private String featured_live_tv;

    @SerializedName("featured_movies")
    private String featured_movies;

    @SerializedName("featured_series")
    private String featured_series;

    @SerializedName("live_sort")
    private String live_sort;

    @SerializedName("audio_track")
    private String audio_track;

    @SerializedName("ignore")
    private String ignore;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("user_incorrect")
    private String user_incorrect;

    @SerializedName("add_correct_alert")
    private String add_correct_alert;

    @SerializedName("account_expired")
    private String account_expired;

    @SerializedName("trial_ended")
    private String trial_ended;

    @SerializedName("demo_days")
    private String demo_days;

    /**
     * This field is filled from "string_default". The JSON key "default" fills a different field,
     * default_resolution, so the two keys must stay distinct in the data.
     */
    @SerializedName("string_default")
    private String string_default;

    @SerializedName("select_playlist")
    private String select_playlist;

    @SerializedName("reload_portal")
    private String reload_portal;

    @SerializedName("hide_live_category")
    private String hide_live_category;

    @SerializedName("hide_vod_category")
    private String hide_vod_category;

    @SerializedName("hide_series_category")
    private String hide_series_category;

    @SerializedName("audio_delay")
    private String audio_delay;

    @SerializedName("player_option")
    private String player_option;

    @SerializedName("play")
    private String play;

    @SerializedName("pls_paid")
    private String pls_paid;

    @SerializedName("resume")
    private String resume;

    /**
     * The key is bound exactly as spelled here, and the getter repeats that spelling. Changing
     * either the annotation or the JSON on its own leaves the field null, and the getter then
     * returns its English fallback.
     */
    @SerializedName("resume_plyaback_from_ast_position")
    private String resume_plyaback_from_ast_position;

    @SerializedName("this_is_test_description")
    private String this_is_test_description;

    @SerializedName("sk")
    private String sk;

    @SerializedName("sa")
    private String sa;

    @SerializedName("gr")
    private String gr;

    @SerializedName("fr")
    private String fr;

    @SerializedName("it")
    private String it;

    @SerializedName("en")
    private String en;

    @SerializedName("no_information")
    private String no_information;

    @SerializedName("ua")
    private String ua;

    @SerializedName("back")
    private String back;

    /**
     * The three subtitel_* keys keep this spelling in the JSON, while their getters' fallbacks
     * read "Subtitle ...". The displayed text is spelled correctly whether or not the JSON
     * supplies a value.
     */
    @SerializedName("subtitel_color")
    private String subtitel_color;

    @SerializedName("subtitel_size")
    private String subtitel_size;

    @SerializedName("subtitel_background")
    private String subtitel_background;

    @SerializedName("parent_control")
    private String parent_control;

    @SerializedName("download")
    private String download;

    @SerializedName("request_download")
    private String request_download;

    @SerializedName("app_name")
    private String app_name;

    @SerializedName("clear_all")
    private String clear_all;

    @SerializedName("de")
    private String de;

    @SerializedName("select_theme")
    private String select_theme;

    @SerializedName("resume_video")
    private String resume_video;

    @SerializedName("cheap")
    private String cheap;

    @SerializedName("vpn")
    private String vpn;

    @SerializedName("switch_server")
    private String switch_server;

    @SerializedName("check_wifi")
    private String check_wifi;

    @SerializedName("mac_address")
    private String mac_address;

    @SerializedName("download_epg")
    private String download_epg;

    @SerializedName("your_mac_address")
    private String your_mac_address;

    /**
     * This field backs getExit, which has no fallback. The separate key exit_app backs
     * getExit_app, which falls back to "Exit".
     */
    @SerializedName("exit")
    private String exit;

    @SerializedName("expire_date")
    private String expire_date;

    @SerializedName("disable")
    private String disable;

    @SerializedName("change_language")
    private String change_language;

    @SerializedName("no_internet")
    private String no_internet;

    @SerializedName("pl")
    private String pl;

    @SerializedName("sl")
    private String sl;

    @SerializedName("enter_movie_name_to_search")
    private String enter_movie_name_to_search;

    @SerializedName("zh")
    private String zh;

    @SerializedName("pt")
    private String pt;

    @SerializedName("tr")
    private String tr;

    @SerializedName("enter_series_name_to_search")
    private String enter_series_name_to_search;

    @SerializedName("loading_epg_please_wait")
    private String loading_epg_please_wait;

    @SerializedName("exit_app")
    private String exit_app;

    /**
     * A Java field cannot be named "default" because it is a reserved word. The JSON key "default"
     * is therefore bound to this differently named field, and its getter falls back to "Default
     * Resolution".
     */
    @SerializedName("default")
    private String default_resolution;

    @SerializedName("resolution")
    private String resolution;

    /**
     * The capital C is part of the key. Because Gson matching is case-sensitive, a JSON entry
     * named "default_category" would leave this field null.
     */
    @SerializedName("default_Category")
    private String default_Category;

    @SerializedName("pref_title_misc")
    private String pref_title_misc;

    @SerializedName("enable_subtitles")
    private String enable_subtitles;

    @SerializedName("no_subtitle")
    private String no_subtitle;

    @SerializedName("no_audio")
    private String no_audio;

    @SerializedName("sports_guide")
    private String sports_guide;

    @SerializedName("tv_guide")
    private String tv_guide;

    @SerializedName("add_to_favorite")
    private String add_to_favorite;

    @SerializedName("mac_not_registered")
    private String mac_not_registered;

    @SerializedName("select_menu")
    private String select_menu;

    @SerializedName("select_live_sort")
    private String select_live_sort;

    @SerializedName("rate_us")
    private String rate_us;

    @SerializedName("removed_movie")
    private String removed_movie;

    @SerializedName("added_movie")
    private String added_movie;

    @SerializedName("network_error")
    private String network_error;

    @SerializedName("update_now")
    private String update_now;

    @SerializedName("screen_ratio")
    private String screen_ratio;

    @SerializedName("select_all")
    private String select_all;

    @SerializedName("refresh")
    private String refresh;

    @SerializedName("skip")
    private String skip;

    @SerializedName("app_status")
    private String app_status;

    @SerializedName("update_data")
    private String update_data;

    @SerializedName("refresh_playlist")
    private String refresh_playlist;

    @SerializedName("change_playlist")
    private String change_playlist;

    /**
     * The key already begins with an underscore, and a Java identifier cannot begin with a digit,
     * so the field mirrors the key exactly. The getters at the end of the class are named
     * get_24_hour_format and get_12_hour_format.
     */
    @SerializedName("_24_hour_format")
    private String _24_hour_format;

    @SerializedName("pin_incorrect")
    private String pin_incorrect;

    @SerializedName("_12_hour_format")
    private String _12_hour_format;

    @SerializedName("time_format")
    private String time_format;

    @SerializedName("automatic")
    private String automatic;

    @SerializedName("new_software_update_available")
    private String new_software_update_available;

    @SerializedName("want_external_player")
    private String want_external_player;

    @SerializedName("install_external_player")
    private String install_external_player;

    @SerializedName("change_theme")
    private String change_theme;

    @SerializedName("delete_cache")
    private String delete_cache;

    @SerializedName("es")
    private String es;

    @SerializedName("in")
    private String in;

    @SerializedName("login")
    private String login;

    @SerializedName("nl")
    private String nl;

    @SerializedName("overview")
    private String overview;

    @SerializedName("parent_pass")
    private String parent_pass;

    @SerializedName("step_1")
    private String step_1;

    @SerializedName("step_2")
    private String step_2;

    @SerializedName("step_3")
    private String step_3;

    @SerializedName("step_4")
    private String step_4;

    @SerializedName("would_you_like_to_reload_portal")
    private String would_you_like_to_reload_portal;

    /**
     * More fields are declared further down, between the getters (publish_date, subtitle_settings,
     * epg_downloaded). Gson binds by annotation, not by position, so they behave like the fields
     * above.
     */
    @SerializedName("invalid_url")
    private String invalid_url;

    /**
     * This getter shows the fallback pattern used throughout the class. A null field or one of
     * length zero returns the literal; anything else is returned unchanged. isEmpty checks only
     * the length, so a field holding "  " is returned as two spaces and not replaced by "Subtitle
     * Background".
     */
    public String getSubtitel_background() {
        if (subtitel_background == null || subtitel_background.isEmpty())
            return "Subtitle Background";
        else
            return subtitel_background;
    }

    public String getSubtitel_color() {
        if (subtitel_color == null || subtitel_color.isEmpty())
            return "Subtitle Color";
        else
            return subtitel_color;
    }

    public String getSubtitel_size() {
        if (subtitel_size == null || subtitel_size.isEmpty())
            return "Subtitle Size";
        else
            return subtitel_size;
    }

    /**
     * Pass-through getters like this one have no fallback. When the JSON lacks the key, they
     * return null, and callers must handle that before displaying or concatenating the value.
     */
    public String getUa() {
        return ua;
    }

    public String getBack() {
        if (back == null || back.isEmpty())
            return "Back";
        else
            return back;
    }

    public String getNo_information() {
        if (no_information == null || no_information.isEmpty())
            return "No Information";
        else
            return no_information;
    }

    public String getZh() {
        return zh;
    }

    /**
     * This reads subtitle_settings, which is declared further down the class. A method body may
     * refer to a field declared after it, so the order of declarations does not matter here. A
     * null or empty value gives "Subtitle Settings".
     */
    public String getSubtitle_settings() {
        if (subtitle_settings == null || subtitle_settings.isEmpty())
            return "Subtitle Settings";
        else
            return subtitle_settings;
    }

    public String getTr() {
        return tr;
    }

    public String getEn() {
        return en;
    }

    public String getSl() {
        return sl;
    }

    /**
     * The fallback reads "Sport Guide" in the singular, while a translated value comes straight
     * from the sports_guide key. The displayed wording can therefore differ between the JSON text
     * and the default.
     */
    public String getSports_guide() {
        if (sports_guide == null || sports_guide.isEmpty()) return "Sport Guide";
        else return sports_guide;
    }

    public String getVpn() {
        return vpn;
    }

    /**
     * This getter has no fallback, so an absent "still" key returns null, not an English word.
     */
    public String getStill() {
        return still;
    }

    public String getSk() {
        return sk;
    }

    public String getCheap() {
        return cheap;
    }

    public String getFr() {
        return fr;
    }

    public String getDownload_epg() {
        return download_epg;
    }

    public String getYes() {
        return yes;
    }

    public String getRefresh() {
        return refresh;
    }

    /**
     * The fallback "Parent control" has a lowercase second word, while getParent_pass falls back
     * to "Parent Password". Capitalization is not the same across the defaults.
     */
    public String getParent_control() {
        if (parent_control == null || parent_control.isEmpty())
            return "Parent control";
        else
            return parent_control;
    }

    /**
     * The fallback check runs on every call, and nothing is stored. If the field stays null, every
     * call returns a literal equal to "Movies".
     */
    public String getMovies() {
        if (movies == null || movies.isEmpty()) return "Movies";
        else return movies;
    }

    public String getDelete_cache() {
        if (delete_cache == null || delete_cache.isEmpty()) return "Delete Cache";
        else return delete_cache;
    }

    public String getPl() {
        return pl;
    }

    public String getEnable_subtitles() {
        if (enable_subtitles == null || enable_subtitles.isEmpty())
            return "Enable Subtitle";
        else
            return enable_subtitles;
    }

    /**
     * The fallback only replaces a missing value. A JSON value such as "VLC" is returned in its
     * place, even though it is shorter than the default.
     */
    public String getVlc_player() {
        if (vlc_player == null || vlc_player.isEmpty()) return "VLC player";
        else return vlc_player;
    }

    public String getSa() {
        return sa;
    }

    public String getNl() {
        return nl;
    }

    /**
     * This getter has no fallback. A screen showing it must handle null, because the long key is
     * easy to leave out of the JSON data.
     */
    public String getSorry_but_there_is_a_problem_with_the_broadcast_source() {
        return sorry_but_there_is_a_problem_with_the_broadcast_source;
    }

    public String getTime_format() {
        if (time_format == null || time_format.isEmpty()) return "Time Format";
        else return time_format;
    }

    /**
     * The fallback is "Ok" in mixed case. The source JSON decides the casing whenever the key is
     * present.
     */
    public String getOk() {
        if (ok == null || ok.isEmpty()) return "Ok";
        else return ok;
    }

    public String getPt() {
        return pt;
    }

    public String getSearch() {
        if (search == null || search.isEmpty()) return "Search";
        else return search;
    }

    public String getPlay() {
        if (play == null || play.isEmpty()) return "Play";
        else return play;
    }

    public String getStart_over() {
        if (start_over == null || start_over.isEmpty())
            return "Start Over";
        else
            return start_over;
    }

    /**
     * Unlike getWatch_season, this getter has no fallback. With an incomplete JSON map, one of the
     * pair can show text while the other returns null.
     */
    public String getWatch_movie() {
        return watch_movie;
    }

    public String getTrailer() {
        if (trailer == null || trailer.isEmpty()) return "Trailer";
        else return trailer;
    }

    /**
     * This field sits between getters but is bound like the rest. Its getter, getPublish_date,
     * passes the value through without a fallback.
     */
    @SerializedName("publish_date")
    private String publish_date;

    /**
     * This fallback, like those for release date, rating, age, director and length, ends in a
     * colon. A translated value is returned unchanged, so whether a colon appears depends on the
     * JSON text.
     */
    public String getCast() {
        if (cast == null || cast.isEmpty()) return "Cast:";
        else return cast;
    }

    public String getRelease_date() {
        if (release_date == null || release_date.isEmpty())
            return "Release Date:";
        else
            return release_date;
    }

    /**
     * When the key is null or empty, this returns the full English sentence "Mac address is not
     * registered".
     */
    public String getMac_not_registered() {
        if (mac_not_registered == null || mac_not_registered.isEmpty())
            return "Mac address is not registered";
        else
            return mac_not_registered;
    }

    public String getPref_title_misc() {
        return pref_title_misc;
    }

    /**
     * This getter has no fallback, so it returns null when the key is absent. The same holds for
     * the matching series prompt at getEnter_series_name_to_search.
     */
    public String getEnter_movie_name_to_search() {
        return enter_movie_name_to_search;
    }

    public String getRemoved_movie() {
        return removed_movie;
    }

    public String getWatch_season() {
        if (watch_season == null || watch_season.isEmpty())
            return "Watch Season";
        else
            return watch_season;
    }

    public String getRequest_download() {
        return request_download;
    }

    public String getRate_us() {
        if (rate_us == null || rate_us.isEmpty()) return "Rate us";
        else return rate_us;
    }

    public String getRefresh_playlist() {
        if (refresh_playlist == null || refresh_playlist.isEmpty())
            return "Refresh playlist";
        else
            return refresh_playlist;
    }

    public String getAutomatic() {
        if (automatic == null || automatic.isEmpty()) return "Automatic";
        else return automatic;
    }

    public String getMac_address() {
        return mac_address;
    }

    /**
     * This getter reads the field bound to the JSON key "default". A null or empty value returns
     * "Default Resolution", which differs from what getString_default returns.
     */
    public String getDefault_resolution() {
        if (default_resolution == null || default_resolution.isEmpty())
            return "Default Resolution";
        else
            return default_resolution;
    }

    public String getCatch_up() {
        if (catch_up == null || catch_up.isEmpty()) return "Catch up";
        else return catch_up;
    }

    public String getEnter_series_name_to_search() {
        return enter_series_name_to_search;
    }

    /**
     * subtitle_settings is declared here but read earlier by getSubtitle_settings. Moving this
     * declaration anywhere in the class changes nothing.
     */
    @SerializedName("subtitle_settings")
    private String subtitle_settings;

    public String getDownload() {
        return download;
    }

    public String getUser_account() {
        if (user_account == null || user_account.isEmpty())
            return "User Account";
        else
            return user_account;
    }

    public String getBg() {
        return bg;
    }

    /**
     * The fallback uses lowercase letters, "Sort z-a". getSort_a_z mirrors it with "Sort a-z".
     */
    public String getSort_z_a() {
        if (sort_z_a == null || sort_z_a.isEmpty()) return "Sort z-a";
        else return sort_z_a;
    }

    public String getAge() {
        if (age == null || age.isEmpty()) return "Age:";
        else return age;
    }

    public String getSeries() {
        if (series == null || series.isEmpty()) return "Series";
        else return series;
    }

    public String getCancel() {
        if (cancel == null || cancel.isEmpty()) return "Cancel";
        else return cancel;
    }

    public String getWatch_trailer() {
        return watch_trailer;
    }

    public String getMore_help() {
        if (more_help == null || more_help.isEmpty()) return "More help";
        else return more_help;
    }

    public String getHide_live_category() {
        if (hide_live_category == null || hide_live_category.isEmpty())
            return "Hide live category";
        else
            return hide_live_category;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getCheck_wifi() {
        return check_wifi;
    }

    public String getNo_episode() {
        if (no_episode == null || no_episode.isEmpty()) return "No Episodes";
        else return no_episode;
    }

    public String getNo_internet() {
        return no_internet;
    }

    public String getAdd_to_favorite() {
        if (add_to_favorite == null || add_to_favorite.isEmpty())
            return "Add to favorite";
        else
            return add_to_favorite;
    }

    public String getSeason() {
        return season;
    }

    public String getYour_mac_address() {
        return your_mac_address;
    }

    public String getContact() {
        if (contact == null || contact.isEmpty()) return "Contact";
        else return contact;
    }

    /**
     * When net_pass is null or empty, this getter returns "New Password".
     */
    public String getNet_pass() {
        if (net_pass == null || net_pass.isEmpty()) return "New Password";
        else return net_pass;
    }

    public String getStep_1() {
        return step_1;
    }

    /**
     * The fallback is a full sentence, "Please add correct account", not a short label.
     */
    public String getAdd_correct_alert() {
        if (add_correct_alert == null || add_correct_alert.isEmpty())
            return "Please add correct account";
        else
            return add_correct_alert;
    }

    public String getNo_trailer() {
        if (no_trailer == null || no_trailer.isEmpty()) return "No trailer";
        else return no_trailer;
    }

    public String getAudio_track() {
        if (audio_track == null || audio_track.isEmpty()) return "Audio Track";
        else return audio_track;
    }

    public String getSelect_menu() {
        if (select_menu == null || select_menu.isEmpty()) return "Select Menu";
        else return select_menu;
    }

    /**
     * This returns "Parent Password" when the key is absent or empty. It is a separate label from
     * getPassword, which has no fallback.
     */
    public String getParent_pass() {
        if (parent_pass == null || parent_pass.isEmpty()) return "Parent Password";
        else return parent_pass;
    }

    public String getResume() {
        if (resume == null || resume.isEmpty()) return "Resume";
        else return resume;
    }

    public String getLive_tv() {
        if (live_tv == null || live_tv.isEmpty()) return "Live TV";
        else return live_tv;
    }

    /**
     * The fallback text is "PinCode is incorrect", written as a single run of letters.
     */
    public String getPin_incorrect() {
        if (pin_incorrect == null || pin_incorrect.isEmpty())
            return "PinCode is incorrect";
        else
            return pin_incorrect;
    }

    public String getRating() {
        if (rating == null || rating.isEmpty()) return "Rating:";
        else return rating;
    }

    /**
     * The fallback includes an exclamation mark, "Network Error!". A translated value is returned
     * exactly as supplied.
     */
    public String getNetwork_error() {
        if (network_error == null || network_error.isEmpty())
            return "Network Error!";
        else
            return network_error;
    }

    public String getUser_incorrect() {
        if (user_incorrect == null || user_incorrect.isEmpty())
            return "User account is incorrect";
        else
            return user_incorrect;
    }

    public String getInvalid_url() {
        if (invalid_url == null || invalid_url.isEmpty()) return "Invalid URL";
        else return invalid_url;
    }

    /**
     * This getter has no fallback and returns whatever the "this_is_test_description" key holds,
     * or null.
     */
    public String getThis_is_test_description() {
        return this_is_test_description;
    }

    public String getReload_portal() {
        if (reload_portal == null || reload_portal.isEmpty())
            return "Reload Portal";
        else
            return reload_portal;
    }

    public String getHere() {
        return here;
    }

    public String getRetry() {
        if (retry == null || retry.isEmpty()) return "Retry";
        else return retry;
    }

    public String getResolution() {
        if (resolution == null || resolution.isEmpty()) return "Resolution";
        else return resolution;
    }

    public String getApp_url() {
        if (app_url == null || app_url.isEmpty()) return "App Url";
        else return app_url;
    }

    public String getFavorite() {
        if (favorite == null || favorite.isEmpty()) return "Favorite";
        else return favorite;
    }

    public String getAccount_expired() {
        if (account_expired == null || account_expired.isEmpty())
            return "Account is expired";
        else
            return account_expired;
    }

    public String getOrder_by_genre() {
        return order_by_genre;
    }

    /**
     * epg_downloaded is bound wherever it is declared. Its getter, getEpg_downloaded, returns the
     * raw value, or null when the key is absent.
     */
    @SerializedName("epg_downloaded")
    private String epg_downloaded;

    public String getNo_series() {
        if (no_series == null || no_series.isEmpty()) return "No Series";
        else return no_series;
    }

    public String getEs() {
        return es;
    }

    public String getGr() {
        return gr;
    }

    public String getOrder_by_number() {
        if (order_by_number == null || order_by_number.isEmpty())
            return "Order by number";
        else
            return order_by_number;
    }

    /**
     * The fallback is a question, "Do you want to install external player?". The related
     * getInstall_external_player returns a short title instead.
     */
    public String getWant_external_player() {
        if (want_external_player == null || want_external_player.isEmpty())
            return "Do you want to install external player?";
        else
            return want_external_player;
    }

    public String getNo_channels() {
        if (no_channels == null || no_channels.isEmpty()) return "No Channels";
        else return no_channels;
    }

    public String getInstall_external_player() {
        if (install_external_player == null || install_external_player.isEmpty())
            return "Install External Player";
        else
            return install_external_player;
    }

    public String getApp_status() {
        return app_status;
    }

    public String getPlot() {
        return plot;
    }

    public String getSort_a_z() {
        if (sort_a_z == null || sort_a_z.isEmpty()) return "Sort a-z";
        else return sort_a_z;
    }

    /**
     * This is backed by the "string_default" key, not the "default" key. A null or empty value
     * gives "Default", while the "default" key's getter gives "Default Resolution".
     */
    public String getString_default() {
        if (string_default == null || string_default.isEmpty()) return "Default";
        else return string_default;
    }

    public String getGo() {
        return go;
    }

    public String getOverview() {
        return overview;
    }

    public String getIgnore() {
        if (ignore == null || ignore.isEmpty()) return "Ignore";
        else return ignore;
    }

    public String getTrial_ended() {
        if (trial_ended == null || trial_ended.isEmpty()) return "Trial is ended";
        else return trial_ended;
    }

    public String getTrial_be_ended() {
        if (trial_be_ended == null || trial_be_ended.isEmpty())
            return "Trial will be ended";
        else
            return trial_be_ended;
    }

    /**
     * This is one of the longest fallbacks, "Would you like to reload the portal?".
     * getReload_portal supplies the shorter "Reload Portal".
     */
    public String getWould_you_like_to_reload_portal() {
        if (would_you_like_to_reload_portal == null || would_you_like_to_reload_portal.isEmpty())
            return "Would you like to reload the portal?";
        else
            return would_you_like_to_reload_portal;
    }

    public String getSwitch_server() {
        return switch_server;
    }

    public String getNo_subtitle() {
        if (no_subtitle == null || no_subtitle.isEmpty()) return "No subtitle";
        else return no_subtitle;
    }

    public String getSelect_all() {
        if (select_all == null || select_all.isEmpty()) return "Select all";
        else return select_all;
    }

    /**
     * The JSON key "no" fills this field. If the key is missing or empty, the getter returns "No".
     */
    public String getNo() {
        if (no == null || no.isEmpty()) return "No";
        else return no;
    }

    public String getAccount_ended() {
        if (account_ended == null || account_ended.isEmpty())
            return "Account is ended";
        else
            return account_ended;
    }

    public String getAdded_movie() {
        return added_movie;
    }

    public String getAudio_delay() {
        if (audio_delay == null || audio_delay.isEmpty()) return "Audio Delay";
        else return audio_delay;
    }

    public String getChange_language() {
        if (change_language == null || change_language.isEmpty())
            return "Change Language";
        else
            return change_language;
    }

    public String getChange_playlist() {
        if (change_playlist == null || change_playlist.isEmpty())
            return "Change playlist";
        else
            return change_playlist;
    }

    public String getChange_theme() {
        if (change_theme == null || change_theme.isEmpty()) return "Change Theme";
        else return change_theme;
    }

    public String getClear_all() {
        return clear_all;
    }

    public String getConfirm_password() {
        if (confirm_password == null || confirm_password.isEmpty())
            return "Confirm Password";
        else
            return confirm_password;
    }

    public String getDe() {
        return de;
    }

    public String getDefault_Category() {
        return default_Category;
    }

    public String getDemo_days() {
        if (demo_days == null || demo_days.isEmpty()) return "Demo Days";
        else return demo_days;
    }

    public String getDirector() {
        if (director == null || director.isEmpty()) return "Director:";
        else return director;
    }

    public String getDisable() {
        if (disable == null || disable.isEmpty()) return "Disable";
        else return disable;
    }

    public String getEpg_downloaded() {
        return epg_downloaded;
    }

    /**
     * getExit has no fallback and may return null. getExit_app below always returns non-null text,
     * "Exit" when its own key is missing.
     */
    public String getExit() {
        return exit;
    }

    /**
     * This returns "Exit" only when exit_app is null or empty. It never reads the exit field, so
     * the two labels can differ.
     */
    public String getExit_app() {
        if (exit_app == null || exit_app.isEmpty()) return "Exit";
        else return exit_app;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getExternal_player() {
        if (external_player == null || external_player.isEmpty())
            return "External player";
        else
            return external_player;
    }

    public String getFeatured_live_tv() {
        if (featured_live_tv == null || featured_live_tv.isEmpty())
            return "Featured live tv";
        else
            return featured_live_tv;
    }

    public String getFeatured_movies() {
        if (featured_movies == null || featured_movies.isEmpty())
            return "Featured movies";
        else
            return featured_movies;
    }

    public String getFeatured_series() {
        if (featured_series == null || featured_series.isEmpty())
            return "Featured series";
        else
            return featured_series;
    }

    public String getGenre() {
        return genre;
    }

    public String getHide_series_category() {
        if (hide_series_category == null || hide_series_category.isEmpty())
            return "Hide series category";
        else
            return hide_series_category;
    }

    public String getHide_vod_category() {
        if (hide_vod_category == null || hide_vod_category.isEmpty())
            return "Hide vod category";
        else
            return hide_vod_category;
    }

    public String getIn() {
        return in;
    }

    public String getIt() {
        return it;
    }

    public String getLength() {
        if (length == null || length.isEmpty()) return "Length:";
        else return length;
    }

    public String getLive_sort() {
        if (live_sort == null || live_sort.isEmpty()) return "Live sort";
        else return live_sort;
    }

    public String getLoading_epg_please_wait() {
        return loading_epg_please_wait;
    }

    public String getLogin() {
        return login;
    }

    public String getMx_player() {
        if (mx_player == null || mx_player.isEmpty()) return "MX player";
        else return mx_player;
    }

    public String getNew_software_update_available() {
        if (new_software_update_available == null || new_software_update_available.isEmpty())
            return "New software update available";
        else
            return new_software_update_available;
    }

    public String getNo_audio() {
        if (no_audio == null || no_audio.isEmpty()) return "No audio";
        else return no_audio;
    }

    public String getNo_movies() {
        if (no_movies == null || no_movies.isEmpty()) return "No Movies";
        else return no_movies;
    }

    /**
     * The three ordering labels get "Order by ..." fallbacks here and in getOrder_by_rating and
     * getOrder_by_number. getOrder_by_genre has no fallback and can return null.
     */
    public String getOrder_by_added() {
        if (order_by_added == null || order_by_added.isEmpty())
            return "Order by added";
        else
            return order_by_added;
    }

    public String getOrder_by_rating() {
        if (order_by_rating == null || order_by_rating.isEmpty())
            return "Order by rating";
        else
            return order_by_rating;
    }

    /**
     * This passes the raw password label through with no default. A missing key yields null,
     * unlike getConfirm_password, which falls back to "Confirm Password".
     */
    public String getPassword() {
        return password;
    }

    public String getPlayer_option() {
        if (player_option == null || player_option.isEmpty()) return "Player option";
        else return player_option;
    }

    /**
     * The fallback is the full sentence "Please pay for your device".
     */
    public String getPls_paid() {
        if (pls_paid == null || pls_paid.isEmpty())
            return "Please pay for your device";
        else
            return pls_paid;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getRecently_viewed() {
        if (recently_viewed == null || recently_viewed.isEmpty())
            return "Recently Viewed";
        else
            return recently_viewed;
    }

    public String getRemove_favorites() {
        if (remove_favorites == null || remove_favorites.isEmpty())
            return "Remove Favorite";
        else
            return remove_favorites;
    }

    /**
     * The fallback reads "Resume playback from position". The getter name keeps the key's
     * spelling, so renaming it means updating its callers.
     */
    public String getResume_plyaback_from_ast_position() {
        if (resume_plyaback_from_ast_position == null || resume_plyaback_from_ast_position.isEmpty())
            return "Resume playback from position";
        else
            return resume_plyaback_from_ast_position;
    }

    public String getResume_video() {
        return resume_video;
    }

    public String getScreen_ratio() {
        if (screen_ratio == null || screen_ratio.isEmpty()) return "Screen ratio";
        else return screen_ratio;
    }

    /**
     * When select_categories_you_want_to_hide is null or empty, the getter returns the full
     * sentence "Select categories that you want to hide".
     */
    public String getSelect_categories_you_want_to_hide() {
        if (select_categories_you_want_to_hide == null || select_categories_you_want_to_hide.isEmpty())
            return "Select categories that you want to hide";
        else
            return select_categories_you_want_to_hide;
    }

    public String getSelect_live_sort() {
        if (select_live_sort == null || select_live_sort.isEmpty())
            return "Select Live Sort";
        else
            return select_live_sort;
    }

    public String getSelect_playlist() {
        if (select_playlist == null || select_playlist.isEmpty())
            return "Select Playlist";
        else
            return select_playlist;
    }

    public String getSelect_theme() {
        if (select_theme == null || select_theme.isEmpty()) return "Select Theme";
        else return select_theme;
    }

    public String getSettings() {
        if (settings == null || settings.isEmpty()) return "Settings";
        else return settings;
    }

    public String getSkip() {
        if (skip == null || skip.isEmpty()) return "Skip";
        else return skip;
    }

    /**
     * The step getters have no fallbacks, and getStep_1 near the top behaves the same. Any step
     * key missing from the JSON returns null.
     */
    public String getStep_2() {
        return step_2;
    }

    public String getStep_3() {
        return step_3;
    }

    public String getStep_4() {
        return step_4;
    }

    public String getSubtitle() {
        if (subtitle == null || subtitle.isEmpty()) return "Subtitle";
        else return subtitle;
    }

    public String getTv_guide() {
        return tv_guide;
    }

    public String getUnplug() {
        return unplug;
    }

    public String getUpdate_data() {
        return update_data;
    }

    public String getUpdate_now() {
        if (update_now == null || update_now.isEmpty()) return "Update Now";
        else return update_now;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * The getter name starts with "get_" because the field name starts with an underscore. The
     * fallback is "12 hour format".
     */
    public String get_12_hour_format() {
        if (_12_hour_format == null || _12_hour_format.isEmpty())
            return "12 hour format";
        else
            return _12_hour_format;
    }

    /**
     * This works like get_12_hour_format. A null or zero-length field returns "24 hour format",
     * and any other value is returned unchanged.
     */
    public String get_24_hour_format() {
        if (_24_hour_format == null || _24_hour_format.isEmpty())
            return "24 hour format";
        else
            return _24_hour_format;
    }
}
