/*
 * Frame layout that, after its own drawing, lets a BaseEditor paint onto the same canvas, and
 * records the layer type it had when it was constructed.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import nono.camera.editor.menu.BaseEditor;

public final class OverlayFrameLayout extends FrameLayout {
    private int originalLayerType;
    private int currentLayerType;

    private BaseEditor overlay;

    public OverlayFrameLayout(Context context) {
        super(context);

        originalLayerType = this.getLayerType();
        currentLayerType = originalLayerType;
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no overlay set, only the layout's normal drawing happens.
        if (overlay != null) {
            overlay.drawOn(canvas);
        }
    }

    public final void setOverlay(BaseEditor overlay) {
        this.overlay = overlay;
    }

    public final void restoreLayerType() {
        if (currentLayerType != originalLayerType) {
            currentLayerType = originalLayerType;
            this.setLayerType(currentLayerType, null);
        }
    }
}
