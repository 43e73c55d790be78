/*
 * Builds the museum list off the UI thread. It loads the stored museums and wraps each one in a
 * MuseumDataInfo whose state and size come from loadState, then hands the list to the listener.
 * The given view is made visible before the work and invisible after it.
 */
package app.dradezo.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import app.dradezo.helper.DradeZoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.prilaro.tengo.dradezo.data.MuseumData;

public class MuseumInfoLoadTask extends AsyncTask<Void, Integer, List<MuseumDataInfo>> {
	
	public interface OnMuseumsLoaded {
		public void onLoaded(List<MuseumDataInfo>res);
	}
	
	public WeakReference<Activity> activityRef;
	public OnMuseumsLoaded listener;
	public WeakReference<View> viewRef;
	
	public MuseumInfoLoadTask(Activity activity, View view, OnMuseumsLoaded listener) {
		activityRef = new WeakReference<Activity>(activity);
		viewRef = new WeakReference<View>(view);
		this.listener = listener;
	}

	@Override
	public void onPreExecute() {
		if (viewRef != null && viewRef.get() != null) {
			viewRef.get().setVisibility(View.VISIBLE);
		}
	}

	@Override
	public List<MuseumDataInfo> doInBackground(Void... arg0) {
		// Returns null, not an empty list, when the activity is gone or no museums are stored; the
		// listener receives that null.
		if (activityRef == null || activityRef.get() == null)
			return null;
		
		// 관리되고 있는 미술관 정보를 로딩한다.
		ArrayList<MuseumData> museums = DradeZoUtils.loadMuseums(activityRef.get());
		if (museums == null || museums.size() == 0)
			return null;

		ArrayList<MuseumDataInfo> list = new ArrayList<>();
		for (MuseumData data : museums) {
			MuseumDataInfo info = new MuseumDataInfo();
			info.museum = data;
			// loadState reads the cache from disk for every museum here, off the UI thread.
			info.loadState(activityRef.get());
			list.add(info);
		}
		
		return list;
	}

	@Override
	public void onPostExecute(List<MuseumDataInfo> result) {
		if (viewRef != null && viewRef.get() != null) {
			viewRef.get().setVisibility(View.INVISIBLE);
		}
		
		if (this.listener != null) {
			this.listener.onLoaded(result);
		}
	}

}
