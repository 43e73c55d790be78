/*
 * Holds one museum together with its download state, cache size and the row views that show them.
 * loadState works out the state from the stored versions and the cached files, and sums the size
 * of the cache directory. updateView then draws that state and size onto the views. The download
 * and load tasks set these public fields and call both methods.
 */
package app.dradezo.task;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dradezo.helper.DradeZoUtils;
import app.dradezo.helper.MuseumUtils;

import app.resources.DrawableIds;
import app.resources.StringIds;

import common.util.StringChecker;

import java.io.File;
import java.util.ArrayList;

import kr.co.prilaro.tengo.dradezo.data.ArtData;
import kr.co.prilaro.tengo.dradezo.data.MuseumData;

public class MuseumDataInfo {
	public enum DownloadState {
		/**
		 * UnCompleted is drawn through the default branch of updateView; Downloading is handled
		 * before that switch.
		 */
		HasUpdate, Completed, UnCompleted, Downloading, Waiting	
	}

	public MuseumData museum;
	public DownloadState state;
	/**
	 * Bytes in the museum cache directory, set by loadState; updateView prints it and shows
	 * deleteButton only when it is above zero.
	 */
	public long size;

	public ImageView imageView;
	public ProgressBar progressBar;
	public TextView textView;
	public View deleteButton;
	
	public MuseumDataInfo() {
		
	}
	
	public void updateView() {
		// Does nothing unless the image, progress and text views are all set; it must run on the
		// UI thread since it changes views.
		if (imageView == null 
				|| progressBar == null 
				|| textView == null) {
			return;
		}
		
		Context context = imageView.getContext();
		
		int textId = 0;

		// deleteButton is not null-checked, so it must be set whenever the other three views are.
		if (this.state == DownloadState.Downloading) {
			imageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			textId = StringIds.label_downloading;
		} else {
			progressBar.setVisibility(View.GONE);
			
			int drawableId = 0;
			switch (this.state) {
			case HasUpdate:
				drawableId = DrawableIds.btn_update;
				textId = StringIds.label_has_update;
				imageView.setContentDescription(context.getString(StringIds.label_upgrade));
				break;
			case Completed:
				textId = StringIds.label_download_completed;
				break;
			case Waiting:
				drawableId = DrawableIds.btn_close_player;
				textId = StringIds.label_wait_download;
				imageView.setContentDescription(context.getString(StringIds.label_cancel));
				break;
			default:
				drawableId = DrawableIds.btn_download;
				textId = StringIds.label_download_uncompleted;
				imageView.setContentDescription(context.getString(StringIds.label_download));
				break;
			}

			// Completed sets no drawable, so its image is hidden.
			if (drawableId == 0) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(drawableId);
			}
			
			deleteButton.setVisibility((this.size > 0) ? View.VISIBLE : View.GONE);
		}

		String sizeText = "";
		if (size != 0) {
			// 0B 1KB 2MB 3GB 4TB 5PB
			int arrayIndex = 0;
			// A negative size is shown by its magnitude.
			float fileSize = size < 0 ? -size : size;

			// Divides by 1024 while the value is above 1024, up to PB; exactly 1024 bytes stays as
			// 1024 in B, while 1536 becomes 1.5 in KB.
			while (fileSize > 1024 && arrayIndex < 5) {
				fileSize /= 1024;
				arrayIndex++;
			}
				
			String sizeSuffix = "";
			switch (arrayIndex) {
			case 0:
				sizeSuffix = "B";
				break;
			case 1:
				sizeSuffix = "KB";
				break;
			case 2:
				sizeSuffix = "MB";
				break;
			case 3:
				sizeSuffix = "GB";
				break;
			case 4:
				sizeSuffix = "TB";
				break;
			default:
				sizeSuffix = "PB";
				break;
			}
			
			// Two decimals under 500, one under 1024, none otherwise: 1536 bytes gives "1.50KB·"
			// and 600000 bytes gives "585.9KB·".
			String sizeFormat = (fileSize < 500) ? "%.2f" : (fileSize < 1024 ? "%.1f" : "%.0f");		// 0.##: %.2f	0.#: %.1f	0: %.0f
			sizeText = String.format(sizeFormat, fileSize) + sizeSuffix + "·";
		}
		sizeText = sizeText + context.getString(textId);

		textView.setText(sizeText);
	}
	
	public void loadState(Activity activity) {
		if (activity == null || museum == null)
			return;
		
		DownloadState defaultState = DownloadState.Completed;
		
		// A stored data version of 0 skips the update check, so a museum never downloaded is
		// judged only by its cached files.
		if (museum.getVersionData() != 0 && museum.getVersion() != museum.getVersionData()) {
			defaultState = DownloadState.HasUpdate;
		} else {
			boolean found;
	
			// museum art data가 없는 경우
			ArrayList<ArtData> arts = DradeZoUtils.searchArts(activity, museum.getM_id(), null);
			// A null art list means UnCompleted, while an empty list leaves Completed.
			if (arts == null) {
				defaultState = DownloadState.UnCompleted; 
			} else {
				// Stops at the first art that has any named file missing or empty in the cache.
				for (ArtData artData : arts) {
					// 이미지가 없는 경우
					found = hasPendingFile(activity, museum.getM_id(), artData.getImage());
					if (found) {
						defaultState = DownloadState.UnCompleted;
						break;
					}
	
					// 썸네일이 없는 경우
					found = hasPendingFile(activity, museum.getM_id(), artData.getThumbOrImage());
					if (found) {
						defaultState = DownloadState.UnCompleted;
						break;
					}
	
					// 음성이 없는 경우
					found = hasPendingFile(activity, museum.getM_id(), artData.getVoiceUrl());
					if (found) {
						defaultState = DownloadState.UnCompleted;
						break;
					}
				}
			}
		}

		state = defaultState;
		
		String directory = MuseumUtils.getCacheDir(activity, museum.getM_id());
		long dirSize = 0;
		try {
			// Sums only the direct children of the cache directory, and a plain file counts its
			// own length; an exception keeps whatever was summed before it.
			File dirInfo = new File(directory); 
			if (dirInfo.isDirectory()) {
				File[] fileList = dirInfo.listFiles();
				for (File file : fileList) {
					dirSize += file.length();
				}
			} else {
				dirSize = dirInfo.length();
			}
		} catch (Exception e) {}
		size = dirSize;
	}
	
	/**
	 * True when the name is not empty and its cached file is missing or empty. Empty names never
	 * count as pending.
	 */
	public final boolean hasPendingFile(Activity activity, String mid, final String filename) {
		if (StringChecker.isEmpty(filename)) 
			return false;
		String filepath = MuseumUtils.getCachedFilePath(activity, mid, filename);
		return !DradeZoUtils.isNonEmptyFile(filepath);
	}

	@NonNull
	@Override
	public String toString() {
		return String.format("MuseumDataInfo - museum[%s], state[%s], size[%s]", (museum == null ? null : museum.getName()), state, size);
	}

}
