package nono.camera.activity;

import android.view.View;

/**
 * Routes any click on the attached view to PreviewActivity.handleButtonClick.
 */
final class PreviewClickListener implements View.OnClickListener {
	private PreviewActivity activity;

	PreviewClickListener(PreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PreviewActivity.handleButtonClick(activity);
	}
}
