/*
 * Builds cache file paths under the app's files directory and passes them, with the image URL, to
 * ImageLoader for display. Paths are a per-id subfolder plus the URL's last path segment. It also
 * looks up a ColorStateList resource, returning null on failure.
 */
package app.dradezo.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import app.dradezo.task.ImageLoader;

import java.util.Random;

 public class MuseumUtils {
    /**
     * Computed from the first Activity passed in and then reused for every later call.
     */
    public static String cacheDir = null;
    public static Random random = new Random();

    public static String getCacheDir(Activity activity, String id) {
        if (cacheDir == null)
            cacheDir = activity.getFilesDir().getAbsolutePath() + "/museum/";
        // A null id gives the base folder; otherwise the id becomes a subfolder, e.g. id "7" gives
        // "<files>/museum/7/".
        if (id == null)
            return cacheDir;
        else
            return String.format("%s%s/", cacheDir, id);
    }

    /**
     * Defaults to an RGB_565 image kept in memory, with no callback.
     */
    public static void loadImage(Activity activity, ImageView image, View progress, String id, String url) {
        loadImage(activity, image, progress, id, url, true, null);
    }

    public static void loadImage(Activity activity, ImageView image, View progress, String id, String url,
                                 boolean useRgb565, ImageLoader.ImageCallback callback) {
        // Derives the local cache path from id and url before the load, so the same id and URL
        // always give the same path.
        String path = getCachedFilePath(activity, id, url);
        ImageLoader.getInstance(activity).displayImage(url, image, progress, path, useRgb565, callback);
    }

    public static String getCachedFilePath(Activity activity, String id, String url) {
        StringBuilder sb = new StringBuilder();
        sb.append(getCacheDir(activity, id));

        // A null url throws NullPointerException here.
        int pos = url.lastIndexOf("/");
        // With no slash, or only a leading one, the scheme prefix and all slashes are stripped
        // from the whole string, so "photo.png" stays "photo.png".
        if (pos <= 0) {
            sb.append(url.replaceAll("http[s]?:|/", ""));
        } else {
            // Keeps only the text after the last slash, so a URL ending in "/img/a.jpg" gives
            // "a.jpg" and one ending in "/" gives an empty name.
            sb.append(url.substring(++pos));
        }

        return sb.toString();
    }

    @SuppressLint("ResourceType")
    public static ColorStateList getColorStateList(Context context, int resId) {
        ColorStateList stateList = null;
        if (context != null && resId != 0) {
            try {
                // From API 23 the theme-aware overload is used with a null theme; older versions
                // use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    stateList = context.getResources().getColorStateList(resId, null);
                else
                    stateList = context.getResources().getColorStateList(resId);
            } catch (Exception e) {
            }
        }
        // Null when context is null, resId is 0, or the resource lookup throws.
        return stateList;
    }
}
