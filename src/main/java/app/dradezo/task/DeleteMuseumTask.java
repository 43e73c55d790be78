/*
 * Clears one museum's cached files off the UI thread. A progress view is shown before and hidden
 * after, the museum's cache directory is deleted recursively, and the target reloads its state.
 * The callback then receives that same target.
 */
package app.dradezo.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.lang.ref.WeakReference;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;

public class DeleteMuseumTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Weak references let the task finish without keeping a destroyed activity or its view alive.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<View> viewRef;
    public MuseumDataInfo target;
    public DeleteListener callback;

    public interface DeleteListener {
        public void onDeleted(MuseumDataInfo target);
    }

    public DeleteMuseumTask(Activity activity, View progressView, MuseumDataInfo target, DeleteListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.viewRef = new WeakReference<>(progressView);
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        if (viewRef != null && viewRef.get() != null)
            viewRef.get().setVisibility(View.VISIBLE);
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        boolean result = false;

        // If the activity is already gone, or the target has no museum, nothing is deleted and
        // false is returned.
        if (activityRef != null && activityRef.get() != null) {
            if (target != null && target.museum != null) {
                String museumCacheDir = MuseumUtils.getCacheDir(activityRef.get(), target.museum.getM_id());
                DradeZoUtils.deleteRecursively(new File(museumCacheDir)); // delete all caches of selected museum
                result = true;

                // update museum state
                target.loadState(activityRef.get());
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (viewRef != null && viewRef.get() != null)
            viewRef.get().setVisibility(View.INVISIBLE);

        // The callback runs whatever the result, so it also fires when nothing was deleted.
        if (callback != null)
            callback.onDeleted(target);
    }
}
