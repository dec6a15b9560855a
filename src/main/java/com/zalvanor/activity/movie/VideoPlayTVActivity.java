/*
 * Plays one movie or series episode full-screen with ExoPlayer, controlled by remote keys and
 * on-screen overlay fragments. onCreate reads intent extras and stored preferences to pick a list
 * and a start index. The list is one season's episodes, all movies, or one category's movies.
 * playMovie or playEpisode then builds a single MediaItem from the stream URL and hands it to
 * playVideo, which creates a fresh player and track selector each time. releaseMediaPlayer is the
 * teardown point: it saves a resume position for long-enough viewing before releasing, and item
 * switches, lifecycle stops and finish all go through it. Three Handler tickers count down seconds
 * to auto-dismiss the overlays and the audio-delay dialog.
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
import com.zalvanor.activity.series.ShowEpisodesDlgTVFragment;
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
import com.google.android.exoplayer2.ui.SubtitleView;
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

public class VideoPlayTVActivity extends AppCompatActivity {
    private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
    /**
     * Process-wide cookie store that onCreate installs as the default CookieHandler; its policy
     * accepts cookies only from the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * The text renderer's index in DefaultRenderersFactory's order (video, audio, text, metadata).
     */
    private static final int TEXT_RENDERER_INDEX = 2;
    public AspectRatioFrameLayout video_surface_frame;
    /**
     * Renders the player's output; its built-in controller is switched off in onCreate, so control
     * comes from keys and the overlay fragments instead.
     */
    public StyledPlayerView playerView;
    /**
     * Null between releaseMediaPlayer and the next playVideo; onResume treats null as the signal
     * to rebuild playback for selected_pos.
     */
    public SimpleExoPlayer player;
    /**
     * Runs the three countdown tickers; lifecycle callbacks clear all of them at once with
     * removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();
    /**
     * Index into resolutions of the aspect choice last confirmed in showResolutionDlg; it starts
     * at 1, the fit-to-video entry, which matches the RESIZE_MODE_FIT that playVideo sets.
     */
    public int current_resolution = 1;
    /**
     * Shown by onPlayerError and hidden again when playVideo starts an item.
     */
    public LinearLayout def_lay;
    /**
     * Labels for showResolutionDlg; each array position is also the switch case applied there, so
     * reordering changes what each label does.
     */
    public String[] resolutions;
    public WordModels wordModels = new WordModels();
    public SharedPreferenceHelper sharedPreferenceHelper;
    public AppInfoModel appInfoModel;
    /**
     * Stream URL of the current item, built from its model plus the stored username, password and
     * M3U flag.
     */
    public String cont_url = "";
    /**
     * Also the name under which a resume position is stored and looked up, so a change to how it
     * is built means earlier saved positions no longer match.
     */
    public String title = "";
    /**
     * Set only by playMovie, so it stays null in episode mode.
     */
    public String stream_id;
    public String description = "";
    public String image_url = "";
    /**
     * Rebuilt as a one-item list on every playMovie or playEpisode call.
     */
    public List<MediaItem> InitMediaItems = new ArrayList<>();
    /**
     * Menu labels for showSettingDlg; their order (subtitle, audio, ratio, delay) matches that
     * dialog's switch cases 0 to 3.
     */
    public List<String> pkg_datas;
    /**
     * Seconds left before delayTicker dismisses the OSD dialog.
     */
    public int delay_max;
    public Runnable delayTicker;
    /**
     * Seconds left before mTicker dismisses the movie overlay.
     */
    public int maxTime;
    public Runnable mTicker;
    /**
     * Seconds left before episodeTicker dismisses the episode overlay.
     */
    public int hide_time;
    public Runnable episodeTicker;
    /**
     * Seconds added by one seek step; both seek methods add 30 and then reset it to 0, so each
     * call moves exactly 30 seconds.
     */
    public int duration = 0;
    /**
     * Choice highlighted in the resolution dialog; it is copied to current_resolution only when OK
     * is pressed.
     */
    public int selected_item = 0;
    private DefaultTrackSelector trackSelector;
    /**
     * Outlives each player: playVideo applies it to every new selector, so the subtitle on/off
     * choice survives switching items.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Reset to null for each new player so that player's first onTracksChanged runs the
     * unsupported-track checks.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean is_episode = false;
    /**
     * Index of the playing item in episodeModels or movieModels, depending on is_episode.
     */
    private int selected_pos = 0;
    private List<EpisodeModel> episodeModels;
    private List<MovieModel> movieModels;
    private DataSource.Factory dataSourceFactory;
    private List<MediaItem> mediaItems;
    /**
     * Created only on API 26 and above; pictureInPictureMode checks the same level before using
     * it.
     */
    private PictureInPictureParams.Builder pictureInPictureParams;
    private ShowEpisodesDlgTVFragment episodesDlgFragment;
    /**
     * Last video size reported by the player's video listener; resolution choice 1 divides width
     * by height to get the frame ratio.
     */
    private int player_width;
    private int player_height;
    private ShowMovieInfoDlgTVFragment movieInfoDlgFragment;
    private OSDDlg osdDlg;
    /**
     * Audio delay from the OSD dialog, kept in milliseconds while the dialog is given and returns
     * whole seconds.
     */
    private long delay_time;

    static {
        // Built once per class load, so every instance of the activity shares the same cookie
        // store.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Removes every saved position whose name equals the current one exactly (case-sensitive),
     * then writes the list back. releaseMediaPlayer calls it before inserting the new entry, so a
     * title is stored once. getCurrentPosition matches ignoring case, so names differing only in
     * case stay as separate entries.
     */
    private void checkAddedRecent(PositionModel currentModel){
        List<PositionModel> positionModel_other = sharedPreferenceHelper.getSharedPreferencePositionModel();
        Iterator<PositionModel> it = positionModel_other.iterator();
        while (it.hasNext()) {
            PositionModel s = it.next();

            if(s.getName().equals(currentModel.getName())){
                // Removing through the iterator avoids the ConcurrentModificationException that
                // removing from the list inside the loop would throw.
                it.remove();
            }
        }
        sharedPreferenceHelper.setSharedPreferencePositionModel(positionModel_other);
    }

    /**
     * Sets up the window, subtitle style, track parameters and overlay toggling, then chooses the
     * item list from the intent and starts playback; an out-of-range movie index finishes at once
     * instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_player);

        // Both StrictMode policies detect every check they support and only log violations, so
        // nothing crashes because of them.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        // Localized strings chosen by the stored language position; every dialog title and label
        // below reads from this.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        resolutions = new String[]{
                wordModels.getAutomatic(),
                wordModels.getDefault_resolution(),
                "16:9",
                "16:10",
                "4:3",
                "3:2"};

        pkg_datas = new ArrayList<>();
        pkg_datas.add(wordModels.getSubtitle());
        pkg_datas.add(wordModels.getAudio_track());
        pkg_datas.add(wordModels.getScreen_ratio());
        pkg_datas.add(wordModels.getAudio_delay());

        video_surface_frame = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // Lets the hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pictureInPictureParams = new PictureInPictureParams.Builder();
        }

        playerView.setUseController(false);
        SubtitleView playerSubtitleView = playerView.getSubtitleView();
        // Embedded cue styles are ignored so the stored colors and size below always win.
        playerSubtitleView.setApplyEmbeddedStyles(false);
        // Text color and background come from preferences; window and edge colors are transparent,
        // there is no edge, and a null typeface keeps the default font.
        CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(sharedPreferenceHelper.getSharedPreferenceSubtitleColor(),
                sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor(),
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_NONE,
                Color.TRANSPARENT,
                null);

        playerView.getSubtitleView().setStyle(captionStyleCompat);
        // Size is read as points from preferences; showSubtitleSettingDlg repeats this same setup
        // after the user changes it.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, sharedPreferenceHelper.getSharedPreferenceSubtitleSize());
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.requestFocus();

        // One data source factory is shared by every player this activity builds.
        dataSourceFactory = DemoUtil.getDataSourceFactory(this);
        // Installs the shared cookie manager only when some other handler is the current default.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // Disables the text renderer when subtitles are turned off in preferences; index 2 relies
        // on the renderer order noted on TEXT_RENDERER_INDEX.
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(/* context= */ this)
                .setRendererDisabled(TEXT_RENDERER_INDEX, !sharedPreferenceHelper.getSharedPreferenceSubtitleEnable())
                .build();

        // A click on the video toggles the overlay for the current mode: dismiss it if it is
        // showing, otherwise open it at the default position.
        video_surface_frame.setOnClickListener(view -> {
            if(is_episode) {
                if (episodesDlgFragment != null && episodesDlgFragment.isAdded()) {
                    episodesDlgFragment.dismiss();
                } else {
                    showEpisodesDlg(false);
                }
            }else{
                if(movieInfoDlgFragment != null && movieInfoDlgFragment.isAdded()){
                    movieInfoDlgFragment.dismiss();
                }else{
                    showMovieInfoDlg(false);
                }
            }
        });

        def_lay = findViewById(R.id.def_lay);

        is_episode = getIntent().getBooleanExtra("is_episode", false);
        boolean is_all = getIntent().getBooleanExtra("is_all", false);

        if (is_episode) {
            // For M3U sources the season's episodes are queried by series and season name;
            // otherwise the list saved in preferences by the previous screen is used.
            if(sharedPreferenceHelper.getSharedPreferenceISM3U()){
                //requery from database
               episodeModels =
                        GetRealmModels.getEpisodesBySeason(this,
                                getIntent().getStringExtra("series_name"),
                                getIntent().getStringExtra("season_name"));
            }else{
                //get from current
                episodeModels = sharedPreferenceHelper.getSharedPreferenceCurrentEpisodes();
            }
            // Defaults to the first episode when no position extra was passed.
            selected_pos = getIntent().getIntExtra("episode_pos", 0);
            playEpisode(selected_pos);
        } else {
            if (is_all) {
                movieModels = GetRealmModels.getAllMovies(this);
            } else {
                CategoryModel categoryModel = (CategoryModel) getIntent().getSerializableExtra("category");
                movieModels = GetRealmModels.getMovieByCategory(this,
                        sharedPreferenceHelper.getSharedPreferenceISM3U(),
                        sharedPreferenceHelper.getSharedPreferenceVodOrder(),
                        categoryModel);
            }
            description = getIntent().getStringExtra("description");
            selected_pos = getIntent().getIntExtra("movie_pos", 0);
            // Any index past the end finishes at once; an empty list, whose size minus one is -1,
            // does so for every index of 0 or more.
            if (selected_pos > movieModels.size() - 1) {
                finish();
            } else {
                playMovie(selected_pos);
            }
        }
        FullScreencall();
    }

    /**
     * Restarts the OSD auto-dismiss countdown from 5 seconds, dropping any tick already posted.
     */
    private void delayTimer() {
        handler.removeCallbacks(delayTicker);
        updateDelayTimer();
    }

    /**
     * Returns the saved time in milliseconds of the first entry whose name matches ignoring case,
     * or -1 when none does.
     */
    private long getCurrentPosition(String name){
        List<PositionModel> positionModels = sharedPreferenceHelper.getSharedPreferencePositionModel();
        for(PositionModel model: positionModels){
            if(model.getName().equalsIgnoreCase(name)){
                return model.getTime();
            }
        }
        return -1;
    }

    /**
     * Returns a new list with each item swapped for its download request's data when the tracker
     * has one for its URI; the original item's DRM headers are carried over.
     */
    @NonNull
    private static List<MediaItem> createMediaItems(List<MediaItem> mediaItems, DownloadTracker downloadTracker) {
        ArrayList<MediaItem> result = new ArrayList<>();
        for (MediaItem item : mediaItems) {
            // Use the download request's data if one exists for this item.
            DownloadRequest downloadRequest = downloadTracker.getDownloadRequest(Assertions.checkNotNull(item.playbackProperties).uri);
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

    /**
     * Returns the request headers of the item's DRM configuration, or null when the item has none.
     */
    @Nullable
    private static Map<String, String> getDrmRequestHeaders(MediaItem item) {
        MediaItem.DrmConfiguration drmConfiguration = item.playbackProperties.drmConfiguration;
        return drmConfiguration != null ? drmConfiguration.requestHeaders : null;
    }

    /**
     * Restarts the episode overlay countdown; it is also the overlay's focus listener, so each
     * focus move there buys another 5 seconds.
     */
    private void hideEpisodeDlg() {
        handler.removeCallbacks(episodeTicker);
        hideEpisodeTimer();
    }

    /**
     * The ticker runs at once and reposts itself every second until hide_time drops below 1.
     * Trace: 5 becomes 4 at t=0, then 3, 2, 1 and 0 over the next four ticks, and at t=5 it sees 0
     * and dismisses the overlay.
     */
    private void hideEpisodeTimer() {
        hide_time = 5;
        episodeTicker = () -> {
            if (hide_time < 1) {
                if(episodesDlgFragment != null && episodesDlgFragment.isAdded()){
                    episodesDlgFragment.dismiss();
                    FullScreencall();
                }
            } else {
                runNextEpisodeTicker();
            }
        };

        episodeTicker.run();
    }

    /**
     * Enters picture-in-picture with a fixed 16:9 ratio; below API 26 it does nothing.
     */
    private void pictureInPictureMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Rational aspectRatio = new Rational(16, 9);
            pictureInPictureParams.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pictureInPictureParams.build());
        }
    }

    /**
     * Loads episode position into a new player. The title becomes the episode title followed
     * directly by the series and season names, while the media metadata carries the episode title
     * alone.
     */
    private void playEpisode(int position){
        releaseMediaPlayer();

        title = episodeModels.get(position).getTitle()
                + getIntent().getStringExtra("series_name")
                + getIntent().getStringExtra("season_name");

        cont_url = Constants.getSeriesUrl(episodeModels.get(position),
                sharedPreferenceHelper.getSharedPreferenceUsername(),
                sharedPreferenceHelper.getSharedPreferencePassword(),
                sharedPreferenceHelper.getSharedPreferenceISM3U());
        InitMediaItems = new ArrayList<>();
        Uri video_url = Uri.parse(cont_url);
        // The content type is guessed from the URI; the MIME type is set only for adaptive types
        // (DASH, HLS, SmoothStreaming) and is null for others, leaving detection to the media
        // source factory.
        @C.ContentType int type = Util.inferContentType(video_url, "");
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(video_url)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(episodeModels.get(position).getTitle()).build())
                .setMimeType(mimeType);
        InitMediaItems.add(builder.build());
        playVideo(InitMediaItems);
    }

    /**
     * Same path as playEpisode for a movie, also recording stream_id and the poster URL used by
     * the info dialog.
     */
    private void playMovie(int position) {
        releaseMediaPlayer();

        InitMediaItems = new ArrayList<>();

        cont_url = Constants.getMovieUrl(movieModels.get(position),
                sharedPreferenceHelper.getSharedPreferenceUsername(),
                sharedPreferenceHelper.getSharedPreferencePassword(),
                sharedPreferenceHelper.getSharedPreferenceISM3U());
        title = movieModels.get(position).getName();
        stream_id = movieModels.get(position).getStream_id();
        image_url = movieModels.get(position).getStream_icon();
        Uri video_url = Uri.parse(cont_url);
        @C.ContentType int type = Util.inferContentType(video_url, "");
        String mimeType = Util.getAdaptiveMimeTypeForContentType(type);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(video_url)
                .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build())
                .setMimeType(mimeType);
        InitMediaItems.add(builder.build());
        playVideo(InitMediaItems);
    }

    /**
     * Hides the error layout, vets the items, then builds a new renderers factory, track selector
     * and player for them. If createMediaItems returns an empty list, which it does after it has
     * finished the activity or requested a permission, nothing is built. prepare is not called
     * here; seekToPosition decides when.
     */
    private void playVideo(List<MediaItem> videoIds) {
        if(def_lay.getVisibility() == View.VISIBLE)
            def_lay.setVisibility(View.GONE);

        toggleFullscreen(true);
        mediaItems = createMediaItems(videoIds);
        if (mediaItems.isEmpty()) {
            return;
        }

        RenderersFactory renderersFactory = DemoUtil.buildRenderersFactory(this, true);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

        trackSelector = new DefaultTrackSelector(this);
        trackSelector.setParameters(trackSelectorParameters);
        // A fresh player reports new track groups, so the cached array is cleared for the
        // unsupported-track checks to run again.
        lastSeenTrackGroupArray = null;
        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(this, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector);

        player = playerBuilder.build();
        player.addListener(new PlayerEventListener());
        player.addAnalyticsListener(new EventLogger(trackSelector));
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                // Stored for resolution choice 1, which fits the frame to the video's own ratio.
                player_width = width;
                player_height = height;
            }
        });
        // The player requests and gives up audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        // Playback starts on its own as soon as prepare is called.
        player.setPlayWhenReady(true);

        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        // resetPosition starts the item from its beginning; any resume seek is done afterwards in
        // seekToPosition.
        player.setMediaItems(mediaItems, /* resetPosition= */ true);

        seekToPosition();
    }

    /**
     * Saves a resume entry only when more than 5 minutes were played and at least one more minute
     * remains. Example: 50 minutes into a 120-minute item gives 3,000,000 > 300,000 and 3,060,000
     * < 7,200,000, so it stores percent 3,000,000*100/7,200,000 = 41 and time 3,000,000 ms. With
     * player null it returns at once, so repeated calls are harmless.
     */
    private void releaseMediaPlayer(){
        if(player == null)
            return;

        if(player.getContentPosition() > 5 * 60 * 1000) {
            if (player.getCurrentPosition() + 60 * 1000 < player.getDuration()){
                PositionModel positionModel = new PositionModel();
                positionModel.setName(title);
                // LoadingApp finds the movie again by this id when the list is reloaded.
                positionModel.setId(stream_id);
                positionModel.setPro((int) (player.getCurrentPosition() * 100 / player.getDuration()));
                positionModel.setTime(player.getCurrentPosition());

                //check added before
                checkAddedRecent(positionModel);

                // The new entry goes to the front, keeping the list newest first.
                List<PositionModel> positionModels = sharedPreferenceHelper.getSharedPreferencePositionModel();
                positionModels.add(0, positionModel);
                sharedPreferenceHelper.setSharedPreferencePositionModel(positionModels);

                // Movies are also recorded in the database with the same percent and time;
                // episodes are kept only in preferences.
                if(!is_episode)
                    GetRealmModels.setResumeMovies(this, title, (int) (player.getCurrentPosition() * 100 / player.getDuration()), player.getCurrentPosition());
            }
        }

        player.release();
        // Nulling both player and selector lets onResume rebuild playback, and makes the track
        // dialogs return early until then.
        player = null;
        trackSelector = null;
    }

    /**
     * Counts one second off delay_max and reposts delayTicker one second later on the uptime
     * clock.
     */
    private void runNextDelayTicker(){
        delay_max--;
        long next = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(delayTicker, next);
    }

    /**
     * Counts one second off hide_time and reposts episodeTicker one second later.
     */
    private void runNextEpisodeTicker(){
        hide_time --;
        long next = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(episodeTicker, next);
    }

    /**
     * Counts one second off maxTime and reposts mTicker one second later.
     */
    private void runNextTicker(){
        maxTime--;
        long next = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(mTicker, next);
    }

    /**
     * With a saved position, PositionDlg asks whether to resume. Yes seeks to the stored time
     * before prepare; No prepares from the start and opens the overlay. Without one it prepares at
     * once and opens the overlay. The dialog callbacks check player for null because it may have
     * been released before the user answers.
     */
    private void seekToPosition(){
        if(getCurrentPosition(title) != -1) {
            PositionDlg positionDlg = new PositionDlg(this, getCurrentPosition(title), new PositionDlg.PositionDlgListener() {
                @Override
                public void OnNoClick(Dialog dialog) {
                    if (player != null) {
                        player.prepare();
                        if (is_episode) {
                            if (episodesDlgFragment == null ||!episodesDlgFragment.isAdded())
                                showEpisodesDlg(false);
                        }else{
                            if(movieInfoDlgFragment == null || !movieInfoDlgFragment.isAdded())
                                showMovieInfoDlg(false);
                        }
                    }
                }

                @Override
                public void OnYesClick(Dialog dialog) {
                    if (player != null) {
                        player.seekTo(getCurrentPosition(title));
                        player.prepare();
                    }
                }
            });

            positionDlg.show();
        }else{
            player.prepare();
            if(is_episode) {
                if (episodesDlgFragment == null || !episodesDlgFragment.isAdded())
                    showEpisodesDlg(false);
            }else{
                if(movieInfoDlgFragment == null || !movieInfoDlgFragment.isAdded())
                    showMovieInfoDlg(false);
            }
        }
    }

    /**
     * Opens the track picker for the renderer at index C.TRACK_TYPE_AUDIO, which is 1, the audio
     * renderer's slot in the default order. Adaptive selection is allowed only when that renderer
     * is video, or is audio while no video tracks exist. Before tracks are known the mapped info
     * is null and an error toast appears instead.
     */
    private void showAudioTracksList() {
        if (trackSelector == null)
            return;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            String title = wordModels.getAudio_track();
            int rendererIndex = C.TRACK_TYPE_AUDIO;
            int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
            boolean allowAdaptiveSelections = rendererType == C.TRACK_TYPE_VIDEO
                    || (rendererType == C.TRACK_TYPE_AUDIO
                    && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            TrackSelectionDialogBuilder builder =
                    new TrackSelectionDialogBuilder(
                            this, title, trackSelector, rendererIndex);
            builder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            Dialog dialog = builder.build();
            dialog.setOnDismissListener(dialog1 -> dialog.dismiss());
            // Showing the window unfocusable with immersive flags set, then clearing the flag
            // after show, keeps the system bars hidden as the dialog appears.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }else{
            Toasty.error(getApplicationContext(), wordModels.getNo_audio(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a new episode overlay, first removing any stale fragment under the same tag, and wires
     * its listeners. Choosing a different episode replays; option codes 1 to 11 map to seek, next,
     * previous, track, ratio, pause, exit and subtitle actions. Does nothing outside episode mode.
     */
    private void showEpisodesDlg(boolean is_center){
        if(is_episode) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("fragment_alert");
            if (prev != null) {
                ft.remove(prev);
                ft.addToBackStack(null);
                ft.commit();
            }

            episodesDlgFragment = ShowEpisodesDlgTVFragment.newInstance(episodeModels, selected_pos, is_center);
            // The lambda parameter shadows the field, hence the qualified access; choosing the
            // episode already playing only closes the overlay.
            episodesDlgFragment.setSelectedEpisodeListener(selected_pos -> {
                episodesDlgFragment.dismiss();
                if(VideoPlayTVActivity.this.selected_pos != selected_pos) {
                    VideoPlayTVActivity.this.selected_pos = selected_pos;
                    releaseMediaPlayer();
                    playEpisode(selected_pos);
                }
            });

            episodesDlgFragment.setSelectedEventListener(options -> {
                switch (options){
                    case 1:
                        seekForward();
                        break;
                    case 2:
                        // Next wraps around: with 8 episodes, index 7 moves to 0.
                        if(selected_pos < episodeModels.size() - 1)
                            selected_pos++;
                        else
                            selected_pos = 0;


                        // playEpisode releases the current player first, which saves its resume
                        // position.
                        playEpisode(selected_pos);
                        if(episodesDlgFragment.seekBar != null)
                            episodesDlgFragment.seekBar.setProgress(0);
                        episodesDlgFragment.dismiss();
                        break;
                    case 3:
                        seekRewind();
                        break;
                    case 4:
                        // Previous wraps the other way: index 0 moves to the last episode, size
                        // minus one.
                        if(selected_pos > 0)
                            selected_pos --;
                        else
                            selected_pos = episodeModels.size() - 1;


                        playEpisode(selected_pos);
                        if(episodesDlgFragment.seekBar != null)
                            episodesDlgFragment.seekBar.setProgress(0);
                        episodesDlgFragment.dismiss();
                        break;
                    case 5:
                        showAudioTracksList();
                        episodesDlgFragment.dismiss();
                        break;
                    case 6:
                        showSubTracksList();
                        episodesDlgFragment.dismiss();
                        break;
                    case 7:
                        showResolutionDlg();
                        episodesDlgFragment.dismiss();
                        break;
                    case 8:
                        // Only pauses; resuming is done with the center or play/pause key in
                        // dispatchKeyEvent.
                        if(player != null){
                            player.setPlayWhenReady(false);
                        }
                        break;
                    case 9:
                        FullScreencall();
                        break;
                    case 10:
                        // finish also calls releaseMediaPlayer, which returns at once here because
                        // player is already null.
                        releaseMediaPlayer();
                        Utils.navToLauncherTask(this);
                        finish();
                        break;
                    case 11:
                        showSubtitleSettingDlg();
                        episodesDlgFragment.dismiss();
                        break;
                }
            });
            episodesDlgFragment.setFocusedEventListener(this::hideEpisodeDlg);
            episodesDlgFragment.show(fm, "fragment_alert");

            // Starts the 5-second auto-dismiss as soon as the overlay is shown.
            hideEpisodeDlg();
        }
    }

    /**
     * Shows title, description and poster of the current movie; description comes only from the
     * launching intent.
     */
    private void showInfoDlg(){
        MovieInfoDlg dlg = new MovieInfoDlg(this, title, description, image_url);
        dlg.show();
    }

    /**
     * Movie counterpart of showEpisodesDlg under its own tag; here option 8 opens the info dialog
     * rather than pausing, and the countdown is 7 seconds. Next and previous wrap around
     * movieModels.
     */
    private void showMovieInfoDlg(boolean is_center){
        if(!is_episode) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment prev = fm.findFragmentByTag("fragment_vod");
            if (prev != null) {
                ft.remove(prev);
                ft.addToBackStack(null);
                ft.commit();
            }

            movieInfoDlgFragment = ShowMovieInfoDlgTVFragment.newInstance(title, is_center);
            movieInfoDlgFragment.setFocusedEventListener(this::updateTimer);
            movieInfoDlgFragment.setSelectedEventListener(options -> {
                switch (options){
                    case 1:
                        seekForward();
                        break;
                    case 2:
                        // Next wraps from the last movie back to index 0.
                        if(selected_pos < movieModels.size() - 1)
                            selected_pos++;
                        else
                            selected_pos = 0;


                        playMovie(selected_pos);
                        if(movieInfoDlgFragment.seekBar != null)
                            movieInfoDlgFragment.seekBar.setProgress(0);
                        movieInfoDlgFragment.dismiss();
                        break;
                    case 3:
                        seekRewind();
                        break;
                    case 4:
                        // Previous wraps from index 0 to the last movie.
                        if(selected_pos > 0)
                            selected_pos --;
                        else
                            selected_pos = movieModels.size() - 1;


                        playMovie(selected_pos);
                        if(movieInfoDlgFragment.seekBar != null)
                            movieInfoDlgFragment.seekBar.setProgress(0);
                        movieInfoDlgFragment.dismiss();
                        break;
                    case 5:
                        showAudioTracksList();
                        movieInfoDlgFragment.dismiss();
                        break;
                    case 6:
                        showSubTracksList();
                        movieInfoDlgFragment.dismiss();
                        break;
                    case 7:
                        showResolutionDlg();
                        movieInfoDlgFragment.dismiss();
                        break;
                    case 8:
                        showInfoDlg();
                        break;
                    case 9:
                        FullScreencall();
                        break;
                    case 10:
                        releaseMediaPlayer();
                        finish();
                        break;
                    case 11:
                        showSubtitleSettingDlg();
                        movieInfoDlgFragment.dismiss();
                        break;
                }
            });
            movieInfoDlgFragment.show(fm, "fragment_vod");

            updateTimer();
        }
    }

    /**
     * Offers the six ratio choices with the current one preselected, so OK without a change
     * reapplies it and Cancel changes nothing. Choice 1 fits the video's own ratio; every other
     * choice fills the frame after setting its ratio.
     */
    private void showResolutionDlg(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getResolution());
        selected_item = current_resolution;
        builder.setSingleChoiceItems(resolutions, current_resolution, (dialog, which) -> selected_item = which);
        builder.setPositiveButton(wordModels.getOk(), (dialog, which) -> {
            current_resolution = selected_item;
            switch (current_resolution){
                case 0:
                {
                    video_surface_frame.setAspectRatio(FlixApp.SCREEN_WIDTH/FlixApp.SCREEN_HEIGHT);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
                break;
                case 1:
                {
                    // For a 1920x1080 video this gives 1.777…, and FIT then letterboxes instead of
                    // stretching.
                    video_surface_frame.setAspectRatio((float)player_width / (float)player_height);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
                break;
                case 2: //"16:9"
                {
                    // FILL stretches the picture to whatever fixed ratio the frame now has.
                    video_surface_frame.setAspectRatio(16f/9f);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
                break;
                case 3: //"16:10"
                {
                    video_surface_frame.setAspectRatio(16f/10f);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
                break;
                case 4: //"4:3"
                {
                    video_surface_frame.setAspectRatio(4f/3f);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
                break;
                case 5: //"3:2"
                {
                    video_surface_frame.setAspectRatio(3f/2f);
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
                break;
            }
        });

        builder.setNegativeButton(wordModels.getCancel(), null);

        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(dialog1 -> dialog.dismiss());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        dialog.show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Settings menu from the menu keys; each index matches the order of pkg_datas.
     */
    private void showSettingDlg(){
        PackageDlg packageDlg = new PackageDlg(this, wordModels.getSelect_menu(), pkg_datas, (dialog, which) -> {
            dialog.dismiss();
            switch (which) {
                case 0:
                    showSubTracksList();
                    break;
                case 1:
                    showAudioTracksList();
                    break;
                case 2:
                    showResolutionDlg();
                    break;
                case 3:
                    // The dialog is given the delay in seconds and the chosen value is stored back
                    // in milliseconds, but only while a player exists.
                    osdDlg = new OSDDlg(this, delay_time / 1000, (osdDialog, time) -> {
                        if (player != null) {
                            delay_time = time * 1000L;
                        }
                    });
                    osdDlg.show();
                    // Starts the 5-second auto-dismiss for the OSD dialog.
                    delayTimer();
                    break;
            }
        });

        packageDlg.show();
    }

    /**
     * Text counterpart of showAudioTracksList, using TEXT_RENDERER_INDEX; adaptive selection is
     * allowed only for video, or for text while no video tracks exist.
     */
    private void showSubTracksList() {
        if (trackSelector == null)
            return;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            String title = wordModels.getSubtitle();
            int rendererIndex = TEXT_RENDERER_INDEX;
            int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_TEXT
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
            TrackSelectionDialogBuilder builder =
                    new TrackSelectionDialogBuilder(
                            this, title, trackSelector, rendererIndex);
            builder.setAllowAdaptiveSelections(allowAdaptiveSelections);
            Dialog dialog = builder.build();
            dialog.setOnDismissListener(dialog1 -> dialog.dismiss());
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }else{
            Toasty.error(getApplicationContext(), wordModels.getNo_subtitle(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After the settings dialog reports a change, reapplies colors and size to the subtitle view
     * and rebuilds the track parameters from the stored enable flag.
     */
    private void showSubtitleSettingDlg(){
        SubtitleSettingDlg dlg = new SubtitleSettingDlg(this, this);
        dlg.setSendSubtitleListener(() -> {
            if(playerView != null && player != null) {
                SubtitleView playerSubtitleView = playerView.getSubtitleView();
                playerSubtitleView.setApplyEmbeddedStyles(false);

                CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(sharedPreferenceHelper.getSharedPreferenceSubtitleColor(),
                        sharedPreferenceHelper.getSharedPreferenceSubtitleBgColor(),
                        Color.TRANSPARENT,
                        CaptionStyleCompat.EDGE_TYPE_NONE,
                        Color.TRANSPARENT,
                        null);

                playerView.getSubtitleView().setStyle(captionStyleCompat);
                playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_PT, sharedPreferenceHelper.getSharedPreferenceSubtitleSize());
                DefaultTrackSelector.Parameters parameters = new DefaultTrackSelector.ParametersBuilder(this)
                        .setRendererDisabled(TEXT_RENDERER_INDEX, !sharedPreferenceHelper.getSharedPreferenceSubtitleEnable())
                        .build();
                // Kept in the field so players built later for other items start with the same
                // setting.
                trackSelectorParameters = parameters;

                // A freshly built Parameters replaces all earlier ones, so choices made in the
                // track dialogs are reset here too.
                trackSelector.setParameters(parameters);
            }
        });
        dlg.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Resolves the string resource and shows it as a long toast.
     */
    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    /**
     * The movie overlay's countdown: the same one-second ticking as hideEpisodeTimer, starting
     * from 7, so the overlay closes about 7 seconds after the last restart.
     */
    private void startTimer(){
        maxTime = 7;
        mTicker = () -> {
            if (maxTime < 1) {
                if(movieInfoDlgFragment != null && movieInfoDlgFragment.isAdded()){
                    movieInfoDlgFragment.dismiss();
                    FullScreencall();
                }
            } else {
                runNextTicker();
            }
        };

        mTicker.run();
    }

    /**
     * Sets or clears the fullscreen window flag without touching other flags.
     */
    private void toggleFullscreen(boolean isFullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (isFullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * The OSD dialog's countdown from 5; it dismisses the dialog only if it is still showing.
     */
    private void updateDelayTimer(){
        delay_max = 5;
        delayTicker = () -> {
            if (delay_max < 1) {
               if (osdDlg.isShowing()) {
                    osdDlg.dismiss();
                }
            } else {
                runNextDelayTicker();
            }
        };
        delayTicker.run();
    }
    /**
     * Restarts the movie overlay countdown; also wired as that overlay's focus listener.
     */
    private void updateTimer(){
        handler.removeCallbacks(mTicker);
        startTimer();
    }

    /**
     * Hides the navigation bar in sticky immersive mode, so a swipe shows it only briefly.
     */
    public void FullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    // Activity input

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles key-down only. Center and play/pause toggle playback, then fall through with the
        // D-pad and media keys to open the overlay if it is not showing, and consume the key.
        // Menu, F1 and the red key open settings but still pass the key on. Any exception is
        // printed and the key goes to the default handling.
        try{
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                int keyCode = event.getKeyCode();
                switch (keyCode){
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (player != null) {
                            player.setPlayWhenReady(!player.getPlayWhenReady());
                        }
                        // falls through to show the overlay, centered for play/pause keys
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        boolean is_center = keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
                        if(is_episode){
                            if(episodesDlgFragment == null || !episodesDlgFragment.isAdded()){
                                showEpisodesDlg(is_center);
                            }
                        }else{
                            if(movieInfoDlgFragment == null || !movieInfoDlgFragment.isAdded()){
                                showMovieInfoDlg(is_center);
                            }
                        }
                        // Consuming the key keeps default handling, such as focus movement, from
                        // acting on it as well.
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_F1:
                    case KeyEvent.KEYCODE_PROG_RED:
                        showSettingDlg();
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Every exit releases the player, and so saves the resume position, before the launcher task
     * is brought back.
     */
    @Override
    public void finish() {
        releaseMediaPlayer();
        Utils.navToLauncherTask(this);
        super.finish();
    }

    /**
     * After onCreate a player already exists, so this rebuild runs only after a release.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A player released in onPause, onStop or onUserLeaveHint is built again for the same item.
        if (player == null) {
            if (is_episode) {
                playEpisode(selected_pos);
            } else {
                playMovie(selected_pos);
            }
        }
    }

    /**
     * Leaving the app clears all tickers. On a television the player is released; on other devices
     * from API 24, if not already in picture-in-picture, the overlay is closed and
     * picture-in-picture is entered, which itself needs API 26.
     */
    @Override
    public void onUserLeaveHint() {
        handler.removeCallbacksAndMessages(null);
        if (FlixApp.checkIsTelevision(this)) {
            releaseMediaPlayer();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isInPictureInPictureMode()) {
            if (is_episode) {
                if (episodesDlgFragment != null && episodesDlgFragment.isAdded()) {
                    episodesDlgFragment.dismiss();
                }
            } else {
                if (movieInfoDlgFragment != null && movieInfoDlgFragment.isAdded()) {
                    movieInfoDlgFragment.dismiss();
                }
            }
            pictureInPictureMode();
        }
        super.onUserLeaveHint();
    }

    /**
     * Above API 23 an activity can remain visible while paused, as in multi-window, so release
     * waits for onStop; at 23 and below onPause does it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releaseMediaPlayer();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releaseMediaPlayer();
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseMediaPlayer is a no-op if onPause or onStop has already released.
        releaseMediaPlayer();
        handler.removeCallbacksAndMessages(null);
    }

    // Internal methods

    private void updateButtonVisibility() {

    }

    /**
     * Uses the application context, so the toast can still be shown after this activity finishes.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Applies the download data, then stops at the first item that cannot be played here.
     * Cleartext not permitted, DRM below API 18 or an unsupported DRM scheme shows a toast,
     * finishes and returns an empty list. A storage permission request returns an empty list
     * without finishing.
     */
    private List<MediaItem> createMediaItems(List<MediaItem> videoIds) {
        List<MediaItem> result = createMediaItems(videoIds, DemoUtil.getDownloadTracker(this));
        for (int i = 0; i < result.size(); i++) {
            MediaItem mediaItem = result.get(i);
            if (!Util.checkCleartextTrafficPermitted(mediaItem)) {
                showToast(R.string.error_cleartext_not_permitted);
                finish();
                return Collections.emptyList();
            }
            if (Util.maybeRequestReadExternalStoragePermission(/* activity= */ this, mediaItem)) {
                return Collections.emptyList();
            }
            MediaItem.DrmConfiguration drmConfiguration = Assertions.checkNotNull(mediaItem.playbackProperties).drmConfiguration;
            if (drmConfiguration != null) {
                if (Util.SDK_INT < 18) {
                    showToast(R.string.error_drm_unsupported_before_api_18);
                    finish();
                    return Collections.emptyList();
                } else if (!FrameworkMediaDrm.isCryptoSchemeSupported(drmConfiguration.uuid)) {
                    showToast(R.string.error_drm_unsupported_scheme);
                    finish();
                    return Collections.emptyList();
                }
            }
        }
        return result;
    }

    /**
     * Reacts to the current player's end, error and track events; it is attached to each new
     * player in playVideo.
     */
    public class PlayerEventListener implements Player.EventListener {

        private PlayerEventListener() {}

        /**
         * At the end the player is released, which saves no position since under a minute remains,
         * and the next item starts. There is no wrap here: at the last index the same item plays
         * again, so with 5 movies index 4 is replayed.
         */
        @Override
        public void onPlaybackStateChanged(@Player.State int playbackState) {
            if (playbackState == Player.STATE_ENDED) {
                releaseMediaPlayer();
                if(is_episode) {
                    if(selected_pos < episodeModels.size() - 1)
                        selected_pos++;
                    playEpisode(selected_pos);
                }else{
                    if(selected_pos < movieModels.size() - 1)
                        selected_pos++;
                    playMovie(selected_pos);
                }
            }
        }

        /**
         * The player is dropped and the error layout shown; playVideo hides it again when another
         * item starts.
         */
        @Override
        public void onPlayerError(@NonNull ExoPlaybackException e) {
            releaseMediaPlayer();
            def_lay.setVisibility(View.VISIBLE);
        }

        /**
         * Warns once for each new track group array when video, audio or text tracks exist but
         * none of them can be played.
         */
        @Override
        @SuppressWarnings("ReferenceEquality")
        public void onTracksChanged(
                @NonNull TrackGroupArray trackGroups, @NonNull TrackSelectionArray trackSelections) {
            updateButtonVisibility();
            // The reference comparison is intended: the checks run only when the player hands over
            // a new array.
            if (trackGroups != lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_TEXT)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_text);
                    }
                }
                lastSeenTrackGroupArray = trackGroups;
            }
        }

    }

    public class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        private PlayerErrorMessageProvider() {}

        /**
         * Maps decoder initialization failures to specific messages and any other error to the
         * generic one; the integer in the pair is always 0.
         */
        @Override
        @NonNull
        public Pair<Integer, String> getErrorMessage(@NonNull ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // With no codec info, no decoder was chosen, so the message reports a failed
                    // decoder query, a missing secure decoder or a missing decoder for the MIME
                    // type.
                    if (decoderInitializationException.codecInfo == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.codecInfo.name);
                    }
                }
            }
            return Pair.create(0, errorString);
        }

    }

    /**
     * Jumps 30 seconds ahead. If that passes the end, it seeks to 10 ms before the end. Example:
     * at 100,000 ms of 120,000, 130,000 exceeds the duration, so it seeks to 119,990.
     */
    public void seekForward() {
        if(player != null) {
            long currentPosition = player.getCurrentPosition();
            long totalDuration = player.getDuration();
            duration += 30;

            if(totalDuration < currentPosition + duration*1000){
                player.seekTo(totalDuration - 10);
            }else {
                player.seekTo(currentPosition + duration * 1000L);
            }
            duration = 0;
        }
    }

    /**
     * Jumps 30 seconds back. Within the first 30 seconds it seeks to 1 ms. Example: 20,000 <
     * 30,000, so it seeks to 1; at 50,000 it seeks to 20,000.
     */
    public void seekRewind() {
        if(player != null) {
            long currentPosition = player.getCurrentPosition();
            duration += 30;
            if (currentPosition < duration*1000) {
                player.seekTo(1);
            } else {
                player.seekTo(currentPosition - duration * 1000L);
            }
            duration = 0;
        }
    }
}
