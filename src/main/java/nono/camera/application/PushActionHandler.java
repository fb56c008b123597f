/*
 * Handles custom-action taps on push notifications: it scans the message's key-value map for an
 * action_type entry and, when that value is "upgrade", calls Utils.upgrade with the application.
 */
package nono.camera.application;

import android.content.Context;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.a.a_2;

import java.util.Map;
import java.util.Set;

import nono.camera.util.Utils;

final class PushActionHandler extends UmengNotificationClickHandler {
    private NonoApplication application;

    PushActionHandler(NonoApplication application) {
        this.application = application;
    }

    @Override
    public final void dealWithCustomAction(Context context, a_2 message) {
        String.format("deal push action, msg: %s", new Object[]{message.a()});
        String actionType = "";
        try {
            // The last action_type entry seen wins; an exception while reading the map is printed
            // and swallowed, and whatever actionType held by then is used.
            for (Map.Entry entry : (Set<Map.Entry>) message.s.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if (key.equals("action_type")) {
                    actionType = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String.format("action type: %s", new Object[]{actionType});
        // Any other type, or none, which leaves actionType empty, does nothing.
        if (actionType.equals("upgrade")) {
            Utils.upgrade(this.application);
        }
    }
}
