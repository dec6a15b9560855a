package com.zalvanor.apps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvanor.MainActivity;

/**
 * Starts the app when the device has booted, if Settings' Boot row stored 1 ("Boot On").
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (new SharedPreferenceHelper(context).getSharedPreferenceAutoPosition() == 1) {
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
