/*
 * Fragment that plays one video URL through ExoPlayer in a view without playback controls, with a
 * fallback image for errors. play only schedules startPlayback 500 ms later on the fragment's
 * Handler, and startPlayback builds a fresh player each time, releasing any earlier one. The
 * listener restarts the same URL when playback ends and shows the fallback image on error. onPause
 * cancels pending starts and releases the player, and onStop and onDestroy release it too, so the
 * host must call play again to resume.
 */
package com.zalvanor.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvanor.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerFragment extends Fragment {
    private DataSource.Factory dataSourceFactory;
    /**
     * Created on the thread that constructs the fragment, so delayed plays run on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    public ImageView def_lay;
    public SimpleExoPlayer player;
    public PlayerView simpleExoPlayerView;
    /**
     * The last URL passed to startPlayback, which the end-of-stream restart reuses.
     */
    public String url;
    public View view;

    public class PlayerEventListener implements Player.EventListener {
        private PlayerEventListener() {
        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Restart the stream once it has ended
            if (playbackState == Player.STATE_ENDED) {
                // Because this goes through play, the restart also waits 500 ms and gets a
                // brand-new player.
                ExoPlayerFragment.this.releasePlayer();
                ExoPlayerFragment.this.play(ExoPlayerFragment.this.url);
            }
        }

        public void onPlayerError(@NonNull ExoPlaybackException exoPlaybackException) {
            // After an error the player is gone, and nothing retries until play is called again.
            ExoPlayerFragment.this.releasePlayer();
            ExoPlayerFragment.this.def_lay.setVisibility(View.VISIBLE);
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.fragment_exo_player, viewGroup, false);
        this.simpleExoPlayerView = this.view.findViewById(R.id.player_view);

        this.simpleExoPlayerView.setUseController(false);
        this.def_lay = this.view.findViewById(R.id.def_lay);
        return this.view;
    }

    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    public void onPause() {
        // Released before super.onPause so playback stops whenever the fragment leaves the
        // foreground; a play still pending is dropped, the host plays again on resume.
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onPause();
    }

    public void onStop() {
        super.onStop();
        // On API 24 and above the player is also released here; since onPause has already released
        // it, this normally finds the player null.
        if (Util.SDK_INT > 23) {
            if (this.simpleExoPlayerView != null) {
                this.simpleExoPlayerView.onPause();
            }
            releasePlayer();
        }
    }

    public void play(String url) {
        // Playback starts 500 ms later, posted through the fragment's Handler, which onPause clears.
        handler.postDelayed(() -> startPlayback(url), 500);
    }

    public void releasePlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    private void startPlayback(String url) {
        try {
            // Unlike releasePlayer, this does not null the field, but the field is reassigned a
            // few lines below.
            if (this.player != null) {
                this.player.stop();
                this.player.release();
            }
            // Hides a fallback image left over from an earlier error before the new stream starts.
            if (this.def_lay.getVisibility() == View.VISIBLE) {
                this.def_lay.setVisibility(View.GONE);
            }
            this.url = url;
            this.player = new SimpleExoPlayer.Builder(getActivity()).build();

            this.dataSourceFactory = new DefaultDataSourceFactory(getActivity(), ExoHelper.getDefaultUserAgent());
            this.simpleExoPlayerView.setPlayer(this.player);

            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(this.dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));

            this.simpleExoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

            // Cropping scale together with RESIZE_MODE_FILL makes the video cover the whole view.
            this.player.setVideoScalingMode(Renderer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            this.player.addListener(new PlayerEventListener());
            this.player.setPlayWhenReady(true);
            // playWhenReady is set before prepare, so playback begins as soon as enough data is
            // buffered.
            this.player.prepare(videoSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
