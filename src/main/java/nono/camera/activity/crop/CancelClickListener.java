/*
 * Closes the crop screen when clicked by finishing the controller's activity, with no busy check
 * and nothing saved.
 */
package nono.camera.activity.crop;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    private CropMenuController controller;

	CancelClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.activity.finish();
	}
}
