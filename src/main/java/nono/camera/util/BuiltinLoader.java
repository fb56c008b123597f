/*
 * Starts a one-time install of built-in quotes on a thread pool and records the outcome in
 * AppPrefs. startLoad does nothing once the setup flag is set or while the previous task still
 * runs. finish drops the task, so a later startLoad can run again if the flag was stored as false.
 */
package nono.camera.util;

import android.content.Context;
import android.os.AsyncTask;

import nono.camera.config.AppPrefs;
import nono.camera.task.QuoteInstallTask;

public final class BuiltinLoader {

    private static BuiltinLoader instance;

    private QuoteInstallTask task = null;

    public static BuiltinLoader getInstance() {
        if (instance == null) {
            instance = new BuiltinLoader();
        }
        return instance;
    }

    public final void startLoad(Context context) {
        AppPrefs prefs = AppPrefs.getInstance();
        if (!prefs.isBuiltinQuoteSetup() && !Utils.isAsyncTaskRunning(task)) {
            task = new QuoteInstallTask(context);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0, 1, 6);
        }
    }

    public final void finish(boolean flag) {
        task = null;
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setBuiltinQuoteSetup(flag);
    }
}
