package nono.camera.view;

import com.animator.events.Animator;
import com.animator.events.AnimatorListener;

final class DismissListener implements AnimatorListener {
    private EditorResult result;

    DismissListener(EditorResult result) {
        this.result = result;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    /**
     * Acts only on end, calling access$5000 with false; start and cancel do nothing.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        EditorResult.access$5000(result, false);
    }

    @Override
    public final void onAnimationCancel() {

    }
}
