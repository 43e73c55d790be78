/*
 * Checks the book tab inside the running app: its pager of four cards with a matching tab-dot
 * indicator, and the title that tracks the current card. It also checks the description activity
 * that the detail button opens for the card on screen, and that its close button finishes that
 * activity.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.prilaro.tengo.dradezo.activity.BookInfoDescActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;

/** The book tab's four cards, its indicator and title, and the book description screen. */
@RunWith(RobolectricTestRunner.class)
public class BookTabTest {
    @Test
    public void fourCardsTitleFollowsPageAndDetailOpensTheDescription() throws Exception {
        MainActivity main = AppHarness.start();
        main.findViewById(R.id.tab_book).performClick();
        AppHarness.settle(300);
        // The book tab's own view, taken from the fragment the main pager is showing after the
        // tap.
        View tab = main.pagerAdapter.getItem(main.pager.getCurrentItem()).requireView();
        ViewPager pager = tab.findViewById(R.id.view_pager);
        TabLayout dots = tab.findViewById(R.id.indicator);
        TextView title = tab.findViewById(R.id.text_title);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getTabCount());
        assertEquals(main.getString(R.string.book_info1_title), title.getText().toString());

        // The third dot turns to the third card; the title follows.
        dots.getTabAt(2).view.performClick();
        AppHarness.settle(500);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getString(R.string.book_info3_title), title.getText().toString());

        tab.findViewById(R.id.btn_book_detail).performClick();
        // Robolectric records the started intent without launching it, so the description activity
        // is built from that intent below; setup() takes it through create, start and resume.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookInfoDescActivity.class.getName(), next.getComponent().getClassName());
        BookInfoDescActivity desc = Robolectric.buildActivity(BookInfoDescActivity.class, next).setup().get();
        // The description must be for the third card, the one on screen when the detail button was
        // tapped.
        assertEquals(main.getString(R.string.book_info3_title), ((TextView) desc.findViewById(R.id.text_title)).getText().toString());
        assertEquals(main.getString(R.string.book_info3_desc), ((TextView) desc.findViewById(R.id.text_desc)).getText().toString());
        ImageView image = desc.findViewById(R.id.image_book);
        // getCreatedFromResId gives the drawable resource the image was made from.
        assertEquals(R.drawable.img_ad_book3, shadowOf(image.getDrawable()).getCreatedFromResId());

        desc.findViewById(R.id.btn_close).performClick();
        assertTrue(desc.isFinishing());
    }
}
