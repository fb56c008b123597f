/*
 * Loads the image named by the launching intent on a background task and shows it in one of two
 * views built once in init: a crop view or a rotate/flip preview. Both views go into the same
 * workspace frame. The activity's ratio index picks the view: 1 means crop, 2 means preview, and
 * any other value leaves the workspace as it is. init has to run before the load result arrives,
 * because the show methods do nothing while the views are null. applyEdits carries a finished
 * transform over to the crop view by replacing the held bitmap, getResultBitmap reads the output
 * from whichever view the index selects, and reset drops everything and cancels loading.
 */
package nono.camera.activity.crop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import nono.camera.activity.EditCropActivity;
import nono.camera.task.BitmapListener;
import nono.camera.task.BitmapLoadTask;
import nono.camera.util.Utils;
import nono.camera.view.CropImageView;
import nono.camera.view.CropRatio;
import nono.camera.view.ImageTransformView;
import nono.camera.view.ShowMode;

import snap.foto.editor.doggy.face.collage.R;

public final class CropImagePresenter implements BitmapListener {
	private EditCropActivity activity;

	/**
	 * Source image taken from the intent data in init; loading starts only when it is non-null.
	 */
	private Uri inputUri;
	/**
	 * Parsed from the intent's EXTRA_TEXT string and null when that extra is absent; other code
	 * reads it only through getOutputUri.
	 */
	private Uri outputUri;

	/**
	 * Current background load; any earlier task is cancelled before a new one is stored here.
	 */
	private BitmapLoadTask loadTask;

	// loaded bitmap that is being edited
	private Bitmap bitmap;
	/**
	 * Size of the last non-null loaded bitmap, recorded before the size check, so it can describe
	 * a bitmap that was then rejected.
	 */
	private int bitmapWidth;
	private int bitmapHeight;

	/**
	 * Both views exist only if init found the root layout; every method that uses them checks for
	 * null first.
	 */
	private CropImageView cropView;
	private ImageTransformView previewView;

    public CropImagePresenter(EditCropActivity activity) {
	    this.activity = activity;

		inputUri = null;
        outputUri = null;

		loadTask = null;

		bitmap = null;
		bitmapWidth = 0;
		bitmapHeight = 0;

        cropView = null;
		previewView = null;
    }

	/**
	 * Reads the URIs from the intent, inflates the workspace, builds and styles both views, then
	 * starts the load; the views are attached to the workspace later, by a show method.
	 */
	public final void init() {
		Intent intent = activity.getIntent();
		if (null != intent) {
			inputUri = intent.getData();

			Bundle extras = intent.getExtras();
			if (null != extras) {
				if (extras.containsKey(Intent.EXTRA_TEXT)) {
					String filePath = intent.getStringExtra(Intent.EXTRA_TEXT);
					outputUri = Uri.parse(filePath);
				}
			}
		}

		new StringBuilder().append("input uri: ").append(inputUri);
		new StringBuilder().append("output uri: ").append(outputUri);

		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.edit_crop_root);
		if (null != layout) {
			View container = LayoutInflater.from(activity).inflate(R.layout.activity_edit_crop_workspace, layout, false);

			// Height 0 with weight 1 makes the workspace take the vertical space the root's other
			// children leave free.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0);
			params.weight = 1;
			layout.addView(container, params);

			Resources res = activity.getResources();

			// Starts on the fit-image ratio; showCropView replaces it with the activity's ratio
			// each time it shows a bitmap.
			cropView = new CropImageView(activity);
			cropView.setBackgroundColor(res.getColor(R.color.crop_view_base));
			cropView.setCropRatio(CropRatio.RATIO_FIT_IMAGE);

			cropView.setFrameColor(res.getColor(R.color.crop_view_frame));
			cropView.setFrameStrokeWidth(1);
			cropView.setGuideColor(res.getColor(R.color.crop_view_guide));
			cropView.setGuideShowMode(ShowMode.SHOW_ON_TOUCH);
			cropView.setGuideStrokeWidth(1);
			cropView.setHandleColor(res.getColor(R.color.crop_view_handle));
			cropView.setHandleShowMode(ShowMode.SHOW_ALWAYS);
			cropView.setHandleSize(8);
			cropView.setInitialFrameScale(1.0F);
			cropView.setMinFrameSize(50);
			cropView.setOverlayColor(res.getColor(R.color.crop_view_overlay));
			cropView.setTouchPadding(8);

			previewView = new ImageTransformView(activity);
			// Ensures the preview's onDraw is called.
			previewView.setWillNotDraw(false);
		}

		if (null != inputUri) {
			new StringBuilder().append("loadUriAsync, uri: ").append(inputUri);
			// Cancels and drops any earlier load before starting a new one on the shared thread
			// pool.
			cancelLoading();
			loadTask = new BitmapLoadTask(activity, this);
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputUri);
		}
	}

	/**
	 * Recycles the held bitmap, cancels loading and drops both views; after this, the view methods
	 * do nothing until init builds the views again.
	 */
	public final void reset() {
		inputUri = null;
		outputUri = null;

		// The isRecycled check avoids recycling the same bitmap twice.
		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmap = null;

		cancelLoading();

		cropView = null;
		previewView = null;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap) {
		if (null != bitmap) {
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();

			// ignore bitmaps rejected by the size check
			if (carbon.Analytics.isSizeInvalid(new int[] {bitmapWidth, bitmapHeight})) {
				return;
			}

			new StringBuilder().append("onLoadScaledBitmapFinished, bitmap width: ").append(bitmapWidth).append(", height: ").append(bitmapHeight);

			// A rejected bitmap returns before this line, so the previously held bitmap stays in
			// place.
			this.bitmap = bitmap;

			if (1 == activity.getRatioIndex()) {
				showCropView(this.bitmap);
			} else if (2 == activity.getRatioIndex()) {
				showPreviewView(this.bitmap);
			}
		}
	}

	public final Uri getOutputUri() {
		return outputUri;
	}

	public final boolean isLoading() {
		return Utils.isAsyncTaskRunning(loadTask);
	}

	/**
	 * With index 1, a preview that reports a transform gives its transformed bitmap to replace the
	 * held one, and the old bitmap is recycled, so the crop view starts from the transformed
	 * image; with index 2 the held bitmap is shown again in the preview.
	 */
	public final void applyEdits() {
		if (1 == activity.getRatioIndex()) {
			// replace bitmap
			if (null != previewView) {
				if (previewView.isTransformed()) {
					Bitmap resultBitmap = previewView.getTransformedBitmap();
					if (null != bitmap) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
					}
					bitmap = resultBitmap;
				}
			}

			showCropView(this.bitmap);
		} else
			if (2 == activity.getRatioIndex()) {
				showPreviewView(this.bitmap);
			}
	}

	/**
	 * Applies only while the index is 1; the ratio itself comes from the activity.
	 */
	public final void updateCropRatio() {
		if (null != cropView) {
			if (1 == activity.getRatioIndex()) {
				cropView.setCropRatio(activity.getRatio());
			}
		}
	}

	/**
	 * This and the next three methods pass through only while the index is 2 and the preview
	 * exists.
	 */
	public final void rotateLeft() {
		if (null != previewView) {
			if (2 == activity.getRatioIndex()) {
				previewView.rotateLeft();
			}
		}
	}

	public final void rotateRight() {
		if (null != previewView) {
			if (2 == activity.getRatioIndex()) {
				previewView.rotateRight();
			}
		}
	}

	public final void flipHorizontal() {
		if (null != previewView) {
			if (2 == activity.getRatioIndex()) {
				previewView.flipHorizontal();
			}
		}
	}

	public final void flipVertical() {
		if (null != previewView) {
			if (2 == activity.getRatioIndex()) {
				previewView.flipVertical();
			}
		}
	}

	/**
	 * Returns null when the matching view is missing or the index is neither 1 nor 2.
	 */
	public final Bitmap getResultBitmap() {
		Bitmap result = null;
		if (1 == activity.getRatioIndex()) {
			if (null != cropView) {
				result = cropView.getCroppedBitmap();
			}
		} else if (2 == activity.getRatioIndex()) {
			if (null != previewView) {
				result = previewView.getTransformedBitmap();
			}
		}

		return result;
	}

	/**
	 * Clears the field whether or not the task was still running.
	 */
	private void cancelLoading() {
		if (Utils.isAsyncTaskRunning(loadTask)) {
			loadTask.cancel(true);
		}
		loadTask = null;
	}

	/**
	 * Adds the crop view to an empty workspace, or puts it in place of the preview after clearing
	 * the preview's bitmap; if the crop view is already there, or the workspace holds other
	 * children, they are left alone. The ratio and bitmap are set on every call that gets this
	 * far.
	 */
	private void showCropView(Bitmap bitmap) {
		if (null != cropView) {
			if (null != bitmap) {
				FrameLayout layout = (FrameLayout) activity.findViewById(R.id.edit_crop_workspace);
				if (null != layout) {
					if (0 == layout.getChildCount()) {
						android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						layout.addView(cropView, params);
					} else if (1 == layout.getChildCount()) {
						View child = layout.getChildAt(0);
						if (child instanceof ImageTransformView) {
							if (null != previewView) {
								previewView.setBitmap(null);
							}
							layout.removeAllViews();

							android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									android.view.ViewGroup.LayoutParams.MATCH_PARENT);
							layout.addView(cropView, params);
						}
					}

					cropView.setCropRatio(activity.getRatio());
					cropView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Works like showCropView but for the preview: it clears the crop view's bitmap when swapping
	 * and sets only the bitmap, with no ratio.
	 */
	private void showPreviewView(Bitmap bitmap) {
		if (null != previewView) {
			if (null != bitmap) {
				FrameLayout layout = (FrameLayout) activity.findViewById(R.id.edit_crop_workspace);
				if (null != layout) {
					if (0 == layout.getChildCount()) {
						android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
								android.view.ViewGroup.LayoutParams.MATCH_PARENT,
								android.view.ViewGroup.LayoutParams.MATCH_PARENT);
						layout.addView(previewView, params);
					} else if (1 == layout.getChildCount()) {
						View child = layout.getChildAt(0);
						if (child instanceof CropImageView) {
							if (null != cropView) {
								cropView.setImageBitmap(null);
							}
							layout.removeAllViews();

							android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									android.view.ViewGroup.LayoutParams.MATCH_PARENT);
							layout.addView(previewView, params);
						}
					}

					previewView.setBitmap(bitmap);
				}
			}
		}
	}
}
