/*
 * Frame layout that lets a BaseEditorTool paint an overlay after the layout's own drawing, and can
 * switch itself to a software layer and back to the layer type it had when it was constructed.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import nono.camera.editor.menu.BaseEditorTool;

public final class LayerFrameLayout extends FrameLayout {
    private int originalLayerType;
    /**
     * Holds the last type set through these methods, so repeated calls skip setLayerType; a layer
     * type changed by any other call is not tracked here.
     */
    private int currentLayerType;

    private BaseEditorTool layerDrawer;

    public LayerFrameLayout(Context context) {
        super(context);

        originalLayerType = this.getLayerType();
        currentLayerType = originalLayerType;
    }

    public final void setLayerDrawer(BaseEditorTool layerDrawer) {
        this.layerDrawer = layerDrawer;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layerDrawer != null) {
            layerDrawer.drawOverlay(canvas);
        }
    }

    public final void restoreLayerType() {
        if (currentLayerType != originalLayerType) {
            currentLayerType = originalLayerType;
            this.setLayerType(currentLayerType, null);
        }
    }

    public final void useSoftwareLayer() {
        if (currentLayerType != View.LAYER_TYPE_SOFTWARE) {
            currentLayerType = View.LAYER_TYPE_SOFTWARE;
            this.setLayerType(currentLayerType, null);
        }
    }
}
