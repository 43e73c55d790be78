package app.fragment;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Opens popup windows as a child WebView laid over host.webView. It saves the scroll position in
 * host.savedScrollY and restores it when the popup closes.
 */
public class MuseumChromeClient extends WebChromeClient {
	public final CouponFragment host;

	public MuseumChromeClient(CouponFragment host) {
		super();
		this.host = host;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		host.progressBar.setProgress(newProgress);
	}

	@Override
	public void onCloseWindow(WebView window) {
		if (host.webView != null && host.webView.canGoBack()) {
			host.webView.goBack();
		}
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Earlier child views are removed first, so only one popup is shown at a time. An earlier
		// popup is destroyed once removed.
		for (int i = host.webView.getChildCount() - 1; i >= 0; i--) {
			if (host.webView.getChildAt(i) instanceof WebView) {
				WebView popup = (WebView) host.webView.getChildAt(i);
				host.webView.removeViewAt(i);
				popup.destroy();
			}
		}
		host.webView.removeAllViews();

		WebView newWebView = new WebView(host.getActivity());
		newWebView.getSettings().setJavaScriptEnabled(true);
		newWebView.setWebViewClient(new WebViewClient());
		newWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				host.webView.removeView(window);
				window.destroy();
				host.webView.scrollTo(0, host.savedScrollY);
			}
		});

		host.webView.addView(newWebView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// The scroll position must be saved before jumping to the top, or it would be lost.
		host.savedScrollY = host.webView.getScrollY();
		host.webView.scrollTo(0, 0);

		((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
		// The new WebView is handed back through the transport. Returning true reports that a
		// window was created.
		resultMsg.sendToTarget();
		return true;
	}
}
