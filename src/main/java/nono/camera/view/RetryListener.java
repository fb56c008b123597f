package nono.camera.view;

import com.animator.events.Animator;
import com.animator.events.AnimatorListener;

final class RetryListener implements AnimatorListener {
    private EditorResult result;

    RetryListener(EditorResult result) {
        this.result = result;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    /**
     * Acts only on end: access$5000 with false runs first, then access$6700; start and cancel do
     * nothing.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        EditorResult.access$5000(result, false);
        EditorResult.access$6700(result);
    }

    @Override
    public final void onAnimationCancel() {

    }
}
