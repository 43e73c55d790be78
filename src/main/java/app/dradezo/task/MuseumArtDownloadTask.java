/*
 * Processes a queue of museums on a background thread, one museum at a time. For each museum, it
 * fetches and saves the art list when the server version is ahead of the stored data version. It
 * then downloads every missing thumbnail, image or voice file and publishes progress. Finally it
 * reloads the museum's state and refreshes its views on the UI thread. The caller fills the public
 * queue before execute; isFinished and the listener mark the end of the run.
 */
package app.dradezo.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;
import app.dradezo.task.MuseumDataInfo.DownloadState;

import common.util.StringChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumArtData;
import kr.co.prilaro.tengo.dradezo.data.NameValuePair;
import kr.co.prilaro.tengo.dradezo.data.ResponseArt;

public class MuseumArtDownloadTask extends AsyncTask<Void, Object, Void> {
	
	/**
	 * Called from onPostExecute once the queue has been worked through or dropped.
	 */
	public interface DownloadListener {
		public void onFinished();
	}
	
	public static class DownloadItem {
		public String fileName;
		public String filePath;
		
		private DownloadItem(String filename, String filepath) {
			this.fileName = filename;
			this.filePath = filepath;
		}
	}

	public WeakReference<Activity> activityRef;
	public DownloadListener listener;
	public MuseumDataInfo currentInfo;
	
	public boolean canceled = false;
	/**
	 * Filled by the caller before execute; entries are polled in order, and null entries or
	 * entries without a museum are skipped.
	 */
	public Queue<MuseumDataInfo> queue = new LinkedList<MuseumDataInfo>();
	public boolean isFinished;
	
	public MuseumArtDownloadTask(Activity activity, DownloadListener listener) {
		activityRef = new WeakReference<Activity>(activity);
		this.listener = listener;
		// Starts true so a task that has not run yet reads as idle; doInBackground sets it false
		// and onPostExecute sets it back.
		isFinished = true;
	}

	@Override
	public Void doInBackground(Void... params) {
		// 미술관 선택하면 해당 미술관 작품 리스트를 다운받아서 없는 데이터를 추가한다.
		this.isFinished = false;
		// Resetting here means a cancel set before execute has no effect; only a cancel during the
		// run stops it.
		this.canceled = false;
		
		while (!this.queue.isEmpty()) {
			if (this.canceled || activityRef == null || activityRef.get() == null) {
				this.queue.clear();
				break;
			}
		
			currentInfo = queue.poll();
			if (currentInfo == null || currentInfo.museum == null)
				continue;
		
			// The pair (0, 100) marks the start of a museum; onProgressUpdate shows its Downloading
			// state on exactly these values. Each update carries its museum, since currentInfo may
			// have moved on by the time it runs.
			currentInfo.state = DownloadState.Downloading;
			publishProgress(currentInfo, 0, 100);
			// The art list is fetched only when the server version is ahead of the stored data
			// version, e.g. version 3 against data version 2.
			if (currentInfo.museum.getVersion() > currentInfo.museum.getVersionData()) {
				ResponseArt response = (ResponseArt) ApiClient.requestSync(ApiClient.ApiEndpoint.ART_LIST, ApiClient.buildParams(activityRef.get(), new NameValuePair("mid", currentInfo.museum.getM_id())));
				if (response == null || response.getData() == null || response.getData().size() == 0) {
					// empty or error
					currentInfo.state = DownloadState.HasUpdate;
					refreshOnUi(currentInfo);
					// An empty or failed response marks this museum HasUpdate and ends the loop,
					// leaving the rest of the queue unprocessed.
					break;
				}
				
				for (MuseumArtData data : response.getData()) {
					DradeZoUtils.saveMuseumArts(activityRef.get(), data);
					currentInfo.museum.setVersionData(currentInfo.museum.getVersion());
				}
			}
			
			ArrayList<ArtData> arts = DradeZoUtils.searchArts(activityRef.get(), currentInfo.museum.getM_id(), null);
			if (arts != null) {
				ArrayList<DownloadItem> items = new ArrayList<>();
				for (ArtData artData : arts) {
					// Thumbnail, image and voice are each queued only when named and not yet
					// cached as a non-empty file; since only the disk is checked, a name seen
					// twice in this pass is queued twice.
					addItemIfNeeded(items, artData.getM_id(), artData.getThumbOrImage());
					addItemIfNeeded(items, artData.getM_id(), artData.getImage());
					addItemIfNeeded(items, artData.getM_id(), artData.getVoiceUrl());
				}
				
				int count = items.size();
				int index = 0;
				for (DownloadItem item : items) {
					// A cancel stops the remaining files of this museum; the check at the top of
					// the outer loop then clears the queue.
					if (this.canceled)
						break;
					
					// At most two attempts per file; a file still failing is skipped but still
					// counts toward progress.
					for (int i=0; i<2; i++) {
						byte[] bytes = ApiClient.downloadBytes(item.fileName);
						if (bytes != null && DradeZoUtils.writeBytesToFile(item.filePath, bytes, false)) {
							break;
						}
					}
				
					publishProgress(currentInfo, index, count);
					index += 1;
				}
			}
			
			// 완료
			this.currentInfo.loadState(activityRef.get());
			this.currentInfo.state = DownloadState.Completed;
			refreshOnUi(currentInfo);
		}

		return null;
	}

	@Override
	public void onPostExecute(Void res) {
		this.isFinished = true;
		super.onPostExecute(res);
		if (listener != null) {
			listener.onFinished();
		}
	}

	@Override
	public void onProgressUpdate(Object... progress) {
		if (progress != null && progress.length >= 3) {
			MuseumDataInfo info = (MuseumDataInfo) progress[0];
			int done = (Integer) progress[1], count = (Integer) progress[2];
			if (done == 0 && count == 100) {
				if (activityRef != null && activityRef.get() != null) {
					info.updateView();
				}
			}
			
			if (info != null) {
				if (info.imageView != null && info.imageView.getVisibility() == View.VISIBLE) {
					info.imageView.setVisibility(View.INVISIBLE);				// 이미지가 VISIBLE이면 INVISIBLE로 변경한다.
				}
				if (info.progressBar != null) {
					if (info.progressBar.getVisibility() != View.VISIBLE) {
						info.progressBar.setVisibility(View.VISIBLE);
					}
					info.progressBar.setMax(count);
					info.progressBar.setProgress(done);
					info.progressBar.setSecondaryProgress(count);
				}
			}
		}
	}
	
	public final void refreshOnUi(final MuseumDataInfo info) {
		if (activityRef == null || activityRef.get() == null || info == null)
			return;
		
		// updateView changes views, so it is posted to the UI thread because this is called from
		// doInBackground.
		activityRef.get().runOnUiThread(() -> info.updateView());
	}

	public final void addItemIfNeeded(ArrayList<DownloadItem> items, String mid, String filename) {
		// Empty names are not queued.
		if (StringChecker.isEmpty(filename))
			return;
		
		String filepath = MuseumUtils.getCachedFilePath(this.activityRef.get(), mid, filename);
		if (!DradeZoUtils.isNonEmptyFile(filepath)) {
			items.add(new DownloadItem(filename, filepath));
		}
	}
	
}
