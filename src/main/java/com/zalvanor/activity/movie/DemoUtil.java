/*
 * Supplies the ExoPlayer pieces the players build with: a default data source factory, a renderers
 * factory with the requested extension mode, and one shared DownloadTracker.
 */
package com.zalvanor.activity.movie;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * The players' ExoPlayer parts: the data source, the renderers and the download tracker.
 */
public class DemoUtil {
    private static DownloadTracker downloadTracker;

    public static DataSource.Factory getDataSourceFactory(Context context) {
        return new DefaultDataSourceFactory(context);
    }

    public static RenderersFactory buildRenderersFactory(Context context, boolean preferExtensionRenderer) {
        // PREFER tries extension renderers before the built-in ones, and ON tries them after; the
        // application context keeps the factory from holding an activity.
        return new DefaultRenderersFactory(context.getApplicationContext())
                .setExtensionRendererMode(preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    /**
     * Synchronized, so concurrent first calls still create only one tracker.
     */
    public static synchronized DownloadTracker getDownloadTracker(Context context) {
        if (downloadTracker == null) {
            downloadTracker = new DownloadTracker();
        }
        return downloadTracker;
    }
}
