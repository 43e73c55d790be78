/*
 * Shows a single web page in a pull-to-refresh WebView and sends links with non-web schemes to
 * other apps. onCreateView configures the WebView, attaches chrome and web clients that are each
 * given this fragment, and loads the home page. loadPage builds the header map from the device's
 * Android ID the first time it can and reuses it for every later load. handleUrl returns true when
 * it has dealt with a URL itself, whether by launching an app, opening the store or showing a
 * toast, and false when the WebView should load the URL. Both refresh paths end in loadPage or a
 * plain reload.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.prilaro.tengo.dradezo.R;

public class CouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    public WebView webView;
    public View messageView;
    public Map<String, String> headers;

    public int savedScrollY;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_coupon, container, false);
        refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);

        progressBar = view.findViewById(R.id.progress);
        messageView = view.findViewById(R.id.text_message);

        webView = view.findViewById(R.id.web_view);
        // Starts with an empty back/forward list.
        webView.clearHistory();

        //setting for webView
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setNeedInitialFocus(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends a suffix to the platform's default agent instead of replacing it.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";tengoDradeZo");

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // An HTTPS page loaded here cannot pull in HTTP subresources.
        webView.getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setAppCacheEnabled(true);

        registerForContextMenu(webView);

        //setting for webViewClient
        webView.setWebChromeClient(new MuseumChromeClient(this));
        webView.setWebViewClient(new MuseumWebViewClient(this));

        loadHomePage();

        return view;
    }

    public final boolean handleUrl(String url) {
        try {
            String lowerCaseUrl = url.toLowerCase();

            if( !lowerCaseUrl.startsWith("http") && !lowerCaseUrl.startsWith("file") ) {
                startIntentUrl(url);
                return true;
            }
            return false;
        } catch( Exception e ) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            if ((url.contains("#Intent;") == true)) {
                try {
                    startIntentUrl(url);
                    return true;
                } catch (Exception ee) {
                    Log.d("<<< tengoAG >>>", ee.toString(), ee);

                    // The lazy group stops at the first ";end;", so "...;package=a.b;end;" gives
                    // the package "a.b" for the store link.
                    Pattern p = Pattern.compile("(package=)(.+?)(;end;)");
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        String packagename = m.group(2);
                        if (packagename != null) {
                            // google market open
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                                return true;
                            } catch (Exception eee) {
                                Log.d("<<< tengoAG >>>", eee.toString(), eee);
                            }
                        }
                    }
                }
            }

            // Shown when every attempt has failed; the method still returns true, so the WebView
            // does not try to load the scheme.
            Toast.makeText(getActivity(), R.string.msg_not_exist_application, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    public final void loadPage(String url) {
        if (messageView.getVisibility() == View.VISIBLE) {
            messageView.setVisibility(View.INVISIBLE);
        }

        // If there is no activity or no Android ID yet, headers stays null, loadUrl runs without
        // extra headers, and the next call tries again.
        if (headers == null) {
            String ANDROID_ID = null;
            Context context = getActivity();
            if (context != null) {
                ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (ANDROID_ID != null) {
                headers = new HashMap<>();
                headers.put("AuthKey", ANDROID_ID);
            }
        }
        webView.loadUrl(url, headers);
    }

    public final void startIntentUrl(String url) throws URISyntaxException
    {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        // Adding the browsable category and clearing component and selector makes the system
        // resolve the launch by intent matching, not by an explicit target named in the URL.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    public final void loadHomePage() {
        // Returns early if called before onCreateView has assigned the WebView.
        if (webView == null) return;

        webView.clearHistory();
        loadPage("https://guide.example/museum/coupon/");
    }

    @Override public void refresh() {
        if (webView != null) {
            webView.clearHistory();
            loadPage("https://guide.example/museum/coupon/");
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once; loading does not wait on it.
        refreshLayout.setRefreshing(false);
        // If nothing has loaded yet, or the current page is not http(s) (a file page, for
        // example), the home page is loaded fresh; otherwise the current page is reloaded.
        if (webView.getUrl() == null || !webView.getUrl().startsWith("http")) {
            loadPage("https://guide.example/museum/coupon/");
        } else {
            webView.reload();
        }
    }
}
