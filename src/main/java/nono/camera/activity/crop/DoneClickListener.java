/*
 * On click, asks the activity to save the cropped bitmap unless a crop is already running.
 */
package nono.camera.activity.crop;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    private CropMenuController controller;

	DoneClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!controller.activity.isCropRunning()) {
			controller.activity.saveCroppedBitmap();
		}
	}
}
