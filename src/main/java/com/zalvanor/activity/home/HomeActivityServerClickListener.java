/*
 * Makes the saved entry at current_position the active playlist. It sets the app's first server,
 * picks Xtream or M3U mode from the entry's text, and starts either a login or an M3U reload. It
 * then saves the index as the current playlist.
 */
package com.zalvanor.activity.home;

import android.content.DialogInterface;

import com.zalvanor.apps.FirstServer;
import com.zalvanor.apps.FlixApp;

public final class HomeActivityServerClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The index comes from current_position, not which; an index outside the stored result
        // list makes the get calls below throw.
        FlixApp.firstServer = FirstServer.find(activity.current_position);
        // Entries holding a username are Xtream logins, the rest are M3U playlists
        if (activity.sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult()
                .get(activity.current_position).contains("username")) {
            // The mode flag is written before the call, so preferences already hold the new mode
            // when goToLogin runs.
            activity.sharedPreferenceHelper.setSharedPreferenceISM3U(false);
            activity.goToLogin(activity.sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult()
                    .get(activity.current_position), activity.wordModels);
        } else {
            // Same ordering as the Xtream branch: the flag is stored before reloadM3UData starts.
            activity.sharedPreferenceHelper.setSharedPreferenceISM3U(true);
            activity.reloadM3UData(activity.sharedPreferenceHelper.getSharedPreferenceAppInfo().getResult()
                    .get(activity.current_position), activity.wordModels);
        }
        // Both branches save the index afterwards.
        activity.sharedPreferenceHelper.setSharedPreferenceCurrentPlaylist(activity.current_position);
    }

    public HomeActivityServerClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }
}
