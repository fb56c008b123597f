/*
 * Marks the value label as shown once a fade-in started by AdjustController.showValueLabel ends.
 */
package nono.camera.activity.adjust;

final class ShowLabelListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    private AdjustController controller;

    ShowLabelListener(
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
        // Only the flag changes here, because showValueLabel already made the label VISIBLE. Until
        // this runs, hideValueLabel will not start a fade-out.
        this.controller.labelShown = true;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
    }
}
