package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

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
        // A first launch: the location permission is not granted yet, so the info dialog shows.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        AppHarness.settle(300);
        System.out.println("screen: " + AppHarness.screenshot(intro.get().getWindow().getDecorView(), "1-intro").getAbsolutePath());
        DialogFragment dialog = (DialogFragment) intro.get().getSupportFragmentManager().getFragments().get(0);
        System.out.println("screen: " + AppHarness.screenshot(dialog.requireDialog().getWindow().getDecorView(), "2-permission-info").getAbsolutePath());
        MainActivity main = AppHarness.start(intro);
        assertTrue("MainActivity did not start", main != null);
        // The museum tab asks for the location permission, and the user allows it.
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = main.findViewById(R.id.recycler_view);
        boolean shown = AppHarness.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AppHarness.settle(1000);
        System.out.println("screen: " + AppHarness.screenshot(main.getWindow().getDecorView(), "3-main").getAbsolutePath());
        assertTrue("the museum list did not show", shown);
    }
}
