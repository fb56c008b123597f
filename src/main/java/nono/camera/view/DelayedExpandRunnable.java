package nono.camera.view;

/**
 * Posted by toggleMoreButtons shortly after the "more" icon starts expanding.
 */
final class DelayedExpandRunnable implements Runnable {
    private EditorResult result;

    DelayedExpandRunnable(EditorResult result) {
        this.result = result;
    }

    @Override
    public final void run() {
        EditorResult.showExtraButtons(result);
    }
}
