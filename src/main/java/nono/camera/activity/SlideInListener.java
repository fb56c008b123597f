/*
 * Only clears activity.animating when the animation ends. Animator also calls onAnimationEnd after
 * a cancel, so the flag is reset in that case as well.
 */
package nono.camera.activity;

import android.animation.Animator;

final class SlideInListener implements Animator.AnimatorListener {
    private EditorActivity activity;

    SlideInListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
