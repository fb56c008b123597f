/*
 * Runs queued editor work on the handler's thread against an EditorActivity held only by weak
 * reference, so a pending message does not keep the activity alive. Codes 1 to 5 each pass their
 * obj to one editSession method, while code 6 updates the popup. A message that arrives after the
 * activity has been collected, or that carries an unknown code, goes to the base Handler.
 */
package nono.camera.activity;

import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import nono.camera.data.TextMetadata;

final class EditorHandler extends Handler {
    private WeakReference activityRef;

    public EditorHandler(EditorActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        EditorActivity activity = (EditorActivity) activityRef.get();
        if (activity == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 1:
                // Codes 1 to 3 expect obj to be a Uri and code 4 expects a TextMetadata; any other
                // type throws ClassCastException. Each of these messages is dropped silently when
                // editSession is null.
                Uri uri = (Uri) msg.obj;
                if (activity.editSession != null) {
                    activity.editSession.saveImage(uri);
                    return;
                }
                return;
            case 2:
                Uri uri2 = (Uri) msg.obj;
                if (activity.editSession != null) {
                    activity.editSession.onImageLoaded(uri2);
                    return;
                }
                return;
            case 3:
                Uri uri3 = (Uri) msg.obj;
                if (activity.editSession != null) {
                    activity.editSession.loadImageUri(uri3);
                    return;
                }
                return;
            case 4:
                TextMetadata metadata = (TextMetadata) msg.obj;
                if (activity.editSession != null) {
                    activity.editSession.onGestureChanged(metadata);
                    return;
                }
                return;
            case 5:
                // obj must be a two-element array holding the TextMetadata first and the Matrix
                // second; a null array is ignored.
                Object[] objArr = (Object[]) msg.obj;
                if (activity.editSession != null) {
                    if (objArr != null) {
                        activity.editSession.applyMatrix((TextMetadata) objArr[0], (Matrix) objArr[1]);
                        return;
                    }
                    return;
                }
                return;
            case 6:
                // Acts only on a popup that is showing in a live activity. It first clears any
                // loading state, then shows the overlay content if overlayManager is ready, and
                // otherwise dismisses the popup.
                if (!activity.isFinishing() && activity.popup != null && activity.popup.isShowing()) {
                    if (activity.popup.isLoading()) {
                        activity.popup.hideLoading();
                    }
                    if (activity.overlayManager.isReady()) {
                        activity.popup.showContent(activity.overlayManager);
                        return;
                    }
                    activity.popup.dismiss();
                    return;
                }
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
