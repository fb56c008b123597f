/*
 * Hides the filter controller's progress label when message 1 arrives. The activity is held
 * through a WeakReference, so queued messages do not keep it alive. Once it has been collected, or
 * for any other code, the message goes to Handler's default handling.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class EditFilterHandler extends Handler {
	private WeakReference activityRef;

	EditFilterHandler(EditFilterActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		EditFilterActivity activity = (EditFilterActivity) activityRef.get();
		if (activity == null) {
			super.handleMessage(message);
		} else {
			switch (message.what) {
				case 1:
					if (activity.filterController != null) {
						activity.filterController.hideProgressLabel();
					}
					break;
				default:
					super.handleMessage(message);
					break;
			}
		}
	}
}
