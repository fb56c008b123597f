/*
 * Base for editors that attach menus to a FrameLayout, draw or render an image, load and save it
 * by Uri, and keep state across a Bundle. It stores the Context given at construction and an
 * EditorListener for reporting results, and subclasses implement every operation.
 */
package nono.camera.editor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;

import nono.camera.editor.EditorListener;
import nono.camera.view.OverlayFrameLayout;

public abstract class BaseEditor {
    protected Context context;
    /**
     * Null until setListener is called; subclasses report outcomes through it.
     */
    protected EditorListener listener;
    protected OverlayFrameLayout view;

    public BaseEditor(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public final void setListener(EditorListener listener) {
        this.listener = listener;
    }

    public abstract void applyText(String str);

    public abstract void attachTo(FrameLayout frameLayout);

    public abstract Bitmap createBitmap();

    public abstract void detachFrom(FrameLayout frameLayout);

    public abstract void drawOn(Canvas canvas);

    public abstract void hideMenu(FrameLayout frameLayout);

    public abstract void loadImage(Uri uri);

    public abstract void onMenuDeselected(FrameLayout frameLayout);

    public abstract void onMenuSelected(FrameLayout frameLayout);

    public abstract void reset();

    public abstract void saveState(Bundle bundle);

    public abstract void saveImage(Uri uri);

    public abstract void restoreState(Bundle bundle);

    public abstract void showMenu(FrameLayout frameLayout);
}
