/*
 * Live-TV screen: it lists the channels of one category, plays the chosen one in an ExoPlayer
 * fragment and shows its short EPG beside the list. onCreate loads and sorts the category's
 * channels and clicks the starting row, which runs PlayTimer, playChannel, playVideo and
 * loadFragment in turn. Highlight changes wait on getEpgTimer before getEpg fetches listings that
 * showEpgInfo and printEpgData display. setFull switches between list and full-screen layouts, and
 * catch-up mode swaps the list to one day of past programs fetched by getFullEpg. All four tickers
 * share one Handler, and callers usually cancel a ticker with removeCallbacks before restarting
 * it.
 */
package com.zalvanor.activity.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.widget.HorizontalGridView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.activity.home.ExtendExoplayerFragment;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.dialog.PackageDlg;
import com.zalvanor.dialog.PinDlg;
import com.zalvanor.dialog.SearchDlg;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CatchUpEpg;
import com.zalvanor.models.CatchUpEpgResponse;
import com.zalvanor.models.CatchupModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.WordModels;
import com.zalvanor.remote.RetroClass;
import com.zalvanor.utils.Utils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.Util;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own listener for clicks, list row clicks and selections, and seek bar drags.
 * onClick, onItemClick, onItemSelected and onProgressChanged therefore branch on the view id and
 * on is_full and is_catch instead of using separate listener objects.
 */
public class LiveTVActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Starts as an unattached instance so that releaseMediaPlayer, called from onStop, finish and
     * the channel switches, has an object to call before the first playVideo. Each playVideo
     * replaces it with a new instance built for the media item.
     */
    public ExtendExoplayerFragment exoPlayerFragment = new ExtendExoplayerFragment();
    private Button btn_fav, btn_catch, btn_back, btn_search;
    public ImageView image_back, image_favorite;
    public ImageButton image_previous, image_next, image_play, image_ratio;
    public TextView num_txt;
    /**
     * Set to the application context in onCreate and read only by the brightness code, for its
     * content resolver.
     */
    public Context context = null;

    /**
     * Text shown in txt_category. When the category name contains the separator "!@#%", onCreate
     * keeps only the second piece of the split.
     */
    public String category_name;
    public TextView txt_category, txt_channel_name;
    public TextView firstTime, firstTitle, secondTime, secondTitle;

    /**
     * channel_pos follows the highlighted row and drives the EPG lookup and favorites. preview_pos
     * is the channel actually playing. pro_playing_pos is the index in epgEvents (the catch-up day
     * shown) of the catch-up program playing, or -1 for none.
     */
    public int category_pos, play_time, epg_time, sort_pos;
    public RelativeLayout ly_surface;
    public LinearLayout ly_program;
    /**
     * Channels of the current category in display order. channel_pos and preview_pos index this
     * list, and MainListAdapter is built on the same instance, so the in-place sort in onCreate
     * has to happen before the adapter is created.
     */
    public List<EPGChannel> channels = new ArrayList<>();
    /**
     * Filled by getFullEpg and set to an empty list when the request fails or returns nothing, so
     * catch-up row clicks then find no event to play.
     */
    public List<CatchUpEpg> epgEvents = new ArrayList<>();
    /**
     * One entry per day label, rebuilt by each getCatchupModels call and handed to dateAdapter.
     */
    public List<CatchupModel> catchupModels = new ArrayList<>();
    public MainListAdapter adapter;
    public ListView channel_list;
    public HorizontalGridView date_list;
    /**
     * preview_pos starts at -1 so the performItemClick in onCreate, which reaches onItemClick
     * before any channel plays, fails the preview_pos >= 0 check and takes the switch-and-play
     * branch instead of going full screen.
     */
    public int channel_pos = 0, preview_pos = -1, pro_playing_pos = -1;

    public ProgramsAdapter programsAdapter;
    public DateAdapter dateAdapter;

    /**
     * Static, so the field is shared across instances of this class and holds the view found by
     * the most recently created one.
     */
    public static TextView txt_resolution;
    public ConstraintLayout main_lay, bright_lay, volume_lay;
    public SeekBar bright_seekbar, volume_seekbar;
    /**
     * brightness is on the system's 0 to 255 scale used by bright_seekbar. current_resolution is
     * the index into resolutions of the ratio in use; it is 0, the automatic entry, until the
     * ratio dialog changes it.
     */
    public int brightness, current_resolution = 0;
    public TextView thirdTime, thirdTitle, fourthTitle, fourthTime;

    //Play information
    public TextView channel_name, program_time;
    public ImageView channel_image;
    public ProgressBar progressBar;
    /**
     * Choices of the ratio dialog in index order: automatic, default, then four fixed ratios.
     * current_resolution and selected_item are positions in this array, so reordering it changes
     * what stored positions mean.
     */
    public String[] resolutions;

    /**
     * Address that the next playVideo plays. playChannel sets it, after the PIN check where one is
     * needed, and catch-up row clicks set it to a program's archive address; onResume replays
     * whatever it holds after onStop released the player.
     */
    public String contentUri = "";
    public AudioManager audioManager;
    /**
     * Volume is kept as a 0 to 100 percentage for volume_seekbar and converted from the music
     * stream's own level range, whose maximum is read from AudioManager each time.
     */
    public int maxVolumeLevel;
    public int volumeLevel;
    public int volumePercent;//音量百分比
    private View include;
    /**
     * Created when the activity is constructed on the main thread, so every ticker runs on the UI
     * thread. The overlay, number entry, EPG and play tickers all post here, and onDestroy clears
     * them together.
     */
    public Handler handler = new Handler();
    private TextView txt_title, txt_name, txt_channel_dec;
    private ImageView info_image, image_fav;
    private TextView info_name, txt_current_title, txt_next_title, txt_start, txt_end;
    private SeekBar channel_seekbar;
    public AppInfoModel appInfoModel;
    public SharedPreferenceHelper sharedPreferenceHelper;
    /**
     * is_system_setting makes the write-settings screen open at most once per activity, since
     * nothing resets it. is_full selects the full-screen layout applied by setFull. is_catch marks
     * catch-up mode, where the list shows programs instead of channels.
     */
    public boolean is_system_setting = false, is_full = false, is_catch = false;
    /**
     * True until the first onResume, which only clears it; onCreate has already started playback
     * by then, so only later resumes release and replay contentUri.
     */
    public boolean is_create = true;
    private TextView txt_time;
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM, yyyy");
    /**
     * Each Runnable reposts itself on handler until its counter runs out. Each starter method
     * assigns a new lambda to the field, so removeCallbacks has to be given the field before the
     * starter replaces it, or the earlier posting still runs.
     */
    public Runnable mTicker, moveTicker, epgTicker, playTicker;
    /**
     * Entries of the menu dialog: index 0 is the favorite toggle label, rewritten to add or remove
     * before showing, 1 is search and 2 is screen ratio. The switch in showPackageDlg depends on
     * this order.
     */
    public List<String> pkg_datas;
    /**
     * maxTime counts the seconds the info overlay stays up, moveTime the ticks before a typed
     * number is acted on, and move_pos holds that typed number.
     */
    public int maxTime, moveTime, move_pos = 0;
    /**
     * mStream_id is the stream id of the channel last started by playChannel or number entry;
     * getFullEpg and catch-up archive addresses use it, not channel_pos. key holds the digits
     * typed so far.
     */
    public String mStream_id, key = "";
    public WordModels wordModels = new WordModels();
    /**
     * Channel matched by the last typed number, or null when moveTimer finds no match in this
     * category.
     */
    public EPGChannel sel_model;
    /**
     * Choice pending in the ratio dialog; seeded from current_resolution each time the dialog
     * opens.
     */
    public int selected_item = 0;
    /**
     * Last short-EPG result for channel_pos, or null when the request failed or returned nothing.
     * showInfoDlg reads its first two entries, and leaving catch-up mode reprints it to restore
     * the rows catch-up overwrote.
     */
    public List<CatchUpEpg> epgModelList;

    /**
     * Created only on API 26 and above and null below; pictureInPictureMode checks the same level
     * before using it.
     */
    private PictureInPictureParams.Builder pictureInPictureParams;
    /**
     * Hides the navigation bar in sticky immersive mode, where a swipe shows the bars only
     * briefly. Called from onCreate and again after the search dialog closes.
     */
    public void FullScreencall() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Toggles the favorite state of the highlighted channel. Each branch reads is_favorite before
     * GetRealmModels.setFavChannels runs and sets the menu label, heart icon and button star to
     * the opposite state, so the UI shows the state after the store call. An empty list returns
     * before channels.get could throw.
     */
    private void ControlFav() {
        if (channels.size() == 0)
            return;

        // Nothing happens while the xxx category is the one being browsed; the check is on the
        // browsed category, not on the channel's own category id.
        if (!FlixApp.live_categories_filter.get(category_pos).getId().equals(Constants.xxx_category_id)) {
            if (channels.get(channel_pos).is_favorite()) {
                pkg_datas.set(0, wordModels.getAdd_to_favorite());
                image_favorite.setImageResource(R.drawable.ic_favorite_white);
                btn_fav.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            } else {
                pkg_datas.set(0, wordModels.getRemove_favorites());
                image_favorite.setImageResource(R.drawable.ic_favorite_fill);
                btn_fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_select, 0, 0, 0);
            }
            // The store call is keyed by stream id; the saved list of favorite names is then
            // refreshed from the store, and the adapter is told to select channel_pos again.
            GetRealmModels.setFavChannels(LiveTVActivity.this, channels.get(channel_pos).getStream_id());
            sharedPreferenceHelper.setSharedPreferenceLiveFavNames(GetRealmModels.getFavChannelNames(LiveTVActivity.this));
            adapter.selectItem(channel_pos);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both StrictMode policies detect every check but only log violations, so disk or network
        // work on the main thread shows up in the log without stopping the app.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build());

        setContentView(R.layout.activity_live);
        // Full-screen window flags and keep-screen-on hold for the whole activity, so the display
        // does not sleep while a stream plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        // wordModels supplies the localized labels; it is picked from the stored app info by the
        // saved language position and has to exist before pkg_datas, resolutions and the button
        // texts are filled.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        resolutions = new String[]{wordModels.getAutomatic(), wordModels.getDefault_resolution(), "16:9", "16:10", "4:3", "3:2"};

        context = getApplicationContext();

        Constants.getTimeFormat(this);
        Constants.getLiveFilter(sharedPreferenceHelper.getSharedPreferenceInvisibleLiveCategory(), this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            pictureInPictureParams = new PictureInPictureParams.Builder();
        }

        pkg_datas = new ArrayList<>();
        pkg_datas.add(wordModels.getFavorite());
        pkg_datas.add(wordModels.getSearch());

        pkg_datas.add(wordModels.getScreen_ratio());

        progressBar = findViewById(R.id.progress_bar);
        image_back = findViewById(R.id.image_back);
        image_previous = findViewById(R.id.image_previous);
        image_play = findViewById(R.id.image_play);
        image_next = findViewById(R.id.image_next);
        image_favorite = findViewById(R.id.image_favorite);
        image_ratio = findViewById(R.id.image_ratio);
        image_back.setOnClickListener(this);
        image_previous.setOnClickListener(this);
        image_play.setOnClickListener(this);
        image_next.setOnClickListener(this);
        image_favorite.setOnClickListener(this);
        image_ratio.setOnClickListener(this);

        bright_lay = findViewById(R.id.bright_lay);
        volume_lay = findViewById(R.id.volume_lay);
        volume_seekbar = findViewById(R.id.volume_seekbar);
        volume_seekbar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volume_seekbar.setMax(100);
        // Example: a level of 7 with a maximum of 15 gives 7 / 15 = 0.4667, times 100 = 46.67,
        // truncated to 46 by the int cast. The float cast matters: integer division would give 0
        // for any level below the maximum.
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumePercent = (int) (((float) volumeLevel / maxVolumeLevel) * 100);
        volume_seekbar.setProgress(volumePercent);


        bright_seekbar = findViewById(R.id.bright_seekbar);
        bright_seekbar.setMax(255); // 最大亮度
        // Falls back to 0 when the setting cannot be read, so the bar then starts empty.
        brightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        bright_seekbar.setProgress(brightness); // 初始化seekbar进度为当前系统亮度

        bright_seekbar.setOnSeekBarChangeListener(this);

        txt_resolution = findViewById(R.id.txt_resolution);

        // Television devices get no touch controls: the seek bar panels and the playback buttons
        // are removed, while image_back is only made invisible and keeps its space in the layout.
        if (FlixApp.checkIsTelevision(this)) {
            volume_lay.setVisibility(View.GONE);
            bright_lay.setVisibility(View.GONE);
            image_play.setVisibility(View.GONE);
            image_next.setVisibility(View.GONE);
            image_previous.setVisibility(View.GONE);
            image_favorite.setVisibility(View.GONE);
            image_ratio.setVisibility(View.GONE);
            image_back.setVisibility(View.INVISIBLE);
        }

        sort_pos = sharedPreferenceHelper.getSharedPreferenceSort();

        main_lay = findViewById(R.id.main_lay);
        ly_program = findViewById(R.id.ly_program);
        channel_list = findViewById(R.id.channel_list);
        channel_list.setOnItemClickListener(this);
        channel_list.setOnItemSelectedListener(this);
        date_list = findViewById(R.id.date_list);

        txt_category = findViewById(R.id.txt_category);
        // category_pos indexes FlixApp.live_categories_filter and defaults to 1; channel_pos
        // defaults to the first row.
        category_pos = getIntent().getIntExtra("category_pos", 1);
        channel_pos = getIntent().getIntExtra("channel_pos", 0);
        category_name = FlixApp.live_categories_filter.get(category_pos).getName();
        // Example: "A!@#%News" splits into "A" and "News", and "News" is shown.
        if (category_name.contains("!@#%")) {
            category_name = category_name.split("!@#%")[1];
        }
        txt_category.setText(category_name);

        txt_channel_name = findViewById(R.id.txt_channel_name);

        firstTime = findViewById(R.id.txt_firstTime);
        firstTitle = findViewById(R.id.txt_firstTitle);
        secondTime = findViewById(R.id.secondTime);
        secondTitle = findViewById(R.id.secondTitle);
        thirdTime = findViewById(R.id.thirdTime);
        thirdTitle = findViewById(R.id.thirdTitle);
        fourthTime = findViewById(R.id.fourthTime);
        fourthTitle = findViewById(R.id.fourthTitle);

        channel_image = findViewById(R.id.channel_image);
        channel_name = findViewById(R.id.channel_name);
        program_time = findViewById(R.id.program_time);

        num_txt = findViewById(R.id.txt_num);
        btn_fav = findViewById(R.id.btn_fav);
        btn_catch = findViewById(R.id.btn_catch);
        btn_back = findViewById(R.id.btn_back);
        btn_search = findViewById(R.id.btn_search);
        btn_fav.setText(wordModels.getFavorite());
        btn_catch.setText(wordModels.getCatch_up());
        btn_back.setText(wordModels.getBack());
        btn_search.setText(wordModels.getSearch());

        ly_surface = this.findViewById(R.id.ly_surface);
        ly_surface.setOnClickListener(this);

        this.findViewById(R.id.btn_back).setOnClickListener(this);
        this.findViewById(R.id.btn_fav).setOnClickListener(this);
        this.findViewById(R.id.btn_catch).setOnClickListener(this);
        this.findViewById(R.id.btn_search).setOnClickListener(this);

        // Info overlay shown over the player in full screen; listTimer hides it again about five
        // seconds after it is started.
        include = this.findViewById(R.id.info);
        include.setVisibility(View.GONE);

        info_name = this.findViewById(R.id.info_name);
        txt_current_title = this.findViewById(R.id.txt_current_dec);
        txt_next_title = this.findViewById(R.id.txt_next_dec);
        txt_title = this.findViewById(R.id.txt_title);
        txt_name = this.findViewById(R.id.txt_name);
        txt_channel_dec = this.findViewById(R.id.txt_channel_dec);
        channel_seekbar = this.findViewById(R.id.channel_seekbar);
        info_image = this.findViewById(R.id.info_image);
        image_fav = this.findViewById(R.id.image_star);
        txt_start = this.findViewById(R.id.txt_start);
        txt_end = this.findViewById(R.id.txt_end);

        txt_time = this.findViewById(R.id.txt_time);
        // The clock text is set only here, once, when the screen opens.
        txt_time.setText(Constants.clockFormat.format(new Date()));

        FullScreencall();

        // An empty category shows a toast, finishes the activity and leaves onCreate early. No
        // adapter, playback, layout switch or background is set up.
        channels = GetRealmModels.getChannelByCategory(this, sharedPreferenceHelper.getSharedPreferenceISM3U(), FlixApp.live_categories_filter.get(category_pos));
        if (channels == null || channels.size() == 0) {
            Toasty.error(this, wordModels.getNo_channels(), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Recently played channels keep the order the store returns; every other category is
        // sorted by sort_pos.
        if (!FlixApp.live_categories_filter.get(category_pos).getId().equalsIgnoreCase(Constants.recent_id)) {
            getChannelSort(channels);
        }

        // A starting position past the end, for example 40 in a 30-channel category, falls back to
        // the first row.
        if (channel_pos > channels.size() - 1)
            channel_pos = 0;
        adapter = new MainListAdapter(this, channels);

        channel_list.setAdapter(adapter);
        // Goes through onItemClick as a tap would, so the starting channel is played and its EPG
        // requested. At this point preview_pos is still -1 and is_full is still false, since the
        // intent's value is read below, which picks that branch.
        channel_list.performItemClick(channel_list.getAdapter().getView(channel_pos, null, null), channel_pos, channel_list.getAdapter().getItemId(channel_pos));
        preview_pos = channel_pos;
        channel_list.requestFocus();
        channel_list.setSelection(channel_pos);
        channel_list.setItemChecked(channel_pos, true);

        // is_full from the caller decides the first layout. preview_pos has to be set before
        // setFull, because its full-screen path calls showInfoDlg, which reads
        // channels.get(preview_pos), and its list path selects that row.
        is_full = getIntent().getBooleanExtra("is_full", false);
        setFull();
        ImageView image = findViewById(R.id.image_background);
        // Loads the stored theme image with the bundled background as placeholder and on load
        // error; if the load request itself throws, the bundled background is loaded directly.
        try {
            Glide.with(this).load(sharedPreferenceHelper.getSharedPreferenceThemeUrl()).placeholder(R.drawable.background).error(R.drawable.background).into(image);
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.background).into(image);
        }

    }

    /**
     * Sorts in place, as Home's sort dialog labels the stored value: 0 default, by number
     * ascending; 1 A-Z and 2 Z-A, both by character code. Any other value leaves the order
     * unchanged.
     */
    @SuppressWarnings("unchecked")
    private void getChannelSort(List<EPGChannel> channels) {
        switch (sort_pos) {
            case 0: //Default
                Collections.sort(channels, LiveTVActivityNumberComparator.INSTANCE);
                break;
            case 1: //A-Z
                Collections.sort(channels, LiveTVActivityNameAscComparator.INSTANCE);
                break;
            case 2: //Z-A
                Collections.sort(channels, LiveTVActivityNameDescComparator.INSTANCE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has already started playback, so it only clears
        // is_create. Later resumes come after onStop released the player, so the current
        // contentUri is played again, for example on return from the write-settings screen.
        if (!is_create) {
            releaseMediaPlayer();
            playVideo();
        } else {
            is_create = false;
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        // Playback stops whenever the activity stops being visible; onResume starts it again.
        releaseMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending tickers would otherwise play or commit a fragment on the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
    }

    @Override
    public void finish() {
        releaseMediaPlayer();
        Utils.navToLauncherTask(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three states: in list mode a tap goes full screen; in full screen with the overlay
            // hidden it shows the overlay for about five seconds; with the overlay shown it hides
            // it and returns to the list.
            case R.id.ly_surface:
                if (!is_full) {
                    is_full = true;
                    setFull();
                    // setFull has just started an overlay countdown; removing it before listTimer
                    // leaves a single countdown running.
                    handler.removeCallbacks(mTicker);
                    listTimer();
                } else {
                    if (include.getVisibility() == View.GONE) {
                        include.setVisibility(View.VISIBLE);
                        listTimer();
                    } else {
                        include.setVisibility(View.GONE);
                        is_full = false;
                        setFull();
                    }
                }
                break;

            case R.id.btn_search:
                showSearchDlg(channels);
                break;
            case R.id.btn_fav:
            case R.id.image_favorite:
                ControlFav();
                break;
            // Touch back button: hides the overlay and leaves full screen without closing the
            // activity.
            case R.id.image_back:
                if (include.getVisibility() == View.VISIBLE)
                    include.setVisibility(View.GONE);
                if (is_full) {
                    is_full = false;
                    setFull();
                }
                break;
            // Acts only outside full screen, where the button is visible. In catch-up mode it
            // restores the channel list and live playback; otherwise it closes the activity.
            // KEYCODE_BACK in dispatchKeyEvent repeats the restore steps, so a change to one has
            // to be made in both.
            case R.id.btn_back:

                if (!is_full) {
                    if (is_catch) {
                        is_catch = false;
                        progressBar.setVisibility(View.GONE);
                        btn_catch.setVisibility(View.VISIBLE);
                        btn_fav.setVisibility(View.VISIBLE);
                        ly_program.setVisibility(View.GONE);
                        firstTitle.setVisibility(View.VISIBLE);
                        thirdTitle.setVisibility(View.VISIBLE);
                        thirdTime.setVisibility(View.VISIBLE);
                        fourthTime.setVisibility(View.VISIBLE);
                        fourthTitle.setVisibility(View.VISIBLE);
                        // The channel adapter comes back, so row indexes again refer to channels,
                        // and the playing channel's row is reselected.
                        channel_list.setAdapter(adapter);
                        channel_list.requestFocus();
                        channel_list.setSelection(preview_pos);
                        channel_list.setItemChecked(preview_pos, true);
                        // Any archive program is stopped and the live channel at preview_pos
                        // restarts through the play ticker; printEpgData then rewrites the rows
                        // that setDescription used for catch-up details.
                        releaseMediaPlayer();
                        handler.removeCallbacks(playTicker);
                        PlayTimer();
                        printEpgData(epgModelList);
                    } else {
                        releaseMediaPlayer();
                        Utils.navToLauncherTask(this);
                        finish();
                    }
                }

                break;
            case R.id.image_previous:
                if (is_full) {
                    previousChannel();
                }
                break;
            case R.id.image_play:
                // Pauses or resumes through playWhenReady and swaps the button to show the action
                // the next tap will take: the play icon while paused, the pause icon while
                // playing.
                if (exoPlayerFragment != null && exoPlayerFragment.player != null) {
                    if (exoPlayerFragment.player.getPlayWhenReady()) {
                        exoPlayerFragment.player.setPlayWhenReady(false);
                        image_play.setBackgroundResource(R.drawable.ic_play_bg);
                    } else {
                        exoPlayerFragment.player.setPlayWhenReady(true);
                        image_play.setBackgroundResource(R.drawable.ic_pause_bg);
                    }
                }

                break;
            case R.id.image_next:
                if (is_full) {
                    nextChannel();
                }
                break;
            case R.id.btn_catch:
                // Catch-up mode hides the favorite and catch-up buttons and the lower live rows,
                // and swaps the list's adapter to ProgramsAdapter. From here row positions in
                // onItemClick and onItemSelected index epgEvents, not channels.
                is_catch = true;
                btn_catch.setVisibility(View.GONE);
                btn_fav.setVisibility(View.GONE);
                ly_program.setVisibility(View.VISIBLE);
                firstTitle.setVisibility(View.GONE);
                thirdTitle.setVisibility(View.GONE);
                thirdTime.setVisibility(View.GONE);
                fourthTime.setVisibility(View.GONE);
                fourthTitle.setVisibility(View.GONE);

                // A tapped day is passed, with its position, to LiveTVActivityCatchupCallback;
                // dateAdapter is read when the tap happens, by which time it is assigned.
                dateAdapter = new DateAdapter(new ArrayList<>(), pos -> {
                    new LiveTVActivityCatchupCallback(this).invoke(dateAdapter.getCatchupModels().get(pos), pos);
                });
                date_list.setAdapter(dateAdapter);
                programsAdapter = new ProgramsAdapter(this, new ArrayList<>());
                channel_list.setAdapter(programsAdapter);

                // Requests the full EPG of the channel playing, identified by mStream_id, not of
                // the highlighted row; both adapters stay empty until the reply arrives.
                getFullEpg();
                break;
            case R.id.image_ratio:
                showResolutionDlg();
                break;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled. A case that breaks falls through to
        // super.dispatchKeyEvent, so the key also gets its default handling, while returning true
        // or false here skips super for that press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is handled in layers: first it hides the overlay, then it leaves full
                    // screen, then it leaves catch-up mode; each layer returns without calling
                    // super, so one press undoes one layer.
                    if (include.getVisibility() == View.VISIBLE) {
                        include.setVisibility(View.GONE);
                        return false;
                    }
                    if (is_full) {
                        is_full = false;
                        setFull();
                        return false;
                    } else {
                        // Same restore steps as btn_back in onClick, except that the progress bar
                        // is left as it is.
                        if (is_catch) {
                            is_catch = false;
                            btn_catch.setVisibility(View.VISIBLE);
                            btn_fav.setVisibility(View.VISIBLE);
                            ly_program.setVisibility(View.GONE);
                            firstTitle.setVisibility(View.VISIBLE);
                            thirdTitle.setVisibility(View.VISIBLE);
                            thirdTime.setVisibility(View.VISIBLE);
                            fourthTime.setVisibility(View.VISIBLE);
                            fourthTitle.setVisibility(View.VISIBLE);
                            channel_list.setAdapter(adapter);
                            channel_list.requestFocus();
                            channel_list.setSelection(preview_pos);
                            channel_list.setItemChecked(preview_pos, true);
                            releaseMediaPlayer();
                            handler.removeCallbacks(playTicker);
                            PlayTimer();
                            printEpgData(epgModelList);
                            return false;
                        }
                    }

                    // In the channel list outside catch-up mode the press reaches
                    // super.dispatchKeyEvent and its default back handling.
                    break;
                // Volume keys change the system volume, then read the music stream level back and
                // move volume_seekbar to the same percentage; returning true keeps super from
                // handling the key again.
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumePercent = (int) (((float) volumeLevel / maxVolumeLevel) * 100);
                    volume_seekbar.setProgress(volumePercent);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumePercent = (int) (((float) volumeLevel / maxVolumeLevel) * 100);
                    volume_seekbar.setProgress(volumePercent);
                    return true;


                // The menu dialog is offered only outside catch-up mode.
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_F1:
                case KeyEvent.KEYCODE_PROG_RED:
                    if (!is_catch) {
                        showPackageDlg();
                    }
                    break;
                // Page keys move the highlight 15 rows in list mode; in full screen they do
                // nothing.
                case KeyEvent.KEYCODE_PAGE_UP:
                    if (!is_full)
                        jumpChannel(-15);
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (!is_full)
                        jumpChannel(+15);
                    break;
                // Channel keys switch the playing channel by one in full screen and jump the
                // highlight by 15 rows in the list.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (is_full) {
                        nextChannel();
                    } else {
                        jumpChannel(+15);
                    }
                    break;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (is_full) {
                        previousChannel();
                    } else {
                        jumpChannel(-15);
                    }
                    break;
                // Fast-forward or green, and F4 or blue below, both finish with result code 1;
                // they differ only in the value of the "blue" extra.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_PROG_GREEN:
                    Intent intent = new Intent();
                    intent.putExtra("blue", "blue");
                    setResult(1, intent);
                    finish();
                    break;
                // Toggles playback only in full screen, then shows the overlay with the channel
                // details for about five seconds.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (is_full && exoPlayerFragment != null && exoPlayerFragment.player != null) {
                        exoPlayerFragment.player.setPlayWhenReady(!exoPlayerFragment.player.getPlayWhenReady());
                        showInfoDlg();
                        listTimer();
                    }

                    break;
                case KeyEvent.KEYCODE_F4:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    Intent intent1 = new Intent();
                    intent1.putExtra("blue", "no blue");
                    setResult(1, intent1);
                    finish();
                    break;
                // Favorite toggling from the remote is blocked in catch-up mode, where channel_pos
                // does not follow the program rows.
                case KeyEvent.KEYCODE_F3:
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (!is_catch)
                        ControlFav();
                    break;

                // Center in full screen returns to the list and hides the overlay; returning false
                // keeps the down event from also reaching the focused view.
                case KeyEvent.KEYCODE_DPAD_CENTER://Center Button
                    if (is_full) {

                        is_full = false;
                        setFull();
                        include.setVisibility(View.GONE);
                        return false;

                    }
                    break;
                // Left from the catch-up button moves focus back to the list and consumes the key.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (btn_catch.hasFocus()) {
                        channel_list.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (is_full) {
                        nextChannel();
                    }
                    break;
                // In full screen up plays the next channel and down the previous one. In the list,
                // down on the last row wraps the highlight to the first via jumpChannel(1).
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (is_full) {
                        previousChannel();
                    } else {
                        if (channel_pos == channels.size() - 1) {
                            jumpChannel(1);
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_0:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);
                    // Zero is ignored as the first digit, so an entry never starts with a leading
                    // 0. Its bound is move_pos > size, as for the other digits.
                    if (!key.isEmpty()) {
                        key += "0";
                        move_pos = Integer.parseInt(key);
                        if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                            num_txt.setText("");
                            key = "";
                            move_pos = 0;
                            handler.removeCallbacks(moveTicker);
                            break;
                        }
                        handler.removeCallbacks(moveTicker);
                        num_txt.setText(key);
                        moveTimer();
                    }
                    break;
                case KeyEvent.KEYCODE_1:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    // Digits build up in key, and the number is checked against the size of the
                    // full channel list: it must be at most size. With 250 channels, "2","5"
                    // gives 25 and is kept, but "2","5","9" gives 259 > 250 and resets the entry.
                    // Because an oversized entry resets, key never grows long enough to overflow
                    // parseInt.
                    key += "1";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    // Each accepted digit restarts the countdown, so the jump waits for a pause in
                    // typing.
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
                case KeyEvent.KEYCODE_2:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    // Digits 2 to 9 repeat the KEYCODE_1 steps with their own digit, so a change
                    // to the bound or the reset has to be made in all ten cases.
                    key += "2";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
                case KeyEvent.KEYCODE_3:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "3";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
                case KeyEvent.KEYCODE_4:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "4";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;

                case KeyEvent.KEYCODE_5:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "5";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;

                case KeyEvent.KEYCODE_6:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "6";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
                case KeyEvent.KEYCODE_7:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "7";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
                case KeyEvent.KEYCODE_8:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "8";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
                case KeyEvent.KEYCODE_9:
                    if (num_txt.getVisibility() == View.GONE)
                        num_txt.setVisibility(View.VISIBLE);

                    key += "9";
                    move_pos = Integer.parseInt(key);
                    if (move_pos > GetRealmModels.getAllChannels(this).size()) {
                        key = "";
                        num_txt.setText("");
                        move_pos = 0;
                        handler.removeCallbacks(moveTicker);
                        break;
                    }
                    handler.removeCallbacks(moveTicker);
                    num_txt.setText(key);
                    moveTimer();
                    break;
            }
        }

        return super.dispatchKeyEvent(event);


    }

    /**
     * Moves only the highlight, not playback, and reloads the highlighted channel's EPG after the
     * debounce. With 100 channels: from row 90, +15 gives min(105, 99) = 99; from 99, +15 wraps to
     * 0; from row 5, -15 gives max(-10, 0) = 0; from 0, -15 wraps to 99. An edge is only crossed
     * by a press that starts on it.
     */
    private void jumpChannel(int plus) {
        if (plus > 0) {
            if (channel_pos == channels.size() - 1) {
                channel_pos = 0;
            } else {
                channel_pos = Math.min(channel_pos + plus, channels.size() - 1);
            }
        } else {
            if (channel_pos == 0)
                channel_pos = channels.size() - 1;
            else
                channel_pos = Math.max(channel_pos + plus, 0);
        }
        channel_list.setItemsCanFocus(true);
        channel_list.requestFocus();
        channel_list.setSelection(channel_pos);

        handler.removeCallbacks(epgTicker);
        getEpgTimer();
    }

    /**
     * Starts playback of preview_pos after one 50 ms tick: play_time 1 is not 0, so the first run
     * decrements it to 0 and posts; the posted run calls playChannel. Callers remove playTicker
     * first, so several switches within 50 ms start only the last channel.
     */
    private void PlayTimer() {
        play_time = 1;
        playTicker = () -> {
            if (play_time == 0) {
                playChannel();
            } else {
                runNextPlayTicker();
            }
        };
        playTicker.run();
    }

    private void runNextPlayTicker() {
        play_time--;
        long mUpdateTimeMillis = SystemClock.uptimeMillis() + 50;
        handler.postAtTime(playTicker, mUpdateTimeMillis);
    }

    /**
     * Plays the channel at preview_pos: records its stream id and adds it to the recent channels,
     * then builds the live address from the channel, the stored credentials and the M3U flag.
     */
    private void playChannel() {
        mStream_id = channels.get(preview_pos).getStream_id();
        GetRealmModels.setRecentChannels(this, channels.get(preview_pos).getStream_id());
        String url = Constants.getLiveChannelUrl(channels.get(preview_pos), sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), sharedPreferenceHelper.getSharedPreferenceISM3U());
        // A channel from the xxx category needs the PIN unless the user is already browsing that
        // category. A wrong PIN only shows a toast and Cancel just closes the dialog; neither path
        // plays anything or stores the address that onResume plays. The PIN is compared
        // case-insensitively.
        if (FlixApp.live_categories_filter.get(category_pos).getId().equalsIgnoreCase(Constants.xxx_category_id) || !channels.get(preview_pos).getCategory_id().equalsIgnoreCase(Constants.xxx_category_id)) {
            contentUri = url;
            playVideo();
        } else {
            new PinDlg(LiveTVActivity.this, wordModels.getOk(), wordModels.getCancel(), new PinDlg.DlgPinListener() {
                @Override
                public void OnCancelClick(Dialog dialog, String pin) {
                    dialog.dismiss();
                }

                @Override
                public void OnYesClick(Dialog dialog, String pin) {
                    dialog.dismiss();
                    if (pin.equalsIgnoreCase(sharedPreferenceHelper.getSharedPreferencePinCode())) {
                        contentUri = url;
                        playVideo();
                    } else {
                        Toasty.error(LiveTVActivity.this, wordModels.getPin_incorrect(), Toast.LENGTH_LONG).show();
                    }
                }
            }).show();
        }
        channel_list.requestFocus();

    }

    /**
     * Each call makes a new player fragment for contentUri alone and swaps it into the container;
     * each caller path here releases the previous player first.
     */
    private void playVideo() {
        toggleFullscreen(true);

        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        // The type is inferred from the address path alone, since the extension override is empty;
        // getAdaptiveMimeTypeForContentType yields a MIME type for HLS, DASH and SmoothStreaming
        // addresses and null for other types, which leaves the item's MIME type unset.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(contentUri), ""));

        // Build the media item.
        MediaItem.Builder mediaItem = new MediaItem.Builder();
        mediaItem
                .setUri(Uri.parse(contentUri))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                .setMimeType(mimeType);

        // Add the media item to be played.
        mediaItems.add(mediaItem.build());

        exoPlayerFragment = ExtendExoplayerFragment.newInstance(mediaItems, this);
        loadFragment(exoPlayerFragment);

    }

    private void loadFragment(Fragment fragment) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // replace
        trans.replace(R.id.exo_fragment, fragment);
        // commitAllowingStateLoss lets the swap happen even after the state is saved, as when a
        // ticker or dialog callback fires while the activity is in the background, at the cost of
        // the transaction not being kept in saved state.
        trans.commitAllowingStateLoss();
    }

    /**
     * The first label is chosen from the current state of the highlighted channel: remove for a
     * favorite, add otherwise. Only the ratio entry dismisses the dialog here before opening its
     * own.
     */
    private void showPackageDlg() {
        if (channels.get(channel_pos).is_favorite()) {
            pkg_datas.set(0, wordModels.getRemove_favorites());
        } else {
            pkg_datas.set(0, wordModels.getAdd_to_favorite());
        }
        new PackageDlg(this, wordModels.getSelect_menu(), pkg_datas, (dialog, item_pos) -> {
            switch (item_pos) {
                case 0:
                    ControlFav();
                    break;
                case 1:
                    showSearchDlg(channels);
                    break;
                case 2:
                    dialog.dismiss();
                    showResolutionDlg();
                    break;
            }
        }).show();
    }

    /**
     * A pick is matched back to a position by case-insensitive name, first match wins; if no name
     * matches, channel_pos keeps its value and that channel is played. The matched channel becomes
     * both the highlight and the playing channel.
     */
    private void showSearchDlg(List<EPGChannel> models) {

        new SearchDlg(this, models, (dialog, model) -> {
            dialog.dismiss();
            FullScreencall();
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getName().equalsIgnoreCase(model.getName())) {
                    channel_pos = i;
                    break;
                }
            }

            scrollToPosition(channel_list, channel_pos);

            preview_pos = channel_pos;
            channel_list.setItemChecked(preview_pos, true);

            releaseMediaPlayer();
            handler.removeCallbacks(playTicker);
            PlayTimer();
        }).show();
    }

    /**
     * Posting defers setSelection to the list's message queue, behind work already queued, so the
     * row is selected once the list has handled it.
     */
    private void scrollToPosition(final ListView listView, final int pos) {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Select the row so it will scroll into view...
                listView.setSelection(pos);
            }
        });
    }

    /**
     * Enters picture-in-picture at a fixed 16:9 ratio; below API 26 it does nothing.
     */
    private void pictureInPictureMode() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Rational aspectRatio = new Rational(16, 9);
            pictureInPictureParams.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(pictureInPictureParams.build());
        }
    }

    /**
     * On television the player is released when the user leaves. Elsewhere, on API 24 and above
     * and when not already in picture-in-picture, the layout goes full screen with the overlay
     * hidden before entering picture-in-picture, which only happens on API 26 and above.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (FlixApp.checkIsTelevision(this)) {
            releaseMediaPlayer();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isInPictureInPictureMode()) {
                is_full = true;
                setFull();
                include.setVisibility(View.GONE);
                pictureInPictureMode();
            }
        }
    }

    /**
     * Sets or clears FLAG_FULLSCREEN through the window attributes; the only call, in playVideo,
     * passes true.
     */
    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    private void showResolutionDlg() {

        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle(wordModels.getResolution());
        // A tap only records selected_item; OK makes it current_resolution and hands it to the
        // player. After Cancel the ratio in use stays preselected.
        selected_item = current_resolution;
        alt_bld.setSingleChoiceItems(resolutions, current_resolution, new LiveTVActivitySelectedItemListener(this));

        alt_bld.setPositiveButton(wordModels.getOk(), new LiveTVActivityResolutionClickListener(this));
        alt_bld.setNegativeButton(wordModels.getCancel(), null);
        AlertDialog alert = alt_bld.create();
        alert.setOnDismissListener(dialog -> alert.dismiss());
        Window window = alert.getWindow();
        // The dialog window is non-focusable while it is shown, so showing it does not bring back
        // the system bars hidden by the immersive flags set on its decor view; clearing the flag
        // afterwards lets the dialog take key and touch input.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        alert.show();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Plays the channel after preview_pos in full screen outside catch-up mode, stopping at the
     * last row rather than wrapping. The highlight follows, the EPG ticker reloads listings, and
     * the overlay is shown for about five seconds.
     */
    private void nextChannel() {
        if (is_full && !is_catch) {
            releaseMediaPlayer();
            if (preview_pos < channels.size() - 1)
                preview_pos++;

            channel_pos = preview_pos;
            channel_list.requestFocus();
            channel_list.setItemChecked(preview_pos, true);
            channel_list.setSelection(preview_pos);
            releaseMediaPlayer();
            handler.removeCallbacks(playTicker);
            PlayTimer();
            handler.removeCallbacks(epgTicker);
            getEpgTimer();
            handler.removeCallbacks(mTicker);
            showInfoDlg();
            listTimer();
        }

    }

    /**
     * Mirror of nextChannel: steps back one channel, stopping at row 0.
     */
    private void previousChannel() {
        if (is_full && !is_catch) {
            releaseMediaPlayer();
            if (preview_pos > 0)
                preview_pos--;
            channel_pos = preview_pos;
            channel_list.requestFocus();
            channel_list.setItemChecked(preview_pos, true);
            channel_list.setSelection(preview_pos);
            releaseMediaPlayer();
            handler.removeCallbacks(playTicker);
            PlayTimer();
            handler.removeCallbacks(epgTicker);
            getEpgTimer();
            handler.removeCallbacks(mTicker);
            showInfoDlg();
            listTimer();
        }

    }

    /**
     * Delegates to the current player fragment; callers release through here before each new
     * playVideo and on stop, destroy and finish.
     */
    private void releaseMediaPlayer() {
        exoPlayerFragment.releaseMediaPlayer();
    }

    /**
     * Moves three layout guidelines: full screen puts them at 0, 1 and 0, the list layout at 0.42,
     * 0.6 and 0.1. Full screen then shows the overlay on a countdown and hides the buttons; the
     * list layout restores the buttons, leaving favorite and catch-up hidden in catch-up mode, and
     * reselects the playing row.
     */
    private void setFull() {

        ConstraintSet set = new ConstraintSet();
        set.clone(main_lay);
        if (is_full) {
            set.setGuidelinePercent(R.id.guideline5, 0f);
            set.setGuidelinePercent(R.id.guideline6, 1f);
            set.setGuidelinePercent(R.id.guideline7, 0f);
        } else {
            set.setGuidelinePercent(R.id.guideline5, 0.42f);
            set.setGuidelinePercent(R.id.guideline6, 0.6f);
            set.setGuidelinePercent(R.id.guideline7, 0.1f);
        }
        set.applyTo(main_lay);

        if (is_full) {
            showInfoDlg();
            listTimer();
            btn_catch.setVisibility(View.GONE);
            btn_fav.setVisibility(View.GONE);
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        } else {
            if (!is_catch) {
                btn_fav.setVisibility(View.VISIBLE);
                btn_catch.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            channel_list.requestFocus();
            channel_list.setSelection(preview_pos);
            channel_list.setItemChecked(preview_pos, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the overlay up about five seconds: the first run takes maxTime from 5 to 4 and posts,
     * later runs take it down to 0 one second apart, and the run after that, five seconds after
     * the start, finds it below 1 and hides the overlay.
     */
    private void listTimer() {
        maxTime = 5;
        mTicker = () -> {
            if (maxTime < 1) {
                include.setVisibility(View.GONE);
            } else {
                runNextTicker();
            }
        };
        mTicker.run();
    }

    private void runNextTicker() {
        maxTime--;
        long mUpdateTimeMillis = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(mTicker, mUpdateTimeMillis);
    }

    /**
     * Acts on a typed number one second after the last digit: the first run moves moveTime from 2
     * to 1 and posts; the posted run sees 1 and acts.
     */
    private void moveTimer() {
        moveTime = 2;
        moveTicker = () -> {
            if (moveTime == 1) {
                sel_model = null;
                for (int i = 0; i < channels.size(); i++) {
                    // The typed number is looked up by channel number, not by row, and only among
                    // this category's channels; the first match wins.
                    if (Integer.parseInt(channels.get(i).getNum()) == move_pos) {
                        sel_model = channels.get(i);
                        channel_pos = i;
                        break;
                    }
                }
                // The no-channel toast shows when no channel of the category has the number.
                if (sel_model == null) {
                    key = "";
                    num_txt.setText("");
                    num_txt.setVisibility(View.GONE);
                    Toasty.error(this, wordModels.getNo_channels(), Toast.LENGTH_SHORT).show();
                } else {
                    key = "";
                    num_txt.setText("");
                    num_txt.setVisibility(View.GONE);
                    mStream_id = sel_model.getStream_id();
                    preview_pos = channel_pos;
                    channel_list.setSelection(channel_pos);
                    channel_list.requestFocus();
                    channel_list.setItemChecked(channel_pos, true);
                    channel_list.setSelection(channel_pos);
                    handler.removeCallbacks(epgTicker);
                    getEpgTimer();
                    releaseMediaPlayer();
                    handler.removeCallbacks(playTicker);
                    PlayTimer();

                    handler.removeCallbacks(mTicker);
                    if (is_full) {
                        showInfoDlg();
                        listTimer();
                    }
                }

            } else {
                moveNextTicker();
            }
        };
        moveTicker.run();
    }

    private void moveNextTicker() {
        moveTime--;
        long mUpdateTimeMillis = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(moveTicker, mUpdateTimeMillis);
    }

    /**
     * Debounces EPG requests: epg_time goes 2, 1, 0 in 250 ms steps, so getEpg runs about 500 ms
     * after the last restart. Callers remove epgTicker first, so scrolling through rows fetches
     * only for the row where scrolling stops.
     */
    private void getEpgTimer() {
        epg_time = 2;
        epgTicker = () -> {
            if (epg_time == 0) {
                handler.removeCallbacks(epgTicker);
                getEpg();
            } else {
                runNextEpgTicker();
            }
        };
        epgTicker.run();
    }

    private void runNextEpgTicker() {
        epg_time--;
        long mUpdateTimeMillis = SystemClock.uptimeMillis() + 250;
        handler.postAtTime(epgTicker, mUpdateTimeMillis);
    }

    /**
     * Requests the short EPG for the channel highlighted at call time. A null body, null or empty
     * listings, a failed call or an exception while building the request all end in
     * showEpgInfo(null), which blanks the rows.
     */
    private void getEpg() {

        try {
            String stream_id = channels.get(channel_pos).getStream_id();

            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_short_epg(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), stream_id)
                    .enqueue(new Callback<CatchUpEpgResponse>() {
                        @Override
                        public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                            if (response.body() == null || response.body().getEpg_listings() == null || response.body().getEpg_listings().size() == 0) {
                                showEpgInfo(null);
                            } else {
                                showEpgInfo(response.body().getEpg_listings());
                            }
                        }

                        @Override
                        public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                            showEpgInfo(null);
                        }
                    });
        } catch (Exception e) {
            showEpgInfo(null);
        }
    }

    /**
     * Fetches the full EPG for mStream_id and shows the progress bar until a result is handled. A
     * non-empty reply goes to getCatchupModels, which hides the bar; any other outcome hides it,
     * shows a fixed "No EPG" toast and empties epgEvents.
     */
    private void getFullEpg() {
        progressBar.setVisibility(View.VISIBLE);
        try {
            RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl())
                    .get_full_epg(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), mStream_id)
                    .enqueue(new Callback<CatchUpEpgResponse>() {
                        @Override
                        public void onResponse(Call<CatchUpEpgResponse> call, Response<CatchUpEpgResponse> response) {
                            if (response.body() != null && response.body().getEpg_listings() != null && response.body().getEpg_listings().size() != 0) {
                                epgEvents = response.body().getEpg_listings();
                                getCatchupModels(epgEvents);
                            } else {
                                epgEvents = new ArrayList<>();
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(LiveTVActivity.this, "No EPG", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CatchUpEpgResponse> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(LiveTVActivity.this, "No EPG", Toast.LENGTH_SHORT).show();
                            epgEvents = new ArrayList<>();
                        }
                    });
        } catch (Exception e) {
            Toast.makeText(this, "No EPG", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            epgEvents = new ArrayList<>();
        }
    }

    // Groups the catch-up events by day and shows the current day's programs
    private void getCatchupModels(List<CatchUpEpg> epgEventList) {
        // Example: events whose labels run A, A, B, B, B, C give three day entries of 2, 3 and 1
        // events. Only consecutive events share an entry, so the input order decides the grouping:
        // labels A, B, A give three entries.
        catchupModels = new ArrayList<>();
        List<CatchUpEpg> list = new ArrayList<>();
        String date = null;
        for (CatchUpEpg epg : epgEventList) {
            Calendar calendar = Calendar.getInstance();
            // Start timestamps are in seconds; multiplying by 1000L does the product in long and
            // gives milliseconds for the calendar.
            calendar.setTimeInMillis(epg.getStart_timestamp() * 1000L);
            String epgDate = simpleDateFormat.format(calendar.getTime());
            if (date == null) {
                list = new ArrayList<>();
                date = epgDate;
            }
            if (!epgDate.equals(date)) {
                CatchupModel model = new CatchupModel();
                model.setName(date);
                model.setEpgEvents(list);
                catchupModels.add(model);
                list = new ArrayList<>();
                date = epgDate;
            }
            list.add(epg);
        }
        // The last day is added here, since the loop only closes a day when the next one starts;
        // an empty input leaves date null and catchupModels empty.
        if (date != null) {
            CatchupModel model = new CatchupModel();
            model.setName(date);
            model.setEpgEvents(list);
            catchupModels.add(model);
        }
        progressBar.setVisibility(View.GONE);
        dateAdapter.setList(catchupModels);
        // The current day is shown when present, otherwise the first day. events.get(0) always has
        // an element, because a day entry is created only after an event with its label was added.
        if (catchupModels.size() > 0) {
            List<CatchUpEpg> events = catchupModels.get(getCurrentDatePosition(catchupModels)).getEpgEvents();
            // From here on epgEvents is the day shown, the list the catch-up rows index.
            epgEvents = events;
            programsAdapter.setEpgModels(events);
            dateAdapter.setList(catchupModels);
            date_list.smoothScrollToPosition(getCurrentDatePosition(catchupModels));
            date_list.setSelectedPosition(getCurrentDatePosition(catchupModels));
            setDescription(events.get(0));
        }
    }

    /**
     * Finds today's label among the days by formatting the current time with the same pattern,
     * ignoring case; returns 0, the first day, when today is not listed.
     */
    private int getCurrentDatePosition(List<CatchupModel> models) {
        for (int i = 0; i < models.size(); i++) {
            if (simpleDateFormat.format(new Date()).equalsIgnoreCase(models.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Fills up to four program rows. Start and end strings in "yyyy-MM-dd HH:mm:ss" are shifted by
     * SERVER_OFFSET and shown as HH:mm. Titles are base64-decoded. Rows past the list's end are
     * blanked, so a null or empty list blanks every row.
     */
    private void printEpgData(List<CatchUpEpg> models) {
        if (models != null && models.size() > 0) {
            firstTime.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(0).getStart()).getTime() + Constants.SERVER_OFFSET)
                    + " ~ " + Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(0).getEnd()).getTime() + Constants.SERVER_OFFSET));
            firstTitle.setText(Utils.decode64String(models.get(0).getTitle()));

            if (models.size() > 1) {
                secondTime.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(1).getStart()).getTime() + Constants.SERVER_OFFSET)
                        + " ~ " + Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(1).getEnd()).getTime() + Constants.SERVER_OFFSET));
                secondTitle.setText(Utils.decode64String(models.get(1).getTitle()));
            } else {
                secondTime.setText("");
                secondTitle.setText("");
            }
            if (models.size() > 2) {
                thirdTime.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(2).getStart()).getTime() + Constants.SERVER_OFFSET)
                        + " ~ " + Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(2).getEnd()).getTime() + Constants.SERVER_OFFSET));
                thirdTitle.setText(Utils.decode64String(models.get(2).getTitle()));
            } else {
                thirdTime.setText("");
                thirdTitle.setText("");
            }

            if (models.size() > 3) {
                fourthTime.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(3).getStart()).getTime() + Constants.SERVER_OFFSET)
                        + " ~ " + Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", models.get(3).getEnd()).getTime() + Constants.SERVER_OFFSET));
                fourthTitle.setText(Utils.decode64String(models.get(3).getTitle()));
            } else {
                fourthTime.setText("");
                fourthTitle.setText("");
            }
        } else {
            firstTime.setText("");
            firstTitle.setText("");
            secondTime.setText("");
            secondTitle.setText("");
            thirdTime.setText("");
            thirdTitle.setText("");
            fourthTime.setText("");
            fourthTitle.setText("");
        }
    }

    /**
     * Ends a short-EPG request. isFinishing stops a late reply from touching a closing activity.
     * The list is kept for the overlay and the catch-up return path, the star on btn_fav follows
     * channel_pos, and printEpgData fills or blanks the rows.
     */
    private void showEpgInfo(List<CatchUpEpg> models) {

        if (isFinishing())
            return;
        epgModelList = models;

        if (channels.get(channel_pos).is_favorite()) {
            btn_fav.setCompoundDrawablesWithIntrinsicBounds(R.drawable.star_select, 0, 0, 0);
        } else {
            btn_fav.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        }
        printEpgData(models);
    }

    /**
     * Fills the full-screen overlay. Name, icon and favorite mark come from the playing channel at
     * preview_pos; program titles, times and description come from epgModelList. Each text starts
     * as the no-information word and keeps it when its value cannot be computed.
     */
    private void showInfoDlg() {
        include.setVisibility(View.VISIBLE);
        String title = wordModels.getNo_information();
        String next_title = wordModels.getNo_information();
        String dec = wordModels.getNo_information();
        boolean is_fav = channels.get(preview_pos).is_favorite();
        String name = channels.get(preview_pos).getName();
        String channel_url = channels.get(preview_pos).getStream_icon();

        CatchUpEpg epgModel = new CatchUpEpg();
        // With no cached list a blank CatchUpEpg is used; whatever its empty fields make the try
        // block throw is only logged, leaving the defaults.
        if (epgModelList != null && epgModelList.size() > 0)
            epgModel = epgModelList.get(0);
        int elipsed = 0;
        if (epgModel != null) {

            try {
                txt_start.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getStart()).getTime() + Constants.SERVER_OFFSET));
                txt_end.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getEnd()).getTime() + Constants.SERVER_OFFSET));


                title = Utils.decode64String(epgModel.getTitle());
                next_title = epgModelList.size() > 1 ? Utils.decode64String(epgModelList.get(1).getTitle()) : wordModels.getNo_information();
                dec = Utils.decode64String(epgModel.getDescription());

                if (dec.isEmpty()) {
                    dec = wordModels.getNo_information();
                }
                // Progress, on the 0 to 100 scale of channel_seekbar, is shown only for live
                // playback; in catch-up mode the bar stays at 0.
                if (!is_catch)
                    elipsed = epgModel.getProgress();

            } catch (Exception e) {
                Log.e("error", "error");
            }
        }
        if (title.isEmpty()) {
            title = wordModels.getNo_information();
        }
        info_name.setText(name);

        txt_current_title.setText(title);
        txt_next_title.setText(next_title);
        txt_title.setText(title);
        txt_name.setText(name);
        txt_channel_dec.setText(dec);
        channel_seekbar.setMax(100);
        channel_seekbar.setProgress(elipsed);
        try {
            Glide.with(this).load(channel_url).into(info_image);
        } catch (Exception ignored) {
            Glide.with(this).load(R.drawable.icon).into(info_image);
        }

        // The overlay star and the heart icon both follow the playing channel's favorite state.
        if (is_fav) {
            image_fav.setVisibility(View.VISIBLE);
            image_favorite.setImageResource(R.drawable.ic_favorite_fill);
        } else {
            image_fav.setVisibility(View.GONE);
            image_favorite.setImageResource(R.drawable.ic_favorite_white);
        }

    }

    /**
     * Ignored in full screen. In catch-up mode a highlighted row shows that program's details;
     * otherwise the highlight becomes channel_pos and its name is shown at once, while the EPG
     * waits for the debounce.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (!is_full) {
            if (is_catch) {
                CatchUpEpg epgModel = epgEvents.get(i);
                setDescription(epgModel);
            } else {
                channel_pos = i;
                txt_channel_name.setText(channels.get(channel_pos).getName());
                handler.removeCallbacks(epgTicker);
                getEpgTimer();
            }
        }

    }

    /**
     * Catch-up details reuse the live rows: firstTime takes the title, secondTime the time span
     * and secondTitle the description. Leaving catch-up mode reprints these rows with
     * printEpgData. The channel name and icon come from preview_pos.
     */
    private void setDescription(CatchUpEpg epgModel) {
        if (epgModel != null) {
            secondTime.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getStart()).getTime() + Constants.SERVER_OFFSET)
                    + " ~ " + Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getEnd()).getTime() + Constants.SERVER_OFFSET));
            firstTime.setText(Utils.decode64String(epgModel.getTitle()));
            secondTitle.setText(Utils.decode64String(epgModel.getDescription()));
        } else {
            secondTime.setText("-");
            firstTime.setText(wordModels.getNo_information());
            secondTitle.setText("");
        }
        channel_name.setText(channels.get(preview_pos).getName());
        try {
            Glide.with(this).load(channels.get(preview_pos).getStream_icon()).into(channel_image);
        } catch (Exception ignored) {
            Glide.with(this).load(R.drawable.icon).into(channel_image);
        }
        program_time.setText(Utils.getDateFromMillisecond("HH:mm", Utils.getDateFromString("yyyy-MM-dd HH:mm:ss", epgModel.getStart()).getTime() + Constants.SERVER_OFFSET));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Ignored in full screen. A row matching what already plays switches to full screen; any other
     * row starts playing. In catch-up mode the playing program is matched by stop timestamp, so a
     * row with the same stop time counts as the playing one; channels are matched by name,
     * ignoring case.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        if (!is_full) {
            if (is_catch) {
                if (pro_playing_pos >= 0 && epgEvents.size() > pro_playing_pos && epgEvents.get(pro_playing_pos).getStop_timestamp() == epgEvents.get(i).getStop_timestamp()) {
                    ly_surface.setVisibility(View.VISIBLE);
                    is_full = true;
                    setFull();
                } else {
                    if (epgEvents.size() > 0) {
                        pro_playing_pos = i;
                        // The archive address is built from the server, credentials and
                        // mStream_id, so catch-up plays programs of the channel whose EPG was
                        // fetched.
                        contentUri = epgEvents.get(i).getUrl(sharedPreferenceHelper.getSharedPreferenceServerUrl(), sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), mStream_id);
                        releaseMediaPlayer();
                        playVideo();
                    }
                }
            } else {
                if (preview_pos >= 0 && channels.get(preview_pos).getName().equalsIgnoreCase(channels.get(i).getName())) {
                    ly_surface.setVisibility(View.VISIBLE);
                    is_full = true;
                    setFull();
                } else {
                    // A new channel becomes highlight and playing row at once; its short EPG is
                    // requested immediately, without the debounce.
                    channel_pos = i;
                    preview_pos = i;
                    adapter.selectItem(i);
                    releaseMediaPlayer();
                    handler.removeCallbacks(playTicker);
                    PlayTimer();
                    getEpg();
                }
            }
        }

    }

    /**
     * Reacts only to drags by the user, so the setProgress calls in onCreate and in the volume key
     * handling do not loop back into the audio or brightness settings.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser) {
            switch (seekBar.getId()) {
                case R.id.volume_seekbar:
                    maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Maps the percentage back to a stream level with integer math: 50 percent of
                    // a maximum of 15 gives 750 / 100 = 7.
                    int volume_seek = (maxVolumeLevel * progress / 100);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_seek, 0);
                    break;
                case R.id.bright_seekbar:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // From API 23 writing the system brightness needs the write-settings
                        // permission; without it the settings screen opens once per activity.
                        // Below API 23 the bar changes nothing.
                        if (!Settings.System.canWrite(this)) {
                            if (!is_system_setting) {
                                is_system_setting = true;
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);
                            }
                        } else {
                            Log.e("progress", "" + progress);
                            // Automatic brightness is switched off first so the value written next
                            // is the one the system uses.
                            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            // The window brightness also changes at once, scaled to 0 to 1:
                            // progress 128 gives 128 / 255 = 0.502.
                            lp.screenBrightness = (float) progress / 255;
                            getWindow().setAttributes(lp);
                        }
                    }
                    break;
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
