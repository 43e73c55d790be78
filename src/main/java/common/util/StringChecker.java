package common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.webkit.URLUtil;

import app.dradezo.helper.ConnectionType;

/**
 * String checks and small app helpers shared by the screens.
 */
public class StringChecker {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Null, empty and whitespace-only strings are blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    /**
     * Only http and https URLs can be requested.
     */
    public static boolean isValid(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static void log(String format, Object... args) {
        Log.d("<<< tengoAG >>>", String.format(format, args));
    }

    /**
     * Returns null when the package info can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.d("<<< tengoAG >>>", e.toString(), e);
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0: "1.10" is
     * newer than "1.9". A null on either side is never newer.
     */
    public static boolean isNewerVersion(String newer, String current) {
        if (newer == null || current == null)
            return false;

        String[] n = newer.split("\\.");
        String[] c = current.split("\\.");
        for (int i = 0; i < Math.max(n.length, c.length); i++) {
            int nv = i < n.length ? Integer.parseInt(n[i].trim()) : 0;
            int cv = i < c.length ? Integer.parseInt(c[i].trim()) : 0;
            if (nv != cv)
                return nv > cv;
        }
        return false;
    }

    /**
     * Opens this app's page in the store app, or on the web when no store app is installed.
     */
    public static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openLink(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openLink(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * No connected network gives UNABLED. A mobile network gives CELULAR, or ROAMING while
     * roaming; any other connected network counts as WIFI.
     */
    public static ConnectionType getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return ConnectionType.UNABLED;
        if (info.getType() != ConnectivityManager.TYPE_MOBILE)
            return ConnectionType.WIFI;
        return info.isRoaming() ? ConnectionType.ROAMING : ConnectionType.CELULAR;
    }

    /**
     * Colours every match of keyword in text, ignoring case like the search itself. Without a
     * keyword the text comes back unchanged.
     */
    public static CharSequence highlight(String text, String keyword, String color) {
        if (isEmpty(text) || isEmpty(keyword))
            return text;

        SpannableString result = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        int index = lowerText.indexOf(lowerKeyword);
        while (index >= 0) {
            result.setSpan(new ForegroundColorSpan(Color.parseColor(color)), index, index + lowerKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKeyword, index + lowerKeyword.length());
        }
        return result;
    }
}
