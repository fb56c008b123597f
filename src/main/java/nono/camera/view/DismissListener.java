/*
 * Animator listener bound to one EditorResult: when an animation it is attached to finishes, it
 * writes false into that result's animating flag, so code that reads the flag sees the animation
 * as over.
 */
package nono.camera.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class DismissListener implements AnimatorListener {
    private EditorResult result;

    DismissListener(EditorResult result) {
        this.result = result;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    /**
     * Acts only on end, clearing animating; start and cancel do nothing.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        result.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }
}
