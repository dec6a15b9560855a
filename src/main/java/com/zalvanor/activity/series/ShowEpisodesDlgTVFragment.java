/*
 * Shows a playback control strip for a TV player dialog: a seekbar with elapsed and total time,
 * play/pause, seek, next/previous, track, audio, subtitle and switch buttons, volume and
 * brightness bars, and a horizontal episode list. It reads and drives the player of the hosting
 * VideoPlayTVActivity directly, while most button presses, the back key and episode picks go out
 * as integer ids or positions to listeners the host sets. A Runnable on mHandler polls the player
 * once a second to refresh the times and the seekbar, and a second Handler repeats forward or
 * rewind while those buttons are held. D-pad up and down step a FocusStatus value through seekBar,
 * play, features and episodes, and the episodes step also moves layout guidelines to reveal or
 * hide the list.
 */
package com.zalvanor.activity.series;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zalvanor.MyDlgFragment;
import com.zalvanor.R;
import com.zalvanor.activity.movie.VideoPlayTVActivity;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.FocusStatus;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.service.OnSwipeTouchListener;
import com.zalvanor.utils.Utils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * Must be hosted by a VideoPlayTVActivity, since many handlers cast the activity to it, and the
 * three listeners must be set through their setters before the view is shown, because click, key
 * and long-press handlers call them without checking for null.
 */
public class ShowEpisodesDlgTVFragment extends MyDlgFragment implements View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private EpisodeListAdapter adapter;
    private HListView episodeList;
    private List<EpisodeModel> episodeModels;
    /**
     * Index into episodeModels of the current episode; it is highlighted, scrolled to and used for
     * the title.
     */
    private int episode_pos = 0;
    private SelectedEpisode selectedEpisode;
    private SelectedEvent selectedEvent;
    private ImageView image_track,image_audio,image_episode,image_play,
            image_subtitle,image_forward,image_rewind,image_next,image_previous,image_switch;
    private TextView txt_start_time,txt_end_time;
    /**
     * Playback position as a percentage, 0 to 100, both shown by the poller and used to seek when
     * the user drags it.
     */
    public SeekBar seekBar;
    public AudioManager audioManager;
    private SeekBar volume_seekBar;
    public int maxVolumeLevel;
    /**
     * volumePercent is volumeLevel scaled to 0..100 so it matches volume_seekBar's range.
     */
    public int volumeLevel,volumePercent;
    private ConstraintLayout main_lay;
    /**
     * Set from the player's playWhenReady when the view is built and after each media play/pause
     * key.
     */
    public boolean is_playing = false;
    private SeekBar bright_seekBar;
    /**
     * Raw system brightness, 0..255, matching bright_seekBar's maximum.
     */
    public int brightness;
    private FocusedEvent focusedEvent;
    /**
     * Used both as the hold delay before the first long-press step and as the interval between
     * repeats, in milliseconds.
     */
    private final int longClickDuration = 500;
    private boolean isLongPress = false;
    private ConstraintLayout bright_lay,volume_lay;
    private TextView txt_name;
    private boolean is_center_click = false;
    /**
     * mHandler runs only the progress poller; handler runs only the long-press repeats, so each
     * can be cleared without stopping the other.
     */
    public Handler mHandler = new Handler();
    public Handler handler = new Handler();
    /**
     * Becomes true once the write-settings screen has been opened, so dragging the brightness bar
     * without permission opens it only once per instance.
     */
    public boolean is_system_setting = false;
    /**
     * Tracks which row the D-pad is on; it is only a state value here and does not itself move
     * view focus.
     */
    private FocusStatus focusStatus = FocusStatus.seekBar;
    private ImageView btn_back;

    private void longFastForward(){
        // The first forward step comes 500 ms after the press; a release before then removes it,
        // leaving only the click.
        handler.postDelayed(mUpdateFastForwardTask, longClickDuration);
    }
    private void longFastRewind(){
        handler.postDelayed(mUpdateFastRewindTask, longClickDuration);
    }

    /**
     * Episodes, position and center-click flag are stored as plain fields, not in the argument
     * bundle; is_center_click picks which control gets focus first.
     */
    public static ShowEpisodesDlgTVFragment newInstance(List<EpisodeModel> episodeModels,int episode_pos,boolean is_center_click) {

        ShowEpisodesDlgTVFragment fragment = new ShowEpisodesDlgTVFragment();
        fragment.episodeModels = episodeModels;
        fragment.episode_pos = episode_pos;
        fragment.is_center_click = is_center_click;
        return fragment;
    }

    /**
     * Moves the two guidelines up to reveal the episode row when is_show is true and back down
     * when false; at 1.2 guideline19 sits past the parent's edge.
     */
    private void setFull(boolean is_show){
        ConstraintSet constraintSet = new ConstraintSet();
        // Starts from the current constraints so only the two guideline percentages change.
        constraintSet.clone(main_lay);

        if (is_show){
            constraintSet.setGuidelinePercent(R.id.guideline18, 0.7f);
            constraintSet.setGuidelinePercent(R.id.guideline19, 1.0f);

        }else {
            constraintSet.setGuidelinePercent(R.id.guideline18, 0.9f);
            constraintSet.setGuidelinePercent(R.id.guideline19, 1.2f);
        }

        constraintSet.applyTo(main_lay);
    }

    public FocusStatus getFocusStatus() {
        return focusStatus;
    }

    /**
     * Most buttons just report an id to selectedEvent: back 10, audio 5, forward 1, next 2,
     * previous 4, rewind 3, subtitle 11, switch 7, track 6.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Buttons that hand control elsewhere stop the poller and do not restart it here.
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(10);
                break;
            case R.id.image_audio:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(5);
                break;

            case R.id.image_forward:
                selectedEvent.onSelectedEvent(1);
                // After a seek step the poller is restarted; removing it first keeps a single
                // polling chain from piling up.
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;

            case R.id.image_next:
                selectedEvent.onSelectedEvent(2);
                break;

            case R.id.image_previous:
                selectedEvent.onSelectedEvent(4);
                break;

            case R.id.image_rewind:
                selectedEvent.onSelectedEvent(3);
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();

                break;

            case R.id.image_subtitle:
                mHandler.removeCallbacks(mUpdateTimeTask);

                selectedEvent.onSelectedEvent(11);
                break;

            case R.id.image_switch:
                mHandler.removeCallbacks(mUpdateTimeTask);

                selectedEvent.onSelectedEvent(7);
                break;

            case R.id.image_track:
                mHandler.removeCallbacks(mUpdateTimeTask);

                selectedEvent.onSelectedEvent(6);
                break;
            case R.id.image_episode:

                if (getDialog() != null) {
                    // Clearing FLAG_NOT_FOCUSABLE lets the dialog window take key focus so the
                    // episode list can be navigated.
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }

                setFocusStatus(FocusStatus.episodes);
                setFull(true);
                break;
            case R.id.image_play:

                // This local shadows the field; any failure reading the player, such as a null
                // player, leaves it false and the branch below starts playback.
                boolean is_playing = false;

                try {
                    is_playing = ((VideoPlayTVActivity)requireActivity()).player.getPlayWhenReady();

                }catch (Exception ignored){}



                // The icon shows the action the next press will do: play while paused, pause while
                // playing.
                if (is_playing) {

                    if (((VideoPlayTVActivity)requireActivity()).player != null) {
                        image_play.setImageResource(R.drawable.icons_play);

                        ((VideoPlayTVActivity)requireActivity()).player.setPlayWhenReady(false);
                    }
                } else {
                    if (((VideoPlayTVActivity)requireActivity()).player != null) {
                        image_play.setImageResource(R.drawable.icons_pause);

                        ((VideoPlayTVActivity)requireActivity()).player.setPlayWhenReady(true);
                    }
                }
                mHandler.removeCallbacks(mUpdateTimeTask);

                updateProgressBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // A restored strip has lost its episodes, position and listeners, so it goes away; the
        // host shows a new one.
        if (savedInstanceState != null) dismiss();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode, container);

        episodeList = view.findViewById(R.id.episodeList);
        adapter = new EpisodeListAdapter(getContext(), episodeModels);
        episodeList.setAdapter(adapter);

        // Selection, scroll, checked state and the adapter's highlight all point at the same
        // position so the current episode is marked and visible.
        episodeList.setSelection(episode_pos);
        episodeList.smoothScrollToPosition(episode_pos);

        episodeList.setItemsCanFocus(true);

        episodeList.setItemChecked(episode_pos, true);
        adapter.selectItem(episode_pos);

        // The clicked position goes to the host; the highlight is redrawn at episode_pos, which
        // this handler leaves unchanged.
        episodeList.setOnItemClickListener((parent, view1, position, id) -> {

            selectedEpisode.onSelectedEpisode(position);
            adapter.selectItem(episode_pos);

        });

        episodeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moving through episodes counts as activity for the host, like any focus change
                // on the controls.
                focusedEvent.onFocusedEvent();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        main_lay = view.findViewById(R.id.main_lay);
        image_play = view.findViewById(R.id.image_play);
        image_forward = view.findViewById(R.id.image_forward);
        image_rewind = view.findViewById(R.id.image_rewind);
        image_next = view.findViewById(R.id.image_next);
        image_previous = view.findViewById(R.id.image_previous);
        image_track = view.findViewById(R.id.image_track);
        image_audio = view.findViewById(R.id.image_audio);
        image_switch = view.findViewById(R.id.image_switch);
        image_episode = view.findViewById(R.id.image_episode);
        image_subtitle = view.findViewById(R.id.image_subtitle);

        txt_start_time = view.findViewById(R.id.txt_start_time);
        txt_end_time = view.findViewById(R.id.txt_end_time);

        seekBar = view.findViewById(R.id.seekBar);
        volume_seekBar = view.findViewById(R.id.volume_seekbar);
        bright_seekBar = view.findViewById(R.id.bright_seekbar);

        // Brightness uses the 0..255 system scale, volume a 0..100 percentage.
        bright_seekBar.setMax(255);
        volume_seekBar.setMax(100);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Worked example: level 7 of max 15 gives 7/15*100 = 46.67, truncated to 46.
        volumePercent = (int) (( ( (float) volumeLevel / maxVolumeLevel) * 100f) );
        volume_seekBar.setProgress(volumePercent);


        // Falls back to 0 if the system value cannot be read.
        brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        bright_seekBar.setProgress(brightness);

        bright_lay = view.findViewById(R.id.bright_lay);
        volume_lay = view.findViewById(R.id.volume_lay);

        txt_name = view.findViewById(R.id.txt_name);
        // Guards against a null list or an out-of-range position before reading the title.
        if (episodeModels != null && episode_pos < episodeModels.size()) {
            txt_name.setText(episodeModels.get(episode_pos).getTitle());
        }



        btn_back = view.findViewById(R.id.btn_back);

        // Television devices do not get the volume, brightness and back controls.
        if (FlixApp.checkIsTelevision(getContext())) {
            volume_lay.setVisibility(View.GONE);
            bright_lay.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }


        // Every control reports focus gains so the host hears about user activity.
        image_audio.setOnFocusChangeListener(this);
        image_switch.setOnFocusChangeListener(this);
        image_track.setOnFocusChangeListener(this);
        image_forward.setOnFocusChangeListener(this);
        image_rewind.setOnFocusChangeListener(this);
        image_next.setOnFocusChangeListener(this);
        image_previous.setOnFocusChangeListener(this);
        image_episode.setOnFocusChangeListener(this);
        image_subtitle.setOnFocusChangeListener(this);

        seekBar.setOnFocusChangeListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        volume_seekBar.setOnFocusChangeListener(this);
        volume_seekBar.setOnSeekBarChangeListener(this);

        bright_seekBar.setOnSeekBarChangeListener(this);
        bright_seekBar.setOnFocusChangeListener(this);

        image_audio.setOnClickListener(this);
        image_switch.setOnClickListener(this);
        image_track.setOnClickListener(this);
        image_play.setOnClickListener(this);
        image_forward.setOnClickListener(this);
        image_rewind.setOnClickListener(this);
        image_next.setOnClickListener(this);
        image_previous.setOnClickListener(this);
        image_episode.setOnClickListener(this);
        image_subtitle.setOnClickListener(this);

        btn_back.setOnClickListener(this);

        // Only forward and rewind get touch listeners, for press-and-hold repeats.
        image_forward.setOnTouchListener(this);
        image_rewind.setOnTouchListener(this);


        // A center-button open starts on play/pause; otherwise on the seekbar.
        if (is_center_click) {
            image_play.requestFocus();
        } else {
            seekBar.requestFocus();
        }

        // An empty click listener makes the background clickable, so taps on it are consumed here.
        main_lay.setOnClickListener(view1 -> {

        });

        try {
            is_playing = ((VideoPlayTVActivity)requireActivity()).player.getPlayWhenReady();

        }catch (Exception ignored){}

        if (is_playing) {
            image_play.setImageResource(R.drawable.icons_pause);

        } else {
            image_play.setImageResource(R.drawable.icons_play);

        }

        // Removes any pending poll before posting, so only one polling chain runs.
        mHandler.removeCallbacks(mUpdateTimeTask);

        updateProgressBar();

        // Only media play/pause returns true; back, seek and D-pad keys return false, so the
        // dialog's normal handling, including focus movement, still runs after these steps.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {

            boolean ret = false;

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {

                    case KeyEvent.KEYCODE_BACK:
                        // The hardware back key reports 9, distinct from the on-screen back
                        // button's 10.
                        selectedEvent.onSelectedEvent(9);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_REWIND:

                        if (((VideoPlayTVActivity)requireActivity()).player != null) {
                            ((VideoPlayTVActivity)getActivity()).seekRewind();
                        }

                        focusedEvent.onFocusedEvent();

                        break;


                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:


                        if (((VideoPlayTVActivity)requireActivity()).player != null) {
                            ((VideoPlayTVActivity)getActivity()).seekForward();
                        }

                        focusedEvent.onFocusedEvent();

                        break;

                    case KeyEvent.KEYCODE_DPAD_DOWN:

                        // Down steps seekBar, play, features, episodes; at episodes it stays put,
                        // and the last step also reveals the list.
                        switch (getFocusStatus()) {

                            case seekBar:
                                setFocusStatus(FocusStatus.play);
                                break;

                            case play:
                                setFocusStatus(FocusStatus.features);
                                break;

                            case features:
                                setFocusStatus(FocusStatus.episodes);
                                setFull(true);
                                break;
                        }

                        break;

                    case KeyEvent.KEYCODE_DPAD_UP:

                        // Up reverses the order and stops at seekBar; leaving episodes hides the
                        // list again.
                        switch (getFocusStatus()) {

                            case play:
                                setFocusStatus(FocusStatus.seekBar);
                                break;

                            case features:
                                setFocusStatus(FocusStatus.play);
                                break;

                            case episodes:
                                setFocusStatus(FocusStatus.features);
                                setFull(false);
                                break;
                        }

                        break;

                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:


                        if (((VideoPlayTVActivity)requireActivity()).player != null) {

                            ((VideoPlayTVActivity)getActivity()).player.setPlayWhenReady(!((VideoPlayTVActivity)getActivity()).player.getPlayWhenReady());

                            is_playing = ((VideoPlayTVActivity)getActivity()).player.getPlayWhenReady();

                            if (is_playing) {
                                image_play.setImageResource(R.drawable.icons_pause);

                            } else {
                                image_play.setImageResource(R.drawable.icons_play);

                            }

                        }
                        focusedEvent.onFocusedEvent();
                        ret = true;
                        break;

                }
            }
            return ret;

        });

        // Swiping up reveals the episode row and swiping down hides it, matching the D-pad steps.
        main_lay.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {
            }

            public void onSwipeLeft() {
            }

            public void onSwipeTop() {
                setFocusStatus(FocusStatus.episodes);
                setFull(true);
            }

            public void onSwipeBottom() {
                setFocusStatus(FocusStatus.features);
                setFull(false);
            }

        });

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the polling on mHandler and the long-press repeats on handler.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only focus gains are reported; a null listener is skipped.
        if (hasFocus) {
            if (focusedEvent != null) {

                focusedEvent.onFocusedEvent();

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the poller while the fragment is paused; held-button repeats on handler are left
        // running until release or destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the polling that onPause and onStop remove.
        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (focusedEvent != null) {
            focusedEvent.onFocusedEvent();
        }

        if (getActivity() != null && ((VideoPlayTVActivity) getActivity()).player != null) {
            if (fromUser) {

                switch (seekBar.getId()) {

                    case R.id.volume_seekbar:

                        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Maps the 0..100 bar onto the stream's own range; e.g. max 15 and
                        // progress 60 give 15*60/100 = 9.
                        int new_vol_level = maxVolumeLevel * progress / 100;

                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, new_vol_level, 0);

                        break;

                    case R.id.bright_seekbar:

                        // Below Android 6.0 the brightness bar changes nothing here.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Without write-settings permission the system screen for granting it
                            // is opened instead of changing brightness.
                            if (!Settings.System.canWrite(getContext())) {
                                if (!is_system_setting){
                                    is_system_setting = true;
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                    startActivity(intent);
                                }

                            }else {
                                Log.e("progress",progress+"");

                                // Switching to manual mode first keeps automatic brightness from
                                // overriding the written value.
                                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);

                                Window window = getActivity().getWindow();
                                WindowManager.LayoutParams lp = window.getAttributes();
                                // Also applies to this window at once, e.g. progress 128 gives
                                // 128/255 ≈ 0.50.
                                lp.screenBrightness = progress / 255.0f;
                                window.setAttributes(lp);

                            }
                        }

                        break;

                    case R.id.seekBar:
                        // The poller is paused during the seek and restarted after, so it does not
                        // fight the drag.
                        mHandler.removeCallbacks(mUpdateTimeTask);

                        seekBar.setProgress(progress);
                        long totalDuration = ((VideoPlayTVActivity) getActivity()).player.getDuration();

                        // Percent to milliseconds: progress 40 of a 3,600,000 ms episode seeks to
                        // 1,440,000 ms; multiplying before dividing keeps the precision.
                        int currentPosition = (int) ((progress * totalDuration) / 100);

                        ((VideoPlayTVActivity) requireActivity()).player.seekTo(currentPosition);

                        txt_start_time.setText("" + Utils.milliSecondsToTimer(currentPosition));
                        updateProgressBar();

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

        // Stops polling once the fragment is no longer visible; onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getActivity() != null && ((VideoPlayTVActivity) getActivity()).player != null) {

            switch (seekBar.getId()) {

                case R.id.seekBar:
                    mHandler.removeCallbacks(mUpdateTimeTask);

                    long totalDuration = ((VideoPlayTVActivity) getActivity()).player.getDuration();

                    int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

                    ((VideoPlayTVActivity) requireActivity()).player.seekTo(currentPosition);

                    txt_start_time.setText("" + Utils.milliSecondsToTimer(currentPosition));
                    updateProgressBar();

                    break;

            }


        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {

            case R.id.image_forward:

                // A press arms isLongPress and queues the first repeat; release or cancel disarms
                // and removes it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    isLongPress = true;
                    longFastForward();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    isLongPress = false;
                    handler.removeCallbacks(mUpdateFastForwardTask);
                }
                break;

            case R.id.image_rewind:

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    isLongPress = true;
                    longFastRewind();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    isLongPress = false;
                    handler.removeCallbacks(mUpdateFastRewindTask);
                }
                break;


        }

        // Returning false lets the button still receive the click, so a short tap steps once
        // through onClick.
        return false;
    }

    private final Runnable mUpdateFastForwardTask = new Runnable() {
        public void run() {
            try {

                // Each repeat counts as activity, sends the same id as a single forward press, and
                // restarts the poller.
                if (isLongPress) {

                    focusedEvent.onFocusedEvent();
                    selectedEvent.onSelectedEvent(1);

                    mHandler.removeCallbacks(mUpdateTimeTask);

                    updateProgressBar();

                }
            } catch (Exception e) {
            }
            // Reposts itself every 500 ms for as long as it stays queued; isLongPress only gates
            // the action, and the repeat ends when ACTION_UP or ACTION_CANCEL removes it.
            handler.postDelayed(this, longClickDuration);
        }
    };

    private final Runnable mUpdateFastRewindTask = new Runnable() {
        public void run() {
            try {

                // Same as forward but sends the rewind id 3.
                if (isLongPress) {

                    focusedEvent.onFocusedEvent();

                    selectedEvent.onSelectedEvent(3);

                    mHandler.removeCallbacks(mUpdateTimeTask);

                    updateProgressBar();

                }
            } catch (Exception e) {
            }

            // Like the forward task, keeps reposting every 500 ms until the touch listener removes
            // it.
            handler.postDelayed(this, longClickDuration);
        }
    };

    public void setFocusStatus(FocusStatus focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setFocusedEventListener(FocusedEvent focusedEvent) {
        this.focusedEvent = focusedEvent;
    }

    public void setSelectedEpisodeListener(SelectedEpisode selectedEpisode) {
        this.selectedEpisode = selectedEpisode;
    }

    public void setSelectedEventListener(SelectedEvent selectedEvent) {
        this.selectedEvent = selectedEvent;
    }

    /**
     * Starts polling after 100 ms; callers remove any pending poll first so only one chain runs.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each pass shows total and elapsed time and the percentage on the seekbar, then reposts
     * itself every 1000 ms.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                if (getActivity() != null && ((VideoPlayTVActivity) getActivity()).player != null) {

                    long totalDuration = ((VideoPlayTVActivity) getActivity()).player.getDuration();
                    long currentDuration = ((VideoPlayTVActivity) getActivity()).player.getCurrentPosition();

                    // Displaying Total Duration time
                    txt_end_time.setText("" + Utils.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    txt_start_time.setText("" + Utils.milliSecondsToTimer(currentDuration));

                    // Updating progress bar
                    int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                    seekBar.setProgress(progress);

                    // Past 98% the chain stops for good; only a later updateProgressBar call
                    // restarts it.
                    if (progress > 98) {

                        mHandler.removeCallbacks(mUpdateTimeTask);
                        return;

                    }
                }

            } catch (Exception e) {
                // Any failure while reading the player resets the bar to 0 and polling carries on.
                seekBar.setProgress(0);
            }

            mHandler.postDelayed(this, 1000);

        }
    };

    /**
     * Called on focus gains, episode selection, every progress change, media seek and play/pause
     * keys, and each long-press step.
     */
    public interface FocusedEvent {
        void onFocusedEvent();
    }

    /**
     * Receives the adapter position of the clicked episode.
     */
    public interface SelectedEpisode {
        void onSelectedEpisode(int pos);
    }

    /**
     * Receives one of the ids sent by buttons, the back key and long-press repeats: 1 to 7, 9, 10
     * and 11.
     */
    public interface SelectedEvent {
        void onSelectedEvent(int event_id);
    }

}
