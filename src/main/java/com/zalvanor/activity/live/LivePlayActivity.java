/*
 * Plays a live stream full screen: it reads the URL and program details from Intent extras, puts
 * ExoPlayerFragment into the player frame and starts the URL. Two handler loops run alongside.
 * mUpdateTimeTask refreshes the clock, elapsed and remaining minutes and the progress bar every
 * 500 ms. mTicker hides the bottom info panel about ten seconds after the last tap, center key or
 * play/pause. The player is released on pause, on leaving through home, on back and on destroy,
 * and playback restarts on each resume after the first.
 */
package com.zalvanor.activity.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvanor.R;
import com.zalvanor.activity.home.ExoPlayerFragment;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LivePlayActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "LivePlayActivity";
    public ExoPlayerFragment exoPlayerFragment = new ExoPlayerFragment();

    public TextView txt_title, txt_dec, channel_title, txt_date, txt_time_passed, txt_remain_time, txt_last_time, txt_current_dec, txt_next_dec;

    /**
     * now_mil is the start instant from which elapsed minutes are counted; current_mil is the wall
     * time at the latest tick.
     */
    public long now_mil, current_mil;
    public SeekBar seekbar;

    public Handler mHandler = new Handler();

    /**
     * maxTime counts down mTicker's one-second steps; duration_time is the program length in
     * seconds, divided by 60 for minutes and multiplied by 1000 for milliseconds.
     */
    public int maxTime, duration_time;

    /**
     * Example: duration_time 3600 with 15 minutes passed gives last_time 15, max_time 60-15=45 and
     * progress 15*100/60=25, and shows the end time as now_mil plus 3,600,000 ms.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            if (exoPlayerFragment != null) {
                txt_date.setText(Constants.live_dateFormat.format(new Date()));
                current_mil = System.currentTimeMillis();
                // Integer division truncates to whole minutes, so 14 min 59 s reads as 14.
                int last_time = (int) ((current_mil - now_mil) / (1000 * 60));
                // last_time + max_time always equals duration_time / 60, so the bar shows elapsed
                // minutes as a percent of the program length.
                int max_time = duration_time / 60 - last_time;
                int seekbar_value = 0;
                // With a duration under a minute the bar stays at 0 instead of dividing.
                if (duration_time / 60 != 0) {
                    seekbar_value = (last_time * 100) / (last_time + max_time);
                }

                txt_last_time.setText(getFromDate(now_mil + (duration_time * 1000)));

                seekbar.setProgress(seekbar_value);

                txt_time_passed.setText("Started " + last_time + " mins ago");

                txt_remain_time.setText("+" + max_time + "min");

                // Reposts itself until onDestroy. onStopTrackingTouch removes it and posts it
                // again.
                mHandler.postDelayed(this, 500);
            }
        }
    };

    public LinearLayout ly_bottom;
    public String mStream_id;
    public WordModels wordModels = new WordModels();
    public SharedPreferenceHelper sharedPreferenceHelper;
    public String cont_url;
    public AppInfoModel appInfoModel;
    public List<String> pkg_datas;

    /**
     * Formats an epoch-millisecond instant with the shared live time format.
     */
    private static String getFromDate(long dt) {
        Date date = new Date();
        date.setTime(dt);
        return Constants.live_sdf.format(date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_player);

        // Both policies detect every check but only log violations; nothing is blocked.
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setThreadPolicy(tp);
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setVmPolicy(vmPolicy);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        // Option labels are kept in a fixed order: subtitle, audio track, screen ratio, audio
        // delay.
        pkg_datas = new ArrayList<>();
        pkg_datas.add(wordModels.getSubtitle());
        pkg_datas.add(wordModels.getAudio_track());
        pkg_datas.add(wordModels.getScreen_ratio());
        pkg_datas.add(wordModels.getAudio_delay());

        FrameLayout view = findViewById(R.id.exo_fragment);

        // ly_bottom is looked up a few lines below; that still works because no click can arrive
        // before onCreate returns. Showing the panel restarts its hide countdown.
        view.setOnClickListener(v -> {
            if (ly_bottom.getVisibility() == View.VISIBLE) {
                ly_bottom.setVisibility(View.GONE);
            } else {
                ly_bottom.setVisibility(View.VISIBLE);
                updateTimer();
            }
        });


        ly_bottom = findViewById(R.id.ly_bottom);

        seekbar = findViewById(R.id.seekbar);
        seekbar.setMax(100);
        // The listener restarts the panel's update loop, which starts here.
        seekbar.setOnSeekBarChangeListener(this);
        // The posted task uses text views that are found below; it cannot run before onCreate
        // returns on the main thread, so they are set by then.
        updateProgressBar();

        txt_title = findViewById(R.id.txt_title);
        txt_dec = findViewById(R.id.txt_dec);
        channel_title = findViewById(R.id.channel_title);
        txt_date = findViewById(R.id.txt_date);
        txt_time_passed = findViewById(R.id.txt_time_passed);
        txt_remain_time = findViewById(R.id.txt_remain_time);
        txt_last_time = findViewById(R.id.txt_last_time);
        txt_current_dec = findViewById(R.id.txt_current_dec);
        txt_next_dec = findViewById(R.id.txt_next_dec);

        mStream_id = getIntent().getStringExtra("stream_id");
        String channel = getIntent().getStringExtra("channel_title");

        GetRealmModels.getChannelByStreamId(this, mStream_id);
        long start_mil = getIntent().getLongExtra("start_mil", 0);
        now_mil = getIntent().getLongExtra("now_mil", 0);
        duration_time = getIntent().getIntExtra("duration", 0);

        txt_title.setText(getIntent().getStringExtra("title"));
        txt_dec.setText(getIntent().getStringExtra("dec"));
        channel_title.setText(getIntent().getStringExtra("channel_title"));
        txt_current_dec.setText(getIntent().getStringExtra("current_dec"));
        txt_next_dec.setText(getIntent().getStringExtra("next_dec"));
        cont_url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        ImageView image_icon = findViewById(R.id.image_icon);

        loadFragment(exoPlayerFragment);
        playVideo(cont_url);
        FullScreencall();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        releaseMediaPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseMediaPlayer();
    }

    /**
     * The first onResume follows onCreate, which already started playback, so it is skipped; later
     * resumes come after onPause released the player and start the stream again.
     */
    public boolean is_create = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!is_create) {
            releaseMediaPlayer();
            playVideo(cont_url);
        } else {
            is_create = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.exo_fragment, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The old player is released first so that only one player is active at a time.
     */
    private void playVideo(String playUrl) {
        releaseMediaPlayer();
        toggleFullscreen(true);
        exoPlayerFragment.play(playUrl);
    }

    private void releaseMediaPlayer() {
        exoPlayerFragment.releasePlayer();
    }

    /**
     * Sets or clears the full-screen bit on the current window attributes, leaving the other flags
     * as they are.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Immersive mode together with a hidden navigation bar keeps the system bars off the video.
     */
    public void FullScreencall() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removing before reposting keeps exactly one copy of the update loop queued.
        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();
    }

    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Only key releases are handled. Back with the panel shown only hides it and consumes the
     * event; otherwise it releases the player and finishes. Play/pause toggles playWhenReady when
     * a player exists, and center shows the panel; both restart the hide countdown. All other
     * events go on to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_BACK:
                        if (ly_bottom.getVisibility() == View.VISIBLE) {
                            ly_bottom.setVisibility(View.GONE);
                            return true;
                        }
                        releaseMediaPlayer();
                        finish();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (exoPlayerFragment != null && exoPlayerFragment.player != null) {
                            exoPlayerFragment.player.setPlayWhenReady(!exoPlayerFragment.player.getPlayWhenReady());
                            if (ly_bottom.getVisibility() == View.GONE) {
                                ly_bottom.setVisibility(View.VISIBLE);
                            }
                            updateTimer();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (ly_bottom.getVisibility() == View.GONE) {
                            ly_bottom.setVisibility(View.VISIBLE);
                        }
                        updateTimer();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Any pending tick is removed first, so only one countdown runs at a time.
     */
    private void updateTimer() {
        handler.removeCallbacks(mTicker);
        startTimer();
    }

    /**
     * Example: the first run is immediate and takes maxTime from 10 to 9, then runs follow once a
     * second until the tenth takes it to 0; the eleventh run, about ten seconds after the start,
     * hides the panel.
     */
    private void startTimer() {
        maxTime = 10;
        mTicker = () -> {
            if (maxTime < 1) {
                if (ly_bottom.getVisibility() == View.VISIBLE) {
                    ly_bottom.setVisibility(View.GONE);
                }
            } else {
                runNextTicker();
            }
        };
        mTicker.run();
    }

    private void runNextTicker() {
        maxTime--;
        // postAtTime measures time on the uptime clock, so the next tick is scheduled from
        // uptimeMillis.
        long next = SystemClock.uptimeMillis() + 1000;
        handler.postAtTime(mTicker, next);
    }

    /**
     * This handler is kept apart from mHandler, so removing one loop's callbacks never touches the
     * other.
     */
    public Handler handler = new Handler();
    public Runnable mTicker;

    /**
     * Leaving through home releases the player before the activity goes to the background.
     */
    @Override
    public void onUserLeaveHint() {
        releaseMediaPlayer();
        super.onUserLeaveHint();
    }
}
