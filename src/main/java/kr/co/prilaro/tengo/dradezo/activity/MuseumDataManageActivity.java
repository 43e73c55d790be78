/*
 * Shows a list of museums whose data can be downloaded or deleted. onCreate hides the download-all
 * button and starts a load task, and the loaded list comes back through onLoaded. onLoaded builds
 * one row per museum and tags each row's buttons with its MuseumDataInfo, so onClick can tell
 * which museum a click belongs to. Every download goes through the single downloadTask field:
 * startDownload marks items Waiting and queues them, a Waiting tap removes an item again, and
 * onDestroy sets the task's canceled flag. onFinished and onDeleted call refreshDownloadButton to
 * decide again whether download-all is shown.
 */
package kr.co.prilaro.tengo.dradezo.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.resources.StringIds;
import app.dradezo.helper.DradeZoUtils;
import app.dradezo.task.DeleteMuseumTask;
import app.dradezo.task.MuseumArtDownloadTask;
import app.dradezo.task.MuseumDataInfo;
import app.dradezo.task.MuseumInfoLoadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.prilaro.tengo.dradezo.R;

public class MuseumDataManageActivity extends AppCompatActivity implements View.OnClickListener, MuseumInfoLoadTask.OnMuseumsLoaded,
		DeleteMuseumTask.DeleteListener, MuseumArtDownloadTask.DownloadListener {

	public ViewGroup museumContainer;
	public View downloadAllButton;
	public View progressView;

	public MuseumArtDownloadTask downloadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_museum_data_manage);

		findViewById(R.id.btn_back).setOnClickListener(this);
		downloadAllButton = findViewById(R.id.btn_download_all);
		downloadAllButton.setOnClickListener(this);
		museumContainer = findViewById(R.id.area_museum_data);
		progressView = findViewById(R.id.progress);

		// Hidden until onLoaded has items to judge. INVISIBLE keeps the button's layout space, so
		// the header does not shift when it appears.
		downloadAllButton.setVisibility(View.INVISIBLE);

		// This activity is passed both as the context and as the OnMuseumsLoaded listener, so the
		// result arrives in onLoaded. progressView is handed to the task.
		new MuseumInfoLoadTask(this, progressView, this).execute();
	}

	/**
	 * Null until onLoaded has built every row. refreshDownloadButton treats null as empty.
	 */
	public List<MuseumDataInfo> museums;

	@Override
	public void onLoaded(List<MuseumDataInfo> museums) {
		// An empty or missing result closes the screen instead of showing an empty list.
		if (museums == null || museums.size() == 0) {
			finish();
			return;
		}

		// Row height is 73dp converted to pixels and truncated. Density 2.0 gives 146 px, and
		// density 2.625 gives 191.625, which becomes 191.
		float ps = getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (73f * ps));
		LayoutInflater inflater = getLayoutInflater();
		for (MuseumDataInfo m : museums) {
			// Inflated without a parent, so the row gets its size from lps in addView below.
			View v = inflater.inflate(R.layout.inc_listitem_museum_data_manage, null);
			if (m.museum != null) {
				((TextView) v.findViewById(R.id.text_name)).setText(m.museum.getName());
			}
			// Row views are stored on the MuseumDataInfo itself, and updateView is called on that
			// item after each state change.
			m.textView = v.findViewById(R.id.text_state);

			m.deleteButton = v.findViewById(R.id.btn_delete);
			// The tag carries the item, so the one shared onClick can recover which museum was
			// tapped.
			m.deleteButton.setTag(m);
			m.deleteButton.setOnClickListener(this);
			m.imageView = v.findViewById(R.id.btn_action);
			m.imageView.setTag(m);
			m.imageView.setOnClickListener(this);
			m.progressBar = v.findViewById(R.id.progress_download);

			m.updateView();
			museumContainer.addView(v, lps);
		}

		this.museums = museums;

		refreshDownloadButton();
	}

	/**
	 * The button shows when at least one item is not Completed, including Waiting items; a null or
	 * empty list hides it. States [Completed, HasUpdate] show it, while [Completed, Completed]
	 * hide it.
	 */
	private void refreshDownloadButton() {
		boolean hide = true;
		if (museums != null && museums.size() > 0) {
			for (MuseumDataInfo m : museums) {
				if (m.state != MuseumDataInfo.DownloadState.Completed) {
					hide = false;
					break;
				}
			}
		}
		downloadAllButton.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			// Only UnCompleted and HasUpdate items are sent. Waiting items are already queued, and
			// startDownload skips anything that is already in the queue.
			case R.id.btn_download_all: {
				List<MuseumDataInfo> list = new ArrayList<>();
				for (MuseumDataInfo m : museums) {
					if (m.state == MuseumDataInfo.DownloadState.UnCompleted || m.state == MuseumDataInfo.DownloadState.HasUpdate) {
						list.add(m);
					}
				}
				if (list.size() > 0) {
					startDownload(list.toArray(new MuseumDataInfo[0]));
				}
				break;
			}
			// Deletion needs confirmation: the task starts only from the OK callback, and cancel
			// has no listener.
			case R.id.btn_delete: {
				final MuseumDataInfo md = (MuseumDataInfo) v.getTag();
				if (md != null && md.museum != null) {
					String title = getString(R.string.label_notice);
					String msg = getString(R.string.msg_request_delete_museum_data, md.museum.getName());
					DradeZoUtils.showConfirmDialog(MuseumDataManageActivity.this, title, msg,
							StringIds.label_ok, (dialog, which) -> {
						// Runs on the thread pool executor instead of AsyncTask's default serial
						// one.
						new DeleteMuseumTask(MuseumDataManageActivity.this, progressView, md, MuseumDataManageActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}, StringIds.label_cancel, null);
				}
				break;
			}
			case R.id.btn_action: {
				MuseumDataInfo md = (MuseumDataInfo) v.getTag();
				if (md == null) {
					break;
				}
				// HasUpdate and UnCompleted start a download, and Waiting removes the item from
				// the queue. No other state does anything.
				switch (md.state) {
					case HasUpdate:
					case UnCompleted:
						startDownload(md);
						break;
					case Waiting:
						// The item reverts to UnCompleted and leaves the queue only while the
						// task's activity reference is still live. loadState(this) runs either
						// way.
						if (downloadTask != null) {
							WeakReference<Activity> activityRef = downloadTask.activityRef;
							if (activityRef != null && activityRef.get() != null) {
								md.state = MuseumDataInfo.DownloadState.UnCompleted;
								md.updateView();
								downloadTask.queue.remove(md);
							}
						}
						md.loadState(this);

						break;
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		if (downloadTask != null) {
			// Only sets a flag; onDestroy does not wait for the task.
			downloadTask.canceled = true;
		}

		super.onDestroy();
	}

	/**
	 * The current task is reused unless there is none or it has finished, in which case a new one
	 * is made. An item is marked Waiting and queued only when the task's activity reference is
	 * live and the queue lacks it, so repeated taps never queue it twice. Afterwards the task is
	 * executed only while its isFinished flag reads true; otherwise the items are just added to
	 * its queue.
	 */
	private void startDownload(MuseumDataInfo... museums) {
		if (museums == null || museums.length == 0) {
			return;
		}
		if (downloadTask == null || downloadTask.isFinished) {
			downloadTask = new MuseumArtDownloadTask(this, this);
		}
		for (MuseumDataInfo m : museums) {
			WeakReference<Activity> activityRef = downloadTask.activityRef;
			if (activityRef != null && activityRef.get() != null && !downloadTask.queue.contains(m)) {
				m.state = MuseumDataInfo.DownloadState.Waiting;
				m.updateView();
				downloadTask.queue.add(m);
			}
		}

		if (downloadTask.isFinished) {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onFinished() {
		// Re-evaluates download-all once the download task reports it has finished.
		refreshDownloadButton();
	}

	@Override
	public void onDeleted(MuseumDataInfo museum) {
		// A null result skips the toast and the refresh.
		if (museum == null) {
			return;
		}
		DradeZoUtils.showToast(MuseumDataManageActivity.this, R.string.msg_delete_success);
		museum.updateView();
		// A visible button is left as is. A hidden one is rechecked, because after the deletion
		// some item may no longer be Completed.
		if (downloadAllButton.getVisibility() != View.VISIBLE) {
			refreshDownloadButton();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
