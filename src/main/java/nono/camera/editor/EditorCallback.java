/*
 * Callbacks for an image editor: closing, reset, undo and redo, showing or hiding, transforming
 * text metadata by a Matrix, and image save or load results by Uri.
 */
package nono.camera.editor;

import android.graphics.Matrix;
import android.net.Uri;

import nono.camera.data.TextMetadata;

public interface EditorCallback {
    void onClose();

    boolean isEditing();

    int getState();

    void onReset();

    void onUndo();

    void onRedo();

    void onShow();

    void onHide();

    void onTransform(TextMetadata textMetadata, Matrix matrix);

    void onImageSaved(Uri uri);

    void onImageLoaded(Uri uri);

    void onImageLoadFailed(Uri uri);
}
