/*
 * Sets the presenter's labelShown flag when the label's fade-in ends. That flag stops
 * showProgressLabel from starting another fade-in and lets hideProgressLabel begin the fade-out.
 */
package nono.camera.activity.editfilter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class FadeInListener implements AnimatorListener {

    FadeInListener(final EditFilterPresenter editFilterPresenter) {
        this.presenter = editFilterPresenter;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        // Do nothing.
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        this.presenter.labelShown = true;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        // Do nothing.
    }

    private EditFilterPresenter presenter;
}
