package nono.camera.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class RetryListener implements AnimatorListener {
    private EditorResult result;

    RetryListener(EditorResult result) {
        this.result = result;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    /**
     * Acts only on end: animating is cleared first, then the second row is revealed; start and cancel do
     * nothing.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        result.animating = false;
        EditorResult.showSecondRowButtons(result);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }
}
