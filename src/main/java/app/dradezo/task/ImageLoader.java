package app.dradezo.task;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FuzzyKeyMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import app.dradezo.R;
import app.fragment.ArtImageLoadListener;
import app.dradezo.helper.DradeZoUtils;
import app.util.StringChecker;

public class ImageLoader {
    public static ImageLoader instance;
    public static final Object instanceLock = new Object();

    public interface ImageCallback {
    }

    public ImageLoader(Context context) {
        boolean b = com.nostra13.universalimageloader.core.ImageLoader.getInstance().configuration != null;
        if (!b) {
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
            ImageLoaderConfiguration.Builder cb = new ImageLoaderConfiguration.Builder(context);

            // disk cache of 100 MB
            if (cb.diskCache != null) {
                L.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
            }
            cb.diskCacheSize = 104857600;
            HashCodeFileNameGenerator fileNameGenerator = new HashCodeFileNameGenerator();
            if (cb.diskCache != null) {
                L.c("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
            }
            cb.diskCacheFileNameGenerator = fileNameGenerator;
            if (cb.g != null || cb.h != null) {
                L.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            cb.k = 10;
            if (cb.g != null || cb.h != null) {
                L.c("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
            }
            cb.l = 3;
            cb.denyCacheImageMultipleSizesInMemory = true;

            // fill in the defaults that were not set
            if (cb.g == null) {
                cb.g = StringChecker.createExecutor(cb.k, cb.l, cb.n);
            } else {
                cb.i = true;
            }
            if (cb.h == null) {
                cb.h = StringChecker.createExecutor(cb.k, cb.l, cb.n);
            } else {
                cb.j = true;
            }
            if (cb.diskCache == null) {
                if (cb.diskCacheFileNameGenerator == null) {
                    cb.diskCacheFileNameGenerator = new HashCodeFileNameGenerator();
                }
                Context appContext = cb.context;
                HashCodeFileNameGenerator generator = cb.diskCacheFileNameGenerator;
                long cacheSize = cb.diskCacheSize;
                int fileCount = cb.diskCacheFileCount;
                File reserveCacheDir = StringChecker.getCacheDirectory(appContext, false);
                File reserveImageDir = new File(reserveCacheDir, "uil-images");
                if (reserveImageDir.exists() || reserveImageDir.mkdir()) {
                    reserveCacheDir = reserveImageDir;
                }
                DiskCache diskCache = null;
                if (cacheSize > 0L || fileCount > 0) {
                    File individualCacheDir = StringChecker.getCacheDirectory(appContext, true);
                    File individualImageDir = new File(individualCacheDir, "uil-images");
                    File cacheRoot = !individualImageDir.exists() && !individualImageDir.mkdir() ? individualCacheDir : individualImageDir;
                    try {
                        diskCache = new LruDiskCache(cacheRoot, reserveCacheDir, generator, cacheSize, fileCount);
                    } catch (IOException e) {
                        L.a(e);
                    }
                }
                if (diskCache == null) {
                    File individualCacheDir = StringChecker.getCacheDirectory(appContext, true);
                    diskCache = new UnlimitedDiskCache(individualCacheDir, reserveCacheDir, generator);
                }
                cb.diskCache = diskCache;
            }
            if (cb.memoryCache == null) {
                Context appContext = cb.context;
                int memoryCacheSize = cb.memoryCacheSize;
                if (memoryCacheSize == 0) {
                    // an eighth of the app's memory class, large heap if requested in the manifest
                    ActivityManager am = (ActivityManager) appContext.getSystemService("activity");
                    int memoryClass = am.getMemoryClass();
                    boolean largeHeap = (appContext.getApplicationInfo().flags & 0x100000) != 0;
                    memoryCacheSize = (largeHeap ? am.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
                }
                cb.memoryCache = new LruMemoryCache(memoryCacheSize);
            }
            if (cb.denyCacheImageMultipleSizesInMemory) {
                cb.memoryCache = new FuzzyKeyMemoryCache(cb.memoryCache, new d.d.a.c.d_2());
            }
            if (cb.downloader == null) {
                cb.downloader = new BaseImageDownloader(cb.context);
            }
            if (cb.decoder == null) {
                cb.decoder = new BaseImageDecoder(cb.writeLogs);
            }
            if (cb.defaultDisplayImageOptions == null) {
                cb.defaultDisplayImageOptions = new DisplayImageOptions.Builder().build();
            }
            imageLoader.init(new ImageLoaderConfiguration(cb));
        }
    }

    public static void clearCache() {
        boolean b = com.nostra13.universalimageloader.core.ImageLoader.getInstance().configuration != null;
        if (!b) return;

        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.a();
        imageLoader.configuration.n.clear();
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public void displayImage(String uri, ImageView iv, View progress, boolean useRgb565, ImageCallback callback) {
        if (StringChecker.isEmpty(uri)) return;

        // Load and display image
        DisplayImageOptions.Builder o = new DisplayImageOptions.Builder();
        o.g = true;
        o.m = true;
        o.imageScaleType = ImageScaleType.EXACTLY;
        o.i = true;
        if (useRgb565) {
            o.h = true;
            Bitmap.Config config = Bitmap.Config.RGB_565;
            if (config == null) throw new IllegalArgumentException("bitmapConfig can't be null");
            o.decodingOptions.inPreferredConfig = config;
        }

        ImageListenerAdapter ia = (callback != null || progress != null) ? new ImageListenerAdapter(callback, progress) : null;
        if (iv == null) com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, (ImageSize) null, o.build(), ia, (ImageLoadingProgressListener) null);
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
                ((ArtImageLoadListener) callback).onLoadingComplete(s, view, null);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            if (callback != null) {
                ((ArtImageLoadListener) callback).onLoadingComplete(s, view, null);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            if (callback != null) {
                ((ArtImageLoadListener) callback).onLoadingStarted(s, view);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (callback != null) {
                ((ArtImageLoadListener) callback).onLoadingComplete(s, view, bitmap);
            }

            if (loadingView != null)
                loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public static class LoadImageTask extends AsyncTask<Void, Void, LoadImageTask.LoadedImage> {
        public class LoadedImage {
            public Bitmap bitmap;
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
                imageViewRef.get().setTag(R.id.content, imageUri);
            }
        }

        public LoadedImage loadBitmap() {
            LoadedImage wrapper;
            synchronized (instanceLock) {
                DisplayImageOptions.Builder o = new DisplayImageOptions.Builder();
                o.g = true;
                o.imageScaleType = ImageScaleType.EXACTLY;
                o.i = false;
                if (useRgb565) {
                    o.h = true;
                    Bitmap.Config config = Bitmap.Config.RGB_565;
                    if (config == null) throw new IllegalArgumentException("bitmapConfig can't be null");
                    o.decodingOptions.inPreferredConfig = config;
                }

                if (DradeZoUtils.isNonEmptyFile(localPath)) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync("file://" + localPath, o.build());
                    return null;
                } else {
                    wrapper = new LoadedImage();
                    wrapper.loadedUri = imageUri;
                    wrapper.bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(imageUri, o.build());
                    if (wrapper.bitmap != null) {
                        // save image
                        try {
                            DradeZoUtils.ensureParentDirs(localPath);
                            wrapper.bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                    new FileOutputStream(localPath));
                        } catch (Exception e) {
                            Log.d("<<< tengoAG >>>", e.toString(), e);
                        }
                    }
                }
            }

            return wrapper;
        }

        @Override
        public void onPostExecute(LoadedImage result) {
            if (imageViewRef == null || imageViewRef.get() == null) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().setVisibility(View.INVISIBLE);
                }

                return;
            }

            String loadedUri = (String) imageViewRef.get().getTag(R.id.content);
            if (result != null && loadedUri != null && !loadedUri.equals(result.loadedUri))
                return;

            if (viewRef != null && viewRef.get() != null)
                viewRef.get().setVisibility(View.INVISIBLE);

            if (result == null || result.bitmap == null) {
                if (callback != null) {
                    ((ArtImageLoadListener) callback).onLoadingComplete(imageUri, imageViewRef.get(), null);
                }
            } else {
                imageViewRef.get().setImageBitmap(result.bitmap);

                if (callback != null) {
                    ((ArtImageLoadListener) callback).onLoadingComplete(imageUri, imageViewRef.get(), result.bitmap);
                }
            }

            super.onPostExecute(result);
        }
    }
}
