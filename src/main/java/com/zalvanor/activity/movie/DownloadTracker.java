package com.zalvanor.activity.movie;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.offline.DownloadRequest;

/**
 * Tracks downloaded media. The app downloads nothing, so every item plays from its own address.
 */
public class DownloadTracker {
    @Nullable
    public DownloadRequest getDownloadRequest(Uri uri) {
        return null;
    }
}
