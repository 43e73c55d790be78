/*
 * Tests the museum tab's list of server museums: nation filtering, the one- and two-column toggle
 * surviving a rebuild, distance sorting after a location fix, search, opening a museum, and a load
 * cut short by leaving the tab. Every test finds the list through shownList(), which waits until
 * the recycler view exists, holds the expected number of museums and has laid out rows.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.dradezo.helper.DradeZoUtils;
import app.fragment.ArtSearchFragment;
import app.fragment.MuseumDetailFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

/** The museum tab's list, nation tabs, view toggle, distances, search and museum detail. */
@RunWith(RobolectricTestRunner.class)
public class MuseumTabTest {

    /** Lists the server's museums, filters them by nation tab, opens search and a tapped museum. */
    @Test
    public void nationTabsFilterAndTapOpensMuseum() throws Exception {
        MainActivity main = AppHarness.start();
        RecyclerView list = shownList(main, 3);
        ViewGroup nations = main.findViewById(R.id.area_nations);
        assertEquals(3, nations.getChildCount());
        // The nation tabs are the all label, then Korea and France, which filter the three museums
        // down to 3, 2 and 1.
        String[] names = {main.getString(R.string.label_all), "Korea", "France"};
        int[] counts = {3, 2, 1};
        // Going from the last tab to the first means each click changes the filter, ending on all.
        for (int i = names.length - 1; i >= 0; i--) {
            TextView tab = (TextView) nations.getChildAt(i);
            assertEquals(names[i], tab.getText().toString());
            tab.performClick();
            AppHarness.settle(100);
            assertEquals(counts[i], list.getAdapter().getItemCount());
            assertTrue(tab.isSelected());
        }
        // With France selected only one museum remains, so its row is first.
        nations.getChildAt(2).performClick();
        AppHarness.settle(300);
        assertEquals("Seine Gallery", ((MuseumData) list.getChildAt(0).getTag()).getName());

        main.findViewById(R.id.btn_search).performClick();
        AppHarness.settle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.area_content) instanceof ArtSearchFragment);
        main.onBackPressed();
        AppHarness.settle(100);

        // Tapping the first row opens that museum's detail, checked by name.
        list.getChildAt(0).performClick();
        AppHarness.settle(300);
        MuseumDetailFragment detail = (MuseumDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.area_content);
        assertEquals("Seine Gallery", detail.museum.getName());
    }

    /** The view button switches one and two columns; the choice stays when the tab is built again. */
    @Test
    public void viewTypeIsKeptWhenTabIsRebuilt() throws Exception {
        MainActivity main = AppHarness.start();
        RecyclerView list = shownList(main, 3);
        int before = ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
        main.findViewById(R.id.btn_viewtype).performClick();
        AppHarness.settle(300);
        int after = ((GridLayoutManager) list.getLayoutManager()).getSpanCount();
        // 3 - before flips between the two spans: 1 becomes 2 and 2 becomes 1.
        assertEquals(3 - before, after);

        main.findViewById(R.id.tab_coupon).performClick();
        AppHarness.settle(300);
        main.findViewById(R.id.tab_museum).performClick();
        RecyclerView rebuilt = shownList(main, 3);
        // The new list must be a different view instance yet keep the chosen span.
        assertTrue("the tab was not built again", rebuilt != list);
        AppHarness.settle(300);
        assertEquals(after, ((GridLayoutManager) rebuilt.getLayoutManager()).getSpanCount());
    }

    /** With a location fix the rows show distances and the nearest museum comes first. */
    @Test
    public void locationFixSortsByDistance() throws Exception {
        // Both static coordinates are cleared before start, so any fix from before this test has
        // no effect on the list.
        DradeZoUtils.lastLatitude = DradeZoUtils.lastLongitude = 0;
        MainActivity main = AppHarness.start();
        RecyclerView list = shownList(main, 3);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8696);
        fix.setLongitude(2.3376);
        fix.setTime(System.currentTimeMillis());
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(fix);
        AppHarness.settle(500);
        View first = list.getChildAt(0);
        assertEquals("Seine Gallery", ((MuseumData) first.getTag()).getName());
        TextView distance = first.findViewById(R.id.text_distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        // The test expects the fix to put Seine Gallery first, with its distance shown as "1.0km".
        assertEquals("1.0km", distance.getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.text_distance)).getText().toString().endsWith("km"));
    }

    /** Leaving the tab before its museums have loaded, then coming back, shows them. */
    @Test
    public void leavingBeforeTheMuseumsLoadedAndComingBack() throws Exception {
        MainActivity main = AppHarness.start();
        shownList(main, 3);
        main.findViewById(R.id.tab_coupon).performClick();
        AppHarness.settle(300);
        // AsyncTask work is routed to a paused executor, so the load started by returning to the
        // tab cannot run until runAll. By then the tab has been left again.
        PausedExecutorService tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        main.findViewById(R.id.tab_museum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tab_coupon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing null restores the default executor, so the final visit loads normally and must
        // show all three museums.
        ShadowPausedAsyncTask.overrideExecutor(null);
        main.findViewById(R.id.tab_museum).performClick();
        shownList(main, 3);
    }

    private static RecyclerView shownList(MainActivity main, int count) throws Exception {
        // A one-element array lets the lambda record the view it found, so the method can return
        // it once the wait succeeds.
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppHarness.waitFor(() -> (list[0] = main.findViewById(R.id.recycler_view)) != null
                && list[0].getAdapter().getItemCount() == count && list[0].getChildCount() > 0));
        return list[0];
    }
}
