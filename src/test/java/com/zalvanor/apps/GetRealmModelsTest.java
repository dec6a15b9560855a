/*
 * Checks the static Realm queries in GetRealmModels. Before each test the store is cleared and
 * filled with three live channels, one of them in the adult category, and three movies whose num,
 * added and rating put them in different orders. The tests then read channels by category id or
 * M3U name, toggle favourites, search and sort, comparing the names that come back in order.
 */
package com.zalvanor.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Realm queries every screen reads: categories, favourites, search, sort. */
@RunWith(RobolectricTestRunner.class)
public class GetRealmModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void store() {
        // Opened under the name Flix.realm, the file the GetRealmModels queries read, so they see
        // these rows.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("Flix.realm").build());
        Gson gson = new Gson();
        realm.executeTransaction(r -> {
            // Clears the rows and favourites left by the previous test.
            r.deleteAll();
            r.copyToRealmOrUpdate(Arrays.asList(gson.fromJson("[{name:'World NEWS HD',stream_id:'1',category_id:'1',category_name:'News',stream_type:'live'},"
                    + "{name:'Sport',stream_id:'2',category_id:'2',category_name:'Sports',stream_type:'live'},"
                    + "{name:'Night',stream_id:'3',category_id:'3',category_name:'Adult',stream_type:'live'}]", EPGChannel[].class)));
            // Each sort key orders the movies differently: num gives A, B, C; added gives A 100, C
            // 200, B 300; rating gives B 5, C 7, A 9.
            r.copyToRealmOrUpdate(Arrays.asList(gson.fromJson("[{name:'B',stream_id:'11',category_id:'5',num:2,added:'300',rating:5},"
                    + "{name:'A',stream_id:'12',category_id:'5',num:1,added:'100',rating:9},"
                    + "{name:'C',stream_id:'13',category_id:'5',num:3,added:'200',rating:7}]", MovieModel[].class)));
        });
        // Marks category "3" as adult, so the Night channel is kept out of favourites.
        Constants.xxx_category_id = "3";
    }

    private static List<String> names(List<?> models) {
        // Any model that is not an EPGChannel is cast to MovieModel, so only those two types may
        // be passed in.
        List<String> names = new ArrayList<>();
        for (Object model : models) {
            names.add(model instanceof EPGChannel ? ((EPGChannel) model).getName() : ((MovieModel) model).getName());
        }
        return names;
    }

    @Test
    public void channelsOfACategoryByIdOrByM3uName() {
        assertEquals(Arrays.asList("World NEWS HD"), names(GetRealmModels.getChannelByCategory(context, false, new CategoryModel("1", "News"))));
        // With the M3U flag true the id "0" matches no channel, yet Sport comes back, so the
        // lookup goes by the category name given here.
        assertEquals(Arrays.asList("Sport"), names(GetRealmModels.getChannelByCategory(context, true, new CategoryModel("0", "1700!@#%Sports"))));
    }

    @Test
    public void favouritesToggleButNotInTheAdultCategory() {
        GetRealmModels.setFavChannels(context, "2");
        // Stream 3 is in the adult category, so this toggle adds nothing.
        GetRealmModels.setFavChannels(context, "3");
        assertEquals(Arrays.asList("Sport"), names(GetRealmModels.getChannelByCategory(context, false, new CategoryModel(Constants.fav_id, "Favourites"))));
        // A second toggle of the same id removes it; the empty name list also shows that stream 3
        // was never stored.
        GetRealmModels.setFavChannels(context, "2");
        assertTrue(GetRealmModels.getFavChannelNames(context).isEmpty());
        GetRealmModels.setFavMovies(context, "13");
        // Movie favourites are stored by stream id and read back by name.
        assertEquals(Arrays.asList("C"), GetRealmModels.getFavMovieNames(context));
    }

    @Test
    public void searchIgnoresCase() {
        assertEquals(Arrays.asList("World NEWS HD"), names(GetRealmModels.getSearchChannels(context, "news")));
        // Only "A" contains the letter, in upper case, so a non-empty result shows the search
        // ignores case.
        assertFalse(GetRealmModels.getSearchMovies(context, "a").isEmpty());
    }

    @Test
    public void moviesFollowTheSortCode() {
        CategoryModel category = new CategoryModel("5", "Drama");
        assertEquals(Arrays.asList("A", "B", "C"), names(GetRealmModels.getMovieByCategory(context, false, 0, category)));
        // Code 1 orders by added, newest first: B 300, C 200, A 100.
        assertEquals(Arrays.asList("B", "C", "A"), names(GetRealmModels.getMovieByCategory(context, false, 1, category)));
        // Code 2 orders by rating, highest first: A 9, C 7, B 5.
        assertEquals(Arrays.asList("A", "C", "B"), names(GetRealmModels.getMovieByCategory(context, false, 2, category)));
        // Code 4 orders by name in reverse.
        assertEquals(Arrays.asList("C", "B", "A"), names(GetRealmModels.getMovieByCategory(context, false, 4, category)));
    }

    @Test
    public void theResumeSortCodeGivesOtherCategoriesAnEmptyList() {
        // Sort code 5 gives an empty list for a plain category, for all and for favourites, for
        // movies and series alike.
        for (String id : new String[]{"5", Constants.all_id, Constants.fav_id}) {
            assertTrue(GetRealmModels.getMovieByCategory(context, false, 5, new CategoryModel(id, "Drama")).isEmpty());
            assertTrue(GetRealmModels.getSeriesByCategory(context, false, 5, new CategoryModel(id, "Drama")).isEmpty());
        }
    }
}
