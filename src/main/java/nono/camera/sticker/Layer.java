/*
 * Base for drawable layers, holding the host view whose redraw each change requests.
 */
package nono.camera.sticker;

import android.view.View;

public abstract class Layer {

    protected View view;

    public final void setView(View view) {
        this.view = view;
        invalidateView();
    }

    public final void invalidateView() {
        if (view != null) {
            view.postInvalidate();
        }
    }

}
