/*
 * Shows the details screen for one series picked from a list. onCreate rebuilds the same list the
 * caller used (every series, or one category's series in the stored order), selects the entry at
 * the passed position and fills the labels, poster, rating and favorite text from it. When the
 * stored M3U flag is off, getSeriesInfo then asks the server for extra info and swaps in a
 * backdrop image, keeping its URL in series_background. Button clicks toggle the favorite, open a
 * trailer, close the screen, or hand the position, list mode, category and backdrop on to
 * SeasonActivity.
 */
package com.zalvanor.activity.series;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zalvanor.R;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.AppInfoModel;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;
import com.zalvanor.utils.Utils;

import es.dmoral.toasty.Toasty;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView movie_image;
    private TextView txt_name, txt_description;
    private RatingBar ratingBar;
    private TextView txt_length, txt_rating,txt_director,txt_release,txt_cast,txt_category,txt_age;
    private TextView length, director, release,cast;
    private TextView age;
    private Button btn_fav, btn_play, btn_trailer;

    /**
     * Series list rebuilt from the intent extras; sub_pos indexes into it and vod_model is the
     * entry at that index.
     */
    private List<SeriesModel> seriesModels;
    private SeriesModel vod_model;
    private ImageButton btn_back;

    /**
     * Both are read from the intent in onCreate and forwarded unchanged to SeasonActivity when
     * play is tapped.
     */
    private boolean is_all = false;
    private int sub_pos = 0;

    public SharedPreferenceHelper sharedPreferenceHelper;

    public AppInfoModel appInfoModel;

    private CategoryModel categoryModel;

    /**
     * series_id keys the server lookup; series_background stays empty until a backdrop arrives
     * from getSeriesInfo, and whatever it holds when play is tapped is what gets passed on.
     */
    public String series_id = "", series_background = "";

    public WordModels wordModels = new WordModels();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.turnOnStrictMode();

        setContentView(R.layout.activity_movie_info);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        appInfoModel = sharedPreferenceHelper.getSharedPreferenceAppInfo();
        wordModels = Utils.getWordModelFromAppInfo(appInfoModel, sharedPreferenceHelper.getSharedPreferenceLanguagePos());

        movie_image = findViewById(R.id.movie_image);
        txt_name = findViewById(R.id.txt_name);
        txt_description = findViewById(R.id.txt_description);
        txt_release = findViewById(R.id.txt_release);
        txt_age = findViewById(R.id.txt_age);
        txt_director = findViewById(R.id.txt_director);
        txt_length = findViewById(R.id.txt_length);
        txt_cast = findViewById(R.id.txt_cast);
        txt_rating = findViewById(R.id.txt_rating);
        ratingBar = findViewById(R.id.rating_bar);
        txt_category = findViewById(R.id.txt_category);

        release = findViewById(R.id.release);
        director = findViewById(R.id.director);
        age = findViewById(R.id.age);
        length = findViewById(R.id.length);
        cast = findViewById(R.id.cast);


        // Caption labels take localized text here; the value fields beside them are filled later
        // by setModelInfo.
        release.setText(wordModels.getRelease_date());
        director.setText(wordModels.getDirector());
        age.setText(wordModels.getAge());
        length.setText(wordModels.getLength());
        cast.setText(wordModels.getCast());

        btn_fav = findViewById(R.id.btn_fav);
        btn_play = findViewById(R.id.btn_play);
        btn_play.setText(wordModels.getWatch_season());
        btn_trailer = findViewById(R.id.btn_trailer);
        btn_fav.setOnClickListener(this);
        btn_trailer.setOnClickListener(this);
        btn_play.setOnClickListener(this);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        btn_fav.setText(wordModels.getFavorite());
        btn_trailer.setText(wordModels.getTrailer());

        // Poster size follows the screen. Wider than 1920: height is 80% of screen height and
        // width 70% of that, so a height of 2160 gives 1728 by 1209. Otherwise width is 30% of
        // screen width and height 1.5 times that, so a width of 1920 gives 576 by 864.
        if(FlixApp.SCREEN_WIDTH > 1920){
            int height = (int)(FlixApp.SCREEN_HEIGHT * 0.8);
            ViewGroup.LayoutParams layoutParams = movie_image.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = (int)(height * 0.7);
            movie_image.setLayoutParams(layoutParams);
        }else{


            int width = (int)(FlixApp.SCREEN_WIDTH * 0.3);
            ViewGroup.LayoutParams layoutParams = movie_image.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int)(width * 1.5);
            movie_image.setLayoutParams(layoutParams);
        }

        is_all = getIntent().getBooleanExtra("is_all", false);
        sub_pos = getIntent().getIntExtra("sub_pos", 0);

        // is_all loads every series; otherwise the category extra, the stored M3U flag and the
        // stored series order select and sort the list.
        if(is_all){
            seriesModels = GetRealmModels.getAllSeries(this);
        }else{
            categoryModel = (CategoryModel) getIntent().getSerializableExtra("category");
            seriesModels = GetRealmModels.getSeriesByCategory(this, sharedPreferenceHelper.getSharedPreferenceISM3U(), sharedPreferenceHelper.getSharedPreferenceSeriesOrder(), categoryModel);
        }

        // An out-of-range position falls back to the first entry. With an empty list, size - 1 is
        // -1, so sub_pos becomes 0 and the guard below skips all model setup, leaving the fields
        // unfilled.
        if(sub_pos > seriesModels.size() - 1)
            sub_pos = 0;
        if(seriesModels.size() > 0){
            vod_model = seriesModels.get (sub_pos);
            series_id = vod_model.getSeries_id();

            // A failed poster load falls back to the default series drawable.
            try{
                Glide.with (this).load (vod_model.getStream_icon()).error(R.drawable.default_series).into(movie_image);
            }catch (Exception e){
                Glide.with (this).load (R.drawable.default_series ).error(R.drawable.default_series).into(movie_image);
            }

            // image_bg is looked up only when a series exists; the network callback in
            // getSeriesInfo later loads into the same view.
            image_bg = findViewById (R.id.image_background);

            txt_category.setText(getCategoryName(vod_model.getCategory_id(),vod_model.getCategory_name()));

            // The theme image shows first and stays unless the server supplies a backdrop.
            try{
                Glide.with (this).load (sharedPreferenceHelper.getSharedPreferenceThemeUrl()).error(R.drawable.background).into(image_bg);
            }catch (Exception e){
                Glide.with (this).load (R.drawable.background).into(image_bg);
            }

            setAddFavText();
            setModelInfo();

            FullSceenCall();

            // Extra info comes only from the server API, so in M3U mode the theme background is
            // kept.
            if(!sharedPreferenceHelper.getSharedPreferenceISM3U())
                getSeriesInfo();
        }
    }

    /**
     * Makes one GET to the server's player_api endpoint with the stored user name, password and
     * series_id. On success the first entry of info.backdrop_path becomes series_background and
     * replaces the theme image. A parse failure or network error leaves the screen as it is.
     */
    private void getSeriesInfo(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The queue serves this one request; stopping it ends its worker threads.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        String post_url = sharedPreferenceHelper.getSharedPreferenceServerUrl() + "/" + "player_api.php?action=get_series_info&username=" + sharedPreferenceHelper.getSharedPreferenceUsername() + "&password=" + sharedPreferenceHelper.getSharedPreferencePassword()
                + "&series_id=" + series_id;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, post_url,
                response -> {
                    try {
                        // The backdrop loads only when both info and backdrop_path exist; a
                        // non-array or empty array throws inside the inner try and resets
                        // series_background to empty.
                        JSONObject responce = new JSONObject (response);
                        if(responce.has("info")){
                            JSONObject jsonObject = responce.getJSONObject("info");
                            if(jsonObject.has("backdrop_path")){
                                try {
                                    JSONArray bg_lists = jsonObject.getJSONArray("backdrop_path");
                                    series_background = bg_lists.getString(0);

                                    Glide.with(getApplicationContext()).load(series_background).into(image_bg);

                                } catch (Exception e) {
                                    series_background = "";
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                },
                error -> {
                    // request errors are ignored
                }
        );
        requestQueue.add(stringRequest);
    }

    /**
     * In M3U mode the model's own category name is returned. Otherwise cat_id is matched
     * case-insensitively against the stored series categories, so "12" matches a category with id
     * "12", and the first match's name wins. With no match the result is "Unknown Name".
     */
    private String getCategoryName(String cat_id, String cat_name){
        if(sharedPreferenceHelper.getSharedPreferenceISM3U())
            return cat_name;
        else
            for(int i = 0; i < sharedPreferenceHelper.getSharedSeriesCategoryModels().size(); i ++){
                if(cat_id.equalsIgnoreCase(sharedPreferenceHelper.getSharedSeriesCategoryModels().get(i).getId()))
                    return sharedPreferenceHelper.getSharedSeriesCategoryModels().get(i).getName();
            }
        return "Unknown Name";
    }

    private ImageView image_bg;

    /**
     * The text reflects the model's favorite flag at call time, so this must run after vod_model
     * is set.
     */
    private void setAddFavText(){
        if(vod_model.isIs_favorite()){
            btn_fav.setText(wordModels.getRemove_favorites());
        }else{
            btn_fav.setText(wordModels.getAdd_to_favorite());
        }
    }

    private void turnOnStrictMode() {
    }

    /**
     * Favorites are stored by series name, so a model without a name is skipped. After the toggle
     * in the database, the full list of favorite names is copied into preferences and the button
     * label is refreshed.
     */
    private void addToFav(){
        if(vod_model == null || vod_model.getName() == null)
            return;

        GetRealmModels.setFavSeries(this, vod_model.getName());
        sharedPreferenceHelper.setSharedPreferenceSeriesFavNames(GetRealmModels.getFavSeriesNames(this));
        setAddFavText();
    }

    /**
     * Sets fullscreen and keep-screen-on again and hides the navigation bar in sticky immersive
     * mode, so a swipe only shows the bars for a moment.
     */
    public void FullSceenCall() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * A back key press closes the screen on key down; the event still goes on to the default
     * dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Fills the value fields from vod_model; the rating shows both as text, through string
     * concatenation, and on the rating bar. The trailer button is only ever made visible here,
     * never hidden.
     */
    private void setModelInfo(){

        txt_name.setText(vod_model.getName());
        txt_description.setText(vod_model.getPlot());
        txt_cast.setText(vod_model.getCast());
        txt_director.setText(vod_model.getDirector());
        txt_release.setText(vod_model.getReleaseDate());
        txt_rating.setText ("" + vod_model.getRating());
        ratingBar.setRating(vod_model.getRating());

        if(vod_model.getYoutube() != null && (!vod_model.getYoutube().isEmpty())){
            btn_trailer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_trailer:
                // The trailer id is checked again on click; a missing or empty one gives a
                // localized error toast.
                String videoId = vod_model.getYoutube();
                if(videoId != null && (!videoId.isEmpty()))
                    watchYoutubeVideo(videoId);
                else
                    Toasty.error(this, wordModels.getNo_trailer(), Toast.LENGTH_LONG).show();

                break;
            case R.id.btn_fav:
                addToFav();
                break;
            case R.id.btn_play:
                // SeasonActivity gets the same sub_pos, is_all and category this screen used to
                // build its list. image_bg carries the backdrop if the server reply has already
                // arrived, and an empty string otherwise.
                Intent intent = new Intent(this, SeasonActivity.class);
                intent.putExtra ("sub_pos", sub_pos);
                intent.putExtra ("is_all", is_all);
                intent.putExtra("image_bg", series_background);
                if(!is_all) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("category", categoryModel);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the trailer in the YouTube app through its vnd.youtube scheme, falling back to the web
     * watch page when no activity handles that intent. Devices whose manufacturer name contains
     * the checked string go straight to the web page.
     */
    private void watchYoutubeVideo(String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        if(Build.MANUFACTURER.toLowerCase().contains("amazon")){
            startActivity(webIntent);
        }else{
            try {
                startActivity(appIntent);
            } catch (ActivityNotFoundException ex) {
                startActivity(webIntent);
            }
        }
    }
}
