/*
 * Builds the crop screen's bottom menu and holds its shared state: a mode, 1 for the crop choices
 * and 2 for rotate and flip, and the chosen crop ratio. The click listeners in this package read
 * and write mode and ratio directly, then call back here to refresh the icons and the second-level
 * menu. setupMenu must run once after the root layout exists; it switches to mode 1 and shows the
 * ratio buttons. Every listener first asks the activity whether a crop is running and ignores the
 * click if so.
 */
package nono.camera.activity.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import nono.camera.activity.EditCropActivity;
import nono.camera.util.Utils;
import nono.camera.view.CropRatio;

import snap.foto.editor.doggy.face.collage.R;

public final class CropMenuController {
	EditCropActivity activity;
	/**
	 * 0 until setupMenu runs, then 1 or 2; listeners compare against these numbers to decide
	 * whether a click applies.
	 */
	int mode;
	/**
	 * Ratio highlighted in the menu; only the ratio listeners change it after construction.
	 */
	CropRatio ratio;

    public CropMenuController(EditCropActivity activity) {
	    this.activity = activity;
	    mode = 0;
	    ratio = CropRatio.RATIO_1_1;
    }

	/**
	 * Adds the menu below the root's other children and wires the four top-level buttons; their
	 * findViewById results are used without null checks, so the menu layout must contain each id.
	 */
	public final void setupMenu() {
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.edit_crop_root);
		if (null != layout) {
			View menuContainer = LayoutInflater.from(activity).inflate(R.layout.activity_edit_crop_menu, layout, false);
			layout.addView(menuContainer, new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			// Mode is set before refreshing so the crop icon is drawn as selected and
			// updateModeChecks, which acts only in mode 1, marks the current ratio.
			mode = 1;
			updateRippleIcons();
			setupModeMenu();
			updateModeChecks();

			View v = menuContainer.findViewById(R.id.edit_crop_menu_crop_ripple);
			v.setOnClickListener(new CropRippleClickListener(this));

			v = menuContainer.findViewById(R.id.edit_crop_menu_rotate_ripple);
			v.setOnClickListener(new RotateMenuClickListener(this));

			v = menuContainer.findViewById(R.id.edit_crop_menu_cancel);
			v.setOnClickListener(new CancelClickListener(this));

			v = menuContainer.findViewById(R.id.edit_crop_menu_done);
			v.setOnClickListener(new DoneClickListener(this));
		}
	}

    public final int getMode() {
        return mode;
    }

    public final CropRatio getRatio() {
        return ratio;
    }

    /**
     * Puts the ratio buttons into the second-level container unless they are already there, so
     * repeated calls do not inflate them again or add listeners twice. A button whose id is
     * missing is skipped.
     */
    final void setupModeMenu() {
		FrameLayout container = (FrameLayout) activity.findViewById(R.id.edit_crop_menu_container);
		if (null != container) {
			if (null != container.findViewById(R.id.edit_crop_menu_second_crop)) {
				return;
			}

			container.removeAllViews();
			View menuContainer = LayoutInflater.from(activity).inflate(R.layout.activity_edit_crop_menu_second_crop, container, false);
			container.addView(menuContainer, new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));

			View v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_1x1);
			if (null != v) {
				v.setOnClickListener(new Ratio1x1ClickListener(this));
			}

			v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_4x3);
			if (null != v) {
				v.setOnClickListener(new Ratio4x3ClickListener(this));
			}

			v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_3x4);
			if (null != v) {
				v.setOnClickListener(new Ratio3x4ClickListener(this));
			}

			v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_16x9);
			if (null != v) {
				v.setOnClickListener(new Ratio16x9ClickListener(this));
			}

			v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_9x16);
			if (null != v) {
				v.setOnClickListener(new Ratio9x16ClickListener(this));
			}

			v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_original);
			if (null != v) {
				v.setOnClickListener(new OriginalRatioClickListener(this));
			}

			v = menuContainer.findViewById(R.id.edit_crop_mode_ripple_custom);
			if (null != v) {
				v.setOnClickListener(new CustomRatioClickListener(this));
			}
		}
	}

	/**
	 * Each icon's selected flag follows mode, so with mode 1 only crop is marked, with 2 only
	 * rotate, and with 0 neither.
	 */
	final void updateRippleIcons() {
		MaterialRippleLayout ripple = (MaterialRippleLayout) activity.findViewById(R.id.edit_crop_menu_crop_ripple);
		Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_48, 1 == mode);

		ripple = (MaterialRippleLayout) activity.findViewById(R.id.edit_crop_menu_rotate_ripple);
		Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_rotate_48, 2 == mode);
	}

	/**
	 * Acts only in mode 1 and only when the ratio strip is present; each button is marked when its
	 * CropRatio constant is the same object as ratio.
	 */
	final void updateModeChecks() {
		if (1 == mode) {
			HorizontalScrollView container = (HorizontalScrollView) activity.findViewById(R.id.edit_crop_menu_second_crop);
			if (null != container) {
				MaterialRippleLayout ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_1x1);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_1x1, ratio == CropRatio.RATIO_1_1);

				ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_4x3);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_4x3, ratio == CropRatio.RATIO_4_3);

				ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_3x4);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_3x4, ratio == CropRatio.RATIO_3_4);

				ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_16x9);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_16x9, ratio == CropRatio.RATIO_16_9);

				ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_9x16);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_9x16, ratio == CropRatio.RATIO_9_16);

				ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_original);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_original, ratio == CropRatio.RATIO_FIT_IMAGE);

				ripple = (MaterialRippleLayout) container.findViewById(R.id.edit_crop_mode_ripple_custom);
				Utils.bindRippleWithStateDrawable(ripple, R.drawable.ic_crop_mode_custom, ratio == CropRatio.RATIO_FREE);
			}
		}
	}
}
