/*
 * Receives editor outcomes: cancel, done, errors, loaded, saved or shared image Uris, plus sticker
 * and popup requests.
 */
package nono.camera.editor;

import android.net.Uri;

public interface EditorListener {
    void onCancel();

    void onDone();

    void onError(String str);

    void onLoaded(Uri uri);

    void onSaved(Uri uri);

    void onShared(Uri uri);

    void chooseSticker();

    void showEditorPopup();
}
