/*
 * Handles the network-unavailable callback by posting the app's unavailable action to the UI
 * thread and clearing the busy flag.
 */
package com.zalvanor.apps;

import android.accounts.NetworkErrorException;

import com.zalvanor.activity.net.NetworkTask;

class OnNetworkUnavailableShowError implements NetworkTask.OnNetworkUnavailableListener {

    private final LoadingApp app;

    OnNetworkUnavailableShowError(LoadingApp app) {
        this.app = app;
    }

    @Override
    public void onNetworkException(NetworkErrorException ignored) {
        app.runOnUiThread(new NetworkUnavailableAction(app));
        LoadingApp.setBusy(false);
    }
}
