/*
 * Static app-wide settings and helpers: shared date formats that getTimeFormat rebuilds from the
 * saved 12/24-hour preference, reserved category ids, player store ids, and a server clock offset.
 * The stream URL helpers return the stored URL for M3U playlists. Otherwise they ask the ApiClient
 * held by FlixApp.instance to build one, so FlixApp.onCreate must have run. setPlayListUrl splits
 * a playlist address into server, username and password and saves them through
 * SharedPreferenceHelper. The three filter methods rebuild FlixApp's category lists from the saved
 * categories, minus the ids given.
 */
package com.zalvanor.apps;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.utils.EnigmaUtilsNew;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Constants
{
    /**
     * Milliseconds the device clock is ahead of the server; set by setServerTimeOffset and left at
     * 0 until then.
     */
    public static long SERVER_OFFSET = 0;

    /**
     * These seven formats stay null until getTimeFormat runs, which assigns all of them at once in
     * 12- or 24-hour style.
     */
    public static SimpleDateFormat home_time;
    public static SimpleDateFormat live_sdf;
    public static SimpleDateFormat programTimeFormat;
    public static SimpleDateFormat programTimeFormatLong;
    public static SimpleDateFormat clockFormat;
    public static SimpleDateFormat live_dateFormat;
    public static SimpleDateFormat guide_timeFormat;
    /**
     * One fixed-pattern instance shared by getAvailableEvents and setServerTimeOffset for parsing
     * server stamps shaped like year-month-day hour:minute:second, read in the device's default
     * time zone.
     */
    public static SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Reserved category ids kept as strings; three of them share the value -1000.
     */
    public static String xxx_vod_category_id = "-1000";
    public static String xxx_category_id = "-1000";
    public static String all_id = "-2000";
    public static String fav_id = "-3000";
    public static String resume_id = "-4000";
    public static String recent_id = "-1000";

    public static final String XSTREAM_EPG_CONST_PART = "/xmltv.php?";
    public static final int POST = 1111;
    public static final int LOAD_MORE = 30;
    public static String PURCHASE_KEY = "PURCHASE_KEY";

    /**
     * Store ids and web addresses of the two external players EpisodeActivity offers to install;
     * FLIX_PRO is MX Player, the package MovieInfoActivity sends for the same choice.
     */
    public static final String FLIX_PRO = "com.mxtech.videoplayer.ad";
    public static final String FLIX_PRO_PLAYER_URL = "https://play.google.com/store/apps/details?id=" + FLIX_PRO;
    public static final String VLC_PLAYER = "org.videolan.vlc";
    public static final String VLC_PLAYER_URL = "https://play.google.com/store/apps/details?id=" + VLC_PLAYER;

    /**
     * Output style comes from clockFormat as set by getTimeFormat, so that method must have run
     * before this one.
     */
    public static String formatClock(boolean is12, Date date){
        return clockFormat.format(date);
    }

    // True if the event overlaps the span from the start of yesterday to the start of tomorrow.
    public static boolean getAvailableEvents(String startstamp,String endstamp){

        // Window start: step back one day, then zero hour, minute and second, giving 00:00:00 of
        // yesterday.
        Calendar startToday = Calendar.getInstance();
        Calendar endToday = Calendar.getInstance();
        startToday.add(Calendar.DAY_OF_YEAR,-1);
        startToday.set(Calendar.HOUR_OF_DAY, 0);
        startToday.set(Calendar.MINUTE, 0);
        startToday.set(Calendar.SECOND, 0);

        // Window end is 00:00:00 of tomorrow, so the window spans two whole days.
        endToday.add(Calendar.DAY_OF_YEAR,1);
        endToday.set(Calendar.HOUR_OF_DAY, 0);
        endToday.set(Calendar.MINUTE, 0);
        endToday.set(Calendar.SECOND, 0);

        Calendar Start = Calendar.getInstance();
        Calendar End = Calendar.getInstance();
        // If a stamp fails to parse, its Calendar keeps the current time, which always lies inside
        // the window; only a failed start parse is printed.
        try {
            Start.setTime(stampFormat.parse(startstamp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try
        {
            End.setTime(stampFormat.parse(endstamp));
        }catch (Exception e){

        }
        // Strict overlap test: an event from 23:00 two days back to 00:30 yesterday passes because
        // its end is after the window start, while one starting after tomorrow begins fails.
        return startToday.compareTo(End) < 0 && endToday.compareTo(Start) > 0;
    }

    /**
     * Builds a new 24-hour, US-locale formatter on every call, apart from the saved 12/24-hour
     * preference, so callers never share an instance.
     */
    public static SimpleDateFormat getEPGTimeFormat() {

        return new SimpleDateFormat("HH:mm", Locale.US);
    }


    /**
     * Computed once, when the class is first loaded, by passing the fixed byte array to
     * EnigmaUtilsNew.enigmatization.
     */
    public static final String update_mac = EnigmaUtilsNew.enigmatization(new byte[]{
            48, 62, 113, 9, -14, -123, 124, -12, 75, 81, 102, 56, 125, 62, -69, -112 ,109, 20, 67, -55 ,-91 ,-128 ,109 ,-44 ,12, -63, -50, -21,-55 ,-16, 24, -54 ,38, 0 ,-28 ,-4 ,26, -71, -68, -75, -30 ,-49, 124, -16, 107 ,-125 ,57, 58});

    /**
     * With m3u set, the channel's stored URL is returned as is; otherwise the API client builds a
     * live URL from the credentials and stream id with the ts extension.
     */
    public static String getLiveChannelUrl(EPGChannel epgChannel, String username, String password,boolean m3u)
    {
        if(m3u){
            return epgChannel.getUrl();
        }
        return FlixApp.instance.getIptvclient().buildLiveStreamURL( username, password, epgChannel.getStream_id(), "ts");
    }

    /**
     * Same choice as getLiveChannelUrl, but a built URL uses the movie's own extension.
     */
    public static String getMovieUrl(MovieModel movieModel, String username, String password,boolean m3u){

        if(m3u){
            return movieModel.getUrl();
        }
        return FlixApp.instance.getIptvclient().buildMovieStreamURL( username, password, movieModel.getStream_id(), movieModel.getExtension());
    }

    /**
     * Same choice again; built episode URLs use the episode's container extension.
     */
    public static String getSeriesUrl(EpisodeModel episodeModel, String username, String password,boolean m3u){

        if(m3u){
            return episodeModel.getUrl();
        }
        return FlixApp.instance.getIptvclient().buildSeriesStreamURL(username, password, episodeModel.getStream_id(), episodeModel.getContainer_extension());
    }

    public static void setServerTimeOffset(long my_timestamp,String server_timestamp) {

        try {
            // my_timestamp is in seconds, hence the factor 1000: 1,000 s against a server stamp
            // that parses to 995,000 ms gives an offset of 5,000 ms. A parse failure leaves the
            // previous offset in place.
            Constants.SERVER_OFFSET = my_timestamp * 1000 - stampFormat.parse(server_timestamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from every saved VOD category, so null or empty ids leave the full list; the loop
     * walks the saved list, not the filter list it shrinks.
     */
    public static void getVodFilter(List<String>ids,Context mContext){
         SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
         FlixApp.vod_categories_filter = new ArrayList<>();
         List<CategoryModel> temp = sharedPreferenceHelper.getSharedVodCategoryModels();
         FlixApp.vod_categories_filter.addAll(temp);
         if(ids == null || ids.size() == 0){
             return;
         }
         for(int i=0; i<temp.size(); i++){
             CategoryModel categoryModel = temp.get(i);
             for(String id:ids){
                 // Ids match case-insensitively, and List.remove drops the first element equal to
                 // the model; saved ids 5 and 7 with ids [7] leave only 5.
                 if(id.equalsIgnoreCase(categoryModel.getId())){
                     FlixApp.vod_categories_filter.remove(categoryModel);
                 }
             }
         }
     }

     /**
      * Live counterpart of getVodFilter, rebuilding FlixApp.live_categories_filter the same way.
      */
     public static void getLiveFilter(List<String>ids,Context mContext){
         SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
         FlixApp.live_categories_filter = new ArrayList<>();
         List<CategoryModel> temp = sharedPreferenceHelper.getSharedLiveCategoryModels();
         FlixApp.live_categories_filter.addAll(temp);
         if(ids == null || ids.size() == 0){
             return;
         }
         for(int i=0; i<temp.size(); i++){
             CategoryModel categoryModel = temp.get(i);
             for(String id:ids){
                 if(id.equalsIgnoreCase(categoryModel.getId())){
                     FlixApp.live_categories_filter.remove(categoryModel);
                 }
             }
         }
     }

     /**
      * Series counterpart of getVodFilter, rebuilding FlixApp.series_categories_filter the same
      * way.
      */
     public static void getSeriesFilter(List<String>ids,Context mContext){
         SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
         FlixApp.series_categories_filter = new ArrayList<>();
         List<CategoryModel> temp = sharedPreferenceHelper.getSharedSeriesCategoryModels();
         FlixApp.series_categories_filter.addAll(temp);
         if(ids == null || ids.size() == 0){
             return;
         }
         for(int i=0; i<temp.size(); i++){
             CategoryModel categoryModel = temp.get(i);
             for(String id:ids){
                 if(id.equalsIgnoreCase(categoryModel.getId())){
                     FlixApp.series_categories_filter.remove(categoryModel);
                 }
             }
         }
     }

    public static void setPlayListUrl(String playListUrl, Context mContext){
        // Any failure, such as a malformed address or too few path segments, is printed and ends
        // the method; steps already done, like the saved server address, stay in effect.
        try
        {
            SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
            URL aURL = new URL(playListUrl);
            // Only protocol and authority (host and port) are kept as the server address; it is
            // set on the client and saved before the credentials are read.
            FlixApp.instance.getIptvclient().setUrl(aURL.getProtocol() + "://" + aURL.getAuthority());
            sharedPreferenceHelper.setSharedPreferenceServerUrl(aURL.getProtocol() + "://" + aURL.getAuthority());
            String urlString = aURL.getFile();
            String[] stringList = urlString.split("/");
            // Credentials are path segments: splitting /live/u/p/1.ts on slashes gives empty,
            // live, u, p, so username and password sit at 2 and 3, while a path /u/p/1 puts them
            // at 1 and 2. The test looks for live anywhere in the full address.
            if(playListUrl.contains("live")) {
                sharedPreferenceHelper.setSharedPreferenceUsername(stringList[2]);
                sharedPreferenceHelper.setSharedPreferencePassword(stringList[3]);
            }else{
                sharedPreferenceHelper.setSharedPreferenceUsername(stringList[1]);
                sharedPreferenceHelper.setSharedPreferencePassword(stringList[2]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static void getTimeFormat(Context mContext){

          SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
          String time_format = sharedPreferenceHelper.getSharedPreferenceTimeFormat();
          // Only the saved value 12, compared case-insensitively, selects hh patterns; any other
          // value gives 24-hour HH patterns. All of these formats use the default locale.
          if(time_format.equalsIgnoreCase("12")){
              home_time = new SimpleDateFormat("hh:mm");
              live_sdf = new SimpleDateFormat("MM-dd hh:mm");
              programTimeFormatLong = new SimpleDateFormat("dd MMM, EEEE  hh:mm");
              programTimeFormat = new SimpleDateFormat("hh:mm");
              clockFormat = new SimpleDateFormat("hh:mm");
              live_dateFormat = new SimpleDateFormat("hh.mm  EEE MM/dd");
              guide_timeFormat = new SimpleDateFormat("d MMM hh:mm");

          }else{
              home_time = new SimpleDateFormat("HH:mm");
              live_sdf = new SimpleDateFormat("MM-dd HH:mm");
              programTimeFormatLong = new SimpleDateFormat("dd MMM, EEEE  HH:mm");
              programTimeFormat = new SimpleDateFormat("HH:mm");
              clockFormat = new SimpleDateFormat("HH:mm");
              live_dateFormat = new SimpleDateFormat("HH.mm  EEE MM/dd");
              guide_timeFormat = new SimpleDateFormat("d MMM HH:mm");
          }
    }

}
