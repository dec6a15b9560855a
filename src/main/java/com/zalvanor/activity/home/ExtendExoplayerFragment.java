/*
 * Plays a list of media items in an ExoPlayer inside a fragment, and builds a new player whenever
 * playback has to restart. newInstance stores the items and a context. onCreateView inflates the
 * layout, installs the process-wide cookie handler and prepares track-selection parameters, then
 * calls playVideo. playVideo releases any old player, swaps in downloaded copies, checks
 * permissions and DRM support, and builds a player. That player's listeners report the video size
 * to the host activity and retry after errors. The player is released on pause, on stop above API
 * 23, on destroy and when playback ends; setResolution reshapes the container using the last
 * reported video size.
 */
package com.zalvanor.activity.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvanor.R;
import com.zalvanor.activity.live.LiveActivity;
import com.zalvanor.activity.live.LiveTVActivity;
import com.zalvanor.activity.movie.DemoUtil;
import com.zalvanor.activity.movie.DownloadTracker;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ExtendExoplayerFragment extends Fragment {


    /**
     * Null whenever no player is live, because releaseMediaPlayer clears it; code that reaches
     * into it from outside must check for null.
     */
    public SimpleExoPlayer player;
    public PlayerView playerView;
    private DefaultTrackSelector trackSelector;

    public Context context;
    public ImageView def_lay;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * Counts consecutive failed restarts for errors other than behind-live-window. STATE_READY
     * resets it to 0, and once it reaches 5 the next error shows def_lay instead of retrying.
     */
    public int reconnect_count = 0;
    /**
     * The list given to newInstance, kept unchanged so that every retry in PlayerEventListener
     * starts again from the same items.
     */
    public List<MediaItem> InitMediaItems = new ArrayList<>();
    /**
     * The items actually handed to the player: InitMediaItems after download substitution and the
     * permission and DRM checks.
     */
    private List<MediaItem> mediaItems;
    /**
     * Shared by all instances and installed as the JVM-wide default CookieHandler in onCreateView;
     * ACCEPT_ORIGINAL_SERVER keeps only cookies set by the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private DataSource.Factory dataSourceFactory;
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    public View view;
    public AspectRatioFrameLayout aspectFragment;

    /**
     * Last size from onVideoSizeChanged, both 0 until a first frame size is reported;
     * setResolution case 1 reads them.
     */
    private int player_width, player_height;

    public ExtendExoplayerFragment() {
    }

    /**
     * The items and context go straight into fields, not into fragment arguments. A fragment
     * rebuilt through the empty constructor therefore has an empty InitMediaItems, and playVideo
     * returns without building a player.
     */
    public static ExtendExoplayerFragment newInstance(List<MediaItem> initMediaItems, Context context) {
        ExtendExoplayerFragment fragment = new ExtendExoplayerFragment();
        fragment.InitMediaItems = initMediaItems;
        fragment.context = context;
        return fragment;
    }

    /**
     * Keeps order and size. Each item whose URI has a download request is rebuilt to point at the
     * download: its id, URI, cache key, MIME type, stream keys and DRM key set id. The original
     * DRM request headers are kept. Items with no download pass through unchanged.
     */
    private static List<MediaItem> createMediaItems(List<MediaItem> mediaItems, DownloadTracker downloadTracker) {
        List<MediaItem> result = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            DownloadRequest downloadRequest =
                    downloadTracker.getDownloadRequest(Assertions.checkNotNull(item.playbackProperties).uri);
            if (downloadRequest != null) {
                MediaItem.Builder builder = item.buildUpon();
                builder
                        .setMediaId(downloadRequest.id)
                        .setUri(downloadRequest.uri)
                        .setCustomCacheKey(downloadRequest.customCacheKey)
                        .setMimeType(downloadRequest.mimeType)
                        .setStreamKeys(downloadRequest.streamKeys)
                        .setDrmKeySetId(downloadRequest.keySetId)
                        .setDrmLicenseRequestHeaders(getDrmRequestHeaders(item));
                result.add(builder.build());
            } else {
                result.add(item);
            }
        }
        return result;
    }

    @Nullable
    private static Map<String, String> getDrmRequestHeaders(MediaItem item) {
        MediaItem.DrmConfiguration drmConfiguration = item.playbackProperties.drmConfiguration;
        return drmConfiguration != null ? drmConfiguration.requestHeaders : null;
    }

    /**
     * Only source errors qualify. The whole cause chain is walked, so a BehindLiveWindowException
     * wrapped in other exceptions still counts.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_exo_player, container, false);

        playerView = view.findViewById(R.id.player_view);
        aspectFragment = view.findViewById(R.id.aspectFragment);
        playerView.setUseController(false);

        def_lay = view.findViewById(R.id.def_lay);


        // Makes the hardware volume keys adjust the music stream, which the player uses, while
        // this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);// fill to screen
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());

        // The context field is null when the fragment was made through the plain constructor, so
        // it falls back to the attached context.
        if (context == null) context = getContext();
        dataSourceFactory = DemoUtil.getDataSourceFactory(context);
        // Installs the shared manager only when it is not already the default, so repeated
        // fragment creation does not replace it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        sharedPreferenceHelper = new SharedPreferenceHelper(context);


        // Restores track selection from saved state. Otherwise the text renderer (index 2 of the
        // default renderers: video, audio, text, metadata) starts disabled unless subtitles are
        // enabled in preferences.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
        } else {
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(/* context= */ context)
                    .setRendererDisabled(2, !sharedPreferenceHelper.getSharedPreferenceSubtitleEnable())
                    .build();
        }
        playVideo(InitMediaItems);
        return view;

    }


    /**
     * Must run after onCreateView has set dataSourceFactory and trackSelectorParameters, which
     * both the player and the track selector below use.
     */
    private void playVideo(List<MediaItem> InitMediaItems) {
        if (def_lay != null && def_lay.getVisibility() == View.VISIBLE) def_lay.setVisibility(View.GONE);

        // Always starts from a fresh player. Because release sets player to null, the branch below
        // runs on every call.
        releaseMediaPlayer();
        if (player == null) {
            mediaItems = createMediaItems(InitMediaItems);
            // An empty list means there were no items, a check in createMediaItems failed, or a
            // permission request is pending. The player then stays null and def_lay stays hidden.
            if( mediaItems.isEmpty()) {return;}
            RenderersFactory renderersFactory = DemoUtil.buildRenderersFactory( /* context= */ context, true);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

            trackSelector = new DefaultTrackSelector(context);
            trackSelector.setParameters(trackSelectorParameters);
            player = new SimpleExoPlayer.Builder(context, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setTrackSelector(trackSelector)
                    .build();
            player.addListener(new PlayerEventListener());
            // Shows the decoded size, for example "1920x1080", in the static resolution label of
            // LiveActivity or LiveTVActivity, and stores it for setResolution.
            player.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    player_width = width;
                    player_height = height;
                    if (getActivity() instanceof LiveActivity)
                        LiveActivity.txt_resolution.setText(width + "x" + height);
                    else if (getActivity() instanceof LiveTVActivity)
                        LiveTVActivity.txt_resolution.setText(width + "x" + height);
                }
            });
            player.addAnalyticsListener(new EventLogger(trackSelector));
            // Passing true lets the player take audio focus and react when another app takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
            player.setPlayWhenReady( /*playWhenReady=*/true);

            playerView.setPlayer(player);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        }
        // resetPosition true starts at the first item from its default position rather than any
        // earlier position.
        player.setMediaItems(mediaItems, /* resetPosition= */ true);
        player.prepare();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause on every API level. onStop may call release again above API
        // 23, which does nothing once player is null.
        releaseMediaPlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Above API 23 the view is also paused. The release here covers a stop without the usual
        // pause, since releaseMediaPlayer is harmless when already released.
        if (Util.SDK_INT > 23) {

            if (playerView != null) playerView.onPause();
            releaseMediaPlayer();
        }

    }

    /**
     * Safe to call repeatedly, since it only acts while a player exists. The selector is dropped,
     * but trackSelectorParameters remains for the next player.
     */
    public void releaseMediaPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * selected is 0 to 5, and any other value changes nothing. Cases 2 to 5 change only the ratio
     * and keep the current resize mode.
     */
    @SuppressLint("WrongConstant")
    public void setResolution(int selected) {

        switch (selected) {
            case 0://Default
                aspectFragment.setAspectRatio(FlixApp.SCREEN_WIDTH / FlixApp.SCREEN_HEIGHT);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                break;
            case 1: //Original
                // Uses the last reported video size, for example 1280x720 gives about 1.78; before
                // any size is reported the ratio is kept.
                if (player_height > 0) aspectFragment.setAspectRatio((float) player_width / player_height);
                // FIT letterboxes the video inside the container, while the other modes here use
                // FILL, which stretches it.
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                break;
            case 2: //16:9
                aspectFragment.setAspectRatio((float) 16 / 9);
                break;
            case 3: //16:10
                aspectFragment.setAspectRatio((float) 16 / 10);
                break;
            case 4: //4:3
                aspectFragment.setAspectRatio((float) 4 / 3);
                break;
            case 5: //3:2
                aspectFragment.setAspectRatio((float) 3 / 2);
                break;
        }
    }

    /**
     * Checks the items in order and returns an empty list at the first one that cannot play, so
     * one bad item stops the whole list.
     */
    private List<MediaItem> createMediaItems(List<MediaItem> initMediaItems) {

        List<MediaItem> mediaItems = createMediaItems(
                initMediaItems, DemoUtil.getDownloadTracker( /* context= */ context));

        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);

            // Fails when the item uses plain HTTP and the app's network security settings forbid
            // cleartext traffic to that host.
            if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                return Collections.emptyList();
            }
            // Returns true when it has just asked for storage permission for a local file. The
            // request is asynchronous, so nothing plays from this call.
            if (Util.maybeRequestReadExternalStoragePermission(/* activity= */ getActivity(), mediaItem)) {
                return Collections.emptyList();
            }

            MediaItem.DrmConfiguration drmConfiguration = Assertions.checkNotNull(mediaItem.playbackProperties).drmConfiguration;
            if (drmConfiguration != null) {
                // DRM playback needs API 18 or later and a crypto scheme the device supports;
                // either failure releases any player and aborts.
                if (Util.SDK_INT < 18) {
                    releaseMediaPlayer();
                    return Collections.emptyList();
                } else if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.uuid)) {
                    releaseMediaPlayer();
                    return Collections.emptyList();
                }
            }
        }
        return mediaItems;
    }

    /**
     * Restarts playback after errors, using InitMediaItems and the shared reconnect_count.
     */
    public class PlayerEventListener implements Player.EventListener {

        private PlayerEventListener() {
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // When playback ends the player is released and the view resumed, and no new playback
            // is started here.
            if (playbackState == Player.STATE_ENDED) {

                releaseMediaPlayer();
                playerView.onResume();

            } else if (playbackState == Player.STATE_READY) {
                // Resetting here makes the limit of 5 apply only to failures in a row, not to the
                // whole session.
                reconnect_count = 0;
            }
        }


        @Override
        public void onPlayerError(@NonNull ExoPlaybackException e) {
            // A live stream that fell behind the playable window is restarted at once without
            // touching reconnect_count, so this can repeat without limit.
            if (isBehindLiveWindow(e)) {
                Log.e("bindError", "bind_error");
                releaseMediaPlayer();
                playVideo(InitMediaItems);
            } else {
                releaseMediaPlayer();
                // For example, with the count at 4 an error raises it to 5 and retries; the next
                // error finds 5 and shows def_lay with the player already released.
                if (reconnect_count < 5) {
                    reconnect_count++;
                    playVideo(InitMediaItems);
                } else {
                    def_lay.setVisibility(View.VISIBLE);
                }
                Log.e("reconnect", "" + reconnect_count);
            }

        }

    }


    /**
     * Turns player errors into a message for the PlayerView. The code is always 0, and only
     * decoder start-up failures get a specific text; everything else gets the generic one.
     */
    public class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        private PlayerErrorMessageProvider() {
        }

        @NonNull
        @Override
        public Pair<Integer, String> getErrorMessage(@NonNull ExoPlaybackException e) {
            int errorCode = 0;
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // With no codecInfo no decoder was chosen: either querying decoders failed, or
                    // no secure or plain decoder exists for the MIME type. With codecInfo set, the
                    // chosen decoder failed to start.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder, decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(errorCode, errorString);
        }


    }

}
