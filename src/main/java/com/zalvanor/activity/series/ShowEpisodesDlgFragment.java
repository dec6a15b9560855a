/*
 * Shows a playback control strip as a full-screen dialog over a VideoPlayActivity, with
 * play/pause, seek, skip and feature buttons, volume and brightness sliders, and a horizontal
 * episode list. Play/pause, seeking, volume and brightness act on the activity's player or the
 * system directly; every other button is turned into an integer code for the SelectedEvent
 * listener, and episode taps go to SelectedEpisode. Focus changes, slider moves, list selection,
 * media keys and long-press ticks all call FocusedEvent, so the host must set all three listeners
 * before the dialog is shown. mUpdateTimeTask polls the player on mHandler about once a second,
 * while long presses repeat on the separate handler. focusStatus and setFull track which row the
 * D-pad is on and whether the episode row is expanded.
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
import com.zalvanor.activity.movie.VideoPlayActivity;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.FocusStatus;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.service.OnSwipeTouchListener;
import com.zalvanor.utils.Utils;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class ShowEpisodesDlgFragment extends MyDlgFragment implements View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    private EpisodeListAdapter adapter;
    /**
     * Used only for the STREAM_MUSIC volume, read when the view is built and written by the volume
     * slider.
     */
    public AudioManager audioManager;
    private ConstraintLayout bright_lay;
    private SeekBar bright_seekBar;
    /**
     * System screen brightness read at view creation, in the 0 to 255 range that bright_seekBar is
     * set to.
     */
    public int brightness;
    private ImageView btn_back;
    private HListView episodeList;
    private List<EpisodeModel> episodeModels;
    private FocusedEvent focusedEvent;
    private ImageView image_audio;
    private ImageView image_episode;
    private ImageView image_forward;
    private ImageView image_next;
    private ImageView image_play;
    private ImageView image_previous;
    private ImageView image_rewind;
    private ImageView image_subtitle;
    private ImageView image_switch;
    private ImageView image_track;
    private ConstraintLayout main_lay;
    public int maxVolumeLevel;
    public SeekBar seekBar;
    private SelectedEpisode selectedEpisode;
    private SelectedEvent selectedEvent;
    private TextView txt_end_time;
    private TextView txt_name;
    private TextView txt_start_time;
    public int volumeLevel;
    public int volumePercent;
    private ConstraintLayout volume_lay;
    private SeekBar volume_seekBar;
    /**
     * Index of the current episode; it is highlighted, scrolled to and titled when the view is
     * built, and only newInstance sets it.
     */
    private int episode_pos = 0;
    /**
     * Cached play-when-ready state, refreshed in onCreateView and by the media play/pause key;
     * onClick uses its own local copy instead.
     */
    public boolean is_playing = false;
    /**
     * Delay in milliseconds before the first long-press step and between each repeat.
     */
    private final int longClickDuration = 500;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the forward or rewind button; the
     * repeating tasks only act while it is set.
     */
    private boolean isLongPress = false;
    /**
     * Chooses the first focused view: the play button when true, the seek bar otherwise.
     */
    private boolean is_center_click = false;
    /**
     * Carries only mUpdateTimeTask, so onPause and onStop can clear it without touching the
     * long-press tasks on handler.
     */
    public Handler mHandler = new Handler();
    public Handler handler = new Handler();
    /**
     * Set once the write-settings screen has been opened, so further brightness drags do not open
     * it again.
     */
    public boolean is_system_setting = false;
    /**
     * Starts at seekBar, matching the seek bar's initial focus when is_center_click is false.
     */
    private FocusStatus focusStatus = FocusStatus.seekBar;

    /**
     * Runnable task for long fast forward
     */
    private final Runnable mUpdateFastForwardTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isLongPress) {
                    // Each tick while held acts like one tap of the forward button: code 1 to the
                    // host, then a fresh poll.
                    focusedEvent.onFocusedEvent();
                    selectedEvent.onSelectedEvent(1);
                    // Removing before posting keeps a single copy of the time task queued, because
                    // each postDelayed adds another copy.
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    updateProgressBar();
                }
            } catch (Exception e) {
                // empty
            }
            // Reposts itself every 500 ms even when isLongPress is false. ACTION_UP or
            // ACTION_CANCEL in onTouch removes it, and onDestroy clears handler.
            handler.postDelayed(this, longClickDuration);
        }
    };

    /**
     * Runnable task for long fast rewind
     */
    private final Runnable mUpdateFastRewindTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (isLongPress) {
                    focusedEvent.onFocusedEvent();
                    // Code 3 is the same code the rewind button sends on a tap.
                    selectedEvent.onSelectedEvent(3);
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    updateProgressBar();
                }
            } catch (Exception e) {
                // empty
            }
            // Like the forward task, it keeps reposting every 500 ms until onTouch or onDestroy
            // removes it.
            handler.postDelayed(this, longClickDuration);
        }
    };
    /**
     * Runnable task for updating progress bar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            try {
                // If the activity or player is missing, nothing is updated but the task still
                // reposts below.
                if (getActivity() != null && ((VideoPlayActivity) getActivity()).player != null) {
                    long totalDuration = ((VideoPlayActivity) getActivity()).player.getDuration();
                    long currentDuration = ((VideoPlayActivity) getActivity()).player.getCurrentPosition();
                    // Updating progress bar
                    txt_end_time.setText("" + Utils.milliSecondsToTimer(totalDuration));
                    txt_start_time.setText("" + Utils.milliSecondsToTimer(currentDuration));
                    // The value is written straight into the main seek bar; onProgressChanged
                    // ignores it because fromUser is false.
                    int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                    seekBar.setProgress(progress);
                    // Near the end of the media the polling stops without reposting; any later
                    // updateProgressBar call, such as a button press or onResume, starts it again.
                    if (progress > 98) {
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        return;
                    }

                }
            } catch (Exception e) {
                // Any failure while reading the player resets the bar to 0, and polling continues.
                seekBar.setProgress(0);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Fragments need a public no-argument constructor; real setup goes through newInstance.
     */
    public ShowEpisodesDlgFragment() {
    }

    //start update running task
    private void longFastForward() {
        // The first step runs only after 500 ms, so a short tap whose ACTION_UP comes sooner
        // removes it before it acts, and the tap is handled as a plain click.
        handler.postDelayed(mUpdateFastForwardTask, longClickDuration);
    }

    //start update running task
    private void longFastRewind() {
        handler.postDelayed(mUpdateFastRewindTask, longClickDuration);
    }

    /**
     * Values are stored in fields, not in an arguments Bundle, so a fragment the system recreates
     * comes back with a null list and position 0; onCreate dismisses such a copy.
     */
    public static ShowEpisodesDlgFragment newInstance(List<EpisodeModel> episodeModels, int pos, boolean is_center_click) {
        ShowEpisodesDlgFragment frag = new ShowEpisodesDlgFragment();
        frag.episodeModels = episodeModels;
        frag.episode_pos = pos;
        frag.is_center_click = is_center_click;
        return frag;
    }

    /**
     * Cloning keeps main_lay's other constraints and moves only the two guidelines: 0.7 and 1.0 of
     * the layout when full, 0.9 and 1.2 when collapsed, so in the collapsed state the band between
     * them reaches past the layout's edge.
     */
    private void setFull(boolean is_full) {
        ConstraintSet set = new ConstraintSet();
        set.clone(main_lay);
        if (is_full) {
            set.setGuidelinePercent(R.id.guideline18, 0.7f);
            set.setGuidelinePercent(R.id.guideline19, 1.0f);
        } else {
            set.setGuidelinePercent(R.id.guideline18, 0.9f);
            set.setGuidelinePercent(R.id.guideline19, 1.2f);
        }
        set.applyTo(main_lay);
    }

    public FocusStatus getFocusStatus() {
        return focusStatus;
    }

    /**
     * Buttons that hand control to the host stop polling first; forward, rewind and play restart
     * it so the new position appears after 100 ms. Codes: forward 1, next 2, rewind 3, previous 4,
     * audio 5, track 6, switch 7, back 10, subtitle 11.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(10);
                break;
            case R.id.image_audio:
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(5);
                break;
            case R.id.image_episode:
                if (getDialog() != null) {
                    // Clearing FLAG_NOT_FOCUSABLE lets the dialog window take key focus, so D-pad
                    // keys can reach the episode list.
                    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                setFocusStatus(FocusStatus.episodes);
                setFull(true);
                break;
            case R.id.image_forward:
                selectedEvent.onSelectedEvent(1);
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;
            case R.id.image_next:
                selectedEvent.onSelectedEvent(2);
                break;
            case R.id.image_play:
                // If the player is null the call throws, the exception is swallowed and the value
                // stays false; the null check below then skips any toggle.
                boolean is_playing = false;
                try {
                    is_playing = ((VideoPlayActivity) requireActivity()).player.getPlayWhenReady();
                } catch (Exception e) {
                }
                if (is_playing) {
                    if (((VideoPlayActivity) requireActivity()).player != null) {
                        // The icon shows the action the next tap will do: a play icon while
                        // paused, a pause icon while playing.
                        image_play.setImageResource(R.drawable.icons_play);
                        ((VideoPlayActivity) requireActivity()).player.setPlayWhenReady(false);
                    }
                } else {
                    if (((VideoPlayActivity) requireActivity()).player != null) {
                        image_play.setImageResource(R.drawable.icons_pause);
                        ((VideoPlayActivity) requireActivity()).player.setPlayWhenReady(true);
                    }
                }
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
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
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FullScreenDialogStyle is applied here because setStyle only takes effect before the
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // A restored strip has lost its episodes, position and listeners, so it goes away; the
        // host shows a new one.
        if (savedInstanceState != null) dismiss();
    }

    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode, container);
        episodeList = view.findViewById(R.id.episodeList);
        adapter = new EpisodeListAdapter(getContext(), episodeModels);
        episodeList.setAdapter(adapter);
        // The current episode is marked three ways: list selection, checked state and the
        // adapter's own highlight.
        episodeList.setSelection(episode_pos);
        episodeList.smoothScrollToPosition(episode_pos);
        episodeList.setItemsCanFocus(true);
        episodeList.setItemChecked(episode_pos, true);
        adapter.selectItem(episode_pos);

        episodeList.setOnItemClickListener((parent, view1, position, id) -> {
            // The tapped position goes to the host, which decides what to play; this fragment does
            // not change episode_pos.
            selectedEpisode.onSelectedEpisode(position);
            adapter.selectItem(episode_pos);
        });
        episodeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
                // Moving the D-pad selection in the list counts as activity for the host.
                focusedEvent.onFocusedEvent();
            }

            @Override
            public void onNothingSelected(it.sephiroth.android.library.widget.AdapterView<?> parent) {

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
        // The brightness slider uses the system's 0 to 255 scale and the volume slider a
        // percentage.
        bright_seekBar.setMax(255);
        volume_seekBar.setMax(100);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: level 7 of a maximum 15 gives 7 / 15 * 100 = 46.67, truncated to 46.
        volumePercent = (int) (((float) volumeLevel / maxVolumeLevel) * 100);
        volume_seekBar.setProgress(volumePercent);
        // Falls back to 0 when the setting cannot be read.
        brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        bright_seekBar.setProgress(brightness);
        bright_lay = view.findViewById(R.id.bright_lay);
        volume_lay = view.findViewById(R.id.volume_lay);
        txt_name = view.findViewById(R.id.txt_name);
        if (episodeModels != null && episode_pos < episodeModels.size()) {
            txt_name.setText(episodeModels.get(episode_pos).getTitle());
        }

        btn_back = view.findViewById(R.id.btn_back);
        // On a television the volume, brightness and back controls are hidden.
        if (FlixApp.checkIsTelevision(getContext())) {
            volume_lay.setVisibility(View.GONE);
            bright_lay.setVisibility(View.GONE);
            btn_back.setVisibility(View.GONE);
        }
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
        // Only forward and rewind get touch handling, for press-and-hold seeking.
        image_forward.setOnTouchListener(this);
        image_rewind.setOnTouchListener(this);
        if (is_center_click) {
            image_play.requestFocus();
        } else {
            seekBar.requestFocus();
        }
        // Tapping empty space in the strip expands the episode row.
        main_lay.setOnClickListener(view1 -> setFull(true));


        try {
            is_playing = ((VideoPlayActivity) requireActivity()).player.getPlayWhenReady();
        } catch (Exception e) {
        }
        if (is_playing) {
            image_play.setImageResource(R.drawable.icons_pause);
        } else {
            image_play.setImageResource(R.drawable.icons_play);
        }
        // Clearing first keeps one poll in flight, since onCreateView can run again on an existing
        // fragment.
        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();


        // Down and Up only record the row in focusStatus and resize the layout; they return false,
        // so the dialog's normal focus movement still happens. Only play/pause is consumed; Back
        // sends code 9 and then continues to default handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            boolean success = false;
            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        switch (getFocusStatus()) {
                            // Down from episodes and Up from seekBar fall through with no change,
                            // so the rows are not circular.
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
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                        // Media seek keys call the activity's seek methods directly instead of
                        // going through the SelectedEvent codes used by the on-screen buttons.
                        if (((VideoPlayActivity) requireActivity()).player != null) {
                            ((VideoPlayActivity) getActivity()).seekRewind();
                        }
                        focusedEvent.onFocusedEvent();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        if (((VideoPlayActivity) requireActivity()).player != null) {
                            ((VideoPlayActivity) getActivity()).seekForward();
                        }
                        focusedEvent.onFocusedEvent();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (((VideoPlayActivity) requireActivity()).player != null) {
                            ((VideoPlayActivity) getActivity()).player.setPlayWhenReady(!((VideoPlayActivity) getActivity()).player.getPlayWhenReady());
                            is_playing = ((VideoPlayActivity) getActivity()).player.getPlayWhenReady();
                            if (is_playing) {
                                image_play.setImageResource(R.drawable.icons_pause);
                            } else {
                                image_play.setImageResource(R.drawable.icons_play);
                            }
                        }
                        focusedEvent.onFocusedEvent();
                        success = true;
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        selectedEvent.onSelectedEvent(9);
                        break;
                }

            }
            return success;
        });
        // Swiping up expands the episode row and swiping down collapses it; horizontal swipes do
        // nothing.
        main_lay.setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            public void onSwipeRight() {

            }

            public void onSwipeLeft() {

            }

            public void onSwipeBottom() {
                setFocusStatus(FocusStatus.features);
                setFull(false);
            }

            public void onSwipeTop() {
                setFocusStatus(FocusStatus.episodes);
                setFull(true);
            }

        });
        return view;
    }

    /**
     * Clears mHandler and the long-press tasks on handler.
     */
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gaining focus is reported; losing focus is ignored.
        if (hasFocus) {
            focusedEvent.onFocusedEvent();
        }
    }

    public void onPause() {
        super.onPause();
        // Only progress polling stops; a long press held across the pause keeps repeating on
        // handler.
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
        // When user is holding down the seekbar
        focusedEvent.onFocusedEvent();
        // All three sliders are ignored when the player is null, including volume and brightness.
        if (getActivity() != null) {
            if (((VideoPlayActivity) getActivity()).player != null) {
                // Only user drags act, so the progress values set by mUpdateTimeTask do not cause
                // seeks.
                if (fromUser) {
                    switch (seekBar.getId()) {
                        case R.id.volume_seekbar:
                            maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            // Example: progress 40 with a maximum level of 15 gives 600 / 100 = 6;
                            // integer division rounds down.
                            int new_vol_level = (maxVolumeLevel * progress) / 100;
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, new_vol_level, 0);
                            break;
                        case R.id.bright_seekbar:
                            // Below API 23 the brightness slider moves but changes nothing.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.System.canWrite(getContext())) {
                                    if (!is_system_setting) {
                                        is_system_setting = true;
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                                        startActivity(intent);
                                    }
                                } else {
                                    // Switching to manual mode first keeps automatic brightness
                                    // from overriding the written value.
                                    Settings.System.putInt(getContext().getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                    Settings.System.putInt(getContext().getContentResolver(),
                                            Settings.System.SCREEN_BRIGHTNESS,
                                            progress);
                                    Window window = getActivity().getWindow();
                                    WindowManager.LayoutParams layoutpars = window.getAttributes();
                                    // Also sets the activity window, whose brightness is a 0 to 1
                                    // fraction; progress 128 gives 128 / 255 ≈ 0.502.
                                    layoutpars.screenBrightness = progress / (float) 255;
                                    window.setAttributes(layoutpars);
                                }
                            }
                            break;
                        case R.id.seekBar:
                            mHandler.removeCallbacks(mUpdateTimeTask);
                            seekBar.setProgress(progress);
                            long totalDuration = ((VideoPlayActivity) getActivity()).player.getDuration();
                            // Progress is treated as a percentage of the duration: 25 of a 200000
                            // ms clip gives 50000 ms; the multiply happens in long before the cast
                            // to int.
                            int currentPosition = (int) ((progress * totalDuration) / 100);
                            ((VideoPlayActivity) requireActivity()).player.seekTo(currentPosition);
                            txt_start_time.setText("" + Utils.milliSecondsToTimer(currentPosition));
                            updateProgressBar();
                            break;
                    }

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
        // Polling also stops when the fragment is no longer visible; onResume restarts it.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Seeks once more on release, using Utils.progressToTimer, and restarts polling.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (getActivity() != null) {
            if (((VideoPlayActivity) getActivity()).player != null) {
                // Only the main seek bar seeks on release; volume and brightness were already
                // applied while dragging.
                switch (seekBar.getId()) {
                    case R.id.seekBar:
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        long totalDuration = ((VideoPlayActivity) getActivity()).player.getDuration();
                        int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
                        ((VideoPlayActivity) requireActivity()).player.seekTo(currentPosition);
                        txt_start_time.setText("" + Utils.milliSecondsToTimer(currentPosition));
                        updateProgressBar();
                        break;
                }
            }
        }
    }

    /**
     * Returns false so the button still gets its normal click after the touch is handled.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.image_forward:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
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
     * Only records the row; focus itself is moved by the view system or a request elsewhere.
     */
    public void setFocusStatus(FocusStatus focusStatus) {
        this.focusStatus = focusStatus;
    }

    public void setFocusedEventListener(FocusedEvent focusedEventListener) {
        this.focusedEvent = focusedEventListener;
    }

    public void setSelectedEpisodeListener(SelectedEpisode episodeListener) {
        this.selectedEpisode = episodeListener;
    }

    public void setSelectedEventListener(SelectedEvent selectedEventListener) {
        this.selectedEvent = selectedEventListener;
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // The first poll runs after 100 ms; callers remove any queued copy first so two polls do
        // not run side by side.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Fired on focus gains, slider changes, list selection, media keys and each long-press tick.
     */
    public interface FocusedEvent {
        void onFocusedEvent();
    }

    /**
     * Receives the list position the user tapped.
     */
    public interface SelectedEpisode {
        void onSelectedEpisode(int position);
    }

    /**
     * Receives an integer code for a button, key or long-press tick, as listed at onClick, plus 9
     * for the Back key.
     */
    public interface SelectedEvent {
        void onSelectedEvent(int viewID);
    }
}
