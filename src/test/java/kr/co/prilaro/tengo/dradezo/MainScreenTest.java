/*
 * Drives MainActivity under Robolectric to check the bottom tabs, the first-run tip and how back
 * behaves. Each test starts the app through AppHarness and waits with AppHarness.settle after
 * clicks. The shared check compares the pager position, the fragment the adapter gives for it and
 * the selected state of every tab view.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.fragment.ArtSearchFragment;
import app.fragment.BookInfoFragment;
import app.fragment.CouponFragment;
import app.fragment.FavoriteFragment;
import app.fragment.MuseumTabFragment;
import app.fragment.SettingFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;

/** The main screen's tabs, its first-run tip and its back handling. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * TABS and PAGES are parallel: the tab at index i must show a page of class PAGES[i].
     */
    private static final int[] TABS = {R.id.tab_museum, R.id.tab_favorite, R.id.tab_book, R.id.tab_coupon, R.id.tab_setting};
    private static final Class<?>[] PAGES = {MuseumTabFragment.class, FavoriteFragment.class, BookInfoFragment.class,
            CouponFragment.class, SettingFragment.class};

    /** The museum tab is selected first; each tab shows its page and is the only one selected. */
    @Test
    public void tabsShowTheirPages() throws Exception {
        MainActivity main = AppHarness.start();
        assertSelectedOnly(main, 0);
        // Walking from the last tab down means every click changes the selection. From the initial
        // 0 the first click goes to 4, and the final click returns to 0 from 1.
        for (int i = TABS.length - 1; i >= 0; i--) {
            main.findViewById(TABS[i]).performClick();
            AppHarness.settle(100);
            assertSelectedOnly(main, i);
        }
    }

    /** The tip shows on the first run; its close hides it and it stays hidden in a later run. */
    @Test
    public void tipIsClosedForGood() throws Exception {
        MainActivity main = AppHarness.start();
        View tip = main.findViewById(R.id.area_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        main.findViewById(R.id.btn_close_tip).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // A second activity built in the same test still hides the tip. This proves the close was
        // remembered, not just applied to the first activity's view.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.area_tip).getVisibility());
    }

    /** Back closes an opened screen, returns from another tab to the museum tab, then exits on a second back within 2 s. */
    @Test
    public void backHandling() throws Exception {
        MainActivity main = AppHarness.start();
        // Search opens in area_content above the tabs, and one back removes it, leaving the back
        // stack empty.
        main.findViewById(R.id.btn_search).performClick();
        AppHarness.settle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.area_content) instanceof ArtSearchFragment);
        main.onBackPressed();
        AppHarness.settle(100);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // Back on a tab other than museum returns to the museum tab and does not exit.
        main.findViewById(R.id.tab_book).performClick();
        AppHarness.settle(100);
        main.onBackPressed();
        AppHarness.settle(100);
        assertSelectedOnly(main, 0);
        assertFalse(main.isFinishing());

        // On the museum tab the first back only shows the close warning toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_press_back_close), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2200 ms lets the 2 s window pass, so the next back warns again (two toasts in
        // all). Only the immediate back after it finishes the activity.
        AppHarness.settle(2200);
        main.onBackPressed();
        assertFalse("a back after 2 s only warns again", main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The loop checks every tab, so a second selected tab fails as well as a missing one. The "tab
     * i" message names which tab failed.
     */
    private static void assertSelectedOnly(MainActivity main, int index) {
        assertEquals(index, main.pager.getCurrentItem());
        assertTrue(PAGES[index].isInstance(main.pagerAdapter.getItem(main.pager.getCurrentItem())));
        for (int i = 0; i < TABS.length; i++) {
            assertEquals("tab " + i, i == index, main.findViewById(TABS[i]).isSelected());
        }
    }
}
