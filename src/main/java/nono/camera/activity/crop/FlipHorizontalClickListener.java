/*
 * Forwards a click to the activity's horizontal flip, but only in mode 2 and while no crop is
 * running.
 */
package nono.camera.activity.crop;

import android.view.View;

final class FlipHorizontalClickListener implements View.OnClickListener {
    private CropMenuController controller;

	FlipHorizontalClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!controller.activity.isCropRunning()) {
			if (2 == controller.mode) {
				controller.activity.flipHorizontal();
			}
		}
	}
}
