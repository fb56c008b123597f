/*
 * Finishes the label's fade-out by making the label invisible and clearing labelShown, so the next
 * progress change fades it in again.
 */
package nono.camera.activity.editfilter;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

final class FadeOutListener implements AnimatorListener {

    FadeOutListener(final EditFilterPresenter editFilterPresenter) {
        this.presenter = editFilterPresenter;
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        // Do nothing.
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // The label is null after release. INVISIBLE rather than GONE keeps the label's layout
        // space.
        if (this.presenter.label != null) {
            this.presenter.label.setVisibility(View.INVISIBLE);
        }
        this.presenter.labelShown = false;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        // Do nothing.
    }

    private EditFilterPresenter presenter;
}
