/*
 * Switches the menu to crop mode on click when no crop is running and the mode is not already 1,
 * applying pending edits through the activity and then rebuilding icons, ratio strip and checks.
 */
package nono.camera.activity.crop;

import android.view.View;

final class CropRippleClickListener implements View.OnClickListener {
    private CropMenuController controller;

	CropRippleClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!controller.activity.isCropRunning()) {
			if (1 != controller.mode) {
                controller.mode = 1;
				controller.activity.applyEdits();
                controller.updateRippleIcons();
                controller.setupModeMenu();
                controller.updateModeChecks();
			}
		}
	}
}
