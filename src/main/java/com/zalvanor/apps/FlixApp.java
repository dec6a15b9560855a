/*
 * Application subclass that holds process-wide state and helpers. onCreate stores the running
 * instance in the static instance field, records the zone offset and creates the ApiClient, so
 * code that reaches FlixApp.instance, getIptvclient or getAppResources needs it to have run. The
 * class keeps M3U item lists, the category filter lists that Constants rebuilds, and the screen
 * size from setScreenSize. Static helpers pick a storage directory, delete app data or cache, and
 * test whether the device should be treated as a TV.
 */
package com.zalvanor.apps;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDexApplication;

import com.zalvanor.R;
import com.zalvanor.activity.home.HomeActivityDialogDismissListener;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.utils.Utils;

import iptvclient.ApiClient;
import iptvclient.Iptvclient;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import m3u.iptv.parser.M3UItem;

public class FlixApp extends MultiDexApplication
{
    /**
     * Set in onCreate; null before that unless getInstance built one.
     */
    public static FlixApp instance;

    /**
     * Offset from UTC in minutes, held as text and set by loadTimeZone.
     */
    public static String time_zone;
    public static String version_name;
    /**
     * Each list is replaced whole by its setter, and its getter hands out that same object, not a
     * copy.
     */
    private List<M3UItem> m3UChannelsItems = new ArrayList<>();
    private List<M3UItem> m3UVideosItems = new ArrayList<>();
    private List<M3UItem> m3USeriesItems = new ArrayList<>();
    /**
     * Category lists that Constants.getVodFilter and its siblings replace with new lists.
     */
    public static List<CategoryModel> vod_categories_filter = new ArrayList<>();
    public static List<CategoryModel> live_categories_filter = new ArrayList<>();
    public static List<CategoryModel> series_categories_filter = new ArrayList<>();


    private ApiClient iptvclient;

    /**
     * Before onCreate this returns a FlixApp made with new, which Android never starts, so
     * onCreate has not run on it and its API client stays null.
     */
    public static FlixApp getInstance()
    {
        if( instance == null )
            instance = new FlixApp();
        return instance;
    }

    private void loadTimeZone() {
        // The offset includes daylight saving at this moment: UTC+5:30 gives 19,800,000 ms /
        // 60,000 = 330, and zones west of UTC give negative values.
        long offset = TimeZone.getDefault().getOffset(new Date().getTime())/(1000L * 60L);
        time_zone = String.valueOf(offset);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Set first, so the helpers that read FlixApp.instance work once the client exists.
        instance = this;
        loadTimeZone();
        iptvclient = Iptvclient.newApiClient();
    }

    public static File getDefaultAssetsPath(Context context)
    {
        // The internal files directory is used only when shared storage is both unmounted and
        // removable; otherwise the shared storage root is returned.
        if ( !Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) && isExternalStorageRemovable())
        {
            return context.getFilesDir();
        }
        else
        {
            return getExternalDir(context);
        }
    }

    public static File getExternalDir(Context ctx)
    {
        return new File( Environment.getExternalStorageDirectory().getPath());
    }

    public static boolean isExternalStorageRemovable()
    {
        // When the Utils check returns false, storage counts as removable.
        if (Utils.isGingerbreadOrLater())
        {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Landscape defaults that stay in use until setScreenSize runs.
     */
    public static float SCREEN_WIDTH = 1920.0F;
    public static float SCREEN_HEIGHT = 1080.0F;

    public void setScreenSize(Activity activity){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        float screen_height = metrics.heightPixels;
        float screen_width = metrics.widthPixels;
        SCREEN_HEIGHT = screen_height;
        SCREEN_WIDTH = screen_width;
        // Width always holds the longer side, so a 1080 by 2340 portrait reading stores width 2340
        // and height 1080; getRealMetrics counts the system bars.
        if(SCREEN_WIDTH < SCREEN_HEIGHT){
            SCREEN_HEIGHT = screen_width;
            SCREEN_WIDTH = screen_height;
        }
    }

    public static FirstServer firstServer = FirstServer.first;

    /**
     * Keeps the dialog's window immersive, as when it is dismissed.
     */
    public static void hideSystemUI(AlertDialog alert) {
        new HomeActivityDialogDismissListener(alert).onDismiss(alert);
    }

    public void clearApplicationData() {
        File cache = getCacheDir();
        // The cache directory's parent is the app's data directory; every entry in it except lib
        // is passed to deleteFile.
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Null returns true. Files are deleted, while directories are walked recursively and emptied
     * but not removed. The result is true only if every file deletion succeeded, and a failure
     * does not stop the walk.
     */
    public static boolean deleteFile(File child) {
        boolean ret = true;
        if (null != child) {
            if (child.isDirectory()) {
                String[] children = child.list();
                for (String s : children) {
                    boolean success = deleteFile(new File(child, s));
                    if ( success && ret) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
            } else {
                ret = child.delete();
            }
        }
        return ret;
    }

    /**
     * Any exception from the deletion is printed, not thrown.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike deleteFile, this removes each directory after emptying it and returns false at the
     * first failure, leaving the rest; null or a missing path also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public static boolean checkIsTelevision(Context context)
    {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(UI_MODE_SERVICE);
        // && binds tighter than ||, so the first test is a non-null manager in television mode.
        // Failing that, any of the HDMI switch, an Amazon maker, Fire TV or either tablet check
        // makes it true, tried left to right until one is true.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION || FlixApp.isHdmiSwitchSet() || isAmazon() || Utils.isFireTV() || context.getResources().getBoolean(R.bool.is_Tablet) || Utils.isTablet(context);
    }

    /**
     * Stores this package's versionName in the static version_name for later reads.
     */
    public void loadVersion() {
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version_name = pinfo.versionName;

    }
    public void permitAllThreadPolicy() {
        // Lets the calling thread do work StrictMode would flag, such as network or disk access;
        // only that thread's policy changes.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }


    public static boolean isHdmiSwitchSet() {
        // Reads the first integer from the first sysfs file, or from the second if the first is
        // absent; a positive state means true, and any read or parse failure gives false.
        File hdmi = new File("/sys/devices/virtual/switch/hdmi/state");
        if (!hdmi.exists()) hdmi = new File("/sys/class/switch/hdmi/state");
        try {
            Scanner scanner = new Scanner(hdmi);
            int state = scanner.nextInt();
            scanner.close();
            if (state > 0) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public static boolean isAmazon() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // Case-insensitive substring test on the reported manufacturer.
        String lowercase = manufacturer.toLowerCase();
        if (lowercase.contains("amazon")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Integer media kinds: none is -1, and the others run from 0 to 2.
     */
    public static final int NO_MEDIA_TYPE = -1;
    public static final int CHANNEL_TYPE = 0;
    public static final int VIDEO_TYPE = 1;
    public static final int SERIES_TYPE = 2;

    public static Resources getAppResources()
    {
        // Reads instance, so onCreate must have run.
        return instance.getResources();
    }

    public String getM3uDate() {

        // Read from shared preferences on each call, so the value outlives the process.
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(this);
        return sharedPreferenceHelper.getSharedPreferenceLastM3uDate();
    }

    public void setM3uDate(String m3uDate) {

        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(this);
        sharedPreferenceHelper.setSharedPreferenceLastM3uDate(m3uDate);
    }

    public List<M3UItem> getM3UVideosItems() {
        return m3UVideosItems;
    }

    public void setM3UVideosItems(List<M3UItem> m3UVideosItems) {
        this.m3UVideosItems = m3UVideosItems;
    }

    public List<M3UItem> getM3USeriesItems() {
        return m3USeriesItems;
    }

    public void setM3USeriesItems(List<M3UItem> m3USeriesItems) {
        this.m3USeriesItems = m3USeriesItems;
    }

    public List<M3UItem> getM3UChannelsItems() {
        return m3UChannelsItems;
    }

    public void setM3UChannelsItems(List<M3UItem> m3UChannelsItems) {
        this.m3UChannelsItems = m3UChannelsItems;
    }

    /**
     * Null until onCreate creates it.
     */
    public ApiClient getIptvclient() {
        return iptvclient;
    }
}
