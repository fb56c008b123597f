/*
 * Starts a one-time install of built-in stickers on a thread pool and stores the outcome as the
 * sticker setup flag in AppPrefs. It uses the same guard as the quote loader: no start while the
 * flag is set or a task is running, and finish clears the task so a later call can retry.
 */
package nono.camera.util;

import android.content.Context;
import android.os.AsyncTask;

import nono.camera.config.AppPrefs;
import nono.camera.task.StickerInstallTask;

import snap.foto.editor.doggy.face.collage.R;

public final class StickerLoader {

    private static StickerLoader instance;

    private StickerInstallTask task = null;

    public static StickerLoader getInstance() {
        if (instance == null) {
            instance = new StickerLoader();
        }
        return instance;
    }

    public final void startLoad(Context context) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (!prefs.isBuiltinStickerSetup() && !Utils.isAsyncTaskRunning(task)) {
            task = new StickerInstallTask(context);
            // The task receives 4 and then three array resource ids, for names, titles and id
            // lists, as its varargs in this order.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 4, R.array.builtin_sticker_name_v4,
                    R.array.builtin_sticker_title_v4, R.array.builtin_sticker_id_list_v4);
        }
    }

    public final void finish(boolean flag) {
        task = null;
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setBuiltinStickerSetup(flag);
    }
}
