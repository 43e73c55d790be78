/*
 * Each test starts from a fresh phone with the location permission denied, so the first
 * IntroActivity shows PermissionInfoDialog before it does anything else. The helpers find that
 * dialog, tap its OK button, wait for the next AlertDialog, tap buttons and count provider rows.
 * Through StubServer and AppHarness, the tests cover the first download into DatabaseProvider and
 * the static DradeZoUtils lists, a relaunch from stored data, a partial refresh, version checks,
 * cellular and roaming notices, and the retries with no server.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.dradezo.helper.DradeZoUtils;
import app.fragment.PermissionInfoDialog;
import kr.co.prilaro.tengo.dradezo.activity.IntroActivity;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;
import stubs.StubServer;

/** The start from IntroActivity, its first download and the ways it stops or waits. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void newPhone() throws Exception {
        AppHarness.phone();
        // Even with the permission denied, the info dialog shows only on the first launch; the
        // relaunch in the first test expects none.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void firstLaunchDownloadsThenRelaunchUsesStoredData() throws Exception {
        // The favourite is stored before the launch, and after the start DradeZoUtils.artIds holds
        // exactly ["A004"], so the start loads favourites from the provider.
        ContentValues favourite = new ContentValues();
        favourite.put("art_id", "A004");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DatabaseProvider.favoriteArtUri, favourite);

        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        assertNotNull(permissionDialog(intro.get()));
        assertNotNull(AppHarness.start(intro));
        assertTrue(intro.get().isFinishing());
        assertEquals(intro.get().getString(R.string.msg_download_complete), intro.get().progressText.getText().toString());
        // The stub server's data gives 3 museums, 9 arts, 2 nations and 2 banners.
        assertEquals(3, rows(DatabaseProvider.museumUri));
        assertEquals(9, rows(DatabaseProvider.artUri));
        assertEquals(2, DradeZoUtils.nations.size());
        assertEquals(2, DradeZoUtils.banners.size());
        assertEquals(List.of("A004"), DradeZoUtils.artIds);

        // After a simulated process restart, an empty progress text shows that nothing was
        // downloaded, yet 3 museums are loaded from storage.
        AppHarness.newProcess();
        ActivityController<IntroActivity> again = Robolectric.buildActivity(IntroActivity.class).setup();
        assertNull(permissionDialog(again.get()));
        assertNotNull(AppHarness.start(again));
        assertEquals("", again.get().progressText.getText().toString());
        assertEquals(3, DradeZoUtils.museums.size());
    }

    @Test
    public void relaunchAfterAnHourReplacesOnlyTheMuseumWithoutItsData() throws Exception {
        ActivityController<IntroActivity> first = Robolectric.buildActivity(IntroActivity.class).setup();
        assertNotNull(AppHarness.start(first));
        SQLiteDatabase db = new DatabaseProvider.DatabaseHelper(first.get()).getWritableDatabase();
        // Marks only M003 as outdated, while M001's art rowids are recorded to show later that its
        // rows were left in place.
        db.execSQL("UPDATE table_museum SET version_data = 0 WHERE museum_id = ?", new Object[]{"M003"});
        String kept = artRows(db, "M001");

        // Dropping last_update_time makes the next start run the update check again, as after an
        // hour. Afterwards M001's rowids are unchanged and every version_data is back to 1.
        first.get().getSharedPreferences("pref.prefrences", 0).edit().remove("last_update_time").apply();
        AppHarness.newProcess();
        assertNotNull(AppHarness.start(Robolectric.buildActivity(IntroActivity.class).setup()));
        assertEquals(kept, artRows(db, "M001"));
        assertEquals("1,1,1", DatabaseUtils.stringForQuery(db, "SELECT group_concat(version_data) FROM table_museum", null));
        db.close();
    }

    @Test
    public void aVersionThatCannotBeComparedGoesOn() throws Exception {
        // "1.0.1-rc" cannot be compared as a version, and the start must still reach MainActivity.
        StubServer.setVersion("1.0.1-rc", false);
        assertNotNull(AppHarness.start(Robolectric.buildActivity(IntroActivity.class).setup()));
    }

    @Test
    public void bulkInsertOfArtsInsertsNothing() {
        ContentValues art = new ContentValues();
        art.put("art_id", "A001");
        // A bulk insert into the art table returns 0 and stores no row.
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver().bulkInsert(DatabaseProvider.artUri, new ContentValues[]{art}));
        assertEquals(0, rows(DatabaseProvider.artUri));
    }

    @Test
    public void cellularAndRoamingWaitForTheirNotice() throws Exception {
        // The second argument marks the connection as roaming. Passing null as the earlier alert
        // accepts the first one that shows.
        AppHarness.phone(ConnectivityManager.TYPE_MOBILE, true);
        IntroActivity roaming = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog notice = okThenAlert(roaming, null);
        assertEquals(roaming.getString(R.string.msg_network_roaming), shadowOf(notice).getMessage().toString());

        AppHarness.phone(ConnectivityManager.TYPE_MOBILE, false);
        ActivityController<IntroActivity> cellular = Robolectric.buildActivity(IntroActivity.class).setup();
        // Passing the roaming notice makes the wait continue until a different alert appears.
        notice = okThenAlert(cellular.get(), notice);
        assertEquals(roaming.getString(R.string.msg_network_cellular), shadowOf(notice).getMessage().toString());
        // Half a second later no art is stored yet, so the download waits for the positive button
        // on the cellular notice.
        AppHarness.settle(500);
        assertEquals(0, rows(DatabaseProvider.artUri));
        tap(notice, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(AppHarness.start(cellular));
        assertEquals(9, rows(DatabaseProvider.artUri));
    }

    @Test
    public void optionalUpgradeOpensTheStoreOrGoesOnLater() throws Exception {
        StubServer.setVersion("9.0.0", false);
        IntroActivity first = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog ask = okThenAlert(first, null);
        // On the optional upgrade, the negative button opens the store. The positive one, labelled
        // label_afterword, carries on with the start.
        tap(ask, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("market://details?id=" + first.getPackageName(), shadowOf(first).getNextStartedActivity().getDataString());

        ActivityController<IntroActivity> later = Robolectric.buildActivity(IntroActivity.class).setup();
        ask = okThenAlert(later.get(), ask);
        assertEquals(later.get().getString(R.string.label_afterword), ask.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(ask, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(AppHarness.start(later));
    }

    @Test
    public void forcedUpgradeStopsTheStartAndCloseEndsIt() throws Exception {
        // With a forced upgrade, nothing is started and no museum is stored even after 1.5 s; only
        // the negative button, which finishes the activity, is left.
        StubServer.setVersion("9.0.0", true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AlertDialog ask = okThenAlert(intro, null);
        AppHarness.settle(1500);
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertEquals(0, rows(DatabaseProvider.museumUri));
        tap(ask, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void noServerAtFirstLaunchRetriesThenCloses() throws Exception {
        // With no server, the start retries 3 times and then finishes, after four toasts in all,
        // the last one the close message.
        AppHarness.noServer();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        permissionDialog(intro).requireView().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHarness.waitFor(intro::isFinishing));
        assertEquals(3, intro.retryCount);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(intro.getString(R.string.msg_wrong_data_close_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }

    static PermissionInfoDialog permissionDialog(IntroActivity intro) {
        // Idling first commits pending fragment transactions, so a dialog added during setup is in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : intro.getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionInfoDialog) {
                return (PermissionInfoDialog) f;
            }
        }
        return null;
    }

    /** Taps OK on the first-run dialog if shown, then waits a while for an alert other than the one before. */
    static AlertDialog okThenAlert(IntroActivity intro, AlertDialog before) throws Exception {
        PermissionInfoDialog dialog = permissionDialog(intro);
        if (dialog != null) {
            dialog.requireView().findViewById(R.id.btn_ok).performClick();
        }
        // Compares by identity with before, and a null before accepts any alert. The wait's result
        // is not checked, so the returned alert is whatever is latest when it ends.
        AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String artRows(SQLiteDatabase db, String museumId) {
        // Gives the museum's art rowids as one comma-joined string, which callers compare before
        // and after a restart.
        return DatabaseUtils.stringForQuery(db, "SELECT group_concat(rowid) FROM table_art WHERE museum_id = ?", new String[]{museumId});
    }

    static int rows(Uri table) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            // Gives -1 when the provider returns no cursor, which keeps that case apart from an
            // empty table (0).
            return c == null ? -1 : c.getCount();
        }
    }
}
