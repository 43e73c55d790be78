/*
 * Drives the search screen of MainActivity under Robolectric. open() taps the search button and
 * stores the ArtSearchFragment's view in screen, and every other helper reads from that view, so
 * each test calls open() first. search() types a word, fires the keyboard search action and lets
 * the app settle. rows() and row() read the recycler lists, and saved() reads the stored search
 * words straight from DatabaseProvider. The tests cover highlighted matches and opening an art,
 * history order and deletion, empty-input and no-match notices, and leaving while a search is
 * still running.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.fragment.ArtPagerFragment;
import app.fragment.ArtSearchFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Both fields stay null until open() sets them; the helpers below dereference screen without
     * checking it.
     */
    MainActivity main;
    View screen;

    /**
     * The 300 ms settle lets the fragment transaction commit, so content(main) returns the search
     * fragment and not the screen it replaced.
     */
    void open() throws Exception {
        main = AppHarness.start();
        main.findViewById(R.id.btn_search).performClick();
        AppHarness.settle(300);
        screen = ((ArtSearchFragment) ArtPagesTest.content(main)).requireView();
    }

    void search(String word) throws Exception {
        EditText edit = screen.findViewById(R.id.edit_search_word);
        edit.setText(word);
        // Goes through the editor-action path that the keyboard's search key uses; the empty-input
        // test taps btn_search instead, so both entry points get exercised.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHarness.settle(300);
    }

    List<String> rows(int listId) throws Exception {
        return ArtPagesTest.rows(screen.findViewById(listId));
    }

    /**
     * Looks only at the RecyclerView's attached children, so a row that is scrolled out of view is
     * not found, and the AssertionError carries the missing name.
     */
    View row(int listId, String name) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ArtPagesTest.text(list.getChildAt(i), R.id.text_name).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name);
    }

    List<String> saved() {
        List<String> out = new ArrayList<>();
        // Sorting by _no DESC lists the stored words with the highest _no first, the same order
        // the history list is expected to show.
        try (Cursor c = main.getContentResolver().query(DatabaseProvider.searchWordUri, null, null, null, "_no DESC")) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndex("_word")));
        }
        return out;
    }

    boolean shows(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void keywordListsHighlightedMatchesWithTheCountAndATapOpensTheArt() throws Exception {
        open();
        search("bl");
        assertTrue(shows(R.id.area_search_result));
        assertEquals("3", ArtPagesTest.text(screen, R.id.text_search_count));
        // name, original name ("Vase blanc") or author; most important first
        assertEquals(List.of("Lady in Black / Paul Marin", "Blue Jar / Unknown", "White Vase / Unknown"), rows(R.id.recycler_search_result));
        // "Blue Jar" against the query "bl" must carry exactly one span, over characters 0 to 2
        // ("Bl"), so the match ignores case and colours only the matched part.
        Spanned name = (Spanned) ((TextView) row(R.id.recycler_search_result, "Blue Jar").findViewById(R.id.text_name)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0xff4b99ff, spans[0].getForegroundColor());
        assertEquals("0-2", name.getSpanStart(spans[0]) + "-" + name.getSpanEnd(spans[0]));

        row(R.id.recycler_search_result, "Blue Jar").performClick();
        AppHarness.settle(500);
        // Tapping the result replaces the search screen with the pager, which opens at page 1, the
        // Blue Jar page.
        ArtPagerFragment pager = (ArtPagerFragment) ArtPagesTest.content(main);
        assertEquals(1, pager.pager.getCurrentItem());
        View page = ArtPagesTest.page(pager, 1);
        assertEquals("Blue Jar", ArtPagesTest.text(page, R.id.text_name));
        assertEquals("Hangang Art Museum\nRoom 2", ArtPagesTest.text(page, R.id.text_museum_name));
    }

    @Test
    public void historyIsNewestFirstSearchesAgainAndDeletesOneOrAll() throws Exception {
        open();
        assertEquals(main.getString(R.string.msg_no_search_history), ArtPagesTest.text(screen, R.id.view_empty));
        search("bl");
        search("gold");
        assertEquals(List.of("Gold Crown / Unknown"), rows(R.id.recycler_search_result));
        // Clearing the word takes the screen back from the results to the history area.
        screen.findViewById(R.id.btn_delete_search_word).performClick();
        assertTrue(shows(R.id.area_search_history));
        assertEquals(List.of("gold", "bl"), rows(R.id.recycler_search_history));

        // Tapping a history row puts its word back in the field and searches again, and "bl" then
        // comes before "gold" in storage. The search is re-ranked and not stored twice.
        row(R.id.recycler_search_history, "bl").performClick();
        AppHarness.settle(300);
        assertEquals("bl", ((EditText) screen.findViewById(R.id.edit_search_word)).getText().toString());
        assertEquals("3", ArtPagesTest.text(screen, R.id.text_search_count));
        assertEquals(List.of("bl", "gold"), saved());
        screen.findViewById(R.id.btn_delete_search_word).performClick();
        assertEquals(List.of("bl", "gold"), rows(R.id.recycler_search_history));

        // The per-row delete button removes the word from both the list and the provider. The
        // delete-all button then empties both and shows the no-history message.
        row(R.id.recycler_search_history, "gold").findViewById(R.id.btn_delete).performClick();
        assertEquals(List.of("bl"), rows(R.id.recycler_search_history));
        assertEquals(List.of("bl"), saved());
        screen.findViewById(R.id.btn_delete_history_all).performClick();
        assertTrue(saved().isEmpty());
        assertTrue(shows(R.id.view_empty) && !shows(R.id.area_search_history));
        assertEquals(main.getString(R.string.msg_no_search_history), ArtPagesTest.text(screen, R.id.view_empty));
    }

    @Test
    public void emptyInputShowsASelfClosingNoticeAndNoMatchShowsTheWord() throws Exception {
        open();
        // A word of only spaces is treated like an empty one: same notice, and nothing saved.
        for (String word : new String[]{"", "   "}) {
            ((EditText) screen.findViewById(R.id.edit_search_word)).setText(word);
            screen.findViewById(R.id.btn_search).performClick();
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(notice.isShowing());
            assertEquals(main.getString(R.string.msg_input_search_word), shadowOf(notice).getMessage().toString());
            // The notice is still open at 2900 ms and closed by 3100 ms, so it closes itself about
            // three seconds after it shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertTrue(notice.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertFalse(notice.isShowing());
            // Resetting means the next pass's getLatestAlertDialog sees that pass's own notice and
            // not this one.
            ShadowAlertDialog.reset();
        }
        assertTrue(saved().isEmpty());

        search("zzz");
        assertTrue(shows(R.id.view_empty) && !shows(R.id.area_search_result));
        assertEquals(main.getString(R.string.msg_no_search_result, "zzz"), ArtPagesTest.text(screen, R.id.view_empty));
    }

    @Test
    public void leavingWhileASearchRuns() throws Exception {
        open();
        // The paused executor keeps the AsyncTask's background work from running until runAll(),
        // so the back press lands while the search is still pending. The final assert checks that
        // the late result leaves no fragment in the content area.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        search("zzz");
        main.onBackPressed();
        AppHarness.settle(300);
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.area_content));
    }
}
