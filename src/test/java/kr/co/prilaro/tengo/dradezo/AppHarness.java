package kr.co.prilaro.tengo.dradezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.dradezo.task.ApiClient;
import kr.co.prilaro.tengo.dradezo.activity.IntroActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import stubs.StubServer;

/** Runs the app as a phone would: the stub server, a granted location permission, a network, playable media. */
public final class AppHarness {
    public static String base;

    private AppHarness() {
    }

    /** Starts the stub server once and points every endpoint at it; grants location, Wi-Fi and media info. */
    public static void phone(int networkType, boolean roaming) throws Exception {
        if (base == null) {
            base = StubServer.start();
        }
        for (ApiClient.ApiEndpoint endpoint : ApiClient.ApiEndpoint.values()) {
            endpoint.url = base + "/museum/apis/" + endpoint.url.substring(endpoint.url.lastIndexOf('/') + 1);
        }
        Application app = RuntimeEnvironment.getApplication();
        // A phone creates the manifest's providers as the process starts; Robolectric only on first use.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".manager.DatabaseProvider").close();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED);
        info.setRoaming(roaming);
        shadowOf(cm).setActiveNetworkInfo(info);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    public static void phone() throws Exception {
        phone(ConnectivityManager.TYPE_WIFI, false);
    }

    /** Runs the main looper (advancing its clock) while background tasks work, until done or 20 s passed. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Lets the looper and background work run for the given real time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        waitFor(() -> System.nanoTime() > end);
    }

    /** Taps OK on the started IntroActivity's first-run dialog and returns the MainActivity it starts, or null. */
    public static MainActivity start(ActivityController<IntroActivity> intro) throws Exception {
        IntroActivity activity = intro.get();
        Fragment dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = f;
            }
        }
        if (dialog != null) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog.requireView().findViewById(R.id.btn_ok).performClick();
        }
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        if (next[0] == null) {
            return null;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    public static MainActivity start() throws Exception {
        phone();
        return start(Robolectric.buildActivity(IntroActivity.class).setup());
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
