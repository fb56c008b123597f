/*
 * Handles the rate dialog's positive button. If the activity behind the weak reference is still
 * alive, it calls Utils.rate and sets the rated flag in AppPrefs; if the activity was collected,
 * the click does nothing and the flag stays unset.
 */
package nono.camera.util;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import nono.camera.config.AppPrefs;

final class RateCallback implements MaterialDialog.SingleButtonCallback {

    private WeakReference activityRef;

    RateCallback(WeakReference weakReference) {
        activityRef = weakReference;
    }

    @Override
    public final void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        Activity activity = (Activity) activityRef.get();
        if (activity != null) {
            Utils.rate(activity);
            AppPrefs prefs = AppPrefs.getInstance();
            prefs.setRated(true);
        }
    }
}
