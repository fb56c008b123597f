/*
 * Opens the ResourceCenterActivity drawer when message 1 arrives, unless the activity is
 * finishing. The activity is held through a WeakReference, so a delayed message does not keep it
 * alive.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ResourceCenterHandler extends Handler {
    private WeakReference activityRef;

    public ResourceCenterHandler(ResourceCenterActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message message) {
        ResourceCenterActivity activity = (ResourceCenterActivity) activityRef.get();
        if (activity == null) {
            super.handleMessage(message);
        } else {
            switch (message.what) {
                case 1:
                    if (!activity.isFinishing()) {
                        ResourceCenterActivity.openDrawer(activity);
                    }
                    break;
                default:
                    // Other codes are dropped here and never reach Handler's default handling.
                    break;
            }
        }
    }
}
