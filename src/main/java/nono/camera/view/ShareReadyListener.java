package nono.camera.view;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class ShareReadyListener implements AnimatorListener {
    private EditorResult result;

    ShareReadyListener(EditorResult result) {
        this.result = result;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    /**
     * Acts only on end: animating is cleared first, then the first row is revealed; start and cancel do
     * nothing.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        result.animating = false;
        EditorResult.showFirstRowButtons(result);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }
}
