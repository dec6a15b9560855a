/*
 * Full-screen playback control overlay for the TV video player activity, built as a dialog over
 * VideoPlayTVActivity and its player. It polls the player once per second on mHandler to show
 * elapsed time, total time and a percentage seek bar. User actions go to the host as integer codes
 * through SelectedEvent, and focus gains, slider moves and media keys are reported through
 * FocusedEvent. Forward and rewind repeat their step on a second handler while held. Volume and
 * brightness sliders write to the music stream and system settings. Both listeners must be set
 * before the view is shown, since clicks, keys and the repeat tasks call them directly.
 */
package com.zalvanor.activity.movie;

import android.content.Context;
import android.content.DialogInterface;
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

public class ShowMovieInfoDlgTVFragment extends MyDlgFragment implements View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {


    /**
     * Created in onCreateView and used both to read the starting volume and to apply slider
     * changes.
     */
    public AudioManager audioManager;
    /**
     * Set through setFocusedEventListener. onFocusChange and onProgressChanged check it for null,
     * but the repeat tasks and media-key handling do not.
     */
    private FocusedEvent focusedEvent;
    private ConstraintLayout main_lay, volume_lay, bright_lay;
    private ImageView image_play, image_forward, image_rewind, image_next, image_previous;
    private ImageView image_track, image_audio, image_switch, image_about, image_subtitle;
    private TextView txt_start_time, txt_end_time, txt_name;
    public SeekBar seekBar;
    private SeekBar volume_seekBar, bright_seekBar;
    private ImageView btn_back;
    private String movie_name;
    private SelectedEvent selectedEvent;
    /**
     * Delay in milliseconds before the first repeat and between later repeats of a held forward or
     * rewind button.
     */
    private final int longClickDuration = 500;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. The repeat tasks send a step
     * only while it is true.
     */
    private boolean isLongPress = false;
    /**
     * Passed to newInstance and chosen in onCreateView: true puts the first focus on the play
     * button, false on the seek bar.
     */
    private boolean is_center_click = false;
    /**
     * volumePercent is the current music volume scaled to the 0..100 range of volume_seekBar.
     * brightness is the system value in 0..255 for bright_seekBar.
     */
    public int volumeLevel, maxVolumeLevel, volumePercent, brightness;
    /**
     * mHandler runs only the progress polling. handler runs only the forward and rewind repeats.
     * onPause and onStop clear mHandler, so a held repeat keeps going on its own handler until the
     * touch ends or onDestroy.
     */
    public Handler mHandler = new Handler();
    public Handler handler = new Handler();
    /**
     * Becomes true the first time the write-settings screen is opened, so further brightness moves
     * do not open it again for this instance.
     */
    public boolean is_system_setting = false;
    /**
     * Only stored and returned here. The host reads and writes it through the getter and setter.
     */
    private FocusStatus focusStatus = FocusStatus.seekBar;
    /**
     * Mirrors the player's play-when-ready flag and picks the play or pause icon. If reading the
     * player throws, the previous value is kept.
     */
    public boolean is_playing = false;

    private final Runnable mUpdateFastForwardTask = new Runnable() {
        @Override
        public void run() {

            try {
                if (isLongPress) {

                    // Tells the host of activity before each forward step.
                    focusedEvent.onFocusedEvent();
                    selectedEvent.onSelectedEvent(1);
                    // Removing the pending poll before updateProgressBar keeps only one polling
                    // chain alive. Each chain reposts itself, so skipping this would stack extra
                    // polls.
                    mHandler.removeCallbacks(mUpdateTimeTask);
                    updateProgressBar();
                }
            } catch (Exception ignore) {
            }
            // This task reposts itself every longClickDuration whether or not isLongPress is set,
            // so it keeps running until ACTION_UP, ACTION_CANCEL or onDestroy removes it. While the
            // button is held, it sends one forward step (code 1) every 500 ms.
            handler.postDelayed(this, longClickDuration);
        }
    };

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
            } catch (Exception ignore) {
            }
            // This task also reposts itself unconditionally, sending one rewind step (code 3)
            // every 500 ms while held. Only ACTION_UP, ACTION_CANCEL or onDestroy stops it.
            handler.postDelayed(this, longClickDuration);
        }
    };

    /**
     * Self-reposting poll that copies the player's position into the time labels and seek bar
     * every 1000 ms after a first run 100 ms after updateProgressBar.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {

            try {
                // Skips the update when the fragment is detached or the player is null, but still
                // reposts, so polling continues until something removes it.
                if (getActivity() != null && ((VideoPlayTVActivity) requireActivity()).player != null) {

                    long totalDuration = ((VideoPlayTVActivity) getActivity()).player.getDuration();
                    long currentDuration = ((VideoPlayTVActivity) getActivity()).player.getCurrentPosition();

                    // Displaying Total Duration time
                    txt_end_time.setText("" + Utils.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    txt_start_time.setText("" + Utils.milliSecondsToTimer(currentDuration));

                    // Updating progress bar
                    int progress = Utils.getProgressPercentage(currentDuration, totalDuration);
                    // The seek bar is treated as a percentage. onProgressChanged converts it back
                    // with total * progress / 100.
                    seekBar.setProgress(progress);


                    // Near the end of the media, polling stops and does not repost. It starts
                    // again only when a caller runs updateProgressBar.
                    if (progress > 98) {
                        mHandler.removeCallbacks(mUpdateTimeTask);
                        return;
                    }
                }

            } catch (Exception e) {
                // Any failure while reading the player resets the bar to 0, and the task still
                // reposts below.
                seekBar.setProgress(0);
            }

            // Running this thread after 1000 milliseconds
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * First forward step comes after 500 ms, so a quick tap is released before it and only the
     * click's single step applies.
     */
    private void longFastForward() {
        handler.postDelayed(mUpdateFastForwardTask, longClickDuration);
    }

    private void longFastRewind() {
        handler.postDelayed(mUpdateFastRewindTask, longClickDuration);
    }

    /**
     * Values are stored in fields rather than fragment arguments, so they exist only for this
     * instance.
     */
    public static ShowMovieInfoDlgTVFragment newInstance(String movie_name, boolean center_click) {

        ShowMovieInfoDlgTVFragment fragment = new ShowMovieInfoDlgTVFragment();
        fragment.movie_name = movie_name;
        fragment.is_center_click = center_click;
        return fragment;
    }

    public FocusStatus getFocusStatus() {
        return focusStatus;
    }


    @Override
    public void onClick(View v) {

        // Each control sends its own code to the host: 1 forward, 3 rewind, 2 next, 4 previous, 5
        // audio, 11 subtitle, 6 track, 7 switch, 8 about, 10 the back button. The back key sends 9
        // instead.
        switch (v.getId()) {
            case R.id.image_play: {

                try {
                    // Reads the live state rather than trusting is_playing, because the media keys
                    // and the host can change playback without this button.
                    is_playing = ((VideoPlayTVActivity) requireActivity()).player.getPlayWhenReady();
                } catch (Exception e) {}
                if (is_playing) {
                    if (((VideoPlayTVActivity) requireActivity()).player != null) {
                        // The icon shows the action that a press would take next: play while
                        // paused, pause while playing.
                        image_play.setImageResource(R.drawable.icons_play);
                        ((VideoPlayTVActivity) requireActivity()).player.setPlayWhenReady(false);
                    }
                } else {
                    if (((VideoPlayTVActivity) requireActivity()).player != null) {
                        image_play.setImageResource(R.drawable.icons_pause);
                        ((VideoPlayTVActivity) requireActivity()).player.setPlayWhenReady(true);
                    }
                }
                // Restart polling so the time and bar refresh right after the toggle.
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;
            }
            case R.id.image_forward: {

                selectedEvent.onSelectedEvent(1);
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;
            }
            case R.id.image_rewind: {

                selectedEvent.onSelectedEvent(3);
                mHandler.removeCallbacks(mUpdateTimeTask);
                updateProgressBar();
                break;
            }
            case R.id.image_next: {

                selectedEvent.onSelectedEvent(2);
                break;
            }
            case R.id.image_previous: {

                selectedEvent.onSelectedEvent(4);
                break;
            }
            case R.id.image_audio: {

                // The poll is cancelled before handing control to the host for this option. It
                // restarts on onResume or any later updateProgressBar call.
                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(5);

                break;
            }
            case R.id.image_subtitle: {

                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(11);

                break;
            }
            case R.id.image_track: {

                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(6);

                break;
            }
            case R.id.image_switch: {

                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(7);

                break;
            }
            case R.id.image_about: {

                mHandler.removeCallbacks(mUpdateTimeTask);
                selectedEvent.onSelectedEvent(8);

                break;
            }
            case R.id.btn_back: {

                mHandler.removeCallbacks(mUpdateTimeTask);
                // Only touch layouts see this button. On television it is hidden below, and the
                // back key sends code 9 instead.
                selectedEvent.onSelectedEvent(10);

                break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog theme before the dialog is created.
        setStyle(MyDlgFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // A restored overlay has lost its name, flag and listeners, so it goes away; the host
        // shows a new one.
        if (savedInstanceState != null) dismiss();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_movie_info, container);

        main_lay = rootView.findViewById(R.id.main_lay);

        image_play = rootView.findViewById(R.id.image_play);
        image_forward = rootView.findViewById(R.id.image_forward);
        image_rewind = rootView.findViewById(R.id.image_rewind);
        image_next = rootView.findViewById(R.id.image_next);
        image_previous = rootView.findViewById(R.id.image_previous);
        image_track = rootView.findViewById(R.id.image_track);
        image_audio = rootView.findViewById(R.id.image_audio);
        image_switch = rootView.findViewById(R.id.image_switch);
        image_about = rootView.findViewById(R.id.image_about);
        image_subtitle = rootView.findViewById(R.id.image_subtitle);
        btn_back = rootView.findViewById(R.id.btn_back);

        txt_start_time = rootView.findViewById(R.id.txt_start_time);
        txt_end_time = rootView.findViewById(R.id.txt_end_time);
        seekBar = rootView.findViewById(R.id.seekBar);
        volume_seekBar = rootView.findViewById(R.id.volume_seekbar);
        bright_seekBar = rootView.findViewById(R.id.bright_seekbar);
        // Brightness uses the system 0..255 scale directly, while volume is a percentage.
        bright_seekBar.setMax(255);
        volume_seekBar.setMax(100);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: level 7 of max 15 gives 7 / 15 * 100 = 46.67, truncated to 46. If the max is 0
        // the float result is NaN, and casting it to int gives 0.
        volumePercent = (int) (((float) volumeLevel / (float) maxVolumeLevel) * 100);
        volume_seekBar.setProgress(volumePercent);


        // Falls back to 0 when the setting cannot be read, which leaves the slider at its left
        // end.
        brightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        bright_seekBar.setProgress(brightness);

        txt_name = rootView.findViewById(R.id.txt_name);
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

        volume_lay = rootView.findViewById(R.id.volume_lay);
        bright_lay = rootView.findViewById(R.id.bright_lay);

        // Television layouts drop the volume, brightness and back controls and rely on remote keys
        // instead.
        if(FlixApp.checkIsTelevision(getContext())){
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

        // Only forward and rewind get touch handling, because only they support hold-to-repeat.
        image_forward.setOnTouchListener(this);
        image_rewind.setOnTouchListener(this);

        // The seekBar null check only guards the else branch, since seekBar is looked up above.
        if (is_center_click)
            image_play.requestFocus();
        else if (seekBar != null)
            seekBar.requestFocus();

        // Tapping the background layout closes the overlay.
        main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });

        // Sets the play icon to the player's current state before the first poll.
        if (getActivity() != null) {

            try {
                is_playing = ((VideoPlayTVActivity) getActivity()).player.getPlayWhenReady();
            } catch (Exception e) {}
        }

        if (is_playing)
            image_play.setImageResource(R.drawable.icons_pause);
        else
            image_play.setImageResource(R.drawable.icons_play);

        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();

        // Remote keys are handled on ACTION_DOWN only, so each press acts once. Handled keys
        // return true to consume the event. Any other key returns false so normal focus navigation
        // still works.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // To dismiss the fragment when the back-button is pressed.
                        dialog.dismiss();
                        // Dismisses first, then tells the host with code 9, which is kept separate
                        // from the on-screen back button's code 10.
                        selectedEvent.onSelectedEvent(9);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                        // Also you can add other player controls here such as stop, pause etc.
                        if (((VideoPlayTVActivity) requireActivity()).player != null) {
                            ((VideoPlayTVActivity) getActivity()).player.setPlayWhenReady(!((VideoPlayTVActivity) getActivity()).player.getPlayWhenReady());

                            // Read back from the player after the toggle so the icon matches the
                            // state actually applied.
                            is_playing = ((VideoPlayTVActivity) getActivity()).player.getPlayWhenReady();

                            if (is_playing)
                                image_play.setImageResource(R.drawable.icons_pause);
                            else
                                image_play.setImageResource(R.drawable.icons_play);

                        }
                        focusedEvent.onFocusedEvent();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                        // Seeking is done by the activity, not through the SelectedEvent codes
                        // used by the on-screen buttons.
                        if (((VideoPlayTVActivity) requireActivity()).player != null) {
                            ((VideoPlayTVActivity) getActivity()).seekRewind();
                        }
                        focusedEvent.onFocusedEvent();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        if (((VideoPlayTVActivity) getActivity()).player != null) {
                            ((VideoPlayTVActivity) getActivity()).seekForward();
                        }
                        focusedEvent.onFocusedEvent();
                        return true;
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on mHandler and handler. This
        // stops the progress polling and any held forward/rewind repeat before the view goes away.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only a focus gain is reported. Losing focus is ignored.
        if (b) {
            if (focusedEvent != null)
                focusedEvent.onFocusedEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops whenever the dialog is paused. onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remove first so a resume never leaves two polling chains running.
        mHandler.removeCallbacks(mUpdateTimeTask);
        updateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Fires for every progress change, including those set by the poll each second, because it
        // comes before the fromUser check.
        if (focusedEvent != null)
            focusedEvent.onFocusedEvent();

        if (getActivity() == null) return;
        if (((VideoPlayTVActivity) getActivity()).player == null) return;
        // Stops here for programmatic updates such as the poll's setProgress, so only user moves
        // seek or change volume and brightness.
        if (!fromUser) return;

        switch (seekBar.getId()) {

            case R.id.seekBar: {
                // Polling is paused while the user moves the bar so it does not pull the thumb
                // back. onStopTrackingTouch restarts it after a touch drag.
                mHandler.removeCallbacks(mUpdateTimeTask);

                seekBar.setProgress(progress);

                long totalDuration = ((VideoPlayTVActivity) requireActivity()).player.getDuration();
                // Example: a 5,400,000 ms item at progress 25 seeks to 5,400,000 * 25 / 100 =
                // 1,350,000 ms. Multiplying before dividing keeps the fraction that integer
                // division would lose.
                int currentDuration = (int) (totalDuration * progress / 100);
                ((VideoPlayTVActivity) requireActivity()).player.seekTo(currentDuration);
                txt_start_time.setText("" + Utils.milliSecondsToTimer(currentDuration));
                break;
            }
            case R.id.volume_seekbar: {


                maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Maps the percentage back onto the stream's steps with integer division. For
                // example, 46% of max 15 gives 690 / 100 = 6, so the stored level can land one
                // step below the one read in onCreateView.
                int finalVolume = (maxVolumeLevel * progress) / 100;

                // A flags value of 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, finalVolume, 0);

                break;
            }
            case R.id.bright_seekbar: {
                // progress value ranges from 0 to 255

                int seekBarReturnValue = progress;

                // Changing the system brightness needs the WRITE_SETTINGS permission on API 23+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getContext())) {
                        // Manual mode is set first, so the chosen value is not overridden by
                        // automatic brightness.
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, seekBarReturnValue);
                        Window window = getActivity().getWindow();
                        WindowManager.LayoutParams layoutParams = window.getAttributes();

                        // The window takes brightness as a 0..1 float. For example, progress 128
                        // gives 128 / 255 ≈ 0.502. This applies to the current window right away,
                        // alongside the system setting.
                        float f = seekBarReturnValue / 255.0f;
                        layoutParams.screenBrightness = f;

                        window.setAttributes(layoutParams);

                    } else {

                        if (!is_system_setting) {
                            is_system_setting = true;
                            // Opens the system screen where the user can grant this app
                            // write-settings access, with the package URI selecting this app.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                            startActivity(intent);
                        }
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
    public void onStop() {
        super.onStop();
        // Clears everything on mHandler, the same as onPause, so no polling runs while the dialog
        // is not visible.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Runs only when a touch drag on a seek bar ends. Only the playback bar acts here.
        if (getActivity() == null) return;
        if (((VideoPlayTVActivity) requireActivity()).player == null) return;

        switch (seekBar.getId()) {

            case R.id.seekBar: {

                mHandler.removeCallbacks(mUpdateTimeTask);

                long totalDuration = ((VideoPlayTVActivity) requireActivity()).player.getDuration();
                // Converts the final thumb position to milliseconds with Utils.progressToTimer and
                // seeks there once more, after the live seeks made in onProgressChanged.
                int currentDuration = Utils.progressToTimer(seekBar.getProgress(), totalDuration);

                // forward or backward to certain seconds
                ((VideoPlayTVActivity) requireActivity()).player.seekTo(currentDuration);

                // update timer progress again
                txt_start_time.setText("" + Utils.milliSecondsToTimer(currentDuration));
                // Restarts the polling that onProgressChanged paused during the drag.
                updateProgressBar();

                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (view.getId()) {
            case R.id.image_forward: {
                // ACTION_DOWN starts the repeat task after 500 ms. ACTION_UP or ACTION_CANCEL
                // clears the flag and removes the pending task, so repeats stop as soon as the
                // finger lifts.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongPress = true;
                    longFastForward();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isLongPress = false;
                    handler.removeCallbacks(mUpdateFastForwardTask);
                }
                break;
            }
            case R.id.image_rewind: {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongPress = true;
                    longFastRewind();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isLongPress = false;
                    handler.removeCallbacks(mUpdateFastRewindTask);
                }
                break;
            }
        }

        // Returning false leaves the event to the view's own handling, so the click listener can
        // still run when the touch ends.
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    public void setFocusStatus(FocusStatus status) {

        focusStatus = status;
    }

    public void setFocusedEventListener(FocusedEvent focusedEvent) {
        this.focusedEvent = focusedEvent;
    }

    public void setSelectedEventListener(final SelectedEvent selectedEvent) {
        this.selectedEvent = selectedEvent;
    }

    /**
     * The first poll runs 100 ms later, then every 1000 ms. Callers remove any pending poll first,
     * because posting twice would start two chains.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Receives the integer action codes listed in onClick and the key listener. The host decides
     * what each code does.
     */
    public interface SelectedEvent {
        void onSelectedEvent(int selected);
    }

    /**
     * Called with no arguments on focus gains, slider changes, held-button steps and handled media
     * keys.
     */
    public interface FocusedEvent {
        void onFocusedEvent();
    }

}
