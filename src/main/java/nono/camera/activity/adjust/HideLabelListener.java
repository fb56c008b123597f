/*
 * Finishes a label fade-out started by AdjustController.hideValueLabel by hiding the label and
 * clearing labelShown.
 */
package nono.camera.activity.adjust;

import android.view.View;

final class HideLabelListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    private AdjustController controller;

    HideLabelListener(
            AdjustController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // The label can already be null if release() ran during the fade. INVISIBLE hides the
        // label while keeping its layout space.
        if (null != this.controller.label) {
            this.controller.label.setVisibility(View.INVISIBLE);
        }
        // Clearing the flag lets the next showValueLabel start a fade-in, and makes hideValueLabel
        // skip further fade-outs.
        this.controller.labelShown = false;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }
}
