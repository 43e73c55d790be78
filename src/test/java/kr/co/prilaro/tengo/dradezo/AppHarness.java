package kr.co.prilaro.tengo.dradezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;
import app.dradezo.task.ApiClient;
import app.dradezo.task.AudioPlayer;
import common.util.StringChecker;
import kr.co.prilaro.tengo.dradezo.activity.IntroActivity;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;
import stubs.StubServer;

/** Runs the app as a phone would: the stub server, a granted location permission, a network, playable media. */
public final class AppHarness {
    public static String base;

    /** Each endpoint's file name as the code gives it, before any run points it elsewhere. */
    private static final Map<ApiClient.ApiEndpoint, String> FILES = new EnumMap<>(ApiClient.ApiEndpoint.class);

    static {
        for (ApiClient.ApiEndpoint endpoint : ApiClient.ApiEndpoint.values()) {
            FILES.put(endpoint, endpoint.url.substring(endpoint.url.lastIndexOf('/') + 1));
        }
    }

    private AppHarness() {
    }

    /** Starts the stub server once and points every endpoint at it; creates the app's provider as a phone does at
     * process start; grants location, Wi-Fi and media info. */
    public static void phone(int networkType, boolean roaming) throws Exception {
        newProcess();
        if (base == null) {
            base = StubServer.start();
        }
        for (ApiClient.ApiEndpoint endpoint : ApiClient.ApiEndpoint.values()) {
            endpoint.url = base + "/museum/apis/" + FILES.get(endpoint);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The server offers the app's own version name, so no newer version; media at once.
        StubServer.setVersion(StringChecker.getVersionName(app), false);
        StubServer.mediaDelayMillis = 0;
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".manager.DatabaseProvider").close();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED);
        info.setRoaming(roaming);
        shadowOf(cm).setActiveNetworkInfo(info);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Empties the app's process-wide caches, as a newly started process has them. */
    public static void newProcess() {
        MuseumUtils.cacheDir = null;
        AudioPlayer.instance = null;
        DradeZoUtils.museums = null;
        DradeZoUtils.arts = null;
        DradeZoUtils.nations = null;
        DradeZoUtils.banners = null;
        DradeZoUtils.artIds = null;
        DradeZoUtils.nationSnapshot = null;
        DradeZoUtils.latestVersion = null;
        DradeZoUtils.nationsLoadedAt = DradeZoUtils.bannersLoadedAt = 0;
        DradeZoUtils.lastLatitude = DradeZoUtils.lastLongitude = 0;
        ApiClient.responseCache = null;
        MainActivity.museumViewMode = MainActivity.artViewMode = null;
    }

    /** Points every endpoint at a closed local port, so each request fails as with no server. */
    public static void noServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        for (ApiClient.ApiEndpoint endpoint : ApiClient.ApiEndpoint.values()) {
            endpoint.url = "http://127.0.0.1:" + port + "/" + FILES.get(endpoint);
        }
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

    /** Draws the window's root view into target/screens/name.png. */
    public static File screenshot(View root, String name) throws Exception {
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
