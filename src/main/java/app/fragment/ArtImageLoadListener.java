/*
 * Blurs the loaded art image, under a dark overlay, into a second image view when its
 * width-to-height ratio is below a fixed threshold.
 */
package app.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import jp.wasabeef.blurry.Blurry;

import app.dradezo.task.ImageLoader;

public class ArtImageLoadListener implements ImageLoader.ImageCallback {
	public final ArtDetailFragment owner;
	public final ImageView imageView;

	@Override
	public void onLoadingStarted(String s, View view) {

	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// Skips when the fragment is detached or no bitmap arrived.
		if (owner.getActivity() == null || bitmap == null)
			return;

		// 가로/세로 비율 체크
		float wPer = 0.82125604f;
		// A 600×900 bitmap has ratio 0.67, below the threshold, so it is blurred; a 900×600 one
		// (1.5) is not.
		if ((float) bitmap.getWidth() / bitmap.getHeight() < wPer) {
			// blur the image with a dark overlay into the background view
			Blurry.with(owner.getActivity()).color(0xbb000000).async().from(bitmap).into(imageView);
		}
	}

	public ArtImageLoadListener(ArtDetailFragment owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}
}
