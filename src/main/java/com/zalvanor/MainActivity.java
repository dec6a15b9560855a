/*
 * Starts the app: on first run it stores a device address, then shows the spinner and fetches this
 * device's app info from the portal on a background thread. The parsed info, theme and word models
 * are stored and the update dialog opens on the UI thread; MainActivityUpdateListener then calls
 * showNextLayout. Any fetch or parse failure shows the network-error toast instead. The
 * current_position field is shared with the dialog listeners: the chooser writes it and
 * MainActivityServerClickListener reads it to load that playlist. doNextTask receives the load
 * result and either opens Home or shows the error toast.
 */
package com.zalvanor;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.LoadingApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.utils.Utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The launcher screen: fetches this device's app info from the portal, offers the update, loads
 * the chosen playlist and then opens Home.
 */
public class MainActivity extends LoadingApp {

    /**
     * Index of the playlist in the app info result list, clamped by showNextLayout before any
     * listener reads it.
     */
    public int current_position;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressBar = findViewById(R.id.progress_bar);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        // Only written when absent, so later runs reuse the first stored address.
        if (sharedPreferenceHelper.getSharedPreferenceMacAddress() == null) {
            sharedPreferenceHelper.setSharedPreferenceMacAddress(getMacAddress());
        }
        runOnUiThread(new MainActivityShowProgressRunnable(this));
        // The portal call must not run on the main thread; getAppInfo posts its UI work back
        // itself.
        new Thread(this::getAppInfo).start();
    }

    /**
     * The first network interface's hardware address, as "AA:BB:CC:DD:EE:FF".
     */
    private static String getMacAddress() {
        try {
            // Interfaces are checked in the order returned, and the first one with a six-byte
            // address wins.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    // Each byte is printed as two uppercase hex digits, so the bytes 0x00, 0x1A,
                    // 0xFF, 0x01, 0x02, 0x03 give "00:1A:FF:01:02:03".
                    return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned both when no interface qualifies and after any exception.
        return "02:00:00:00:00:00";
    }

    private void getAppInfo() {
        try {
            // A network or JSON failure throws here and is handled by the catch, so nothing is
            // stored.
            AppInfoModel appInfoModel = new Gson().fromJson(FlixApp.instance.getIptvclient().macPortal(sharedPreferenceHelper.getSharedPreferenceMacAddress()), AppInfoModel.class);
            sharedPreferenceHelper.setSharedPreferenceAppInfo(appInfoModel);
            sharedPreferenceHelper.setSharedPreferenceThemeUrl(appInfoModel);
            wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());
            runOnUiThread(new MainActivityUpdateDlgRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new MainActivityNetworkErrorRunnable(this));
        }
    }

    /**
     * One playlist loads at once; several show the chooser on the login layout.
     */
    void showNextLayout() {
        List<String> urls = sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult();
        current_position = sharedPreferenceHelper.getSharedPreferenceCurrentPlaylist();
        // A stored index outside the list falls back to 0; for example, stored 3 with two
        // playlists becomes 0.
        if (current_position < 0 || current_position > urls.size() - 1) {
            current_position = 0;
        }
        if (urls.size() == 1) {
            // The dialog argument is null because the listener never reads it.
            new MainActivityServerClickListener(this).onClick(null, 0);
            return;
        }
        findViewById(R.id.splash_layout).setVisibility(View.GONE);
        findViewById(R.id.login_layout).setVisibility(View.VISIBLE);
        String[] numbers = new String[urls.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = "Playlist " + (i + 1);
        }
        // The dialog cannot be cancelled, so it closes only through OK, which loads
        // current_position.
        new AlertDialog.Builder(this)
                .setTitle(wordModels.getSelect_playlist())
                .setSingleChoiceItems(numbers, current_position, new MainActivityPositionClickListener(this))
                .setPositiveButton(wordModels.getOk(), new MainActivityServerClickListener(this))
                .setCancelable(false)
                .show();
    }

    @Override
    public void doNextTask(boolean result) {
        // The result is posted to the UI thread, so this may be called from any thread.
        runOnUiThread(result ? new MainActivityStartHomeRunnable(this) : new MainActivityNetworkErrorRunnable(this));
    }
}
