/*
 * Exercises the favourites tab of the running app. Arts are made favourite through DradeZoUtils
 * before the tab opens, and the tab's RecyclerView then lists them as museum header rows, each
 * followed by its arts. Helpers scroll rows into view and read them back as text, so each test
 * compares the whole list against an expected order. The tests filter by the museum strip, select
 * and delete in edit mode, and drag by the handle with real touch events. They also open the
 * player and the art pages from rows, checking that the list reloads once the art pages close.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.dradezo.helper.DradeZoUtils;
import app.fragment.ArtDetailFragment;
import app.fragment.ArtPagerFragment;
import app.fragment.FavoriteFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;

/** The favourites tab, after the real start, with arts made favourite before it opens. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTabTest {
    /**
     * Set by open() and used by every helper; each test calls open() first.
     */
    private MainActivity main;
    private FavoriteFragment tab;

    /** Starts the app, makes the given arts favourite (as the art pages do) and opens the favourites tab. */
    private void open(String... ids) throws Exception {
        main = AppHarness.start();
        for (String id : ids) {
            assertTrue(DradeZoUtils.addArtId(main, id));
            AppHarness.settle(10); // one after another: the newest comes first in its museum
        }
        main.findViewById(R.id.tab_favorite).performClick();
        AppHarness.settle(300);
        // The tab's fragment is the one the main pager shows after the tap.
        tab = (FavoriteFragment) main.pagerAdapter.getItem(main.pager.getCurrentItem());
    }

    /** The bound row at the adapter position, scrolled into view. */
    private View row(int position) throws Exception {
        // Only laid-out rows have a view holder, so the list is scrolled and settled first;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        tab.favoriteList.scrollToPosition(position);
        AppHarness.settle(100);
        return tab.favoriteList.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Names (headers "name count") of all rows, as shown. */
    private List<String> rows() throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tab.favoriteList.getAdapter().getItemCount(); i++) {
            View v = row(i);
            TextView count = v.findViewById(R.id.text_count);
            // Header rows have a text_count view and art rows do not, so a header reads as
            // "Hangang Art Museum 2" and an art as "Blue Jar".
            out.add(((TextView) v.findViewById(R.id.text_name)).getText() + (count == null ? "" : " " + count.getText()));
        }
        return out;
    }

    private View strip(String museumId) {
        // Searches only the strip's current children, reading each one's MuseumData tag, and
        // returns null when none matches.
        for (int i = 0; i < tab.museumList.getChildCount(); i++) {
            View v = tab.museumList.getChildAt(i);
            if (museumId.equals(((MuseumData) v.getTag()).getM_id())) return v;
        }
        return null;
    }

    @Test
    public void favouritesGroupedByMuseumAndFilteredByTheStrip() throws Exception {
        open("A001", "A002", "A004", "A007");
        // Four arts in three museums give 7 rows: each header with its count, then its arts. Blue
        // Jar was added after Tall Pine, so it comes first in its museum.
        assertEquals(List.of("Hangang Art Museum 2", "Blue Jar", "Tall Pine", "Silla Heritage Museum 1", "Gold Crown",
                "Seine Gallery 1", "Lady in Black"), rows());
        // Four strip entries for three museums: the extra one is the "ALL" entry tapped below.
        assertEquals(4, tab.museumList.getAdapter().getItemCount());

        strip("M002").performClick();
        AppHarness.settle(300);
        assertEquals(List.of("Silla Heritage Museum 1", "Gold Crown"), rows());
        strip("ALL").performClick();
        AppHarness.settle(300);
        // Back to all museums: 3 headers plus 4 arts.
        assertEquals(7, tab.favoriteList.getAdapter().getItemCount());
    }

    @Test
    public void editSelectAllAndDeleteAfterConfirm() throws Exception {
        open("A001", "A002", "A004");
        main.findViewById(R.id.btn_edit).performClick();
        AppHarness.settle(300);
        // Row 0 is a header, so row 1 is the first art (Blue Jar); row 4 is Gold Crown, after the
        // second header.
        View art = row(1);
        assertEquals(View.VISIBLE, art.findViewById(R.id.handle_drag).getVisibility());
        assertEquals(View.VISIBLE, art.findViewById(androidx.appcompat.R.id.checkbox).getVisibility());
        assertEquals(View.GONE, art.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_select_all).getVisibility());

        // Delete with nothing selected only asks to select.
        main.findViewById(R.id.btn_delete).performClick();
        assertEquals(main.getString(R.string.msg_select_delete_art), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Select all, then again none.
        main.findViewById(R.id.btn_select_all).performClick();
        AppHarness.settle(100);
        // Select all adds the keys of the three arts, not of the headers; the second tap clears
        // them all.
        assertEquals(3, tab.favoriteAdapter.selectedKeys.size());
        assertTrue(row(4).findViewById(androidx.appcompat.R.id.checkbox).isSelected());
        main.findViewById(R.id.btn_select_all).performClick();
        AppHarness.settle(100);
        assertEquals(0, tab.favoriteAdapter.selectedKeys.size());
        assertFalse(row(1).findViewById(androidx.appcompat.R.id.checkbox).isSelected());

        // Tap two arts, delete, confirm: gone from the list and the database.
        row(1).performClick();
        row(4).performClick();
        assertTrue(row(4).findViewById(androidx.appcompat.R.id.checkbox).isSelected());
        main.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_request_delete_art), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle(300);
        // Blue Jar and Gold Crown are gone, and the Silla header with them; the provider query
        // confirms only A001 (Tall Pine) is still stored.
        assertEquals(List.of("Hangang Art Museum 1", "Tall Pine"), rows());
        List<String> stored = new ArrayList<>();
        try (Cursor c = main.getContentResolver().query(DatabaseProvider.favoriteArtUri, null, null, null, null)) {
            while (c.moveToNext()) stored.add(c.getString(c.getColumnIndex("art_id")));
        }
        assertEquals(List.of("A001"), stored);
    }

    @Test
    public void dragByHandleSavesTheOrder() throws Exception {
        open("A001", "A002", "A004");
        assertEquals(List.of("Hangang Art Museum 2", "Blue Jar", "Tall Pine", "Silla Heritage Museum 1", "Gold Crown"), rows());
        main.findViewById(R.id.btn_edit).performClick();
        AppHarness.settle(300);
        // Tall Pine, at row 2, moves above Blue Jar within its museum.
        drag(2, -1); // Tall Pine up over Blue Jar
        main.findViewById(R.id.btn_complete).performClick();

        // Reload: away to the book tab and back.
        main.findViewById(R.id.tab_book).performClick();
        // Leaving for the book tab and coming back rebuilds the list, so the new order shows it
        // was saved when the edit was completed.
        main.findViewById(R.id.tab_favorite).performClick();
        AppHarness.settle(300);
        assertEquals(List.of("Hangang Art Museum 2", "Tall Pine", "Blue Jar", "Silla Heritage Museum 1", "Gold Crown"), rows());
    }

    @Test
    public void dragStopsAtTheNextMuseum() throws Exception {
        open("A001", "A002", "A004");
        main.findViewById(R.id.btn_edit).performClick();
        AppHarness.settle(300);
        // Tall Pine is last in its museum, and a drag of a row and a half down would cross the
        // Silla header; the unchanged order shows the art stays in its museum.
        drag(2, 1); // Tall Pine down past the next museum's header
        assertEquals(List.of("Hangang Art Museum 2", "Blue Jar", "Tall Pine", "Silla Heritage Museum 1", "Gold Crown"), rows());
    }

    /** Real touch events on the handle of the art at the position, dragged a row and a half up (-1) or down (1).
     * Frames run on the clock (the drag manager's scroll runnable asks for every frame while dragging). */
    private void drag(int position, int direction) throws Exception {
        // With the choreographer paused, frames run only as idleFor advances the clock, so the
        // drag manager's per-frame scroll steps once with each move.
        ShadowChoreographer.setPaused(true);
        RecyclerView list = tab.favoriteList;
        View item = row(position);
        View handle = item.findViewById(R.id.handle_drag);
        Rect r = new Rect(0, 0, handle.getWidth(), handle.getHeight());
        // Handle bounds mapped into the list's coordinates, since the touch events are dispatched
        // to the list.
        list.offsetDescendantRectToMyCoords(handle, r);
        long t = SystemClock.uptimeMillis();
        // Down lands at the handle's far edge and the first move at its near edge, so the first
        // move already travels almost the handle's height in the drag direction.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), direction < 0 ? r.bottom - 2 : r.top + 2, 0));
        float y = direction < 0 ? r.top + 2 : r.bottom - 2;
        // 15 moves, 20 ms apart, each a tenth of a row: y is 1.4 rows from the first move at the
        // last move and 1.5 rows at the up, because y is stepped once more after the last move.
        for (int i = 0; i < 15; i++, y += direction * item.getHeight() / 10f) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, r.centerX(), y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, r.centerX(), y, 0));
        // Lets the drop and the reorder settle before frames go back to normal.
        AppHarness.settle(500);
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void playAndArtPagesWhoseFavouriteChangeReloadsTheList() throws Exception {
        open("A001", "A002");
        // Row 1 is Blue Jar; its play button opens the audio panel.
        row(1).findViewById(R.id.btn_play).performClick();
        AppHarness.settle(500);
        assertTrue(main.audioPlayer.isShowing());

        // Row 2, Tall Pine, opens the art pages in area_content; the resumed child fragment is the
        // page on screen.
        row(2).performClick();
        AppHarness.settle(500);
        ArtPagerFragment pages = (ArtPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.area_content);
        ArtDetailFragment page = null;
        for (Fragment f : pages.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) page = (ArtDetailFragment) f;
        }
        assertEquals("A001", page.art.getA_id());
        page.requireView().findViewById(R.id.btn_favorite).performClick();
        // Unfavouriting on the page leaves the tab's list as it was, with both arts, while the
        // pages stay open.
        assertEquals(2, tab.favoriteAdapter.getArts().size());

        page.requireView().findViewById(R.id.btn_back).performClick();
        AppHarness.settle(500);
        // Back from the page removes the pager from area_content, and only then does the list show
        // Tall Pine gone.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.area_content));
        assertEquals(List.of("Hangang Art Museum 1", "Blue Jar"), rows());
    }
}
