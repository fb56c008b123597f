/*
 * When the slide-out animation ends, resets the content layout margins, passes gravity 49 to the
 * edit session and opens EditTextActivity for a result. It then clears stickerState, textMatrix
 * and animating, so any saved text state is used for one launch only.
 */
package nono.camera.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

final class SlideOutListener implements Animator.AnimatorListener {
    private EditorActivity activity;

    SlideOutListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Zeroes the top and bottom margins. The content layout's params must be FrameLayout
        // params, or the cast throws.
        if (activity.contentLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) activity.contentLayout.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            activity.contentLayout.setLayoutParams(layoutParams);
        }
        if (activity.editSession != null) {
            activity.editSession.setGravity(49);
        }
        // Request code 5 opens an empty editor. Code 6 is used only when both stickerState and
        // textMatrix are set, and it carries the saved state plus the matrix's 9 float values, row
        // by row, under text_matrix.
        if (activity.stickerState == null || activity.textMatrix == null) {
            activity.startActivityForResult(new Intent(activity, EditTextActivity.class), 5);
        } else {
            Intent intent = new Intent(activity, EditTextActivity.class);
            Bundle bundle = new Bundle();
            activity.stickerState.saveToBundle(bundle);
            float[] fValues = new float[9];
            activity.textMatrix.getValues(fValues);
            bundle.putFloatArray("text_matrix", fValues);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 6);
        }
        activity.stickerState = null;
        activity.textMatrix = null;
        activity.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
