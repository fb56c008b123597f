package nono.camera.activity.adjust;

/**
 * Sets labelShown, so later showValueLabel calls do not start another fade-in.
 */
final class ShowLabelListener implements com.d.a.b_2 {

    private AdjustController controller;

    ShowLabelListener(
            AdjustController controller) {
        this.controller = controller;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(com.d.a.a_2 animation) {
        this.controller.labelShown = true;
    }

    @Override
    public final void b(com.d.a.a_2 animation) {
    }
}
