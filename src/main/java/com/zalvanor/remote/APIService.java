/*
 * Retrofit turns each method into a GET on player_api.php, relative to the base URL. Each call
 * adds the account name and password as query parameters and appends any extra id. An action fixed
 * in the path is kept, and Retrofit appends the @Query values after it: get_vod_info(u, p, 7)
 * requests player_api.php?action=get_vod_info&username=u&password=p&vod_id=7. The call without an
 * action returns the login answer. The two EPG calls share one answer type.
 */
package com.zalvanor.remote;

import com.zalvanor.models.CatchUpEpgResponse;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.InfoSerie;
import com.zalvanor.models.LoginResponse;
import com.zalvanor.models.MovieInfoResponse;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The provider's Xtream-style player_api.php calls.
 */
public interface APIService {
    /**
     * No action parameter, so the server answers with the account and server info that
     * LoginResponse reads.
     */
    @GET("player_api.php")
    Call<LoginResponse> authentication(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> get_vod_categories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> get_live_categories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> get_series_categories(@Query("username") String username, @Query("password") String password);

    /**
     * Results are parsed straight into the EPGChannel Realm class.
     */
    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> get_live_streams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> get_vod_streams(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> get_series(@Query("username") String username, @Query("password") String password);

    /**
     * Takes SeriesModel's series_id value.
     */
    @GET("player_api.php?action=get_series_info")
    Call<InfoSerie> get_series_info(@Query("username") String username, @Query("password") String password, @Query("series_id") String series_id);

    /**
     * Takes a movie's stream_id, for an answer read as MovieInfoResponse.
     */
    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> get_vod_info(@Query("username") String username, @Query("password") String password, @Query("vod_id") String vod_id);

    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> get_short_epg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String stream_id);

    /**
     * Method name and action differ, but the answer is read into the same type as get_short_epg.
     */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> get_full_epg(@Query("username") String username, @Query("password") String password, @Query("stream_id") String stream_id);
}
