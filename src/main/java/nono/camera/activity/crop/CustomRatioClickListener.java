/*
 * In mode 1 with no crop running, a click selects the free ratio, has the activity apply it and
 * refreshes the ratio checks.
 */
package nono.camera.activity.crop;

import android.view.View;

import nono.camera.view.CropRatio;

final class CustomRatioClickListener implements View.OnClickListener {
    private CropMenuController controller;

	CustomRatioClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!controller.activity.isCropRunning()) {
			if (1 == controller.mode) {
                controller.ratio = CropRatio.RATIO_FREE;
				controller.activity.updateCropRatio();
                controller.updateModeChecks();
			}
		}
	}
}
