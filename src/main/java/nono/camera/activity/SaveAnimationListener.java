/*
 * Hides the bottom layout through editSession only after the animation ends, then clears
 * activity.animating. When editSession is null the hide is skipped, but the flag is still cleared.
 */
package nono.camera.activity;

import android.animation.Animator;

final class SaveAnimationListener implements Animator.AnimatorListener {
    private EditorActivity activity;

    SaveAnimationListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (activity.editSession != null) {
            activity.editSession.hideLayout(activity.bottomLayout);
        }
        activity.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
