/*
 * Shows the details screen for one movie chosen by list position, and lets the user favorite it,
 * watch its trailer or play it. onCreate reads the position and either the "is_all" flag or a
 * category from the intent, loads the matching list from local storage and picks one MovieModel.
 * For non-M3U accounts it then asks the server for extra details; the reply fills the text fields
 * and background image asynchronously. Play hands the same position, flag and category to an
 * in-app player, or builds a stream URL for MX Player or VLC, depending on the saved
 * external-player setting.
 */
package com.zalvanor.activity.movie;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.MovieInfoResponse;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.remote.RetroClass;
import com.zalvanor.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieInfoActivity extends AppCompatActivity implements View.OnClickListener {
    public Button btn_fav, btn_play, btn_trailer;
    public ImageButton btn_back;
    private TextView txt_release, txt_director, txt_age, txt_length, txt_cast, txt_rating;
    private TextView txt_category, txt_description;
    private RatingBar ratingBar;
    /**
     * Category passed in by the caller; it stays null when "is_all" is set and is forwarded
     * unchanged to the in-app player.
     */
    private CategoryModel categoryModel;
    private String stream_id;
    /**
     * Server reply from getMovieInfo; null until a response arrives, and never set for M3U
     * accounts, so readers must null-check it.
     */
    private MovieInfoResponse movieInfoResponse;
    public ImageView image_bg;
    /**
     * The movie being shown; left null when the loaded list is empty, which is why addToFav and
     * the play branch guard it.
     */
    private MovieModel vod_model;
    /**
     * Index into the list loaded in onCreate, clamped there to 0 when out of range, and passed on
     * as "movie_pos".
     */
    private int selected_pos = 0;
    private boolean is_all = false;
    /**
     * Replaced in onCreate with the strings for the saved language; this default exists only so
     * the field is never null before that.
     */
    public WordModels wordModels = new WordModels();
    public AppInfoModel appInfoModel;
    public SharedPreferenceHelper sharedPreferenceHelper;

    public MovieInfoActivity() {
    }

    private void addToFav() {
        // Does nothing when there is no movie, so a tap on an empty category is harmless.
        if (vod_model != null && vod_model.getStream_id() != null) {
            GetRealmModels.setFavMovies(this, vod_model.getStream_id());
            // Stores the full favorite-name list from storage in preferences after the change,
            // then refreshes the button label.
            sharedPreferenceHelper.setSharedPreferenceMovieFavNames(GetRealmModels.getFavMovieNames(this));
            setAddFavText();
        }
    }

    /**
     * Opens the given MX Player activity explicitly with the HLS MIME type; if that activity is
     * missing, the exception is caught and nothing happens.
     */
    private void externalMXplayer(String pkgname, String mainclass, String videoUrl) {
        try {
            Uri uri = Uri.parse(videoUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(pkgname);
            intent.setClassName(pkgname, mainclass);
            intent.setDataAndType(uri, "application/x-mpegURL");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Targets the VLC video activity directly. There is no catch here, so the caller must first
     * confirm VLC is installed, as the play branch does with getVlcPackageInfo.
     */
    private void externalvlcplayer(String video_url, String title) {
        Uri uri = Uri.parse(video_url);
        Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
        vlcIntent.setPackage("org.videolan.vlc");
        // Unlike setDataAndType, this normalizes the URI scheme and the MIME type to lower case
        // before setting them.
        vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
        vlcIntent.putExtra("title", title);
        vlcIntent.putExtra("from_start", true);
        vlcIntent.putExtra("position", 90000l);
        vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
        startActivity(vlcIntent);
    }

    /**
     * For M3U accounts the movie's own category name is used as is; otherwise the id is looked up
     * in the saved VOD categories.
     */
    private String getCategoryName(String category_id, String category_name) {

        if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            return category_name;
        }

        // Kept when no saved category has a matching id, for example when the category list is
        // empty.
        String category = "Unknown Category";
        for (int i = 0; i < sharedPreferenceHelper.getSharedVodCategoryModels().size(); i++) {
            // The ids are compared ignoring case, and the first match wins.
            if (category_id.equalsIgnoreCase(sharedPreferenceHelper.getSharedVodCategoryModels().get(i).getId())) {
                category = sharedPreferenceHelper.getSharedVodCategoryModels().get(i).getName();
                break;
            }
        }
        return category;
    }

    /**
     * Sends the request asynchronously with the saved server URL and credentials; the screen stays
     * usable while it runs.
     */
    private void getMovieInfo() {
        RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl()).get_vod_info(
                sharedPreferenceHelper.getSharedPreferenceUsername(),
                sharedPreferenceHelper.getSharedPreferencePassword(),
                stream_id).enqueue(new Callback<MovieInfoResponse>() {
            @Override
            public void onResponse(Call<MovieInfoResponse> call, Response<MovieInfoResponse> response) {
                // A non-success reply gives a null body. The exception setModelInfo then throws is
                // swallowed, so the fields keep their layout defaults.
                movieInfoResponse = response.body();
                try {
                    setModelInfo();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call<MovieInfoResponse> call, Throwable t) {

            }
        });
    }

    private void setAddFavText() {
        // Reads the favorite flag held on vod_model, so vod_model must be non-null when this runs.
        if (vod_model.isIs_favorite()) {
            btn_fav.setText(wordModels.getRemove_favorites());
        } else {
            btn_fav.setText(wordModels.getAdd_to_favorite());
        }
    }

    /**
     * Requires movieInfoResponse with a non-null info block, and image_bg, which onCreate assigns
     * before it starts the request.
     */
    private void setModelInfo() {
        txt_description.setText(movieInfoResponse.getInfo().getDescription());
        txt_cast.setText(movieInfoResponse.getInfo().getCast());
        txt_length.setText(movieInfoResponse.getInfo().getDuration());
        txt_director.setText(movieInfoResponse.getInfo().getDirector());
        txt_age.setText(movieInfoResponse.getInfo().getAge());
        txt_release.setText(movieInfoResponse.getInfo().getReleasedate());
        txt_rating.setText(String.valueOf(movieInfoResponse.getInfo().getRating()));
        ratingBar.setRating(movieInfoResponse.getInfo().getRating());

        // The trailer button is only ever made visible here and never hidden again in this class.
        if (movieInfoResponse.getInfo().getYoutube_trailer() != null && !movieInfoResponse.getInfo().getYoutube_trailer().isEmpty()) {
            btn_trailer.setVisibility(View.VISIBLE);
        }

        // Glide's error drawable covers a failed load. The nested catches cover the call itself
        // throwing, first falling back to the theme URL and then to the bundled background.
        try {
            Glide.with(MovieInfoActivity.this).load(movieInfoResponse.getInfo().getCover_big()).error(R.drawable.background).into(image_bg);
        } catch (Exception e) {

            try {
                Glide.with(MovieInfoActivity.this).load(sharedPreferenceHelper.getSharedPreferenceThemeUrl()).error(R.drawable.background).into(image_bg);
            } catch (Exception ee) {
                Glide.with(MovieInfoActivity.this).load(R.drawable.background).into(image_bg);
            }
        }
    }

    /**
     * player_pos is the saved external-player setting; only 1 and 2 reach this method, from the
     * matching play branches.
     */
    private void showExternalPlayerDialog(int player_pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MovieInfoActivity.this);

        builder.setTitle(wordModels.getInstall_external_player());

        builder.setMessage(wordModels.getWant_external_player())
                .setCancelable(false)
                .setPositiveButton(wordModels.getOk(), (dialog, id) -> {
                    // Only positions 1 and 2 map to a store page. The market: scheme needs an
                    // installed store app to resolve; without one the tap does nothing.
                    try {
                        if (player_pos == 1) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                        } else if (player_pos == 2) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc")));
                        }
                    } catch (ActivityNotFoundException e) {
                    }
                })
                .setNegativeButton(wordModels.getCancel(), (dialog, id) -> {

                });

        // The window is created here so its flags can be set before show.
        AlertDialog alert = builder.create();

        // hide navigation bar
        alert.setOnDismissListener(dialog -> {
            alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        });

        // Marking the dialog not focusable before show keeps it from taking focus and resetting
        // the hidden navigation bar; clearing the flag after show lets the dialog receive taps and
        // key presses.
        alert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alert.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        alert.show();
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * id is the trailer value from the server; it is added both to the YouTube app scheme and to a
     * watch URL.
     */
    private void watchYoutubeVideo(String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // On devices whose manufacturer contains "amazon" the browser URL is opened directly;
        // elsewhere the app scheme is tried first, falling back to the web URL if no app handles
        // it.
        if (Build.MANUFACTURER.toLowerCase().contains("amazon")) {
            startActivity(webIntent);
        } else {
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }
    }

    /**
     * Hides the status and navigation bars with sticky immersive mode and keeps the screen on;
     * onResume calls it again each time the activity returns to the foreground.
     */
    public void FullSceenCall() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View decor = getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down half of BACK closes the screen; the event is still passed to the
        // superclass afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_fav:
                addToFav();
                break;
            case R.id.btn_trailer:
                if (movieInfoResponse != null) {
                    // The trailer value is checked again here because the button can be tapped
                    // before a reply arrives or when the reply has no trailer.
                    String watch_url = movieInfoResponse.getInfo().getYoutube_trailer();
                    if (watch_url != null && !watch_url.isEmpty()) {
                        watchYoutubeVideo(watch_url);
                    } else {
                        Toasty.error(MovieInfoActivity.this, wordModels.getNo_trailer(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(MovieInfoActivity.this, wordModels.getNo_trailer(), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_play: {
                // A category with no movies leaves vod_model null, so there is nothing to play.
                if (vod_model == null) break;
                // The movie is recorded as recent before the player is chosen, so this happens
                // even if no external player is installed.
                GetRealmModels.setRecentMovies(this, vod_model.getStream_id());
                // The URL is built from the movie and the saved credentials, and is only used by
                // the two external-player branches.
                String movie_url = Constants.getMovieUrl(
                        vod_model,
                        sharedPreferenceHelper.getSharedPreferenceUsername(),
                        sharedPreferenceHelper.getSharedPreferencePassword(),
                        sharedPreferenceHelper.getSharedPreferenceISM3U());
                int external_player_pos = sharedPreferenceHelper.getSharedPreferenceExternalPlayer();
                Utils.MXPackageInfo mxPackageInfo;
                switch (external_player_pos) {
                    // The in-app players get the list position, "is_all" flag and category instead
                    // of a URL, so they can rebuild the same list; on television devices
                    // VideoPlayTVActivity is used.
                    case 0:
                        if (FlixApp.checkIsTelevision(this)) {
                            Intent intent = new Intent(this, VideoPlayTVActivity.class);
                            intent.putExtra("movie_pos", selected_pos);
                            intent.putExtra("is_episode", false);
                            intent.putExtra("is_all", is_all);

                            // The description comes from the server reply when it has arrived,
                            // otherwise from the "no information" text.
                            if (movieInfoResponse != null && movieInfoResponse.getInfo() != null) {
                                intent.putExtra("description", movieInfoResponse.getInfo().getDescription());
                            } else {
                                intent.putExtra("description", wordModels.getNo_information());
                            }

                            Bundle args = new Bundle();
                            args.putSerializable("category", categoryModel);
                            intent.putExtras(args);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, VideoPlayActivity.class);
                            intent.putExtra("movie_pos", selected_pos);
                            intent.putExtra("is_episode", false);
                            intent.putExtra("is_all", is_all);

                            if (movieInfoResponse != null && movieInfoResponse.getInfo() != null) {
                                intent.putExtra("description", movieInfoResponse.getInfo().getDescription());
                            } else {
                                intent.putExtra("description", wordModels.getNo_information());
                            }

                            Bundle args = new Bundle();
                            args.putSerializable("category", categoryModel);
                            intent.putExtras(args);
                            startActivity(intent);
                        }
                        break;

                    // The MX package and activity are looked up at run time; if none is found, a
                    // dialog offers the store page.
                    case 1: {
                        mxPackageInfo = Utils.getMXPackageInfo(this);
                        if (mxPackageInfo != null) {
                            externalMXplayer(mxPackageInfo.packageName, mxPackageInfo.activityName, movie_url);
                        } else {
                            showExternalPlayerDialog(external_player_pos);
                        }
                        break;
                    }

                    // Setting 2 is VLC; when it is missing, the store dialog for VLC is shown
                    // instead.
                    case 2:
                        if (Utils.getVlcPackageInfo(this) != null) {
                            externalvlcplayer(movie_url, vod_model.getName());
                        } else {
                            showExternalPlayerDialog(external_player_pos);
                        }
                        break;

                }

            }
            break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        turnOnStrictMode();
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_movie_info);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The preference helper and word strings are created before any label is set, because
        // every caption below comes from wordModels.
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        ImageView movie_image = findViewById(R.id.movie_image);
        TextView txt_title = findViewById(R.id.txt_name);
        txt_description = findViewById(R.id.txt_description);
        txt_description.setMovementMethod(new ScrollingMovementMethod());
        txt_release = findViewById(R.id.txt_release);
        txt_age = findViewById(R.id.txt_age);
        txt_director = findViewById(R.id.txt_director);
        txt_length = findViewById(R.id.txt_length);
        txt_cast = findViewById(R.id.txt_cast);
        txt_rating = findViewById(R.id.txt_rating);
        txt_category = findViewById(R.id.txt_category);

        TextView txt_txt_release = findViewById(R.id.release);
        TextView txt_txt_director = findViewById(R.id.director);
        TextView txt_txt_age = findViewById(R.id.age);
        TextView txt_txt_length = findViewById(R.id.length);
        TextView txt_txt_cast = findViewById(R.id.cast);

        txt_txt_release.setText(wordModels.getRelease_date());
        txt_txt_director.setText(wordModels.getDirector());
        txt_txt_age.setText(wordModels.getAge());
        txt_txt_length.setText(wordModels.getLength());
        txt_txt_cast.setText(wordModels.getCast());

        ratingBar = findViewById(R.id.rating_bar);
        btn_fav = findViewById(R.id.btn_fav);
        btn_play = findViewById(R.id.btn_play);
        btn_trailer = findViewById(R.id.btn_trailer);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_fav.setOnClickListener(this);
        btn_trailer.setOnClickListener(this);
        btn_play.setOnClickListener(this);

        btn_fav.setText(wordModels.getFavorite());
        btn_play.setText(wordModels.getPlay());
        btn_trailer.setText(wordModels.getTrailer());

        // The poster is sized from the screen size. For example, at 1920x1080 the height is 864
        // and the width 604; at 1280 wide the width is 384 and the height 576.
        if (FlixApp.SCREEN_WIDTH > 1900) {
            int height = (int) (FlixApp.SCREEN_HEIGHT * 0.80);
            ViewGroup.LayoutParams params = movie_image.getLayoutParams();
            params.height = height;
            params.width = (int) (height * 0.7);
            movie_image.setLayoutParams(params);
        } else {
            int width = (int) (FlixApp.SCREEN_WIDTH * 0.30);
            ViewGroup.LayoutParams params = movie_image.getLayoutParams();
            params.width = width;
            params.height = (int) (width * 1.5);
            movie_image.setLayoutParams(params);
        }

        List<MovieModel> modelList;
        // A missing extra gives position 0, the first movie.
        selected_pos = getIntent().getIntExtra("movie_pos", 0);

        is_all = getIntent().getBooleanExtra("is_all", false);

        // With "is_all" the full movie list is used and categoryModel stays null; otherwise the
        // category's movies are loaded in the saved VOD order.
        if (is_all) {
            modelList = GetRealmModels.getAllMovies(this);
        } else {
            categoryModel = (CategoryModel) getIntent().getSerializableExtra("category");
            modelList = GetRealmModels.getMovieByCategory(this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceVodOrder(), categoryModel);
        }

        // Clamps a stale position, for example 7 with five movies, back to 0, so get() below stays
        // within bounds when the list has items.
        if (selected_pos > modelList.size() - 1)
            selected_pos = 0;

        // With an empty list, vod_model, stream_id and image_bg all stay null and no detail
        // request is sent.
        if (modelList.size() > 0) {
            vod_model = modelList.get(selected_pos);
            stream_id = vod_model.getStream_id();

            txt_title.setText(vod_model.getName());

            try {
                Glide.with(MovieInfoActivity.this).load(vod_model.getStream_icon()).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(movie_image);
            } catch (Exception e) {
                Glide.with(MovieInfoActivity.this).load(R.drawable.default_bg).placeholder(R.drawable.default_bg).error(R.drawable.default_bg).into(movie_image);
            }

            txt_category.setText(getCategoryName(vod_model.getCategory_id(), vod_model.getCategory_name()));

            setAddFavText();

            // Assigned before getMovieInfo so setModelInfo has a target when the reply arrives.
            image_bg = findViewById(R.id.image_background);

            // M3U playlists have no detail endpoint here, so only the local name, poster and
            // category are shown for them.
            if (!sharedPreferenceHelper.getSharedPreferenceISM3U())
                getMovieInfo();
        }

    }


    private void turnOnStrictMode() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the full-screen flags each time the activity resumes.
        FullSceenCall();
    }
}
