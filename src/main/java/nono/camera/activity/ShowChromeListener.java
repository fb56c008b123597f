/*
 * Adds the toolbar layout back through editSession once the animation ends rather than when it
 * starts, then clears activity.animating. When editSession is null, only the flag is cleared.
 */
package nono.camera.activity;

import android.animation.Animator;

final class ShowChromeListener implements Animator.AnimatorListener {
    private EditorActivity activity;

    ShowChromeListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (activity.editSession != null) {
            activity.editSession.addLayout(activity.toolbarLayout);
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
