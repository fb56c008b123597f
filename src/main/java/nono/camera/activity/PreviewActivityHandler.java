/*
 * Starts PreviewActivity's ripple when message 1 arrives, unless the activity is finishing or has
 * been collected. The WeakReference keeps a queued message from holding the activity.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PreviewActivityHandler extends Handler {
	private WeakReference activityRef;

	public PreviewActivityHandler(PreviewActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		PreviewActivity activity = (PreviewActivity) activityRef.get();
		if (activity == null) {
			super.handleMessage(message);
		} else {
			switch (message.what) {
				case 1:
					if (!activity.isFinishing()) {
						PreviewActivity.startRipple(activity);
					}
					break;
				default:
					super.handleMessage(message);
					break;
			}
		}
	}
}
