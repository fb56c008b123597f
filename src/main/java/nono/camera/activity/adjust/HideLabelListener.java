package nono.camera.activity.adjust;

import android.view.View;

/**
 * Clears labelShown, so the next showValueLabel fades the label in again.
 */
final class HideLabelListener implements com.d.a.b_2 {

    private AdjustController controller;

    HideLabelListener(
            AdjustController controller) {
        this.controller = controller;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(com.d.a.a_2 animation) {
        // The label may already have been nulled by release(); INVISIBLE keeps its layout space.
        if (null != this.controller.label) {
            this.controller.label.setVisibility(View.INVISIBLE);
        }
        this.controller.labelShown = false;
    }

    @Override
    public final void b(com.d.a.a_2 animation) {
    }
}
