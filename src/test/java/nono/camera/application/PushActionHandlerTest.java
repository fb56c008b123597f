/*
 * Checks that PushActionHandler reacts only to custom messages whose action_type is upgrade, by
 * starting a VIEW of the store details page for the app's own package, and starts nothing for
 * other action types.
 */
package nono.camera.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.umeng.message.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushActionHandlerTest {

    @Test
    public void upgradePushOpensTheMarketAndOthersDoNothing() {
        NonoApplication app = (NonoApplication) RuntimeEnvironment.getApplication();
        PushActionHandler handler = new PushActionHandler(app);
        a_2 other = new a_2("news");
        other.s.put("action_type", "news");
        handler.dealWithCustomAction(app, other);
        // Nothing was started, so the shadow has no next activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        a_2 upgrade = new a_2("upgrade");
        upgrade.s.put("action_type", "upgrade");
        handler.dealWithCustomAction(app, upgrade);
        // Reading the started intent consumes it from the shadow's queue.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
