/*
 * Drives each row of Home's settings dialog the way a user would, under Robolectric, against an
 * IptvServer started fresh for every test and stopped after it. Each test then checks what the row
 * stored through SharedPreferenceHelper or changed on screen. setUp builds a HomeActivity for the
 * MAC 00:11:22:33:44:55. Every test reaches a row through row(), which opens Settings from Home's
 * menu before picking the row.
 */
package com.zalvanor.dialog;

import static com.zalvanor.TestSupport.choose;
import static com.zalvanor.TestSupport.clickRow;
import static com.zalvanor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvanor.MainActivity;
import com.zalvanor.R;
import com.zalvanor.TestSupport;
import com.zalvanor.activity.home.HomeActivity;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.CategoryModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

/** Every row of Home's settings dialog, from the menu as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private IptvServer server;
    private HomeActivity home;
    private SharedPreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        home = TestSupport.home(server, "00:11:22:33:44:55").get();
        prefs = new SharedPreferenceHelper(home);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens Settings from Home's menu and picks a row; returns the dialog the row opens. */
    @SuppressWarnings("unchecked")
    private <T> T row(int row) {
        // Entry 3 of Home's menu opens the settings dialog, and that dialog is the latest one once
        // the click is handled.
        clickRow(home.findViewById(R.id.home_list), 3);
        // The latest dialog is read again after each click because each click opens a new dialog
        // on top.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.setting_list), row);
        // The cast is unchecked: T is whatever the caller assigns to. A row that opens another
        // dialog class fails with ClassCastException at the caller.
        return (T) ShadowDialog.getLatestDialog();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheMacAndTheAccountState() {
        AccountDlg dialog = row(0);
        assertEquals("00:11:22:33:44:55", text(dialog, R.id.mac));
        assertEquals("2027-12-31", text(dialog, R.id.txt_expire));
        assertEquals("Active", text(dialog, R.id.txt_active));
    }

    private void changePin(String old, String pin, String confirm) {
        ParentControlDlg dialog = row(1);
        ((EditText) dialog.findViewById(R.id.txt_old)).setText(old);
        ((EditText) dialog.findViewById(R.id.txt_new)).setText(pin);
        ((EditText) dialog.findViewById(R.id.txt_confirm)).setText(confirm);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void parentalControlChangesThePinOnlyFromTheRightOne() {
        // The stored PIN starts as 0000, so 1111 is rejected and only the localised pin-incorrect
        // toast appears.
        changePin("1111", "1234", "1234");
        assertEquals(home.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        // The old PIN is right but the new PIN and its confirmation differ, so nothing is stored.
        changePin("0000", "1234", "4321");
        assertEquals("0000", prefs.getSharedPreferencePinCode());
        changePin("0000", "1234", "1234");
        assertEquals("1234", prefs.getSharedPreferencePinCode());
    }

    @Test
    public void externalPlayerThemeSortAndPlaylistChoicesAreStored() throws Exception {
        choose(row(2), 2);
        assertEquals(2, prefs.getSharedPreferenceExternalPlayer());
        choose(row(6), 1);
        assertEquals(prefs.getSharedPreferenceAppInfo().getThemeLists().get(1).getUrl(), prefs.getSharedPreferenceThemeUrl());
        choose(row(10), 2);
        assertEquals(2, prefs.getSharedPreferenceSort());
        // Choosing the second playlist sets firstServer to "2" and loads its M3U in the
        // background. Once live categories exist, the sort chosen above (2) is back at 0.
        choose(row(7), 1);
        assertEquals("2", FlixApp.firstServer.getValue());
        idleUntil(() -> prefs.getSharedPreferenceISM3U() && prefs.getSharedLiveCategoryModels().size() > 0);
        assertEquals(0, prefs.getSharedPreferenceSort());
    }

    @Test
    public void hiddenCategoriesLeaveTheLists() {
        HideCategoryDlg dialog = row(3);
        // Row 0 of the dialog hides the category at index 1 of the stored live list, as the
        // assertions below expect.
        clickRow(dialog.findViewById(R.id.category_list), 0);
        dialog.findViewById(R.id.btn_ok).performClick();
        CategoryModel news = prefs.getSharedLiveCategoryModels().get(1);
        assertEquals(news.getId(), prefs.getSharedPreferenceInvisibleLiveCategory().get(0));
        assertFalse(FlixApp.live_categories_filter.contains(news));
        // Exactly one category leaves the filtered list.
        assertEquals(prefs.getSharedLiveCategoryModels().size() - 1, FlixApp.live_categories_filter.size());
    }

    @Test
    public void subtitleSizeAndTimeFormatAreStored() {
        // The subtitle setting is enabled before the dialog opens, so its switch must start
        // checked.
        prefs.setSharedPreferenceSubtitleEnable(true);
        SubtitleSettingDlg subtitles = row(8);
        assertTrue(subtitles.switch_button_subtitle.isChecked());
        subtitles.findViewById(R.id.image_subtitle_plus).performClick();
        // One press of plus gives a stored size of 10.
        assertEquals(10, prefs.getSharedPreferenceSubtitleSize());
        TimeFormatDlg time = row(9);
        time.findViewById(R.id.btn_12).performClick();
        assertEquals("12", prefs.getSharedPreferenceTimeFormat());
        // The 12-hour choice also changes the shared clock pattern to hh:mm and closes the dialog.
        assertEquals("hh:mm", Constants.home_time.toPattern());
        assertFalse(time.isShowing());
    }

    @Test
    public void languageChangesTheMenuWords() {
        LanguageDlg dialog = row(11);
        clickRow(dialog.findViewById(R.id.lang_list), 1);
        assertEquals(1, prefs.getSharedPreferenceLanguagePos());
        ListView menu = home.findViewById(R.id.home_list);
        // getView with no view to reuse builds the first menu entry afresh, so its text shows the
        // words of language 1 after the switch.
        assertEquals(prefs.getSharedPreferenceAppInfo().getLanguageModels().get(1).getWords().getLive_tv(),
                ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.categry_list_txt)).getText().toString());
    }

    @Test
    public void clearCacheDeletesTheFilesAndBootOnStartsTheAppAtBoot() throws Exception {
        File file = new File(home.getFilesDir(), "cached.m3u");
        assertTrue(file.createNewFile());
        // Row 12 clears the cache, which removes the file made in the app's files folder.
        row(12);
        assertFalse(file.exists());
        // Row 13 toggles boot-on-start: the first press stores 1 and the second 0. After each
        // press a boot broadcast aimed at the app's own package must start MainActivity only when
        // the value is 1.
        for (int boot : new int[]{1, 0}) {
            row(13);
            assertEquals(boot, prefs.getSharedPreferenceAutoPosition());
            home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(home.getPackageName()));
            TestSupport.idle();
            Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
            assertEquals(boot == 1 ? MainActivity.class.getName() : null, started == null ? null : started.getComponent().getClassName());
        }
    }
}
