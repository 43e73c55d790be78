package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import kr.co.prilaro.tengo.dradezo.activity.IntroActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;

/**
 * The README's start command: runs the app under Robolectric against the stub server, from IntroActivity
 * to the main screen, and saves a PNG of each screen under target/screens/. Fails unless the museum list showed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHarness.phone();
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        AppHarness.settle(300);
        System.out.println("screen: " + AppHarness.screenshot(intro.get(), "1-intro").getAbsolutePath());
        MainActivity main = AppHarness.start(intro);
        assertTrue("MainActivity did not start", main != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        boolean shown = AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppHarness.settle(1000);
        System.out.println("screen: " + AppHarness.screenshot(main, "2-main").getAbsolutePath());
        assertTrue("the museum list did not show", shown);
    }
}
