/*
 * Handles confirmation of the server choice. It takes the entry picked by the earlier row tap,
 * swaps the login layout for the splash layout and starts loading that entry. Entries whose stored
 * text contains "username" go through goToLogin with the M3U flag cleared, and all others go
 * through reloadM3UData with the flag set. The chosen index is then saved as the current playlist.
 */
package com.zalvanor;

import android.content.DialogInterface;
import android.view.View;

import com.zalvanor.apps.FirstServer;
import com.zalvanor.apps.FlixApp;

public final class MainActivityServerClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // The which argument is ignored, because the position comes from the earlier row click, so
        // that listener must have run first.
        FlixApp.firstServer = FirstServer.find(activity.current_position);
        activity.findViewById(R.id.login_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.splash_layout).setVisibility(View.VISIBLE);
        if (activity.sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(activity.current_position).contains("username")) {
            activity.sharedPreferenceHelper.setSharedPreferenceISM3U(false);
            activity.goToLogin(activity.sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(activity.current_position), activity.wordModels);
        }
        else {
            activity.sharedPreferenceHelper.setSharedPreferenceISM3U(true);
            activity.reloadM3UData(activity.sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult().get(activity.current_position), activity.wordModels);
        }
        activity.sharedPreferenceHelper.setSharedPreferenceCurrentPlaylist(activity.current_position);
    }

    public MainActivityServerClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
