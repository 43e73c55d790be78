/*
 * Exercises the museum data screen that the settings tab starts: per-row download states, the
 * download-all queue, deletion and an updated museum version. open() starts or reuses the main
 * activity, builds the data activity from the intent its button started, and waits for the three
 * rows. Rows are read through state() and waitState(), and the downloaded files are read from
 * files/museum/<id>. StubServer's media delay decides whether intermediate states are slow enough
 * to be seen.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.activity.MuseumDataManageActivity;
import stubs.StubServer;

/** The museum data screen, opened from the settings tab. */
@RunWith(RobolectricTestRunner.class)
public class MuseumDataScreenTest {
    /**
     * JUnit makes a new instance for each test, so main is null at each test's first open() and
     * set only on later calls within it.
     */
    MainActivity main;
    MuseumDataManageActivity screen;
    ViewGroup rows;

    /** Opens the data screen from the settings tab; the media then come at a phone's pace. */
    void open() throws Exception {
        if (main == null) {
            main = AppHarness.start();
            main.findViewById(R.id.tab_setting).performClick();
        }
        // When main already exists (a second open() in one test), only the data button is clicked
        // again.
        main.findViewById(R.id.btn_manage_museum_data).performClick();
        // The button's click only records an intent under Robolectric. The activity is built from
        // that intent so it receives the same extras.
        screen = Robolectric.buildActivity(MuseumDataManageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        rows = screen.findViewById(R.id.area_museum_data);
        assertTrue("no museum rows", AppHarness.waitFor(() -> rows.getChildCount() == 3));
        // The delay is set after the rows appear so that downloads started afterwards take long
        // enough for the wait and downloading states to be seen.
        StubServer.mediaDelayMillis = 300;
    }

    String state(int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.text_state)).getText().toString();
    }

    void tap(int row, int id) {
        rows.getChildAt(row).findViewById(id).performClick();
    }

    /**
     * endsWith is used because the completed state carries a size prefix, for example "12KB·"
     * followed by the completed label, as the check in downloadsOneMuseum expects.
     */
    void waitState(int row, int label) throws Exception {
        String text = screen.getString(label);
        assertTrue(state(row) + " never became " + text, AppHarness.waitFor(() -> state(row).endsWith(text)));
    }

    List<String> files(String mid) {
        // File.list returns null when the museum folder does not exist, which becomes an empty
        // list. An absent folder and an emptied one therefore look alike to the tests.
        String[] names = new File(screen.getFilesDir(), "museum/" + mid).list();
        return names == null ? List.of() : Arrays.asList(names);
    }

    @Test
    public void downloadsOneMuseum() throws Exception {
        open();
        assertEquals("Hangang Art Museum", ((TextView) rows.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
        assertEquals(screen.getString(R.string.label_download_uncompleted), state(0));

        tap(0, R.id.btn_action);
        // The tap moves the row into the waiting state at once, before any download work runs.
        assertEquals(screen.getString(R.string.label_wait_download), state(0));
        waitState(0, R.string.label_downloading);
        ProgressBar progress = rows.getChildAt(0).findViewById(R.id.progress_download);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitState(0, R.string.label_download_completed);
        // The test expects the bar to end one below its maximum, not at it.
        assertEquals(progress.getMax() - 1, progress.getProgress());
        assertTrue("no cached size: " + state(0), state(0).matches("[0-9.]+K?B·.*"));
        assertTrue(files("M001").containsAll(List.of("art_1.png", "thumb_1.png", "voice_1.wav", "art_2.png", "thumb_2.png", "voice_2.wav", "art_3.png")));
        assertEquals(screen.getString(R.string.label_download_uncompleted), state(1));
    }

    @Test
    public void downloadAllQueueAndDelete() throws Exception {
        open();
        View all = screen.findViewById(R.id.btn_download_all);
        assertEquals(View.VISIBLE, all.getVisibility());
        all.performClick();
        for (int row = 0; row < 3; row++) {
            assertEquals(screen.getString(R.string.label_wait_download), state(row));
        }
        // Tapping a row that is still waiting takes it out of the queue and puts it back to not
        // downloaded.
        tap(2, R.id.btn_action);   // out of the queue again
        assertEquals(screen.getString(R.string.label_download_uncompleted), state(2));
        // Once row 1 is complete, row 0 must already be complete. Half a second later row 2 must
        // still be untouched, with no files.
        waitState(1, R.string.label_download_completed);
        assertTrue(state(0).endsWith(screen.getString(R.string.label_download_completed)));
        AppHarness.settle(500);
        assertEquals(screen.getString(R.string.label_download_uncompleted), state(2));
        assertTrue(files("M003").isEmpty());
        assertEquals(View.VISIBLE, all.getVisibility());

        all.performClick();
        waitState(2, R.string.label_download_completed);
        // The download-all button turns invisible only after all three rows are complete, and it
        // returns once a museum is deleted.
        assertTrue(AppHarness.waitFor(() -> all.getVisibility() == View.INVISIBLE));

        tap(0, R.id.btn_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("Hangang Art Museum"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitState(0, R.string.label_download_uncompleted);
        assertEquals(screen.getString(R.string.label_download_uncompleted), state(0));
        assertEquals(screen.getString(R.string.msg_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(files("M001").isEmpty());
        assertEquals(View.VISIBLE, all.getVisibility());
    }

    @Test
    public void eachRowKeepsItsOwnStateWhenTheScreenFallsBehindTheDownloads() throws Exception {
        open();
        // With no media delay the downloads run ahead of the screen's updates. The test then
        // requires each row to reach its own completed state anyway.
        StubServer.mediaDelayMillis = 0;
        screen.findViewById(R.id.btn_download_all).performClick();
        // The screen runs nothing until every museum is downloaded.
        long end = System.nanoTime() + 20_000_000_000L;
        // This polls for up to 20 seconds (20,000,000,000 ns) until the third museum's seven files
        // are on disk.
        while (files("M003").size() < 7 && System.nanoTime() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        for (int row = 0; row < 3; row++) {
            waitState(row, R.string.label_download_completed);
        }
    }

    @Test
    public void newerMuseumVersionFetchesItsArtListFirst() throws Exception {
        AppHarness.phone();
        // The finally restores version 1 even if open() fails, so the raised version does not
        // outlast this test.
        StubServer.setMuseumVersion("M002", 2);
        try {
            open();
        } finally {
            StubServer.setMuseumVersion("M002", 1);
        }
        // The row must offer an update instead of a download, and after the download it must hold
        // the new voice_4.wav.
        assertEquals(screen.getString(R.string.label_has_update), state(1));
        tap(1, R.id.btn_action);
        waitState(1, R.string.label_download_completed);
        assertTrue(files("M002").contains("voice_4.wav"));

        // Opened again, the museum is up to date: its new art list was stored with the download.
        screen.finish();
        // The second open() reuses main and starts a fresh data screen, whose row must now read as
        // completed.
        open();
        assertTrue(state(1), state(1).endsWith(screen.getString(R.string.label_download_completed)));
    }
}
