/*
 * Tests a museum's detail screen, reached by tapping a museum on the museum tab. It covers the
 * arts list with its tap-through to the art pages, the list and grid toggle, favourites, the audio
 * guide and back, and the visit info page with its map, links and empty sections. open() taps the
 * named museum through ArtPagesTest.tap and takes the fragment shown in the content area. arts()
 * waits until the detail's list holds three arts and has laid out rows.
 */
package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.dradezo.task.AudioPlayer;
import app.fragment.ArtPagerFragment;
import app.fragment.MuseumDetailFragment;
import app.museum.ui.TouchOverlayFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

/** A museum's detail with its arts page and its visit info page. */
@RunWith(RobolectricTestRunner.class)
public class MuseumDetailTest {

    /** The detail shows the museum's name and arts; a tap opens the art pages at that art; back closes the detail. */
    @Test
    public void detailListsArtsAndOpensArtPages() throws Exception {
        MainActivity main = AppHarness.start();
        MuseumDetailFragment detail = open(main, "Hangang Art Museum");
        assertEquals("Hangang Art Museum", ((TextView) detail.requireView().findViewById(R.id.text_title)).getText().toString());
        RecyclerView arts = arts(detail);
        assertEquals("Blue Jar", ((TextView) arts.getChildAt(1).findViewById(R.id.text_name)).getText().toString());

        // Tapping the second row opens the art pages at index 1, the same position as the tapped
        // art.
        arts.getChildAt(1).performClick();
        AppHarness.settle(300);
        ArtPagerFragment pages = (ArtPagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.area_content);
        assertEquals(1, pages.pager.getCurrentItem());
        main.onBackPressed();
        AppHarness.settle(300);
        // Identity (==) is checked, so back must return to the very same detail fragment, not a
        // new one.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.area_content) == detail);

        detail.requireView().findViewById(R.id.btn_back).performClick();
        AppHarness.settle(300);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.area_content));
    }

    /** The arts page switches list and grid; favourite adds then removes the art in the database; play starts its guide; back closes the detail, then the player. */
    @Test
    public void artsViewTypeFavouriteAndPlay() throws Exception {
        MainActivity main = AppHarness.start();
        MuseumDetailFragment detail = open(main, "Hangang Art Museum");
        RecyclerView arts = arts(detail);
        View viewType = detail.requireView().findViewById(R.id.btn_viewtype);
        viewType.performClick();
        // The toggle switches the grid span from 1 to 2 and back, keeping the same
        // GridLayoutManager type.
        assertEquals(2, ((GridLayoutManager) arts.getLayoutManager()).getSpanCount());
        viewType.performClick();
        assertEquals(1, ((GridLayoutManager) arts.getLayoutManager()).getSpanCount());

        View favourite = arts.getChildAt(0).findViewById(R.id.btn_favorite);
        // The favourite button's tag carries the row's ArtData, which gives the id checked against
        // the database.
        String id = ((ArtData) favourite.getTag()).getA_id();
        favourite.performClick();
        assertTrue(favourite.isSelected());
        assertTrue(ArtPagesTest.favourite(main, id));
        favourite.performClick();
        assertTrue(!favourite.isSelected());
        assertFalse(ArtPagesTest.favourite(main, id));

        // Every data source is given a 60000 ms duration with no preparation delay, so the shadow
        // player can prepare whichever guide file play sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((View) favourite.getParent()).findViewById(R.id.btn_play).performClick();
        assertTrue(main.audioPlayer.isShowing());
        assertEquals(id, main.audioPlayer.currentArt.getA_id());
        assertTrue("the guide did not play", AppHarness.waitFor(() ->
                AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying()));

        // The three backs act in a fixed order. First the detail closes while the guide plays,
        // then the guide pauses, and only then the player closes.
        main.onBackPressed(); // closes the detail; the guide plays on
        AppHarness.settle(300);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.area_content));
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());
        main.onBackPressed(); // pauses it
        assertTrue(main.audioPlayer.isShowing() && !AudioPlayer.getInstance().mediaPlayer.isPlaying());
        main.onBackPressed(); // closes the player
        AppHarness.settle(1000);
        assertTrue(!main.audioPlayer.isShowing());
    }

    /** A museum opened after grid was chosen shows its arts in grid, and a tap goes back to the list. */
    @Test
    public void gridChosenEarlierIsKept() throws Exception {
        MainActivity main = AppHarness.start();
        MuseumDetailFragment detail = open(main, "Hangang Art Museum");
        arts(detail);
        // The grid is chosen in one detail, and a detail opened later for the same museum must
        // start in grid.
        detail.requireView().findViewById(R.id.btn_viewtype).performClick();
        main.onBackPressed();
        AppHarness.settle(300);
        detail = open(main, "Hangang Art Museum");
        RecyclerView arts = arts(detail);
        assertEquals(2, ((GridLayoutManager) arts.getLayoutManager()).getSpanCount());
        detail.requireView().findViewById(R.id.btn_viewtype).performClick();
        assertEquals(1, ((GridLayoutManager) arts.getLayoutManager()).getSpanCount());
    }

    /** Visit info shows the museum's sections, the map marker, and starts map view, visit and share. */
    @Test
    public void visitInfoMapAndLinks() throws Exception {
        MainActivity main = AppHarness.start();
        MuseumDetailFragment detail = open(main, "Hangang Art Museum");
        View root = detail.requireView();
        root.findViewById(R.id.tab_visit_info).performClick();
        // The tab moves the detail's pager to page 1, the visit info. The long settle gives that
        // page time to bind its views.
        AppHarness.settle(1500);
        assertEquals(1, detail.pager.getCurrentItem());
        assertEquals("Korea Seoul", ArtPagesTest.text(root, R.id.text_nation));
        assertEquals("Paintings and ceramics by the river.", ArtPagesTest.text(root, R.id.text_introduce));
        assertEquals("1 Riverside-ro, Seoul", ArtPagesTest.text(root, R.id.text_address));
        assertEquals("10:00 - 18:00, closed Mondays", ArtPagesTest.text(root, R.id.text_business_hour));
        assertEquals("Adults 5,000 KRW", ArtPagesTest.text(root, R.id.text_price));
        for (int id : new int[]{R.id.image_museum, R.id.image_museum_logo, R.id.area_map, R.id.area_homepage}) {
            assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
        }

        // The map fragment sits as a child fragment inside one of the pager adapter's fragments,
        // so each one's child fragments are searched for the first TouchOverlayFragment.
        TouchOverlayFragment map = (TouchOverlayFragment) detail.adapter.fragmentManager.getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).filter(f -> f instanceof TouchOverlayFragment)
                .findFirst().get();
        // A one-element array lets the callback hand the map back. The following assertions need
        // the callback to have run before getMapAsync returns, or shown[0] stays null.
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment.MapFragmentDelegate) map.lifecycleDelegate.mapDelegate).getMapAsync(m -> shown[0] = m);
        assertEquals(37.524, shown[0].markers.get(0).position.latitude, 1e-9);
        assertEquals(126.98, shown[0].markers.get(0).position.longitude, 1e-9);
        assertEquals(126.98, shown[0].target.longitude, 1e-9);
        assertEquals(14f, shown[0].zoom, 0f);

        root.findViewById(R.id.btn_map_view).performClick();
        // Map view starts a geo: URI with the same coordinates as the marker.
        assertEquals("geo:37.524,126.98", shadowOf(main).getNextStartedActivity().getDataString());
        root.findViewById(R.id.btn_visit).performClick();
        assertEquals(detail.museum.getWebsite(), shadowOf(main).getNextStartedActivity().getDataString());
        root.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the real share intent. Its text is the
        // museum name, a newline and the share URL built from "ko" and the museum id.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hangang Art Museum\n" + main.getString(R.string.url_share_museum, "ko", "M001"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Visit info hides each section the museum has no data for. */
    @Test
    public void visitInfoHidesEmptySections() throws Exception {
        MainActivity main = AppHarness.start();
        // The museum has only an id and a name, and it is opened through showMuseumInfo directly
        // instead of from the list.
        MuseumData bare = new MuseumData();
        bare.setM_id("M009");
        bare.setName("Bare Museum");
        main.showMuseumInfo(bare);
        AppHarness.settle(300);
        MuseumDetailFragment detail = (MuseumDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.area_content);
        View root = detail.requireView();
        root.findViewById(R.id.tab_visit_info).performClick();
        AppHarness.settle(1500);
        for (int id : new int[]{R.id.image_museum, R.id.image_museum_logo, R.id.area_introduce, R.id.area_location,
                R.id.area_business_hour, R.id.area_price, R.id.area_homepage}) {
            assertEquals(View.GONE, root.findViewById(id).getVisibility());
        }
    }

    private static MuseumDetailFragment open(MainActivity main, String name) throws Exception {
        // The predicate picks the row whose tag is a MuseumData with the given name.
        ArtPagesTest.tap(main.findViewById(R.id.recycler_view), t -> t instanceof MuseumData && name.equals(((MuseumData) t).getName()));
        return (MuseumDetailFragment) ArtPagesTest.content(main);
    }

    private static RecyclerView arts(MuseumDetailFragment detail) throws Exception {
        RecyclerView arts = detail.requireView().findViewById(R.id.recycler_view);
        // Both conditions are needed: the adapter must hold all three arts, and at least one row
        // must be laid out before tests read child views.
        assertTrue(AppHarness.waitFor(() -> arts.getAdapter().getItemCount() == 3 && arts.getChildCount() > 0));
        return arts;
    }
}
