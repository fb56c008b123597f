/*
 * Abstract base for editor tools. Subclasses implement layout handling, drawing, image loading and
 * saving, undo and bundle state, while the base keeps the shared context, host callback and layer
 * view. layerLayout is never assigned here, so setGravity does nothing until a subclass sets it.
 */
package nono.camera.editor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import nono.camera.data.TextMetadata;
import nono.camera.editor.EditorCallback;
import nono.camera.view.LayerFrameLayout;

public abstract class BaseEditorTool {
    /**
     * Callback to the editor, null until setHost runs or a subclass assigns it.
     */
    protected EditorCallback host;
    protected Context context;
    protected LayerFrameLayout layerLayout;

    public abstract void addLayout(FrameLayout frameLayout);

    public abstract boolean canUndo();

    public abstract void commit();

    public abstract void drawOverlay(Canvas canvas);

    public abstract void hideLayout(FrameLayout frameLayout);

    public abstract boolean hasChanges();

    public abstract void loadImageUri(Uri uri);

    public abstract void loadImages(Uri[] uris);

    public abstract void onGestureChanged(TextMetadata metaData);

    public abstract void onImageLoaded(Uri uri);

    public abstract Bitmap renderBitmap();

    public abstract void reset();

    public abstract void saveState(Bundle bundle);

    public abstract void restoreState(Bundle bundle);

    public abstract void saveImage(Uri uri);

    public abstract void applyMatrix(TextMetadata storeThumb, Matrix matrix);

    public abstract void attachLayout(FrameLayout frameLayout);

    public abstract void detachLayout(FrameLayout frameLayout);

    public abstract void removeLayout(FrameLayout frameLayout);

    public abstract void showLayout(FrameLayout frameLayout);

    public BaseEditorTool(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    public final EditorCallback getHost() {
        return this.host;
    }

    public final void setHost(EditorCallback editorCallback) {
        this.host = editorCallback;
    }

    /**
     * Only the gravity in the layer's existing params is changed, and they are reapplied so the
     * view lays out again. With no layer or no params nothing happens. The cast throws
     * ClassCastException unless the layer holds FrameLayout params.
     */
    public final void setGravity(int gravity) {
        if (this.layerLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.layerLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = gravity;
                this.layerLayout.setLayoutParams(layoutParams);
            }
        }
    }
}
