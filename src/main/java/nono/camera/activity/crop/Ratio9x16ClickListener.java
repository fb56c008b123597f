/*
 * In mode 1 with no crop running, a click selects the 9:16 ratio, has the activity apply it and
 * refreshes the ratio checks.
 */
package nono.camera.activity.crop;

import android.view.View;

import nono.camera.view.CropRatio;

final class Ratio9x16ClickListener implements View.OnClickListener {
    private CropMenuController controller;

	Ratio9x16ClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!controller.activity.isCropRunning()) {
			if (1 == controller.mode) {
                controller.ratio = CropRatio.RATIO_9_16;
				controller.activity.updateCropRatio();
                controller.updateModeChecks();
			}
		}
	}
}
