/*
 * Reacts to an editor animation by showing the bottom layout through editSession as soon as it
 * starts, and clearing activity.animating when it ends. Cancel needs no handler of its own,
 * because Animator still calls onAnimationEnd after a cancel, so the flag is reset either way.
 */
package nono.camera.activity;

import android.animation.Animator;

final class BackAnimationListener implements Animator.AnimatorListener {
    private EditorActivity activity;

    BackAnimationListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (activity.editSession != null) {
            activity.editSession.showLayout(activity.bottomLayout);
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
