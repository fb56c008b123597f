/*
 * Callbacks that SaveTask uses for the start of a save, progress in percent (10, 95 and 100) and
 * the Uri of the saved file.
 */
package nono.camera.task;

import android.net.Uri;

public interface EditorEventListener {

    public abstract void onProgress(int i);

    public abstract void onResult(Uri uri);

    public abstract void onSaveStart();
}
