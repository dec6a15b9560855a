/*
 * Shows the episodes of one season as a paged grid and starts playback of a chosen episode.
 * onCreate reads the series and season names from the launching intent. It loads the episodes from
 * the local Realm store when the M3U flag is set, and otherwise from the episode list saved in
 * shared preferences. setAdapter feeds that list to EpisodeGridAdapter 30 items at a time. The
 * adapter's callback then runs onEpisodeSelected, which opens the in-app player or an external MX
 * or VLC player. When the chosen external player is missing, it shows an install dialog instead.
 */
package com.zalvanor.activity.series;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.activity.movie.VideoPlayActivity;
import com.zalvanor.activity.movie.VideoPlayTVActivity;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class EpisodeActivity extends AppCompatActivity {
    /**
     * Shows the season name as the screen title.
     */
    private TextView txt_name;
    private String season_name, series_name;
    private RecyclerView episode_grid;
    /**
     * Holds the full episode list for the season; the adapter only ever gets pages of it from
     * getSubList.
     */
    private List<EpisodeModel> episodeModelList;
    private EpisodeGridAdapter adapter;
    public ImageButton btn_back;
    public SharedPreferenceHelper sharedPreferenceHelper;
    public AppInfoModel appInfoModel;
    /**
     * Holds the background image URL from the "image_bg" extra; it can become null after onCreate
     * if that extra is absent.
     */
    public String series_background ="";
    /**
     * Starts as an empty model so the dialog texts have an object even before onCreate loads the
     * localized words.
     */
    public WordModels wordModels = new WordModels();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);

        // Both StrictMode policies only log violations, and they apply to the whole process, not
        // just this screen.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
                .penaltyLog()
                .detectAll()
                .build();
        StrictMode.setVmPolicy(vmPolicy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        // Picks the localized UI strings for the language position saved in preferences; the
        // dialog texts come from here.
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel,sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        txt_name = findViewById(R.id.txt_name);
        episode_grid = findViewById(R.id.episode_grid);
        episodeModelList = new ArrayList<>();

        season_name = getIntent().getStringExtra("season_name");
        series_name =getIntent().getStringExtra("series_name");
        series_background =getIntent().getStringExtra("image_bg");
        // The M3U flag decides the data source, so episode positions later passed to the player
        // refer to whichever list was loaded here.
        if(sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            episodeModelList = GetRealmModels.getEpisodesBySeason(this, series_name, season_name);
        }else {
            episodeModelList = sharedPreferenceHelper.getSharedPreferenceCurrentEpisodes();
        }

        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(v -> finish());
        txt_name.setText(season_name);

        ImageView imageView = findViewById(R.id.image_background);
        // An empty or missing series background falls back to the theme URL from preferences, and
        // any load error falls back to the bundled background drawable.
        if (series_background != null && !series_background.isEmpty()) {
            try {
                Glide.with(this).load(series_background).placeholder(R.drawable.background).error(R.drawable.background).into(imageView);
            } catch (Exception e) {
                Glide.with(this).load(R.drawable.background).into(imageView);
            }
        } else {
            try {
                Glide.with(this).load(sharedPreferenceHelper.getSharedPreferenceThemeUrl()).placeholder(R.drawable.background).error(R.drawable.background).into(imageView);
            } catch (Exception e) {
                Glide.with(this).load(R.drawable.background).into(imageView);
            }
        }
        // Loading Recycler View
        setAdapter(episodeModelList);

        FullSceenCall();
    }

    /**
     * Returns page page_no of 30 items. For 65 episodes, page 0 gives items 0 to 29 and page 2
     * gives items 60 to 64. Page 3 gives an empty list because 65 <= 90. The non-empty results are
     * subList views backed by vodVos, not copies.
     */
    private List<EpisodeModel> getSubList(List<EpisodeModel> vodVos, int page_no) {
        if (vodVos.size() <= 30 * page_no) {
            return new ArrayList<>();
        }

        if (vodVos.size() <= 30 * (page_no + 1)) {
            return vodVos.subList(30 * page_no, vodVos.size());
        }

        return vodVos.subList(30 * page_no, 30 * (page_no+1));
    }


    private void setAdapter(final List<EpisodeModel> vodVos) {
        // Five columns per row, so each 30-item page fills six rows.
        episode_grid.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new EpisodeGridAdapter(getSubList(vodVos, 0), this,episode_grid, series_name, season_name, this::onEpisodeSelected);
        // Each load-more request appends the next 30-item page. setLoaded must follow so the
        // adapter accepts the next request. An empty page appends nothing.
        adapter.setOnLoadMoreListener(page_no -> {
            adapter.insertData(getSubList(vodVos, page_no), true);
            adapter.setLoaded();
        });

        episode_grid.setAdapter(adapter);
    }

    /**
     * Handles adapter callbacks and acts only when action is 1. The adapter's pages are appended
     * in order from page 0, so index addresses the same item in episodeModelList. Returns null as
     * the value for the Kotlin Unit return type.
     */
    public Unit onEpisodeSelected(EpisodeModel episodeModel,Integer index,Integer action)
    {
        if(action == 1)
        {
            // Records the series as recently watched before playback starts, whichever player is
            // used.
            GetRealmModels.setRecentSeries(EpisodeActivity.this,series_name);

            EpisodeModel result = episodeModelList.get(index);
            // Builds the stream URL from the episode and the stored credentials; only the external
            // players use it.
            String url = Constants.getSeriesUrl(result,sharedPreferenceHelper.getSharedPreferenceUsername(),sharedPreferenceHelper.getSharedPreferencePassword(),sharedPreferenceHelper.getSharedPreferenceISM3U());
            int external_player = sharedPreferenceHelper.getSharedPreferenceExternalPlayer();

            // Preference values 0, 1 and 2 select the in-app, MX and VLC players; any other value
            // starts nothing.
            switch (external_player)
            {
                case 0:
                    // The in-app players get the episode position and names rather than the URL,
                    // so they look up the episode themselves.
                    if(FlixApp.checkIsTelevision(EpisodeActivity.this))
                    {
                        Intent intent = new Intent(this, VideoPlayTVActivity.class);
                        intent.putExtra("is_episode", true);
                        intent.putExtra("episode_pos", index);
                        intent.putExtra("season_name", season_name);
                        intent.putExtra("series_name", series_name);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(this, VideoPlayActivity.class);

                        intent.putExtra("is_episode", true);
                        intent.putExtra("episode_pos", index);
                        intent.putExtra("season_name", season_name);
                        intent.putExtra("series_name", series_name);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    // A null result means no MX player package was found, which leads to the
                    // install dialog for position 1.
                    Utils.MXPackageInfo model = Utils.getMXPackageInfo(EpisodeActivity.this);
                    if(model!=null) {
                        externalMXplayer(model.packageName,model.activityName,url);
                    }else {
                        showExternalPlayerDialog(external_player);
                    }
                    break;
                case 2:
                    // VLC is checked only for presence; its package and activity names are fixed
                    // in externalvlcplayer.
                    if(Utils.getVlcPackageInfo(EpisodeActivity.this) != null)
                    {
                        externalvlcplayer(url,result.getTitle());
                    }else {
                        showExternalPlayerDialog(external_player);
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Opens the URL with an explicit MX component and the HLS MIME type. If that activity cannot
     * be resolved, the exception is caught and nothing opens.
     */
    private void externalMXplayer(String pkg_name,String act_name,String vod_url) {
        try{
            Uri uri =  Uri.parse(vod_url);
            Intent external_player = new Intent(Intent.ACTION_VIEW);
            external_player.setPackage(pkg_name);
            external_player.setClassName(pkg_name,act_name);
            external_player.setDataAndType(uri,"application/x-mpegURL");
            startActivity(external_player);
        }
        catch (ActivityNotFoundException e)
        {

        }

    }

    /**
     * setComponent targets VLC's video player activity directly, beyond the package set earlier.
     * setDataAndTypeAndNormalize lower-cases the URI scheme and MIME type.
     */
    private void externalvlcplayer(String vod_url,String vod_title){
        Uri uri =  Uri.parse(vod_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("org.videolan.vlc");
        intent.setDataAndTypeAndNormalize(uri, "video/*");
        intent.putExtra("title", vod_title);
        intent.putExtra("from_start", true);
        intent.putExtra("position", 90000l);
        intent.setComponent(new ComponentName("org.videolan.vlc","org.videolan.vlc.gui.video.VideoPlayerActivity"));
        startActivity(intent);
    }

    private void showExternalPlayerDialog(final int external_player_pos) {
        final AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(wordModels.getInstall_external_player());
        builder.setMessage(wordModels.getWant_external_player()).setCancelable(
                false).setPositiveButton(wordModels.getOk(),
                (dialog, id) -> {

                    switch (external_player_pos)
                    {
                        case 0:
                            final String appPackageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                            break;
                        case 1:
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.FLIX_PRO)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.FLIX_PRO_PLAYER_URL)));
                            }
                            break;
                        case 2:
                            try
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Constants.VLC_PLAYER)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.VLC_PLAYER_URL)));
                            }
                            break;
                    }



                }).setNegativeButton(wordModels.getCancel(),
                (dialog, id) -> {
                });
        AlertDialog alertDialog=builder.create();
        // Any dismissal, through OK or Cancel, finishes the owner activity when the dialog has one
        // set.
        alertDialog.setOnDismissListener(dialog -> {
            if(alertDialog.getOwnerActivity() != null)
                alertDialog.getOwnerActivity().finish();
        });
        // The window stays non-focusable while it is shown so that the immersive flags apply
        // without bringing back the system bars. Focus is restored right after show so the buttons
        // can be used.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Reapplies fullscreen and keep-screen-on, then adds sticky immersive mode with the navigation
     * bar hidden.
     */
    public void FullSceenCall() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
