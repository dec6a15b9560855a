/*
 * Plays one movie or series episode at a time in ExoPlayer, full screen, with overlays driven by
 * the remote for seeking, moving between items, choosing tracks, aspect ratio and subtitle style.
 * onCreate loads either an episode list or a movie list from the intent and plays the item at
 * selected_pos. playEpisode and playMovie build a single MediaItem and pass it to playVideo, which
 * builds a new player and track selector; seekToPosition then either offers to resume from a saved
 * position or prepares at once and opens the overlay. releaseMediaPlayer saves the position and
 * runs before each new item and on lifecycle stops. One Handler runs three one-second countdowns
 * that close the episode overlay, the movie overlay and the audio-delay dialog.
 */
package com.zalvanor.activity.movie;

import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvanor.R;
import com.zalvanor.activity.series.ShowEpisodesDlgFragment;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.dialog.MovieInfoDlg;
import com.zalvanor.dialog.OSDDlg;
import com.zalvanor.dialog.PackageDlg;
import com.zalvanor.dialog.PositionDlg;
import com.zalvanor.dialog.SubtitleSettingDlg;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.PositionModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import es.dmoral.toasty.Toasty;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoPlayActivity extends AppCompatActivity
{
    public StyledPlayerView playerView;
    public LinearLayout def_lay;
    public AspectRatioFrameLayout video_surface_frame;
    /**
     * Audio delay in milliseconds. The OSD dialog sets it from whole seconds and is given it back
     * divided by 1000.
     */
    private long delay_time;
    /**
     * Countdown runnable for the episode overlay; it reposts itself every second until hide_time
     * reaches zero.
     */
    public Runnable episodeTicker;
    /**
     * Seconds left before the episode overlay closes, reset to 5 each time the countdown restarts.
     */
    public int hide_time;
    /**
     * The episode overlay currently or last shown; null until the first showEpisodesDlg in episode
     * mode.
     */
    private ShowEpisodesDlgFragment episodesDlgFragment;
    public Handler handler;
    /**
     * Episode list for the season, used only when is_episode is true.
     */
    private List<EpisodeModel> episodeModels;
    /**
     * Countdown runnable for the movie overlay, driven by maxTime.
     */
    public Runnable mTicker;
    /**
     * Seconds left before the movie overlay closes, reset to 7 by startTimer.
     */
    public int maxTime;
    private OSDDlg osdDlg;
    /**
     * Created only on API 26 and up, and read only behind the same version check.
     */
    private PictureInPictureParams.Builder pictureInPictureParams;
    private ShowMovieInfoDlgFragment movieInfoDlgFragment;
    /**
     * Last video width and height reported by the player, in pixels; both stay 0 until the first
     * size report.
     */
    private int player_height;
    private int player_width;
    public List<String> pkg_datas;
    /**
     * Index into episodeModels or movieModels, depending on is_episode; item switching, completion
     * and onResume all read it.
     */
    private int selected_pos;
    /**
     * Row picked in the resolution dialog but not yet confirmed with OK.
     */
    public int selected_item;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public WordModels wordModels;
    /**
     * Countdown runnable that closes the audio-delay dialog, driven by delay_max.
     */
    public Runnable delayTicker;
    /**
     * Seconds left before the audio-delay dialog closes, reset to 5 by updateDelayTimer.
     */
    public int delay_max;
    /**
     * Display title of the current item, also the key for saved resume positions.
     */
    public String title;
    public String stream_id;
    public String description;
    public String image_url;
    public SimpleExoPlayer player;
    public String cont_url;
    /**
     * Seek step in seconds. The seek methods add 30, use it, then reset it to 0, so it is 0
     * between calls.
     */
    public int duration;
    /**
     * Single-item list rebuilt by every playEpisode and playMovie call.
     */
    public List<MediaItem> InitMediaItems;
    /**
     * Index into resolutions of the applied aspect choice; it starts at 1 to match the FIT mode
     * set in playVideo.
     */
    public int current_resolution;
    /**
     * Labels for the aspect-ratio dialog; their order fixes the switch cases in showResolutionDlg.
     */
    public String[] resolutions;
    public AppInfoModel appInfoModel;
    /**
     * Track groups last checked for unsupported types; reset to null for each new player so its
     * first tracks are checked.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean is_episode;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    /**
     * Parameters copied into every new track selector; they carry the subtitle on/off choice from
     * one item to the next.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private List<MediaItem> mediaItems;
    private List<MovieModel> movieModels;
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    /**
     * Process-wide cookie manager, installed as the default CookieHandler in onCreate.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Defaults for a fresh activity. The WordModels here is only a placeholder until onCreate
     * loads the localized one.
     */
    public VideoPlayActivity() {
        super();
        this.current_resolution = 1;
        this.handler = new Handler();
        this.cont_url = "";
        this.title = "";
        this.description = "";
        this.image_url = "";
        this.duration = 0;
        this.selected_item = 0;
        this.is_episode = false;
        this.selected_pos = 0;
        this.wordModels = new WordModels();
        this.InitMediaItems = new ArrayList<MediaItem>();
    }

    /**
     * Drops stored positions whose name equals this one and saves the list, before the caller adds
     * the new entry. The match is exact and case-sensitive, unlike the case-insensitive lookup in
     * getCurrentPosition.
     */
    private void checkAddedRecent(PositionModel positionModel) {
        List<PositionModel> positionModels = this.sharedPreferenceHelper.getSharedPreferencePositionModel();
        Iterator<PositionModel> iterator = positionModels.iterator();
        while(iterator.hasNext()) {
            PositionModel next = iterator.next();
            if (next.getName().equals(positionModel.getName())) {
                // Removing through the iterator avoids a ConcurrentModificationException, and it
                // removes every match, not just the first.
                iterator.remove();
                continue;
            }
        }
        this.sharedPreferenceHelper.setSharedPreferencePositionModel(positionModels);
    }

    /**
     * Swaps each item whose URI has a download request for one rebuilt from that request: id, URI,
     * cache key, MIME type, stream keys and DRM key set, while keeping the original DRM request
     * headers. Other items pass through unchanged, so the count and order are kept. checkNotNull
     * throws for an item without playback properties.
     */
    private static List<MediaItem> createMediaItems(List<MediaItem> mediaItems, DownloadTracker downloadTracker) {
        List<MediaItem> arrayList = new ArrayList<MediaItem>();
        for (MediaItem next : mediaItems) {
            DownloadRequest downloadRequest = downloadTracker.getDownloadRequest(Assertions.checkNotNull(next.playbackProperties).uri);
            if (downloadRequest != null) {
                MediaItem.Builder builder = next.buildUpon();
                builder.setMediaId(downloadRequest.id).setUri(downloadRequest.uri).setCustomCacheKey(downloadRequest.customCacheKey).setMimeType(downloadRequest.mimeType).setStreamKeys(downloadRequest.streamKeys).setDrmKeySetId(downloadRequest.keySetId).setDrmLicenseRequestHeaders(getDrmRequestHeaders(next));
                    arrayList.add(builder.build());
                    continue;
            }
            
            arrayList.add(next);
        }
        return arrayList;
    }

    /**
     * Restarts the 5-second close countdown of the audio-delay dialog. The pending post is removed
     * first so two countdowns never run at once.
     */
    private void delayTimer() {
        this.handler.removeCallbacks(this.delayTicker);
        this.updateDelayTimer();
    }

    /**
     * Returns the saved millisecond position of the first entry whose name matches ignoring case,
     * or -1 when there is none. Each call reads the list from preferences again.
     */
    private long getCurrentPosition(String name) {
        for (PositionModel next : this.sharedPreferenceHelper.getSharedPreferencePositionModel()) {
            if (next.getName().equalsIgnoreCase(name)) {
                return next.getTime();
            }
            else {
                continue;
            }
        }
        return  -1L;
    }

    /**
     * Returns the DRM request headers of the item, or null when it has no DRM configuration. The
     * only caller has already checked that playbackProperties is not null.
     */
    @Nullable
    private static Map<String, String> getDrmRequestHeaders(MediaItem mediaItem) {
        MediaItem.DrmConfiguration drmConfiguration = mediaItem.playbackProperties.drmConfiguration;
        return (drmConfiguration != null) ? drmConfiguration.requestHeaders : null;
    }

    /**
     * Restarts the episode overlay countdown. It runs when the overlay is shown and whenever the
     * overlay reports focus, so moving around the overlay keeps it open.
     */
    private void hideEpisodeDlg() {
        this.handler.removeCallbacks(this.episodeTicker);
        this.hideEpisodeTimer();
    }

    /**
     * Trace from hide_time 5: the first run lowers it to 4 and posts again one second later. Later
     * runs lower it to 3, 2, 1 and 0, and the sixth run, about five seconds in, sees 0 and
     * dismisses the overlay. If the overlay is already gone at that point, the countdown just
     * stops.
     */
    private void hideEpisodeTimer() {
        this.hide_time = 5;
        this.episodeTicker = () -> {
            if (VideoPlayActivity.this.hide_time < 1) {
                    if (VideoPlayActivity.this.episodesDlgFragment != null && VideoPlayActivity.this.episodesDlgFragment.isAdded()) {
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        // Dismissing the dialog can bring the system bars back, so immersive mode
                        // is reapplied.
                        VideoPlayActivity.this.FullScreencall();
                        return;
                    }
            } else {
                VideoPlayActivity.this.runNextEpisodeTicker();
            }
        };
        this.episodeTicker.run();
    }

    /**
     * Enters picture-in-picture with a fixed 16:9 ratio, not the video's own size. Below API 26 it
     * does nothing.
     */
    private void pictureInPictureMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rational rational = new Rational(16, 9);
            this.pictureInPictureParams.setAspectRatio(rational);
            this.enterPictureInPictureMode(this.pictureInPictureParams.build());
        }
    }

    private void playEpisode(int position) {
        // Releasing first matters: releaseMediaPlayer saves the old position under the current
        // title, so it must run before title changes.
        this.releaseMediaPlayer();
        // Episode title, series name and season name are joined with no separator. The result is
        // the key under which resume positions are saved and looked up.
        this.title = this.episodeModels.get(position).getTitle() + this.getIntent().getStringExtra("series_name") + this.getIntent().getStringExtra("season_name");
        Log.e("title", this.title);
        this.cont_url = Constants.getSeriesUrl(this.episodeModels.get(position), this.sharedPreferenceHelper.getSharedPreferenceUsername(), this.sharedPreferenceHelper.getSharedPreferencePassword(), this.sharedPreferenceHelper.getSharedPreferenceISM3U());
        this.InitMediaItems = new ArrayList<MediaItem>();
        // An empty extension hint makes ExoPlayer infer the type from the URI. The adaptive MIME
        // type is set for DASH, HLS or SmoothStreaming and is null otherwise, so progressive
        // streams get no explicit MIME type.
        int contentType = Util.inferContentType(Uri.parse(this.cont_url), "");
        String adaptiveMimeTypeForContentType = Util.getAdaptiveMimeTypeForContentType(contentType);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(Uri.parse(this.cont_url)).setMediaMetadata(new MediaMetadata.Builder().setTitle(this.episodeModels.get(position).getTitle()).build()).setMimeType(adaptiveMimeTypeForContentType);
            this.InitMediaItems.add(builder.build());
            // playVideo uses the list to build the player and starts playback or the resume
            // prompt.
            this.playVideo(this.InitMediaItems);
    }

    private void playMovie(int position) {
        // Saves the outgoing item's position under the old title before the fields below change.
        this.releaseMediaPlayer();
        this.InitMediaItems = new ArrayList<MediaItem>();
        this.cont_url = Constants.getMovieUrl(this.movieModels.get(position), this.sharedPreferenceHelper.getSharedPreferenceUsername(), this.sharedPreferenceHelper.getSharedPreferencePassword(), this.sharedPreferenceHelper.getSharedPreferenceISM3U());
        this.title = this.movieModels.get(position).getName();
        // stream_id goes into the saved position entry, and image_url goes to the info dialog.
        this.stream_id = this.movieModels.get(position).getStream_id();
        this.image_url = this.movieModels.get(position).getStream_icon();
        int contentType = Util.inferContentType(Uri.parse(this.cont_url), "");
        String adaptiveMimeTypeForContentType = Util.getAdaptiveMimeTypeForContentType(contentType);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(Uri.parse(this.cont_url)).setMediaMetadata(new MediaMetadata.Builder().setTitle(this.title).build()).setMimeType(adaptiveMimeTypeForContentType);
            this.InitMediaItems.add(builder.build());
            this.playVideo(this.InitMediaItems);
    }

    /**
     * Builds a new player for the given items. The error layout left by a failed earlier item is
     * hidden first. If the item checks return an empty list, the method returns with no player, so
     * player stays null until the next play or onResume.
     */
    private void playVideo(List<MediaItem> mediaItems) {
        if (this.def_lay.getVisibility() == View.VISIBLE) {
            this.def_lay.setVisibility(View.GONE);
        }
        this.toggleFullscreen(true);
        this.mediaItems = this.createMediaItems(mediaItems);
        if (this.mediaItems.isEmpty()) {
            return;
        }
        RenderersFactory renderersFactory = DemoUtil.buildRenderersFactory(this, true);
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(this.dataSourceFactory);
        // A new selector is built for each player, seeded from trackSelectorParameters, so the
        // subtitle on/off choice survives moving between items.
        this.trackSelector = new DefaultTrackSelector(this);
        this.trackSelector.setParameters(this.trackSelectorParameters);
        this.lastSeenTrackGroupArray = null;
            this.player = new SimpleExoPlayer.Builder(this, renderersFactory).setMediaSourceFactory(defaultMediaSourceFactory).setTrackSelector(this.trackSelector).build();
            this.player.addListener(new PlayerEventListener());
            this.player.addAnalyticsListener(new EventLogger(this.trackSelector));
            // Stores the decoded video size for the "default" ratio in the resolution dialog.
            this.player.addVideoListener(new VideoListener() {
                public void onVideoSizeChanged(int w, int h, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    VideoPlayActivity.this.player_width = w;
                    VideoPlayActivity.this.player_height = h;
                }
            });
            // With handleAudioFocus true, the player requests audio focus and reacts when it is
            // lost.
            this.player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            this.player.setPlayWhenReady(true);
            this.playerView.setPlayer(this.player);
            // FIT matches the default entry (index 1) of the screen-ratio dialog.
            this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            // resetPosition true starts from the item's default position. prepare is left to
            // seekToPosition, which may first wait for the user's resume choice.
            this.player.setMediaItems(this.mediaItems, true);
            this.seekToPosition();
    }

    /**
     * Frees the player and returns early when there is none. A position is saved only when more
     * than five minutes have played and more than one minute remains.
     */
    private void releaseMediaPlayer() {
        if (this.player == null) {
            return;
        }
        // Example: 600000 ms into a 3600000 ms movie passes both tests, and 3580000 ms does not,
        // because 3640000 is not below the duration. With an unknown duration, getDuration returns
        // C.TIME_UNSET, a large negative value, so nothing is saved.
        if (this.player.getCurrentPosition() > 300000L && this.player.getCurrentPosition() + 60000L < this.player.getDuration()) {
            PositionModel positionModel = new PositionModel();
            positionModel.setName(this.title);
            // LoadingApp finds the movie again by this id when the list is reloaded.
            positionModel.setId(this.stream_id);
            // Percent watched, by integer division: 600000 × 100 / 3600000 gives 16.
            positionModel.setPro((int)(this.player.getCurrentPosition() * 100L / this.player.getDuration()));
            positionModel.setTime(this.player.getCurrentPosition());
            this.checkAddedRecent(positionModel);
            List<PositionModel> sharedPreferencePositionModel = this.sharedPreferenceHelper.getSharedPreferencePositionModel();
            // Same-name entries were dropped above, so the list holds one entry per title with the
            // newest first.
            sharedPreferencePositionModel.add(0, positionModel);
            this.sharedPreferenceHelper.setSharedPreferencePositionModel(sharedPreferencePositionModel);
            if (!this.is_episode) {
                // Movies also get a resume entry through GetRealmModels; episodes only use the
                // preference list.
                GetRealmModels.setResumeMovies(this, this.title, (int)(this.player.getCurrentPosition() * 100L / this.player.getDuration()), this.player.getCurrentPosition());
            }
        }
        this.player.release();
        // Setting these to null is what onResume and the null checks elsewhere use to tell that no
        // player exists.
        this.player = null;
        this.trackSelector = null;
    }
    
    /**
     * Counts down one second and posts the same runnable for one second from now on the activity's
     * handler. The two methods below work the same way for the other countdowns.
     */
    private void runNextDelayTicker() {
        --this.delay_max;
        long n = SystemClock.uptimeMillis() + 1000L;
        this.handler.postAtTime(this.delayTicker, n);
    }

    private void runNextEpisodeTicker() {
        --this.hide_time;
        long n = SystemClock.uptimeMillis() + 1000L;
        this.handler.postAtTime(this.episodeTicker, n);
    }

    private void runNextTicker() {
        --this.maxTime;
        long n = SystemClock.uptimeMillis() + 1000L;
        this.handler.postAtTime(this.mTicker, n);
    }

    /**
     * With a saved position, shows the resume dialog and prepares only after the user answers: Yes
     * seeks first, No starts from the beginning and opens the overlay. Without one, prepares at
     * once and opens the overlay unless it is already added.
     */
    private void seekToPosition() {
        if (this.getCurrentPosition(this.title) != -1L) {
            new PositionDlg(this, this.getCurrentPosition(this.title), new PositionDlg.PositionDlgListener() {
                public void OnNoClick(Dialog dialog) {
                    // The player can be released while the dialog is open, so each button checks
                    // it again.
                    if (VideoPlayActivity.this.player != null) {
                        VideoPlayActivity.this.player.prepare();
                        if (VideoPlayActivity.this.is_episode) {
                            if (VideoPlayActivity.this.episodesDlgFragment == null || !VideoPlayActivity.this.episodesDlgFragment.isAdded()) {
                                VideoPlayActivity.this.showEpisodesDlg(false);
                            }
                            return;
                        }
                        if (VideoPlayActivity.this.movieInfoDlgFragment == null || !VideoPlayActivity.this.movieInfoDlgFragment.isAdded()) {
                            VideoPlayActivity.this.showMovieInfoDlg(false);
                            return;
                        }
                    }
                }
                
                public void OnYesClick(Dialog dialog) {
                    if (VideoPlayActivity.this.player != null) {
                        // The position is read from preferences again by title, so a change to the
                        // saved entry since the dialog opened would be used here.
                        VideoPlayActivity.this.player.seekTo(VideoPlayActivity.this.getCurrentPosition(VideoPlayActivity.this.title));
                        VideoPlayActivity.this.player.prepare();
                    }
                }
            }).show();
        }
        else {
            // player is set here, because playVideo returns before calling this method when there
            // are no items.
            this.player.prepare();
            if (this.is_episode) {
                if (this.episodesDlgFragment == null || !this.episodesDlgFragment.isAdded()) {
                    this.showEpisodesDlg(false);
                }
            }
            else {


                if (this.movieInfoDlgFragment == null || !this.movieInfoDlgFragment.isAdded()) {
                    this.showMovieInfoDlg(false);
                }
            }
        }
    }

    /**
     * Opens ExoPlayer's track dialog for renderer index 1. It returns quietly when there is no
     * selector. When no mapped track info exists yet, for example before the tracks are known, it
     * shows a toast instead.
     */
    private void showAudioTracksList() {
        if (this.trackSelector == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (currentMappedTrackInfo != null) {
            String s = this.wordModels.getAudio_track();
            // getRendererType is asked for renderer index 1, the same index the dialog below
            // edits. Adaptive selection is allowed when that renderer handles video, or when it
            // handles audio and no video tracks are mapped.
            int rendererType = currentMappedTrackInfo.getRendererType(1);
            // n only serves as a nonzero flag, and it is cleared when adaptive selection is not
            // allowed.
            int n = rendererType + 1;
            if (rendererType != C.TRACK_TYPE_VIDEO) {
                if (!(rendererType == C.TRACK_TYPE_AUDIO && currentMappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS)) {
                    n = 0;
                }
            }
            // When the user applies a choice, the dialog writes the override for renderer 1
            // straight into trackSelector's parameters.
            TrackSelectionDialogBuilder trackSelectionDialogBuilder = new TrackSelectionDialogBuilder(this, s, this.trackSelector, 1);
            trackSelectionDialogBuilder.setAllowAdaptiveSelections(n != 0);
            Dialog dialog = trackSelectionDialogBuilder.build();
            // The dialog is shown while not focusable, with immersive flags on its decor view, so
            // that showing it does not bring the system bars back. Focusability is restored right
            // after show and again on dismiss.
            dialog.setOnDismissListener(dialogInterface -> dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        else {
            Toasty.error(this.getApplicationContext(), this.wordModels.getNo_audio(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Episode overlay: it does nothing outside episode mode. Any fragment already tagged
     * "fragment_alert" is removed first so only one exists. The new one gets the list, current
     * index and centre flag, and its close countdown starts as soon as it is shown.
     */
    private void showEpisodesDlg(boolean is_center) {
        if (this.is_episode) {
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            Fragment fragmentByTag = supportFragmentManager.findFragmentByTag("fragment_alert");
            if (fragmentByTag != null) {
                beginTransaction.remove(fragmentByTag);
                beginTransaction.addToBackStack(null);
                beginTransaction.commit();
            }
            this.episodesDlgFragment = ShowEpisodesDlgFragment.newInstance(this.episodeModels, this.selected_pos, is_center);
            // Picking a different episode plays it. Picking the one already playing only closes
            // the overlay. The second release inside playEpisode returns early because player is
            // already null.
            this.episodesDlgFragment.setSelectedEpisodeListener(selected -> {
                            VideoPlayActivity.this.episodesDlgFragment.dismiss();
                            if (VideoPlayActivity.this.selected_pos != selected) {
                                VideoPlayActivity.this.selected_pos = selected;
                                VideoPlayActivity.this.releaseMediaPlayer();
                                VideoPlayActivity.this.playEpisode(selected);
                            }
            });
            // Event codes from the overlay: 1 forward 30 s, 2 next episode, 3 back 30 s, 4
            // previous episode, 5 audio tracks, 6 subtitle tracks, 7 aspect ratio, 8 pause, 9
            // immersive mode again, 10 leave to the launcher, 11 subtitle style.
            this.episodesDlgFragment.setSelectedEventListener(selected -> {
                switch (selected) {
                    case 1: {
                        VideoPlayActivity.this.seekForward();
                        break;
                    }
                    case 2: {
                        // Wraps around: with 3 episodes, moving on from index 2 goes to 0.
                        if (VideoPlayActivity.this.selected_pos < VideoPlayActivity.this.episodeModels.size() - 1) {
                            VideoPlayActivity.this.selected_pos += 1;
                        }
                        else {
                            VideoPlayActivity.this.selected_pos = 0;
                        }
                        VideoPlayActivity.this.playEpisode(VideoPlayActivity.this.selected_pos);
                        // The seek bar is reset for the new item before the overlay closes.
                        if (VideoPlayActivity.this.episodesDlgFragment.seekBar != null) {
                            VideoPlayActivity.this.episodesDlgFragment.seekBar.setProgress(0);
                        }
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        break;
                    }
                    case 3: {
                        VideoPlayActivity.this.seekRewind();
                        break;
                    }
                    case 4: {
                        if (VideoPlayActivity.this.selected_pos > 0) {
                            VideoPlayActivity.this.selected_pos -= 1;
                        }
                        else {
                            // Wraps backward: from index 0 with 3 episodes, this goes to 2.
                            VideoPlayActivity.this.selected_pos = VideoPlayActivity.this.episodeModels.size() - 1;
                        }
                        VideoPlayActivity.this.playEpisode(VideoPlayActivity.this.selected_pos);
                        if (VideoPlayActivity.this.episodesDlgFragment.seekBar != null) {
                            VideoPlayActivity.this.episodesDlgFragment.seekBar.setProgress(0);
                        }
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        break;
                    }
                    case 5: {
                        VideoPlayActivity.this.showAudioTracksList();
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        break;
                    }
                    case 6: {
                        VideoPlayActivity.this.showSubTracksList();
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        break;
                    }
                    case 7: {
                        VideoPlayActivity.this.showResolutionDlg();
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        break;
                    }
                    case 8: {
                        if (VideoPlayActivity.this.player != null) {
                            // Only pauses. Playback resumes through the centre or play/pause key
                            // in dispatchKeyEvent.
                            VideoPlayActivity.this.player.setPlayWhenReady(false);
                            break;
                        }
                        break;
                    }
                    case 9: {
                        VideoPlayActivity.this.FullScreencall();
                        break;
                    }
                    case 10: {
                        VideoPlayActivity.this.releaseMediaPlayer();
                        // finish below releases and navigates as well. The second release finds no
                        // player and returns.
                        Utils.navToLauncherTask(VideoPlayActivity.this);
                        VideoPlayActivity.this.finish();
                        break;
                    }
                    case 11: {
                        VideoPlayActivity.this.showSubtitleSettingDlg();
                        VideoPlayActivity.this.episodesDlgFragment.dismiss();
                        break;
                    }
                }
            });
            this.episodesDlgFragment.setFocusedEventListener(() -> {
                this.hideEpisodeDlg();
            });
            this.episodesDlgFragment.show(supportFragmentManager, "fragment_alert");
            this.hideEpisodeDlg();
        }
    }

    /**
     * Shows the title, description and poster URL held at the moment of the call.
     */
    private void showInfoDlg() {
        new MovieInfoDlg(this, this.title, this.description, this.image_url).show();
    }

    /**
     * Movie overlay: it does nothing in episode mode. Any fragment tagged "fragment_vod" is
     * replaced, and focus in the overlay restarts the 7-second close timer. Its event codes match
     * the episode overlay, except that 8 opens the info dialog and 10 just finishes.
     */
    private void showMovieInfoDlg(boolean is_center) {
        if (!this.is_episode) {
            FragmentManager supportFragmentManager = this.getSupportFragmentManager();
            FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
            Fragment fragmentByTag = supportFragmentManager.findFragmentByTag("fragment_vod");
            if (fragmentByTag != null) {
                beginTransaction.remove(fragmentByTag);
                beginTransaction.addToBackStack(null);
                beginTransaction.commit();
            }
            this.movieInfoDlgFragment = ShowMovieInfoDlgFragment.newInstance(this.title, is_center);
            this.movieInfoDlgFragment.setFocusedEventListener(() -> {
                this.updateTimer();
            });
            this.movieInfoDlgFragment.setSelectedEventListener(selected -> {
                switch (selected) {
                    case 1: {
                        this.seekForward();
                        break;
                    }
                    case 2: {
                        // Wraps around: with 4 movies, moving on from index 3 goes to 0. Case 4
                        // below wraps from 0 to 3.
                        if (this.selected_pos < this.movieModels.size() - 1) {
                            this.selected_pos += 1;
                        }
                        else {
                            this.selected_pos = 0;
                        }
                        this.playMovie(this.selected_pos);
                        if (this.movieInfoDlgFragment.seekBar != null) {
                            this.movieInfoDlgFragment.seekBar.setProgress(0);
                        }
                        this.movieInfoDlgFragment.dismiss();
                        break;
                    }
                    case 3: {
                        this.seekRewind();
                        break;
                    }
                    case 4: {
                        if (this.selected_pos > 0) {
                            this.selected_pos -= 1;
                        }
                        else {
                            this.selected_pos = this.movieModels.size() - 1;
                        }
                        this.playMovie(this.selected_pos);
                        if (this.movieInfoDlgFragment.seekBar != null) {
                            this.movieInfoDlgFragment.seekBar.setProgress(0);
                        }
                        this.movieInfoDlgFragment.dismiss();
                        break;
                    }
                    case 5: {
                        this.showAudioTracksList();
                        this.movieInfoDlgFragment.dismiss();
                        break;
                    }
                    case 6: {
                        this.showSubTracksList();
                        this.movieInfoDlgFragment.dismiss();
                        break;
                    }
                    case 7: {
                        this.showResolutionDlg();
                        this.movieInfoDlgFragment.dismiss();
                        break;
                    }
                    case 8: {
                        this.showInfoDlg();
                        break;
                    }
                    case 9: {
                        this.FullScreencall();
                        break;
                    }
                    case 10: {
                        // finish releases the player as well; the second release finds null and
                        // returns.
                        this.releaseMediaPlayer();
                        this.finish();
                        break;
                    }
                    case 11: {
                        this.showSubtitleSettingDlg();
                        this.movieInfoDlgFragment.dismiss();
                        break;
                    }
                }
            });
            this.movieInfoDlgFragment.show(supportFragmentManager, "fragment_vod");
            // Starts the countdown that closes this overlay after 7 idle seconds.
            this.updateTimer();
        }
    }

    private void showResolutionDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.wordModels.getResolution());
        // selected_item starts at the shown choice, and clicking a row records a new one. It is
        // applied to current_resolution and the view only when OK is pressed; Cancel leaves the
        // layout unchanged.
        this.selected_item = this.current_resolution;
        builder.setSingleChoiceItems(this.resolutions, this.current_resolution, (dialogInterface, which) -> VideoPlayActivity.this.selected_item = which);
        builder.setPositiveButton(this.wordModels.getOk(), (dialogInterface, which) -> {
                VideoPlayActivity.this.current_resolution = VideoPlayActivity.this.selected_item;
                // Cases follow the resolutions array built in onCreate: 0 automatic, 1 video's own
                // ratio, 2 16:9, 3 16:10, 4 4:3, 5 3:2. The fixed ratios use resize mode FILL, and
                // the video's own ratio uses FIT.
                switch (VideoPlayActivity.this.selected_item) {
                    case 1: {
                        // Example: a 1920×1080 video gives 1.777…, and FIT then scales the video
                        // inside the frame without cropping.
                        VideoPlayActivity.this.video_surface_frame.setAspectRatio((float)VideoPlayActivity.this.player_width / (float)VideoPlayActivity.this.player_height);
                        VideoPlayActivity.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                        break;
                    }
                    case 0: {
                        VideoPlayActivity.this.video_surface_frame.setAspectRatio(FlixApp.SCREEN_WIDTH / FlixApp.SCREEN_HEIGHT);
                        VideoPlayActivity.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        break;
                    }
                    case 2: {
                        // The float literals are the listed ratios divided out: 16/9, then 16/10,
                        // 4/3 and 3/2 in the cases below.
                        VideoPlayActivity.this.video_surface_frame.setAspectRatio(1.7777778f);
                        VideoPlayActivity.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        break;
                    }
                    case 3: {
                        VideoPlayActivity.this.video_surface_frame.setAspectRatio(1.6f);
                        VideoPlayActivity.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        break;
                    }
                    case 4: {
                        VideoPlayActivity.this.video_surface_frame.setAspectRatio(1.3333334f);
                        VideoPlayActivity.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        break;
                    }
                    case 5: {
                        VideoPlayActivity.this.video_surface_frame.setAspectRatio(1.5f);
                        VideoPlayActivity.this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                        break;
                    }
                }
        });
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(this.wordModels.getCancel(), null);
        final AlertDialog dialog = builder.create();
        // Uses the same non-focusable show sequence as the track dialogs, so the system bars stay
        // hidden.
        dialog.setOnDismissListener(dialogInterface -> dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Settings list whose indices follow pkg_datas from onCreate: 0 subtitles, 1 audio track, 2
     * screen ratio, 3 audio delay. The list is dismissed before the chosen dialog opens.
     */
    private void showSettingDlg() {
        new PackageDlg(this, this.wordModels.getSelect_menu(), this.pkg_datas, (dialog, sel) -> {
                dialog.dismiss();
                switch (sel) {
                    case 3: {
                        // The OSD dialog gets the current delay in whole seconds, and the dialog's
                        // answer is stored only while a player exists.
                        VideoPlayActivity.this.osdDlg = new OSDDlg(VideoPlayActivity.this, VideoPlayActivity.this.delay_time / 1000L, (osdDialog, sec) -> {
                                if (VideoPlayActivity.this.player != null) {
                                    // Example: 2 seconds is stored as 2000 ms.
                                    VideoPlayActivity.this.delay_time = sec * 1000L;
                                }
                        });
                        VideoPlayActivity.this.osdDlg.show();
                        // Starts the 5-second auto-close for the OSD dialog just shown. osdDlg is
                        // set above, as updateDelayTimer needs.
                        VideoPlayActivity.this.delayTimer();
                        break;
                    }
                    case 0: {
                        VideoPlayActivity.this.showSubTracksList();
                        break;
                    }
                    case 2: {
                        VideoPlayActivity.this.showResolutionDlg();
                        break;
                    }
                    case 1: {
                        VideoPlayActivity.this.showAudioTracksList();
                        break;
                    }
                }
        }).show();
    }

    /**
     * Opens ExoPlayer's track dialog for renderer index 2. It returns quietly when there is no
     * selector and shows a toast when mapped track info is not yet available.
     */
    private void showSubTracksList() {
        if (this.trackSelector == null) {
            return;
        }
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            String s = this.wordModels.getSubtitle();
            // Renderer index 2 is the text renderer (video, audio, text, metadata in the default
            // order), the one whose subtitle on/off setting comes from preferences. Adaptive
            // selection is allowed when it handles video, or when it handles text and no video
            // tracks are mapped.
            int rendererType = mappedTrackInfo.getRendererType(2);
            boolean allowAdaptiveSelections;
            if (rendererType != C.TRACK_TYPE_VIDEO) {
                allowAdaptiveSelections = (rendererType == C.TRACK_TYPE_TEXT && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            }
            else {
                allowAdaptiveSelections = true;
            }
            // The dialog writes the user's subtitle choice straight into trackSelector's
            // parameters.
            TrackSelectionDialogBuilder trackSelectionDialogBuilder = new TrackSelectionDialogBuilder(this, s, this.trackSelector, 2);
            trackSelectionDialogBuilder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            Dialog dialog = trackSelectionDialogBuilder.build();
            dialog.setOnDismissListener(dialogInterface -> dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                dialog.show();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        else {
            Toasty.error(this.getApplicationContext(), this.wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When the subtitle dialog reports a change, colour, size and on/off are read back from
     * preferences and applied to the live view and selector. Without a player the change is only
     * used the next time a player is built.
     */
    private void showSubtitleSettingDlg() {
        SubtitleSettingDlg dlg = new SubtitleSettingDlg(this, this);
        dlg.setSendSubtitleListener(() -> {
            if (this.playerView != null && this.player != null) {
                this.playerView.getSubtitleView().setApplyEmbeddedStyles(false);
                // Text and background colours come from preferences, with a transparent window, no
                // edge and a null (default) typeface.
                CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(this.sharedPreferenceHelper.getSharedPreferenceSubtitleColor(), this.sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor(), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
                this.playerView.getSubtitleView().setStyle(captionStyleCompat);
                // The size, in points, is taken from preferences. onCreate applies the same
                // style.
                this.playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, this.sharedPreferenceHelper.getSharedPreferenceSubtitleSize());
                // The parameters are built from defaults, so they replace the selector's whole
                // parameter set, including overrides made in the track dialogs. The stored copy
                // seeds the next player too.
                this.trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).setRendererDisabled(2, !this.sharedPreferenceHelper.getSharedPreferenceSubtitleEnable()).build();
                this.trackSelector.setParameters(this.trackSelectorParameters);
            }
        });
        dlg.show();
    }

    /**
     * Resolves the string resource and shows it as a long toast.
     */
    private void showToast(int messageId) {
        this.showToast(this.getString(messageId));
    }

    /**
     * Same countdown pattern as the episode overlay, but starting from 7. The movie overlay closes
     * about seven seconds after the last restart, and immersive mode is reapplied.
     */
    private void startTimer() {
        this.maxTime = 7;
        this.mTicker = () -> {
            if (this.maxTime < 1) {
                if (this.movieInfoDlgFragment != null && this.movieInfoDlgFragment.isAdded()) {
                    this.movieInfoDlgFragment.dismiss();
                    this.FullScreencall();
                    return;
                }
            }
            else {
                this.runNextTicker();
            }
        };
        this.mTicker.run();
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and keeps the other window flags.
     */
    private void toggleFullscreen(boolean isFullscreen) {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        if (isFullscreen) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        this.getWindow().setAttributes(attributes);
    }

    /**
     * Starts from 5 and closes the OSD dialog after about five seconds if it is still showing.
     * osdDlg must already exist, which holds because delayTimer is only called after it is
     * created.
     */
    private void updateDelayTimer() {
        this.delay_max = 5;
        this.delayTicker = () -> {
            if (this.delay_max < 1) {
                    if (this.osdDlg.isShowing()) {
                        this.osdDlg.dismiss();
                        return;
                    }
            }
            else {
                this.runNextDelayTicker();
            }
        };
        this.delayTicker.run();
    }

    /**
     * Removes any pending movie-overlay tick before starting again, so one countdown runs at a
     * time.
     */
    private void updateTimer() {
        this.handler.removeCallbacks(this.mTicker);
        this.startTimer();
    }

    /**
     * Hides the navigation bar in sticky immersive mode. It is reapplied after dialogs and
     * overlays close, because they can bring the bars back.
     */
    public void FullScreencall() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Only key-down events are handled. Rewind, fast-forward, down, left and right open the
     * overlay and are consumed. Center and play/pause toggle playback, open the
     * overlay with its flag set, and are consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Any exception from the overlay code is printed and swallowed, and the event still goes
        // on to super below.
        try {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        if (this.is_episode) {
                            if (this.episodesDlgFragment == null || !this.episodesDlgFragment.isAdded()) {
                                this.showEpisodesDlg(false);
                            }
                        }
                        else {

                            if (this.movieInfoDlgFragment == null || !this.movieInfoDlgFragment.isAdded()) {
                                this.showMovieInfoDlg(false);
                            }
                        }
                        return true;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_DPAD_CENTER: {
                        if (this.player != null) {
                            // Toggles between playing and paused before the overlay opens.
                            player.setPlayWhenReady(!player.getPlayWhenReady());
                        }
                        if (this.is_episode) {
                            if (this.episodesDlgFragment == null || !this.episodesDlgFragment.isAdded()) {
                                // Here the overlay is opened with is_center true, unlike the
                                // direction keys.
                                this.showEpisodesDlg(true);
                            }
                        }
                        else {

                            if (this.movieInfoDlgFragment == null || !this.movieInfoDlgFragment.isAdded()) {
                                this.showMovieInfoDlg(true);
                            }
                        }
                        return true;
                    }
                    // Menu, F1 and the red programme key open the settings list but still pass to
                    // super.
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_F1:
                    case KeyEvent.KEYCODE_PROG_RED:
                        this.showSettingDlg();
                        break;
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Events not consumed above, including menu keys and all key-up events, get the default
        // handling.
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Saves the position and releases the player before navigating to the launcher task and
     * finishing. It can run from onCreate before any player exists, in which case the release
     * returns at once.
     */
    public void finish() {
        this.releaseMediaPlayer();
        Utils.navToLauncherTask(this);
        super.finish();
    }

    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Setup happens before the first item plays, because playEpisode and playMovie need the
     * preferences, words, views, data source factory and track parameters. The list source comes
     * from the intent extras is_episode and is_all.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final boolean is_all;
        this.setContentView(R.layout.activity_vod_player);
        // Logs every thread and VM policy violation StrictMode can detect; it logs them but does
        // not crash.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on while this activity is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.sharedPreferenceHelper = new SharedPreferenceHelper(this);
        this.appInfoModel = this.sharedPreferenceHelper.getSharedPreferenceAppInfo();
        this.wordModels = Utils.getWordModelFromAppInfo(this.appInfoModel, this.sharedPreferenceHelper.getSharedPreferenceLanguagePos());
        // The order fixes the indices used in showResolutionDlg, and index 1 is the default set in
        // playVideo.
        this.resolutions = new String[] { this.wordModels.getAutomatic(), this.wordModels.getDefault_resolution(), "16:9", "16:10", "4:3", "3:2" };
        (this.pkg_datas = new ArrayList<String>()).add(this.wordModels.getSubtitle());
        this.pkg_datas.add(this.wordModels.getAudio_track());
        this.pkg_datas.add(this.wordModels.getScreen_ratio());
        this.pkg_datas.add(this.wordModels.getAudio_delay());
        this.video_surface_frame = this.findViewById(R.id.video_surface_frame);
        this.playerView = this.findViewById(R.id.player_view);
        // The volume keys control the playback volume.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.pictureInPictureParams = new PictureInPictureParams.Builder();
        }
        // The built-in controller is off; the custom overlays are the only playback UI.
        this.playerView.setUseController(false);
        this.playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        final CaptionStyleCompat style = new CaptionStyleCompat(this.sharedPreferenceHelper.getSharedPreferenceSubtitleColor(), this.sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor(), Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_NONE, Color.TRANSPARENT, null);
        this.playerView.getSubtitleView().setStyle(style);
        this.playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, this.sharedPreferenceHelper.getSharedPreferenceSubtitleSize());
        this.playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        // Gives the player view focus so remote keys reach the activity.
        this.playerView.requestFocus();
        this.dataSourceFactory = DemoUtil.getDataSourceFactory(this);
        // Installs the shared manager only once per process, so repeated creates do not replace
        // it.
        if (CookieHandler.getDefault() != VideoPlayActivity.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(VideoPlayActivity.DEFAULT_COOKIE_MANAGER);
        }
        // Renderer index 2 (text) is disabled when subtitles are turned off in preferences. playVideo
        // copies these parameters into each new track selector.
        this.trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).setRendererDisabled(2, !this.sharedPreferenceHelper.getSharedPreferenceSubtitleEnable()).build();

        // A tap opens the overlay for the current mode or closes it if it is already added.
        video_surface_frame.setOnClickListener(v -> {
            if (this.is_episode) {
                if (this.episodesDlgFragment == null || !this.episodesDlgFragment.isAdded()) {
                    this.showEpisodesDlg(false);
                    return;
                }
                this.episodesDlgFragment.dismiss();
            } else {
                if (this.movieInfoDlgFragment == null || !this.movieInfoDlgFragment.isAdded()) {
                    this.showMovieInfoDlg(false);
                    return;
                }
                this.movieInfoDlgFragment.dismiss();
            }

        });
        this.def_lay = this.findViewById(R.id.def_lay);
        this.is_episode = this.getIntent().getBooleanExtra("is_episode", false);
        is_all = this.getIntent().getBooleanExtra("is_all", false);
        if (this.is_episode) {
            // In M3U mode episodes are read by series and season name; otherwise the list saved in
            // preferences is used.
            if (this.sharedPreferenceHelper.getSharedPreferenceISM3U()) {
                this.episodeModels = GetRealmModels.getEpisodesBySeason(this, this.getIntent().getStringExtra("series_name"), this.getIntent().getStringExtra("season_name"));
            }
            else {
                this.episodeModels = this.sharedPreferenceHelper.getSharedPreferenceCurrentEpisodes();
            }
            this.selected_pos = this.getIntent().getIntExtra("episode_pos", 0);
            this.playEpisode(this.selected_pos);
        }
        else {
            if (is_all) {
                this.movieModels = GetRealmModels.getAllMovies(this);
            }
            else {
                final CategoryModel categoryModel = (CategoryModel)this.getIntent().getSerializableExtra("category");
                this.movieModels = GetRealmModels.getMovieByCategory(this, this.sharedPreferenceHelper.getSharedPreferenceISM3U(), this.sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel);
            }

            this.description = this.getIntent().getStringExtra("description");
            this.selected_pos = this.getIntent().getIntExtra("movie_pos", 0);
            // An index past the end finishes without playing. Example: with 3 movies, movie_pos 3
            // exceeds 2.
            if (this.selected_pos > this.movieModels.size() - 1) {
                this.finish();
            }
            else {
                this.playMovie(this.selected_pos);
            }
        }
        // Reapplies immersive mode after the first overlay or dialog may have opened.
        this.FullScreencall();
    }

    /**
     * Clears every pending post so no countdown runs after destroy.
     */
    public void onDestroy() {
        super.onDestroy();
        this.releaseMediaPlayer();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * On API 23 and below the player is released in onPause. Newer versions wait for onStop, so
     * playback can continue while the activity is visible in multi-window or picture-in-picture.
     */
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (this.playerView != null) {
                this.playerView.onPause();
            }
            this.releaseMediaPlayer();
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void onResume() {
        super.onResume();
        // A player released in onPause, onStop or onUserLeaveHint is built again for the same item.
        if (this.player == null) {
            if (this.is_episode) {
                this.playEpisode(this.selected_pos);
            }
            else {
                this.playMovie(this.selected_pos);
            }
        }
    }

    /**
     * The API 24 and up counterpart of the release in onPause.
     */
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (this.playerView != null) {
                this.playerView.onPause();
            }
            this.releaseMediaPlayer();
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs when the user leaves, for example with Home, and stops all countdowns. On a TV device
     * the player is released. Elsewhere, on API 24 and up and when not already in
     * picture-in-picture, the overlay is dismissed and picture-in-picture is requested, which
     * itself needs API 26.
     */
    public void onUserLeaveHint() {
        this.handler.removeCallbacksAndMessages(null);
        if (FlixApp.checkIsTelevision(this)) {
            this.releaseMediaPlayer();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !this.isInPictureInPictureMode()) {
            if (this.is_episode) {
                if (this.episodesDlgFragment != null && this.episodesDlgFragment.isAdded()) {
                    this.episodesDlgFragment.dismiss();
                }
            }
            else {
                if (this.movieInfoDlgFragment != null && this.movieInfoDlgFragment.isAdded()) {
                    this.movieInfoDlgFragment.dismiss();
                }
            }
            this.pictureInPictureMode();
        }
        super.onUserLeaveHint();
    }

    /**
     * Jumps forward 30 seconds, or to 10 ms before the end if that would pass it. Example: at
     * 110000 ms of 130000 ms, 140000 exceeds the duration, so it seeks to 129990.
     */
    public void seekForward() {
        if (this.player != null) {
            long currentPosition = this.player.getCurrentPosition();
            long duration = this.player.getDuration();
            this.duration += 30;
            if (duration < currentPosition + this.duration * 1000) {
                this.player.seekTo(duration - 10L);
            }
            else {
                this.player.seekTo(this.duration * 1000L + currentPosition);
            }
            this.duration = 0;
        }
    }

    /**
     * Jumps back 30 seconds, or to 1 ms when less than 30 seconds have played. Example: 20000 ms
     * goes to 1, and 90000 ms goes to 60000.
     */
    public void seekRewind() {
        if (this.player != null) {
            long currentPosition = this.player.getCurrentPosition();
            this.duration += 30;
            if (currentPosition < this.duration * 1000) {
                this.player.seekTo(1L);
            }
            else {
                this.player.seekTo(currentPosition - this.duration * 1000L);
            }
            this.duration = 0;
        }
    }

    private void showToast(final String message) {
        Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Checks items in order and stops at the first problem. When cleartext traffic is not allowed,
     * or DRM is unsupported, it shows a toast and finishes. When a storage permission request was
     * made, it returns empty without finishing.
     */
    private List<MediaItem> createMediaItems(List<MediaItem> mediaItems) {
        List<MediaItem> items = createMediaItems(mediaItems, DemoUtil.getDownloadTracker(this));
        for (int i = 0; i < items.size(); i++) {
            MediaItem mediaItem = items.get(i);
            if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                this.showToast(R.string.error_cleartext_not_permitted);
                this.finish();
                return Collections.emptyList();
            }
            // Returns true when it had to request read-storage permission for a local URI, so
            // playback waits for the next attempt.
            if (Util.maybeRequestReadExternalStoragePermission(this, mediaItem)) {
                return Collections.emptyList();
            }
            MediaItem.DrmConfiguration drmConfiguration = Assertions.checkNotNull(mediaItem.playbackProperties).drmConfiguration;
            if (drmConfiguration != null) {
                // DRM playback needs API 18 or later, and the crypto scheme must be supported on
                // the device.
                if (Util.SDK_INT < 18) {
                    this.showToast(R.string.error_drm_unsupported_before_api_18);
                    this.finish();
                    return Collections.emptyList();
                }
                if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.uuid)) {
                    this.showToast(R.string.error_drm_unsupported_scheme);
                    this.finish();
                    return Collections.emptyList();
                }
            }
        }
        return items;
    }

    private void updateButtonVisibility() {
    }

    static {
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        VideoPlayActivity.DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Supplies the player view's error text. The integer in the pair is always 0, and the string
     * is the generic message unless a decoder failure is recognised.
     */
    public class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException>
    {
        private PlayerErrorMessageProvider() {
        }

        @NonNull
        public Pair<Integer, String> getErrorMessage(@NonNull ExoPlaybackException e) {
            String generic = VideoPlayActivity.this.getString(R.string.error_generic);
            // Only decoder setup failures of a renderer get a specific message; every other error
            // falls back to the generic text.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception renderException = e.getRendererException();
                if (renderException instanceof MediaCodecRenderer.DecoderInitializationException) {
                    final MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) renderException;
                    final MediaCodecInfo codecInfo = decoderInitializationException.codecInfo;
                    // A null codecInfo means no usable decoder was found. Otherwise one was found
                    // but could not be created, and the message names it.
                    if (codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            generic = VideoPlayActivity.this.getString(R.string.error_querying_decoders);
                        }
                        else if (decoderInitializationException.secureDecoderRequired) {
                            generic = VideoPlayActivity.this.getString(R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        }
                        else {
                            generic = VideoPlayActivity.this.getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    }
                    else
                        {
                            generic = VideoPlayActivity.this.getString(R.string.error_instantiating_decoder, codecInfo.name);
                        }
                }
            }
            return Pair.create(0, generic);
        }
    }


    /**
     * Player callbacks for the current item: advancing at the end, showing the error layout on
     * failure and checking each new track set.
     */
    public class PlayerEventListener implements Player.EventListener {

        private PlayerEventListener() {
        }

        public void onPlaybackStateChanged(@Player.State int state) {
            // At the end of an item it releases the player and plays the next one. At the last
            // item the index stays the same, so that item is loaded again.
            if (state == Player.STATE_ENDED) {
                // Normally no position is saved here, because at the end less than a minute
                // remains.
                VideoPlayActivity.this.releaseMediaPlayer();
                if (VideoPlayActivity.this.is_episode) {
                    if (VideoPlayActivity.this.selected_pos < VideoPlayActivity.this.episodeModels.size() - 1) {
                        VideoPlayActivity.this.selected_pos += 1;
                    }
                    VideoPlayActivity.this.playEpisode(VideoPlayActivity.this.selected_pos);
                }
                else {
                    if (VideoPlayActivity.this.selected_pos < VideoPlayActivity.this.movieModels.size() - 1) {
                        VideoPlayActivity.this.selected_pos += 1;
                    }
                    VideoPlayActivity.this.playMovie(VideoPlayActivity.this.selected_pos);
                }
            }
        }

        /**
         * Releases the player and shows the error layout, with no retry. playVideo hides the
         * layout again when the next item starts.
         */
        public void onPlayerError(@NonNull ExoPlaybackException e) {
            VideoPlayActivity.this.releaseMediaPlayer();
            VideoPlayActivity.this.def_lay.setVisibility(View.VISIBLE);
        }

        public void onTracksChanged(@NonNull TrackGroupArray trackGroups, @NonNull TrackSelectionArray trackSelections) {
            VideoPlayActivity.this.updateButtonVisibility();
            // Track arrays are compared by reference, so the unsupported-track toasts appear once
            // per new set of tracks rather than on every callback. Each toast means tracks of
            // that type exist but none can be played.
            if (trackGroups != VideoPlayActivity.this.lastSeenTrackGroupArray) {
                final MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = VideoPlayActivity.this.trackSelector.getCurrentMappedTrackInfo();
                if (currentMappedTrackInfo != null) {
                    if (currentMappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        VideoPlayActivity.this.showToast(R.string.error_unsupported_video);
                    }
                    if (currentMappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        VideoPlayActivity.this.showToast(R.string.error_unsupported_audio);
                    }
                    if (currentMappedTrackInfo.getTypeSupport(C.TRACK_TYPE_TEXT) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        VideoPlayActivity.this.showToast(R.string.error_unsupported_text);
                    }
                }
                VideoPlayActivity.this.lastSeenTrackGroupArray = trackGroups;
            }
        }
    }
}
