package kr.co.prilaro.tengo.dradezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.fragment.CouponFragment;
import kr.co.prilaro.tengo.dradezo.activity.MainActivity;

/** The coupon tab's web page. ShadowWebView loads nothing: page events are given as a WebView gives them. */
@RunWith(RobolectricTestRunner.class)
public class CouponTabTest {
    private MainActivity main;
    private CouponFragment coupon;
    private WebView web;
    private ShadowWebView page;

    private void open() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        main = AppHarness.start();
        main.findViewById(R.id.tab_coupon).performClick();
        AppHarness.settle(300);
        coupon = (CouponFragment) main.pagerAdapter.getItem(main.pager.getCurrentItem());
        web = coupon.webView;
        page = shadowOf(web);
    }

    /** A request for the page itself (mainFrame) or for one of its images, scripts or frames. */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return mainFrame; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** A tapped link, as the WebView hands it to its client. */
    private boolean tap(String url) {
        return page.getWebViewClient().shouldOverrideUrlLoading(web, request(url, true));
    }

    /** Tells the client that the request failed as with no name server. */
    private void fail(String url, boolean mainFrame) {
        page.getWebViewClient().onReceivedError(web, request(url, mainFrame), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    /** Lets the intent resolve to an activity of the package, as with that app installed. */
    private void installed(Intent intent, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = info.activityInfo.name = pkg;
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** Pulls the page down by the given distance with real touch events on the refresh layout. */
    private void pull(float distance) throws Exception {
        long t = SystemClock.uptimeMillis();
        coupon.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            coupon.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 50 + distance * i / 10, 0));
        }
        coupon.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
        assertTrue(coupon.refreshLayout.isRefreshing());
        // The spinner settles by a view animation, which runs only in drawn frames (Robolectric draws none):
        // end it as the last frame does; its end calls the refresh listener.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < coupon.refreshLayout.getChildCount(); i++) {
            View child = coupon.refreshLayout.getChildAt(i);
            if (child.getAnimation() != null) end.invoke(child);
        }
        AppHarness.settle(300);
    }

    @Test
    public void couponPageLoadsWithAuthKeyAndProgressAndPullReloads() throws Exception {
        open();
        String home = page.getLastLoadedUrl();
        assertTrue(home, home.startsWith("https://"));
        assertEquals(Map.of("AuthKey", "a1b2c3d4e5f60718"), page.getLastAdditionalHttpHeaders());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        page.getWebViewClient().onPageFinished(web, home);
        assertEquals(View.GONE, coupon.progressBar.getVisibility());

        pull(400);
        assertEquals(1, page.getReloadInvocations());
        assertFalse(coupon.refreshLayout.isRefreshing());
        page.getWebViewClient().onPageStarted(web, home, null);
        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, coupon.progressBar.getVisibility());
        assertEquals(40, coupon.progressBar.getProgress());
        page.getWebViewClient().onPageFinished(web, home);
        assertEquals(View.GONE, coupon.progressBar.getVisibility());
    }

    @Test
    public void failedLoadShowsMessageAndPullLoadsTheHomePageAgain() throws Exception {
        open();
        String home = page.getLastLoadedUrl();
        fail(home, true);
        assertEquals("about:blank", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, coupon.messageView.getVisibility());

        pull(400);
        assertEquals(home, page.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, coupon.messageView.getVisibility());
    }

    @Test
    public void failedImageKeepsThePage() throws Exception {
        open();
        String home = page.getLastLoadedUrl();
        fail(home + "logo.png", false);
        assertEquals(home, page.getLastLoadedUrl());
        assertNotEquals(View.VISIBLE, coupon.messageView.getVisibility());
    }

    @Test
    public void linksPopupsAndBack() throws Exception {
        open();
        // An intent: link goes to another app.
        assertTrue(tap("intent://coupon/7#Intent;scheme=wallet;package=com.example.wallet;end"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(view.getDataString(), view.getDataString().contains("coupon/7"));
        // Without that app: its store page, when the link names a package ("package=...;end;"), else a message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wallet"));
        installed(store, "com.example.market");
        assertTrue(tap("intent://coupon/7#Intent;scheme=wallet;package=com.example.wallet;end;"));
        assertEquals(store.getData(), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(tap("wallet://coupon/7"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.msg_not_exist_application), ShadowToast.getTextOfLatestToast());
        // With that app: the app, at the link's own address.
        Intent wallet = new Intent(Intent.ACTION_VIEW, Uri.parse("wallet://coupon/7")).addCategory(Intent.CATEGORY_BROWSABLE).setPackage("com.example.wallet");
        installed(wallet, "com.example.wallet");
        assertTrue(tap("intent://coupon/7#Intent;scheme=wallet;package=com.example.wallet;end"));
        assertEquals(wallet.getData(), shadowOf(main).getNextStartedActivity().getData());

        // A web link loads in the page, with the key.
        String home = page.getLastLoadedUrl();
        assertTrue(tap(home + "detail/7"));
        assertEquals(home + "detail/7", page.getLastLoadedUrl());
        assertEquals("a1b2c3d4e5f60718", page.getLastAdditionalHttpHeaders().get("AuthKey"));
        // The page's history as a WebView keeps it (ShadowWebView keeps none by itself).
        page.pushEntryToHistory(home);
        page.pushEntryToHistory(home + "detail/7");

        // A popup opens over the page and closes back to it, where the page was scrolled.
        web.scrollTo(0, 120);
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(page.getWebChromeClient().onCreateWindow(web, false, true, msg));
        AppHarness.settle(100);
        WebView popup = transport.getWebView();
        assertSame(popup, web.getChildAt(0));
        assertEquals(0, web.getScrollY());
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertEquals(0, web.getChildCount());
        assertEquals(120, web.getScrollY());

        // Back goes back in the page first, then leaves the tab.
        main.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(3, main.pager.getCurrentItem());
        main.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(0, main.pager.getCurrentItem());
    }
}
