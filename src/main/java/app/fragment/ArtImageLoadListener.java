package app.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import common.util.StringChecker;

import blur.BlurHelper;
import blur.ImageViewBlurCallback;
import blur.core.BlurFactor;
import blur.core.BlurTask;
import blur.core.BlurTaskRunnable;

import app.dradezo.task.ImageLoader;

/**
 * Blurs the loaded art into a background view when the image is tall and narrow.
 */
public class ArtImageLoadListener implements ImageLoader.ImageCallback {
	public final ArtDetailFragment owner;
	public final ImageView imageView;

	@Override
	public void onLoadingStarted(String s, View view) {

	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		// The fragment may have detached while the image was loading.
		if (owner.getActivity() == null || bitmap == null)
			return;

		// 가로/세로 비율 체크
		float wPer = 0.82125604f;
		// Width/height below the ratio, e.g. 600x800 gives 0.75, gets the blurred backdrop. Wider
		// images leave the background view unchanged.
		if ((float) bitmap.getWidth() / bitmap.getHeight() < wPer) {
			// blur the image with a dark overlay into the background view
			BlurHelper.Builder builder = BlurHelper.with(owner.getActivity());
			BlurFactor factor = builder.factor;
			factor.color = 0xbb000000;
			builder.async = true;
			BlurHelper.BitmapRequest request = new BlurHelper.BitmapRequest(builder.context, bitmap, factor, builder.async);
			ImageView target = imageView;
			// The blur is sized to the full source bitmap.
			request.factor.width = request.bitmap.getWidth();
			request.factor.height = request.bitmap.getHeight();
			if (request.async) {
				BlurTask task = new BlurTask(target.getContext(), request.bitmap, request.factor,
						new ImageViewBlurCallback(request, target));
				BlurTask.executor.execute(new BlurTaskRunnable(task));
			} else {
				target.setImageDrawable(new BitmapDrawable(request.context.getResources(),
						StringChecker.blur(target.getContext(), request.bitmap, request.factor)));
			}
		}
	}

	public ArtImageLoadListener(ArtDetailFragment owner, ImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}
}
