package com.zalvanor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Nothing starts this service: only LoadingApp's private startEpgService names it, and nothing calls that.
 */
public class EpgDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
