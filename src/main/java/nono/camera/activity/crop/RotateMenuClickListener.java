/*
 * Switches the menu to mode 2 on click and replaces the second-level container's content with the
 * rotate and flip buttons. Each of those buttons gets a listener that acts only in mode 2.
 */
package nono.camera.activity.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import snap.foto.editor.doggy.face.collage.R;

final class RotateMenuClickListener implements View.OnClickListener {
    private CropMenuController controller;

	RotateMenuClickListener(CropMenuController controller) {
	    this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		if (!controller.activity.isCropRunning()) {
			if (2 != controller.mode) {
                // Mode is set before the edits are applied and the icons refreshed; a second click
                // while already in mode 2 stops at the check above.
                controller.mode = 2;
				controller.activity.applyEdits();
                controller.updateRippleIcons();

				FrameLayout container = (FrameLayout) controller.activity.findViewById(R.id.edit_crop_menu_container);
				if (null != container) {
					// Returning early keeps the existing buttons and their listeners when the
					// rotate strip is already shown.
					if (null != container.findViewById(R.id.edit_crop_menu_second_rotate)) {
						return;
					}

					// Removes the ratio strip, so a later crop click finds no ratio strip in the
					// container and setupModeMenu inflates a fresh one.
					container.removeAllViews();
					View menuContainer = LayoutInflater.from(controller.activity).inflate(R.layout.activity_edit_crop_menu_second_rotate, container, false);
					container.addView(menuContainer, new android.view.ViewGroup.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.MATCH_PARENT));

					// Each of the four buttons is optional; a missing id is skipped.
					View v1 = menuContainer.findViewById(R.id.edit_crop_rotate_270);
					if (null != v1) {
						v1.setOnClickListener(new Rotate270ClickListener(controller));
					}

					v1 = menuContainer.findViewById(R.id.edit_crop_rotate_90);
					if (null != v1) {
						v1.setOnClickListener(new Rotate90ClickListener(controller));
					}

					v1 = menuContainer.findViewById(R.id.edit_crop_flip_left_right);
					if (null != v1) {
						v1.setOnClickListener(new FlipHorizontalClickListener(controller));
					}

					v1 = menuContainer.findViewById(R.id.edit_crop_flip_up_down);
					if (null != v1) {
						v1.setOnClickListener(new FlipVerticalClickListener(controller));
					}
				}
			}
		}
	}
}
