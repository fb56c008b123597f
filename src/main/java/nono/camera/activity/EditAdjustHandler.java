/*
 * Hides the adjust controller's value label when message 1 arrives. The activity is held through a
 * WeakReference, so queued messages do not keep it alive. Once it has been collected, or for any
 * other code, the message goes to Handler's default handling.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class EditAdjustHandler extends Handler {
	private WeakReference activityRef;

	EditAdjustHandler(EditAdjustActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		EditAdjustActivity activity = (EditAdjustActivity) activityRef.get();
		if (activity == null) {
			super.handleMessage(message);
		} else {
			switch (message.what) {
				case 1:
					if (activity.adjustController != null) {
						activity.adjustController.hideValueLabel();
					}
					break;
				default:
					super.handleMessage(message);
					break;
			}
		}
	}
}
