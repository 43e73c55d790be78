package app.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import common.util.StringChecker;

/**
 * Drives the coupon fragment's progress bar and error message from page events.
 */
public class MuseumWebViewClient extends WebViewClient {

	public final CouponFragment host;

	public MuseumWebViewClient(CouponFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		host.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		host.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		String url = request.getUrl().toString();
		// Every navigation passes through here. URLs that handleUrl declines are loaded through
		// host.loadPage, and returning true stops the WebView's own load.
		if (!host.handleUrl(url)) {
			host.loadPage(url);
		}
		return true;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		StringChecker.log("########## onReceivedError[%s]:%s", new Object[]{error.getErrorCode(), error.getDescription()});
		// A failed image, script or frame leaves the page as it is. When the page itself fails, the
		// WebView is blanked so that its error page is not shown, and the host's message view
		// appears instead.
		if (!request.isForMainFrame()) return;
		view.loadUrl("about:blank");
		host.messageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Older API levels call this overload, for the page itself only. From API 23 the request-based
	 * overload above is called instead, and it does the same for the page.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		StringChecker.log("########## onReceivedError[%s]:%s", new Object[]{errorCode, description});
		view.loadUrl("about:blank");
		host.messageView.setVisibility(View.VISIBLE);
	}
}
