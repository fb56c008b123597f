/*
 * Runs home screen actions that arrive as messages. It looks up HomeActivity through a
 * WeakReference, so pending messages do not keep the activity alive, and then calls into homeMenu
 * or homeController. Code 1 calls incrementRateCount on homeController. Codes other than 1, 2 and
 * 3 go to Handler's default handling, and so does every message that arrives after the activity
 * has been collected.
 */
package nono.camera.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class HomeActivityHandler extends Handler {
	private WeakReference activityRef;

	HomeActivityHandler(HomeActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message message) {
		HomeActivity activity = (HomeActivity) activityRef.get();
		if (activity == null) {
			super.handleMessage(message);
		} else {
			// 2 and 3 slide the home menu to menu 0 and menu 1, and 1 shows the rate prompt.
			// Null members are skipped.
			switch (message.what) {
				case 2:
					if (activity.homeMenu != null) {
						activity.homeMenu.slideToMenu0();
					}
					break;
				case 3:
					if (activity.homeMenu != null) {
						activity.homeMenu.slideToMenu1();
					}
					break;
				case 1:
					if (activity.homeController != null) {
						activity.homeController.incrementRateCount();
					}
					break;
				default:
					super.handleMessage(message);
					break;
			}
		}
	}
}
