/*
 * Static helpers with no shared state. They pick a language's words from the app info, turn
 * playback milliseconds into clock text and progress percentages, find installed players by
 * package name, and raise the launcher task. They also do Base64 and date conversions and screen
 * and device checks.
 */
package com.zalvanor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers: the words of a language, time texts, external players and device checks.
 */
public class Utils {

    /**
     * Filled only by getMXPackageInfo; activityName is the package name plus ".ActivityScreen".
     */
    public static class MXPackageInfo {
        public String packageName;
        public String activityName;
    }

    /**
     * The words of the language at langPos in the app info; the English defaults of WordModels when
     * there is none.
     */
    public static WordModels getWordModelFromAppInfo(AppInfoModel appInfoModel, int langPos) {
        // The range checks run before get(langPos), so a negative or out-of-range position returns
        // the defaults instead of throwing.
        if (appInfoModel == null || langPos < 0 || langPos >= appInfoModel.getLanguageModels().size()
                || appInfoModel.getLanguageModels().get(langPos).getWords() == null) {
            return new WordModels();
        }
        return appInfoModel.getLanguageModels().get(langPos).getWords();
    }

    /**
     * 3725000 ms gives "1:02:05", 65000 ms gives "01:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        // A total of zero or less gives 0 instead of dividing by zero; 30000 of 120000 ms gives
        // 25.
        return totalDuration <= 0 ? 0 : (int) (currentDuration * 100 / totalDuration);
    }

    public static int progressToTimer(int progress, long totalDuration) {
        // The inverse of getProgressPercentage: 25 percent of 120000 ms gives 30000.
        return (int) (totalDuration * progress / 100);
    }

    public static MXPackageInfo getMXPackageInfo(Context context) {
        // The packages are checked in this order, so the first one wins when both are installed;
        // when neither is installed the method returns null.
        for (String packageName : new String[]{"com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"}) {
            if (getPackageInfo(context, packageName) != null) {
                MXPackageInfo info = new MXPackageInfo();
                info.packageName = packageName;
                info.activityName = packageName + ".ActivityScreen";
                return info;
            }
        }
        return null;
    }

    public static PackageInfo getVlcPackageInfo(Context context) {
        return getPackageInfo(context, "org.videolan.vlc");
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Brings the app's launcher task to the front, e.g. when a player leaves picture-in-picture.
     */
    public static void navToLauncherTask(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first task whose base intent carries the launcher category is moved; if none is
        // found, nothing happens.
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            Intent baseIntent = task.getTaskInfo().baseIntent;
            if (baseIntent.getCategories() != null && baseIntent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                task.moveToFront();
                return;
            }
        }
    }

    public static String decode64String(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses in the device's time zone; null when the text does not fit the pattern.
     */
    public static Date getDateFromString(String pattern, String text) {
        try {
            // A fresh formatter is made on each call, as SimpleDateFormat keeps mutable state.
            // Locale.US keeps month and day names in English whatever the device language.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDateFromMillisecond(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * The playlist's host, for the cache file name.
     */
    public static String getM3uDomain(String url) {
        return Uri.parse(url).getHost();
    }

    public static float dp2px(Context context, int dp) {
        // 48 dp on a density of 2.0 gives 96.0 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isFireTV() {
        return Build.MODEL.startsWith("AFT");
    }

    public static boolean isTablet(Context context) {
        // Both large and extra-large screens count, since the size bits are compared with >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
