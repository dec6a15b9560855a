/*
 * Shows a full-screen overlay on top of the host VideoPlayActivity. It holds the movie name,
 * elapsed and total time, a position seek bar, playback buttons, menu buttons, and volume and
 * brightness bars. Clicks, the back key and long presses go to the host as integer codes through
 * SelectedEvent. Focus gains, bar moves and media keys go through FocusedEvent. The host's player
 * is read and driven directly. mUpdateTimeTask on mHandler refreshes the times and bar, and each
 * caller removes a pending tick before calling updateProgressBar.
 */
package com.zalvanor.activity.movie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalvanor.MyDlgFragment;
import com.zalvanor.R;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.FocusStatus;
import com.zalvanor.utils.Utils;

/**
 * Acts as its own focus, click, touch and seek-bar listener, so each callback switches on the view
 * id to tell the controls apart.
 */
public class ShowMovieInfoDlgFragment extends MyDlgFragment implements View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public AudioManager audioManager;
    public int maxVolumeLevel;
    public int volumeLevel;
    public int volumePercent;
    public int brightness;
    /**
     * Delay in milliseconds both before the first long-press tick and between later ticks.
     */
    private final int longClickDuration = 500;
    /**
     * Shared by forward and rewind: it is true from ACTION_DOWN until ACTION_UP or ACTION_CANCEL
     * on either button.
     */
    private boolean isLongPress = false;
    private boolean is_center_click = false;
    /**
     * mHandler carries only the progress polling and handler only the long-press loops, so
     * removeCallbacksAndMessages on mHandler in onPause and onStop leaves long presses alone. Both
     * use the looper of the thread that builds the fragment.
     */
    public Handler mHandler = new Handler();
    public Handler handler = new Handler();
    /**
     * Set once the write-settings screen has been opened from the brightness bar, so further moves
     * don't open it again; nothing in this class clears it.
     */
    public boolean is_system_setting = false;
    /**
     * Host callbacks. Set both before the dialog is shown, because onClick, onProgressChanged, the
     * key listener and the long-press loops call them without a null check.
     */
    private FocusedEvent focusedEvent;
    private SelectedEvent selectedEvent;
    /**
     * Held for the host through getFocusStatus and setFocusStatus and starts as seekBar.
     */
    private FocusStatus focusStatus = FocusStatus.seekBar;
    private ConstraintLayout main_lay, volume_lay, bright_lay;
    private ImageView image_play;
    private ImageView image_forward;
    private ImageView image_rewind;
    private ImageView image_next;
    private ImageView image_previous;
    private String movie_name;
    private TextView txt_name, txt_start_time, txt_end_time;
    private ImageView image_track, image_audio, image_switch, image_about, image_subtitle;
    private ImageView btn_back;
    private SeekBar volume_seekBar, bright_seekBar;
    public SeekBar seekBar;
    /**
     * Mirrors the player's playWhenReady and picks the icon: the pause icon while playing, the
     * play icon while paused.
     */
    public boolean is_playing = false;

    /**
     * Starts the forward loop with its first tick 500 ms away, so a tap released sooner is cut off
     * in onTouch before any tick runs.
     */
    private void longFastForward() {
        handler.postDelayed(mUpdateFastForwardTask, longClickDuration);
    }

    /**
     * Repeats forward seeks every 500 ms while the finger is down. It reposts itself even when
     * isLongPress is false, so only removeCallbacks in onTouch or onDestroy ends the loop.
     */
    private final Runnable mUpdateFastForwardTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isLongPress) {
                    focusedEvent.onFocusedEvent();
                    selectedEvent.onSelectedEvent(1);
                    // Drops any pending progress tick before posting a fresh one, so only one
                    // polling chain is alive.
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    updateProgressBar();
                }
            } catch (Exception ignored) {

            }

            handler.postDelayed(this, longClickDuration);
        }
    };

    private void longFastRewind() {
        handler.postDelayed(mUpdateFastRewindTask, longClickDuration);
    }

    /**
     * Same loop as the forward task, but it reports code 3, the rewind code the rewind button also
     * sends.
     */
    private final Runnable mUpdateFastRewindTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isLongPress) {
                    focusedEvent.onFocusedEvent();
                    selectedEvent.onSelectedEvent(3);
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    updateProgressBar();
                }
            } catch (Exception ignored) {

            }
            handler.postDelayed(this, longClickDuration);
        }
    };

    /**
     * Polls the host player, writing total and elapsed time and moving the bar. With no host or
     * player it only reposts. Once progress passes 98 it returns without reposting, so only
     * another updateProgressBar call restarts it. Any exception zeroes the bar and the loop still
     * reposts.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @SuppressLint("SetTextI18n")
        public void run() {

            try{
                if (getActivity() != null && ((VideoPlayActivity)requireActivity()).player!= null) {
                    long totalDuration = ((VideoPlayActivity)getActivity()).player.getDuration();
                    long currentDuration = ((VideoPlayActivity)getActivity()).player.getCurrentPosition();

                    // Displaying Total Duration time
                    txt_end_time.setText(""+Utils.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    txt_start_time.setText(""+Utils.milliSecondsToTimer(currentDuration));
                    // Updating progress bar
                    int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                    seekBar.setProgress(progress);
                    if (progress > 98){
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        return;
                    }
                }
            }catch (Exception ex){
                seekBar.setProgress(0);
            }

            // Running this again after 1 second
            mHandler.postDelayed(this, 1000);
        }
    };


    /**
     * Name and centre-click flag are stored straight into fields before the fragment is shown;
     * onCreate dismisses a restored copy, which has neither.
     */
    public static ShowMovieInfoDlgFragment newInstance(String movie_name, boolean is_center_click)
    {
        ShowMovieInfoDlgFragment fragment = new ShowMovieInfoDlgFragment();
        fragment.movie_name = movie_name;
        fragment.is_center_click = is_center_click;
        return fragment;
    }

    public FocusStatus getFocusStatus() {
        return focusStatus;
    }

    /**
     * Maps each control to a SelectedEvent code: 1 forward, 3 rewind, 2 next, 4 previous, 5 audio,
     * 6 track, 7 switch, 8 about, 11 subtitle, 10 on-screen back. Menu buttons stop polling and
     * leave it stopped, while play, forward and rewind restart it so the shown time catches up.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_audio:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(5);
                break;
            case R.id.image_switch:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(7);
                break;
            case R.id.image_track:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(6);
                break;
            case R.id.image_play:
                try {
                    // Reads the live play state; if the host or player can't be reached, the last
                    // known is_playing decides the toggle.
                    is_playing = ((VideoPlayActivity)requireActivity()).player.getPlayWhenReady();
                }catch (Exception ignored){

                }

                // Pausing shows the play icon and resuming shows the pause icon, so the icon
                // always names the next action.
                if (is_playing){
                    if (((VideoPlayActivity)requireActivity()).player != null){
                        image_play.setImageResource(R.drawable.icons_play);
                        ((VideoPlayActivity)requireActivity()).player.setPlayWhenReady(false);
                    }
                }else {
                    if (((VideoPlayActivity)requireActivity()).player != null){
                        image_play.setImageResource(R.drawable.icons_pause);
                        ((VideoPlayActivity)requireActivity()).player.setPlayWhenReady(true);
                    }
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();

                break;
            case R.id.image_forward:
                selectedEvent.onSelectedEvent(1);
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;
            case R.id.image_rewind:
                selectedEvent.onSelectedEvent(3);
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;
            case R.id.image_next:
                selectedEvent.onSelectedEvent(2);
                break;
            case R.id.image_previous:
                selectedEvent.onSelectedEvent(4);
                break;
            case R.id.image_about:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(8);
                break;
            case R.id.image_subtitle:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(11);
                break;
            case R.id.btn_back:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(10);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog style has to be set in onCreate, before the dialog is built, for the
        // full-screen theme to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // An overlay the system restores has lost its name, flag and listeners, so it goes away;
        // the host shows a new one.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_info, container);
        main_lay = view.findViewById(R.id.main_lay);

        image_play = view.findViewById(R.id.image_play);
        image_forward = view.findViewById(R.id.image_forward);
        image_rewind = view.findViewById(R.id.image_rewind);
        image_next = view.findViewById(R.id.image_next);
        image_previous = view.findViewById(R.id.image_previous);
        image_track = view.findViewById(R.id.image_track);
        image_audio = view.findViewById(R.id.image_audio);
        image_switch = view.findViewById(R.id.image_switch);
        image_about = view.findViewById(R.id.image_about);
        image_subtitle = view.findViewById(R.id.image_subtitle);
        btn_back = view.findViewById(R.id.btn_back);
        txt_start_time = view.findViewById(R.id.txt_start_time);
        txt_end_time = view.findViewById(R.id.txt_end_time);
        seekBar = view.findViewById(R.id.seekBar);
        volume_seekBar = view.findViewById(R.id.volume_seekbar);
        bright_seekBar = view.findViewById(R.id.bright_seekbar);
        // The brightness bar spans 0..255, the range of the system SCREEN_BRIGHTNESS value read
        // below; the volume bar is a 0..100 percentage.
        bright_seekBar.setMax(255);
        volume_seekBar.setMax(100);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Converts the stream level to a percentage: level 7 of max 15 gives (7/15)*100 = 46.67,
        // cast to 46.
        volumePercent = (int) (((float) volumeLevel / (float) maxVolumeLevel) * 100);
        volume_seekBar.setProgress(volumePercent);

        // Falls back to 0 when the setting is absent.
        brightness = android.provider.Settings.System.getInt(getContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
        bright_seekBar.setProgress(brightness);

        txt_name = view.findViewById(R.id.txt_name);
        txt_name.setText(movie_name);

        image_audio.setOnFocusChangeListener(this);
        image_switch.setOnFocusChangeListener(this);
        image_track.setOnFocusChangeListener(this);
        image_forward.setOnFocusChangeListener(this);
        image_rewind.setOnFocusChangeListener(this);
        image_next.setOnFocusChangeListener(this);
        image_previous.setOnFocusChangeListener(this);
        image_about.setOnFocusChangeListener(this);
        image_subtitle.setOnFocusChangeListener(this);
        seekBar.setOnFocusChangeListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        volume_seekBar.setOnFocusChangeListener(this);
        volume_seekBar.setOnSeekBarChangeListener(this);
        bright_seekBar.setOnSeekBarChangeListener(this);
        bright_seekBar.setOnFocusChangeListener(this);

        volume_lay = view.findViewById(R.id.volume_lay);
        bright_lay = view.findViewById(R.id.bright_lay);

        // On a television the volume, brightness and on-screen back controls are hidden; the back
        // key is still handled by the key listener below.
        if (FlixApp.checkIsTelevision(getContext())){
            volume_lay.setVisibility(View.GONE);
            bright_lay.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }

        image_audio.setOnClickListener(this);
        image_switch.setOnClickListener(this);
        image_track.setOnClickListener(this);
        image_play.setOnClickListener(this);
        image_forward.setOnClickListener(this);
        image_rewind.setOnClickListener(this);
        image_next.setOnClickListener(this);
        image_previous.setOnClickListener(this);
        image_about.setOnClickListener(this);
        image_subtitle.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Only forward and rewind get touch handling, for press-and-hold seeking.
        image_forward.setOnTouchListener(this);
        image_rewind.setOnTouchListener(this);

        // An overlay opened by a centre click puts focus on play; otherwise focus goes to the
        // position bar.
        if (is_center_click){
            image_play.requestFocus();
        }else if (seekBar != null){
            seekBar.requestFocus();
        }

        // An empty click listener makes the layout clickable, so taps on its empty area are
        // consumed by it.
        main_lay.setOnClickListener(v -> { });

        if (getActivity() != null){
            try{
                // The icon starts from the player's current playWhenReady; without a player,
                // is_playing keeps its initial false.
                is_playing = ((VideoPlayActivity)getActivity()).player.getPlayWhenReady();
            }catch (Exception ignored){

            }
        }

        if (is_playing){
            image_play.setImageResource(R.drawable.icons_pause);
        }else {
            image_play.setImageResource(R.drawable.icons_play);
        }

        // Starts polling, clearing any tick already pending.
        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();

        // Handles keys on ACTION_DOWN. Back dismisses and reports code 9. Play/pause toggles the
        // player and resyncs the icon. Rewind and fast-forward call the host's own seek methods.
        // Each handled media key reports through FocusedEvent and is consumed. Any other key, and
        // every non-down action, returns false.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    selectedEvent.onSelectedEvent(9);
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE){
                    if (((VideoPlayActivity)requireActivity()).player != null){
                        ((VideoPlayActivity)getActivity()).player.setPlayWhenReady(!((VideoPlayActivity)getActivity()).player.getPlayWhenReady());

                        if (((VideoPlayActivity)getActivity()).player.getPlayWhenReady()){
                            is_playing = true;
                        }else {
                            is_playing = false;
                        }
                        if (is_playing){
                            image_play.setImageResource(R.drawable.icons_pause);
                        }else {
                            image_play.setImageResource(R.drawable.icons_play);
                        }
                    }
                    focusedEvent.onFocusedEvent();
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND){
                    if (((VideoPlayActivity)requireActivity()).player != null){
                        ((VideoPlayActivity)getActivity()).seekRewind();
                    }
                    focusedEvent.onFocusedEvent();
                    return true;
                }else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD){
                    if (((VideoPlayActivity)getActivity()).player != null){
                        ((VideoPlayActivity)getActivity()).seekForward();
                    }
                    focusedEvent.onFocusedEvent();
                    return true;
                }
            }
            return false;
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setFocusedEventListener(FocusedEvent focusedEvent) {
        this.focusedEvent = focusedEvent;
    }

    public void setSelectedEventListener(SelectedEvent selectedEvent){
        this.selectedEvent = selectedEvent;
    }

    public void setFocusStatus(FocusStatus focusStatus) {
        this.focusStatus = focusStatus;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause, onStop and onDestroy each clear all pending progress ticks on mHandler. The
        // long-press runnables on handler are removed in onTouch, and here if still held.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only focus gains are reported; losses are ignored, and here alone a missing listener is
        // tolerated.
        if (b){
            if (focusedEvent != null){
                focusedEvent.onFocusedEvent();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling stopped in onPause or onStop starts again.
        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        focusedEvent.onFocusedEvent();
        if (getActivity() != null && ((VideoPlayActivity)getActivity()).player!= null){
            if (fromUser){
                switch (seekBar.getId()){
                    case R.id.volume_seekbar:
                        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Maps the percentage back to a stream level with integer division: 46% of
                        // max 15 gives 15*46/100 = 6.
                        int setVolumeLevel = maxVolumeLevel * progress /100;
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolumeLevel, 0);
                        break;
                    case R.id.bright_seekbar:
                        // Below Android M this branch writes nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getContext())) {
                                // Without the write-settings permission, the system screen that
                                // grants it is opened once for this app's package.
                                if (!is_system_setting){
                                    is_system_setting = true;
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                    startActivity(intent);
                                }
                            }else {
                                // Switches to manual mode first, so the written level is the one
                                // the system applies.
                                Settings.System.putInt(getContext().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                Settings.System.putInt(getContext().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,progress);
                                Window window = getActivity().getWindow();
                                WindowManager.LayoutParams layoutParams = window.getAttributes();
                                // Window brightness takes 0..1, so progress 128 gives 128/255 ≈
                                // 0.50, and the change shows at once in this window.
                                float new_bright = (float) progress / 255;
                                layoutParams.screenBrightness = new_bright;
                                window.setAttributes(layoutParams);
                            }
                        }
                        break;
                    case R.id.seekBar:
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        seekBar.setProgress(progress);
                        // Bar progress is taken as a percentage of duration: 50 on a 600000 ms
                        // clip seeks to 300000 ms. Polling stays off here, and onStopTrackingTouch
                        // restarts it after a drag.
                        int newPosition = (int)(progress * ((VideoPlayActivity)requireActivity()).player.getDuration()/100);
                        ((VideoPlayActivity)requireActivity()).player.seekTo(newPosition);
                        txt_start_time.setText(""+Utils.milliSecondsToTimer(newPosition));
                        break;
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once more from the final bar position when a drag ends, then polling starts again.
        if (getActivity() != null && ((VideoPlayActivity)requireActivity()).player!= null){
            if (seekBar.getId() == R.id.seekBar){
                mHandler.removeCallbacks(mUpdateTimeTask);
                long totalDuration = ((VideoPlayActivity)requireActivity()).player.getDuration();
                int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
                ((VideoPlayActivity)requireActivity()).player.seekTo(currentPosition);
                txt_start_time.setText(""+Utils.milliSecondsToTimer(currentPosition));
                updateProgressBar();
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the button's own touch handling, including its click listener, still
        // runs; a tap therefore gives one seek step through onClick.
        switch (view.getId()){
            case R.id.image_forward:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // ACTION_DOWN arms the shared flag and schedules the first tick; UP or CANCEL
                    // clears the flag and removes the loop.
                    isLongPress = true;
                    longFastForward();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isLongPress = false;
                    handler.removeCallbacks(mUpdateFastForwardTask);
                }
                break;
            case R.id.image_rewind:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongPress = true;
                    longFastRewind();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isLongPress = false;
                    handler.removeCallbacks(mUpdateFastRewindTask);
                }
                break;
        }

        return false;
    }

    /**
     * Fired on focus gains, bar changes, long-press ticks and handled media keys; it carries no
     * data.
     */
    public interface FocusedEvent{
        void onFocusedEvent();
    }

    /**
     * Status uses the codes listed at onClick, plus 9 for the back key.
     */
    public interface SelectedEvent{
        void onSelectedEvent(int status);
    }

    /**
     * Schedules the first tick 100 ms ahead, after which mUpdateTimeTask reposts itself every
     * second. Callers remove a pending tick first, because a second post would start a second
     * chain.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }
}
