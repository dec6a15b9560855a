/*
 * Shows one series and its seasons. It picks the series from intent extras: the position sub_pos
 * within either all series or one category's series. It loads the poster and background, then
 * builds the seasons, either read from the local store for M3U sources or fetched as series info
 * over Retrofit and converted per season. Seasons appear in a 5-column grid in pages of 30 from
 * getSubList. Clicking a season that has episodes opens EpisodeActivity with the season name,
 * series name and background; for non-M3U sources the episodes are first saved to preferences.
 */
package com.zalvanor.activity.series;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.Episode;
import com.zalvanor.models.EpisodeInfoModel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.Info;
import com.zalvanor.models.InfoSerie;
import com.zalvanor.models.Season;
import com.zalvanor.models.SeasonModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.remote.RetroClass;
import com.zalvanor.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeasonActivity extends AppCompatActivity {


    private SeriesModel seriesModel;
    private CategoryModel categoryModel;


    private ImageView movie_image;
    private TextView txt_name;
    private RecyclerView season_grid;
    private SeasonGridAdapter adapter;
    private List<SeasonModel> seasonModelList = new ArrayList<>();
    private List<SeriesModel> seriesModels;

    /**
     * Index into seriesModels taken from the intent; onCreate checks it against the list size.
     */
    private int sub_pos = 0;
    /**
     * True reads every series; false reads only the category passed in the intent.
     */
    private boolean is_all = false;

    public SharedPreferenceHelper sharedPreferenceHelper;

    public AppInfoModel appInfoModel;

    public ProgressBar progressBar;

    private String series_id = "";

    public ImageButton btn_back;

    public WordModels wordModels = new WordModels();
    /**
     * Taken from the "image_bg" extra, so it can be null when the extra is absent.
     */
    public String series_background = "";


    /**
     * Builds models for the episodes of season number i, copying title, id as stream id and
     * container extension. Every model gets an EpisodeInfoModel, even without info, so its image
     * stays null unless parsing succeeds.
     */
    private List<EpisodeModel> getEpisodesFromInfoSerie(InfoSerie infoSerie, int i) {

        List<EpisodeModel> episodeModels = new ArrayList<>();


        List<Episode> episodes = infoSerie.getEpisodes().getEpisodesBySaison(i);


        for (int index = 0; index < episodes.size(); index++) {

            Episode episode = episodes.get(index);
            EpisodeModel episodeModel = new EpisodeModel();
            episodeModel.setTitle(episode.getTitle());
            episodeModel.setStream_id(episode.getId());
            episodeModel.setContainer_extension(episode.getContainer_extension());
            EpisodeInfoModel episodeInfoModel = new EpisodeInfoModel();

            Gson gson = new GsonBuilder().create();
            if (episode.getInfo() != null) {


                try {
                    // Round-trips the info through JSON so that whatever object getInfo returns is
                    // read as an Info. A parse failure leaves the image null.
                    Info info = gson.fromJson(gson.toJson(episode.getInfo()), Info.class);
                    episodeInfoModel.setMovie_image(info.getMovie_image());
                } catch (Exception e) {

                }
            }

            episodeModel.setEpisodeInfoModel(episodeInfoModel);

            episodeModels.add(episodeModel);

        }


        return episodeModels;
    }

    /**
     * Seasons are named by their order, not their number. If seasons 0 and 2 are available, they
     * are named "1" and "2" but hold the episodes of seasons 0 and 2.
     */
    private void getSeasonFromInfoSerie(InfoSerie infoSerie) {

        List<SeasonModel> list = new ArrayList<>();


        List<Season> codeSaisonsDisponibles = infoSerie.getEpisodes().getListSerieDisp(infoSerie.getSeasons());

        for (int i = 0; i < codeSaisonsDisponibles.size(); i++) {

            SeasonModel seasonModel = new SeasonModel("" + (i + 1));

            seasonModel.setEpisodeModels(getEpisodesFromInfoSerie(infoSerie, codeSaisonsDisponibles.get(i).getSeason_number()));

            list.add(seasonModel);
        }


        this.seasonModelList = list;
        progressBar.setVisibility(View.GONE);


        setAdapter(seasonModelList);
    }


    /**
     * Returns page page_no of 30 as a view backed by the given list. With 65 seasons: page 0 is
     * 0..30, page 2 is 60..65, page 3 is empty.
     */
    private List<SeasonModel> getSubList(List<SeasonModel> vodVos, int page_no) {
        if (vodVos.size() <= page_no * 30) {
            return new ArrayList<>();
        } else if (vodVos.size() <= (page_no + 1) * 30) {
            return vodVos.subList(page_no * 30, vodVos.size());
        } else {
            return vodVos.subList(page_no * 30, (page_no + 1) * 30);
        }
    }

    private void setAdapter(final List<SeasonModel> seasonModelList) {
        season_grid.setLayoutManager(new GridLayoutManager(this, 5));
        // The index is used on the full season list; pages are appended in order, so an adapter
        // position matches that list. Only action 1 is handled, and null is returned as the
        // callback result.
        adapter = new SeasonGridAdapter(getSubList(seasonModelList, 0), this, season_grid, (seasonModel, index, action) -> {
            if (action == 1) {
                List<EpisodeModel> episodeModels = seasonModelList.get(index).getEpisodeModels();

                if (episodeModels != null && episodeModels.size() > 0) {

                    // For non-M3U sources, the season's episodes are passed on through
                    // preferences, not the intent.
                    if (!sharedPreferenceHelper.getSharedPreferenceISM3U()) {
                        sharedPreferenceHelper.setSharedPreferenceCurrentEpisodes(seasonModelList.get(index).getEpisodeModels());
                    }
                    Intent intent = new Intent(SeasonActivity.this, EpisodeActivity.class);
                    intent.putExtra("season_name", seasonModelList.get(index).getName());
                    intent.putExtra("series_name", seriesModel.getName());
                    intent.putExtra("image_bg", series_background);
                    startActivity(intent);

                } else {
                    Toasty.error(getApplicationContext(), wordModels.getNo_episode(), Toast.LENGTH_SHORT).show();
                }

            }
            return null;
        });
        // Appends the next page on request. An empty page adds nothing.
        adapter.setOnLoadMoreListener(page_no -> {
            adapter.insertData(getSubList(seasonModelList, page_no), true);
            adapter.setLoaded();
        });

        season_grid.setAdapter(adapter);
    }

    private void startGetSeries() {
        // Sends the server URL, username and password from preferences along with the series id.
        Call<InfoSerie> call = RetroClass.getAPIService(sharedPreferenceHelper.getSharedPreferenceServerUrl()).get_series_info(sharedPreferenceHelper.getSharedPreferenceUsername(), sharedPreferenceHelper.getSharedPreferencePassword(), series_id);
        call.enqueue(new Callback<InfoSerie>() {
            @Override
            public void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {

                // An empty body is handled like a failure: the spinner hides and a toast shows.
                if (response.body() != null) {

                    getSeasonFromInfoSerie(response.body());

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SeasonActivity.this, "No Episodes", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<InfoSerie> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                Toast.makeText(SeasonActivity.this, "No Episodes", Toast.LENGTH_SHORT).show();

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        // Detects every StrictMode violation on the main thread and in the VM, and only logs them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().penaltyLog().detectAll().build();
        StrictMode.setVmPolicy(vmPolicy);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();

        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        progressBar = findViewById(R.id.progress_bar);

        movie_image = findViewById(R.id.movie_image);

        // The poster is a quarter of the screen wide and 1.4 times as high, e.g. 1920 px gives 480
        // × 672. Without existing params the height is 1.35 times the width, giving 648.
        int width = (int) (FlixApp.SCREEN_WIDTH / 4f);
        int height = (int) (width * 1.4);


        ViewGroup.LayoutParams viewParams = movie_image.getLayoutParams();
        if (viewParams != null) {
            viewParams.width = width;
            viewParams.height = height;
        } else {
            viewParams = new ViewGroup.LayoutParams(width, (int) (width * 1.35));
        }

        movie_image.setLayoutParams(viewParams);


        season_grid = findViewById(R.id.season_grid);

        txt_name = findViewById(R.id.txt_name);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(view -> finish());


        Intent intent = getIntent();
        sub_pos = intent.getIntExtra("sub_pos", 0);
        is_all = intent.getBooleanExtra("is_all", false);
        series_background = intent.getStringExtra("image_bg");

        if (is_all) {
            seriesModels = GetRealmModels.getAllSeries(this);

        } else {
            categoryModel = (CategoryModel) intent.getSerializableExtra("category");


            seriesModels = GetRealmModels.getSeriesByCategory(this,
                    sharedPreferenceHelper.getSharedPreferenceISM3U(),
                    sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), categoryModel);

        }

        // Finishes and returns before indexing when the list is missing or sub_pos is out of
        // range, e.g. sub_pos 3 with 3 series: 3 > 2.
        if (seriesModels == null || sub_pos > seriesModels.size() - 1) {
            finish();
            return;
        }

        seriesModel = seriesModels.get(sub_pos);
        series_id = seriesModel.getSeries_id();

        if (seriesModel == null) {
            finish();
            return;
        }


        try {
            Glide.with(this).load(seriesModel.getStream_icon())
                    .placeholder(R.drawable.default_series)
                    .error(R.drawable.default_series).into(movie_image);
        } catch (Exception e) {
            Glide.with(this).load(R.drawable.default_series)
                    .placeholder(R.drawable.default_series)
                    .error(R.drawable.default_series).into(movie_image);
        }


        ImageView imageView = findViewById(R.id.image_background);

        // Uses the background passed in the intent if it is non-empty; otherwise it uses the theme
        // URL from preferences.
        if (series_background != null && !series_background.isEmpty()) {
            try {
                Glide.with(this).load(series_background)
                        .placeholder(R.drawable.background)
                        .error(R.drawable.background).into(imageView);
            } catch (Exception e) {
                Glide.with(this).load(R.drawable.background).into(imageView);
            }
        } else {
            try {
                Glide.with(this).load(sharedPreferenceHelper.getSharedPreferenceThemeUrl())
                        .placeholder(R.drawable.background)
                        .error(R.drawable.background).into(imageView);
            } catch (Exception e) {
                Glide.with(this).load(com.zalvanor.R.drawable.background).into(imageView);
            }
        }

        // M3U seasons come from the local store at once. Otherwise the title is prefixed with the
        // series number, and the spinner shows until the request returns.
        if (sharedPreferenceHelper.getSharedPreferenceISM3U()) {
            txt_name.setText(seriesModel.getName());
            seasonModelList = GetRealmModels.getSeasonBySeries(this, seriesModel);
            setAdapter(seasonModelList);


        } else {
            txt_name.setText(seriesModel.getNum() + ". " + seriesModel.getName());

            progressBar.setVisibility(View.VISIBLE);
            startGetSeries();
        }


        FullScreencall();

    }

    /**
     * Reapplies fullscreen and keep-screen-on, and hides the navigation bar in sticky immersive
     * mode, so a swipe shows it only for a moment.
     */
    public void FullScreencall() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View overlay = getWindow().getDecorView();
        overlay.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
