/*
 * Removes the toolbar layout through editSession as soon as the animation starts, and clears
 * activity.animating when it ends. A cancelled animation still reaches onAnimationEnd, so the flag
 * is reset in that case too.
 */
package nono.camera.activity;

import android.animation.Animator;

final class HideChromeListener implements Animator.AnimatorListener {
    private EditorActivity activity;

    HideChromeListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (activity.editSession != null) {
            activity.editSession.removeLayout(activity.toolbarLayout);
        }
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
