/*
 * Wraps the Universal Image Loader singleton to load images into ImageViews, with an optional
 * progress view shown while loading. The first constructor call configures the library.
 * displayImage either hands the URI straight to the library or, when a local copy path is given
 * but the file is missing, runs a LoadImageTask. That task downloads the bitmap, writes it to that
 * path as JPEG and shows it. Each task tags its ImageView with the requested URI, so a result that
 * arrives after the view was reused for another image is dropped.
 */
package app.dradezo.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import kr.co.prilaro.tengo.dradezo.R;
import app.dradezo.helper.DradeZoUtils;
import common.util.StringChecker;

public class ImageLoader {
    public static ImageLoader instance;
    /**
     * Every LoadImageTask holds this lock for its whole load. Background loads therefore run one
     * after another even on the thread pool, and a second task for the same local path sees the
     * file the first one wrote.
     */
    public static final Object instanceLock = new Object();

    public interface ImageCallback {
        void onLoadingStarted(String s, View view);

        void onLoadingComplete(String s, View view, Bitmap bitmap);
    }

    public ImageLoader(Context context) {
        // The library is configured only once; later constructions, with any Context, leave the
        // first configuration in place.
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            ImageLoaderConfiguration.Builder cb = new ImageLoaderConfiguration.Builder(context);

            // disk cache of 100 MB
            cb.diskCacheSize(104857600);
            cb.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
            cb.threadPoolSize(10);
            cb.threadPriority(3);
            cb.denyCacheImageMultipleSizesInMemory();
            imageLoader.init(cb.build());
        }
    }

    public static void clearCache() {
        if (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) return;

        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Only bitmaps held in memory are dropped; the disk cache and files written to local paths
        // stay.
        imageLoader.clearMemoryCache();
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The Context is used only on this first call; later calls return the same instance
            // and ignore their argument.
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String uri, ImageView iv, View progress, boolean useRgb565, ImageCallback callback) {
        // An empty URI returns before anything happens, so neither the progress view nor the
        // callback is touched.
        if (StringChecker.isEmpty(uri)) return;

        // Load and display image
        DisplayImageOptions.Builder o = new DisplayImageOptions.Builder();
        o.resetViewBeforeLoading(true);
        o.considerExifParams(true);
        o.imageScaleType(ImageScaleType.EXACTLY);
        o.cacheOnDisk(true);
        // Memory caching is switched on only together with RGB_565, which stores two bytes per
        // pixel instead of the four of ARGB_8888.
        if (useRgb565) {
            o.cacheInMemory(true);
            o.bitmapConfig(Bitmap.Config.RGB_565);
        }

        // With neither a callback nor a progress view there is nothing to notify, so no listener
        // is passed.
        ImageListenerAdapter ia = (callback != null || progress != null) ? new ImageListenerAdapter(callback, progress) : null;
        // Without an ImageView the library only loads the bitmap, which then reaches the caller
        // solely through the callback's onLoadingComplete.
        if (iv == null) com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, null, o.build(), ia, null);
        else com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, iv, o.build(), ia);
    }

    public void displayImage(String uri, ImageView iv, View progress, String localPath, boolean useRgb565, ImageCallback callback) {
        if (StringChecker.isEmpty(uri)) return;

        if (DradeZoUtils.isNonEmptyFile(localPath)) {
            displayImage("file://" + localPath, iv, progress, useRgb565, callback);
        } else {
            new LoadImageTask(iv, uri, localPath, useRgb565, progress, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void displayImageSimple(String uri, ImageView iv, boolean useRgb565) {
        displayImage(uri, iv, null, useRgb565, null);
    }

    /**
     * Failure and cancellation are both reported as onLoadingComplete with a null bitmap, so a
     * caller handles a single completion path.
     */
    public static class ImageListenerAdapter implements ImageLoadingListener {
        public ImageCallback callback;
        public View loadingView;

        public ImageListenerAdapter(ImageCallback callback, View loadingView) {
            this.callback = callback;
            this.loadingView = loadingView;
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            if (callback != null) {
                callback.onLoadingComplete(s, view, null);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            if (callback != null) {
                callback.onLoadingComplete(s, view, null);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            if (callback != null) {
                callback.onLoadingStarted(s, view);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (callback != null) {
                callback.onLoadingComplete(s, view, bitmap);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads on a background thread and writes the result to the local path. The views are held
     * only weakly, so a closed screen is not kept alive.
     */
    public static class LoadImageTask extends AsyncTask<Void, Void, LoadImageTask.LoadedImage> {
        public class LoadedImage {
            public Bitmap bitmap;
            /**
             * The URI this bitmap was requested for, compared in onPostExecute with the
             * ImageView's current tag.
             */
            public String loadedUri;
        }

        public WeakReference<ImageView> imageViewRef;
        public WeakReference<View> viewRef;
        public boolean useRgb565;
        public String imageUri;
        public String localPath;
        public ImageCallback callback;

        public LoadImageTask(ImageView iv, String uri, String localPath, boolean useRgb565, View v, ImageCallback c) {
            this.imageViewRef = new WeakReference<>(iv);
            this.imageUri = uri;
            this.localPath = localPath;
            this.useRgb565 = useRgb565;
            this.viewRef = new WeakReference<>(v);
            this.callback = c;
        }

        @Override
        public LoadedImage doInBackground(Void... objects) {
            return loadBitmap();
        }

        @Override
        public void onPreExecute() {
            if (viewRef != null && viewRef.get() != null)
                viewRef.get().setVisibility(View.VISIBLE);

            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setImageDrawable(null);
                // The tag records the latest request for this view; a later task on the same view
                // overwrites it.
                imageViewRef.get().setTag(R.id.content, imageUri);
            }
        }

        public LoadedImage loadBitmap() {
            LoadedImage wrapper;
            synchronized (instanceLock) {
                DisplayImageOptions.Builder o = new DisplayImageOptions.Builder();
                o.resetViewBeforeLoading(true);
                o.imageScaleType(ImageScaleType.EXACTLY);
                // The library's disk cache is off here because the bitmap is stored at localPath
                // instead.
                o.cacheOnDisk(false);
                if (useRgb565) {
                    o.cacheInMemory(true);
                    o.bitmapConfig(Bitmap.Config.RGB_565);
                }

                wrapper = new LoadedImage();
                wrapper.loadedUri = imageUri;
                // The file is checked again under the lock, since another task may have saved it
                // while this one waited.
                if (DradeZoUtils.isNonEmptyFile(localPath)) {
                    wrapper.bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync("file://" + localPath, o.build());
                } else {
                    wrapper.bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(imageUri, o.build());
                    if (wrapper.bitmap != null) {
                        // save image
                        try {
                            DradeZoUtils.ensureParentDirs(localPath);
                            try (FileOutputStream out = new FileOutputStream(localPath)) {
                                // The decoded bitmap is re-encoded rather than the downloaded
                                // bytes being copied; quality 100 keeps the JPEG as close to it as
                                // the format allows.
                                wrapper.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            }
                        } catch (Exception e) {
                            Log.d("<<< tengoAG >>>", e.toString(), e);
                            // a partly written file would later count as cached
                            new File(localPath).delete();
                        }
                    }
                }
            }

            return wrapper;
        }

        @Override
        public void onPostExecute(LoadedImage result) {
            // With the ImageView gone, only the progress view is hidden and the callback is not
            // called.
            if (imageViewRef == null || imageViewRef.get() == null) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setVisibility(View.INVISIBLE);
                }

                return;
            }

            String loadedUri = (String) imageViewRef.get().getTag(R.id.content);
            // A stale result is dropped whole, with the progress view and callback left untouched.
            // For example, a recycled view tagged first with URI A and then URI B still carries
            // tag B when A's task finishes, so that task returns here.
            if (result != null && loadedUri != null && !loadedUri.equals(result.loadedUri))
                return;

            if (viewRef != null && viewRef.get() != null)
                viewRef.get().setVisibility(View.INVISIBLE);

            // The callback always receives the requested URI, even when the bitmap came from the
            // local file.
            if (result == null || result.bitmap == null) {
                if (callback != null) {
                    callback.onLoadingComplete(imageUri, imageViewRef.get(), null);
                }
            } else {
                imageViewRef.get().setImageBitmap(result.bitmap);

                if (callback != null) {
                    callback.onLoadingComplete(imageUri, imageViewRef.get(), result.bitmap);
                }
            }

            super.onPostExecute(result);
        }
    }
}
