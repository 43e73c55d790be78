/*
 * Drives the art screens of a started app under Robolectric, opening museum M001 and an art
 * through the UI before each set of assertions. Helpers tap list rows by their view tag, fetch the
 * pager's page views and read their texts. The tests cover the pager's first page and swipe, two
 * loads of one image, the blurred backdrop, banners, favourites stored through DatabaseProvider,
 * sharing, pinch zoom in the viewer and the tag list grouped by museum. AppHarness.waitFor and
 * settle pump the main looper so background loads finish between steps.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.dradezo.helper.MuseumUtils;
import app.fragment.ArtListFragment;
import app.fragment.ArtPagerFragment;
import kr.co.prilaro.tengo.dradezo.activity.ArtImageViewerActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;
import kr.co.prilaro.tengo.dradezo.manager.DatabaseProvider;
import kr.co.prilaro.tengo.dradezo.view.TouchZoomImageView;

@RunWith(RobolectricTestRunner.class)
public class ArtPagesTest {

    /** Taps the list row whose tag passes the test, once the list shows it. */
    static void tap(RecyclerView list, Predicate<Object> which) throws Exception {
        // The one-element array lets the lambda hand the found row out; storing it returns true,
        // which stops waitFor's polling.
        View[] row = new View[1];
        assertTrue(AppHarness.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (which.test(list.getChildAt(i).getTag())) return (row[0] = list.getChildAt(i)) != null;
            }
            return false;
        }));
        row[0].performClick();
        // The click's fragment change and loads get 300 ms to run before the caller looks at the
        // new content.
        AppHarness.settle(300);
    }

    static Fragment content(MainActivity main) {
        // Returns whichever fragment fills area_content now, which changes as rows are tapped.
        return main.getSupportFragmentManager().findFragmentById(R.id.area_content);
    }

    /** From the start: museum M001, then its art at the given list position; returns the art pager. */
    static ArtPagerFragment openArt(MainActivity main, int position) throws Exception {
        return openArt(main, "M001", position);
    }

    static ArtPagerFragment openArt(MainActivity main, String museumId, int position) throws Exception {
        // Museum rows carry their MuseumData as tag and art rows their list position, so
        // Integer.valueOf(position).equals(t) matches only an Integer tag equal to position.
        tap(main.findViewById(R.id.recycler_view), t -> t instanceof MuseumData && ((MuseumData) t).getM_id().equals(museumId));
        tap(content(main).requireView().findViewById(R.id.recycler_view), t -> Integer.valueOf(position).equals(t));
        return (ArtPagerFragment) content(main);
    }

    static View page(ArtPagerFragment pager, int position) {
        // Asks the adapter for the fragment at that position; requireView throws if that fragment
        // has no view yet.
        return ((Fragment) pager.adapter.instantiateItem(pager.pager, position)).requireView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean favourite(MainActivity main, String artId) {
        // The art counts as a favourite when at least one favourite row has that art_id;
        // try-with-resources closes the cursor.
        try (Cursor c = main.getContentResolver().query(DatabaseProvider.favoriteArtUri, null, "art_id = ?", new String[]{artId}, null)) {
            return c.getCount() > 0;
        }
    }

    @Test
    public void artPagesOpenAtTheTappedArtAndSwipe() throws Exception {
        MainActivity main = AppHarness.start();
        ArtPagerFragment pager = openArt(main, 1);
        // Tapping the second art must open the pager on page 1, not page 0.
        assertEquals(1, pager.pager.getCurrentItem());
        View v = page(pager, 1);
        assertEquals("Blue Jar", text(v, R.id.text_name));
        assertEquals("Blue Jar, 1600", text(v, R.id.text_name_origin));
        assertEquals("Unknown", text(v, R.id.text_author));
        assertEquals("Porcelain", text(v, R.id.text_description));
        assertEquals("Hangang Art Museum\nRoom 2", text(v, R.id.text_museum_name));
        ImageView logo = v.findViewById(R.id.image_museum_logo);
        assertTrue(AppHarness.waitFor(() -> logo.getDrawable() != null));

        // Ten drags of a tenth of the width each move one full page to the left, which must select
        // page 2 once the pager settles.
        pager.pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.pager.fakeDragBy(-pager.pager.getWidth() / 10f);
        }
        pager.pager.endFakeDrag();
        AppHarness.settle(500);
        assertEquals(2, pager.pager.getCurrentItem());
        assertEquals("River Boats", text(page(pager, 2), R.id.text_name));
    }

    @Test
    public void twoViewsAskingForTheSameImageBothShowIt() throws Exception {
        MainActivity main = AppHarness.start();
        ImageView first = new ImageView(main), second = new ImageView(main);
        // Both views ask for the same URL at once, so the test fails if either of the overlapping
        // loads leaves its view empty.
        MuseumUtils.loadImage(main, first, null, "M001", AppHarness.base + "/media/art_1.png");
        MuseumUtils.loadImage(main, second, null, "M001", AppHarness.base + "/media/art_1.png");
        assertTrue(AppHarness.waitFor(() -> first.getDrawable() != null && second.getDrawable() != null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void tallImageGetsTheBlurredDarkBackdropAndAWideOneDoesNot() throws Exception {
        MainActivity main = AppHarness.start();
        ArtPagerFragment pager = openArt(main, 0);
        ImageView tallBlur = page(pager, 0).findViewById(R.id.image_art_blur);
        ImageView wideArt = page(pager, 1).findViewById(R.id.image_art);
        assertTrue(AppHarness.waitFor(() -> tallBlur.getDrawable() != null && wideArt.getDrawable() != null));
        // The extra time lets late loads finish, so the wide page's empty blur view is final and
        // not still pending.
        AppHarness.settle(500);
        assertNull(((ImageView) page(pager, 1).findViewById(R.id.image_art_blur)).getDrawable());
        // Legacy graphics (native graphics has no Linux Arm runtime) records the dark colour filter drawn over the art.
        assertTrue(shadowOf(((BitmapDrawable) tallBlur.getDrawable()).getBitmap()).getDescription().contains("PorterDuffColorFilter"));
    }

    @Test
    public void bannersFavouriteAndShare() throws Exception {
        MainActivity main = AppHarness.start();
        View v = page(openArt(main, 1), 1);
        ImageView banner = v.findViewById(R.id.image_banner), banner2 = v.findViewById(R.id.image_banner2);
        assertTrue(AppHarness.waitFor(() -> banner.getDrawable() != null && banner2.getDrawable() != null));
        // The second banner's click must open its link as an ACTION_VIEW intent.
        banner2.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AppHarness.base + "/site/guide", open.getDataString());

        View fav = v.findViewById(R.id.btn_favorite);
        // The first click selects the button and stores A002 as a favourite; the second click
        // undoes both.
        fav.performClick();
        assertTrue(fav.isSelected() && favourite(main, "A002"));
        fav.performClick();
        assertFalse(fav.isSelected() || favourite(main, "A002"));

        v.findViewById(R.id.btn_share).performClick();
        // The share intent is wrapped in a chooser, so the ACTION_SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Blue Jar\nhttps://guide.example/museum/share/?lang=ko&m_id=M001&a_id=A002", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Builds an event with one pointer per x,y pair in xy, giving them ids 0, 1 and so on. The
     * shared down time ties all events of one gesture together.
     */
    static MotionEvent touch(long down, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void magnifyOpensTheZoomingViewerAndBackClosesIt() throws Exception {
        MainActivity main = AppHarness.start();
        page(openArt(main, 0), 0).findViewById(R.id.btn_magnify).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ArtImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("A001", ((ArtData) intent.getParcelableExtra("extra_content")).getA_id());
        ActivityController<ArtImageViewerActivity> viewer = Robolectric.buildActivity(ArtImageViewerActivity.class, intent).setup();
        TouchZoomImageView image = viewer.get().findViewById(R.id.image_view);
        assertTrue(AppHarness.waitFor(() -> image.getDrawable() != null));
        // The viewer shows the art about three times taller than wide, within 0.1.
        assertEquals(3f, image.getDrawable().getIntrinsicHeight() / (float) image.getDrawable().getIntrinsicWidth(), 0.1f);
        // The view is laid out again with its drawable before its width and height are used as the
        // touch centre.
        image.requestLayout();
        AppHarness.settle(200);

        float cx = image.getWidth() / 2f, cy = image.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, cx - 10, cy));
        // Shifting 1 by ACTION_POINTER_INDEX_SHIFT marks the second pointer, index 1, as the one
        // going down.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 10, cy, cx + 10, cy));
        // The fingers move apart by 20 px per side per step, from 20 px apart to 260 px at d =
        // 120.
        for (int d = 20; d <= 120; d += 20) {
            SystemClock.sleep(20);
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, cx - 10 - d, cy, cx + 10 + d, cy));
        }
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx - 130, cy, cx + 130, cy));
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, cx - 130, cy));
        // Spreading the fingers thirteenfold must zoom past 1.2; on failure the message shows the
        // zoom reached.
        assertTrue("zoom " + image.currentZoom, image.currentZoom > 1.2f);

        viewer.get().findViewById(R.id.btn_back).performClick();
        assertTrue(viewer.get().isFinishing());
    }

    /** The shown rows: name, then " (count)" of a header or " / author" of an art. */
    static List<String> rows(RecyclerView list) throws Exception {
        // Lets the list lay out its rows first, because only rows present as children are read.
        AppHarness.settle(100);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView count = row.findViewById(R.id.text_count), author = row.findViewById(R.id.text_author);
            // A row with text_count is a museum header and one with text_author is an art; any
            // other row, like the first museum entry, shows its name alone.
            out.add(text(row, R.id.text_name) + (count != null ? " (" + count.getText() + ")" : author != null ? " / " + author.getText() : ""));
        }
        return out;
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void tagOpensTheTagListGroupedByMuseumWithTheMuseumFilter() throws Exception {
        MainActivity main = AppHarness.start();
        View v = page(openArt(main, 0), 0);
        ViewGroup tags = v.findViewById(R.id.flexbox_tag);
        assertEquals("# landscape", ((TextView) tags.getChildAt(0)).getText().toString());
        tags.getChildAt(0).performClick();
        AppHarness.settle(500);
        ArtListFragment list = (ArtListFragment) content(main);
        assertEquals("# landscape", text(list.requireView(), R.id.text_tag));
        RecyclerView museums = list.requireView().findViewById(R.id.recycler_museum);
        RecyclerView arts = list.requireView().findViewById(R.id.recycler_art);
        // The museum filter starts with its first entry, then lists each museum that has art with
        // this tag.
        assertEquals(List.of("전체", "Hangang Art Museum", "Seine Gallery"), rows(museums));
        assertEquals(List.of("Hangang Art Museum (2)", "Tall Pine / Kim Do", "River Boats / Lee Han", "Seine Gallery (1)", "Morning Fields / Claire Roux"), rows(arts));
        // Tapping M003 in the filter narrows the art list to that museum's header and its one art.
        tap(museums, t -> t instanceof MuseumData && ((MuseumData) t).getM_id().equals("M003"));
        assertEquals(List.of("Seine Gallery (1)", "Morning Fields / Claire Roux"), rows(arts));
    }
}
