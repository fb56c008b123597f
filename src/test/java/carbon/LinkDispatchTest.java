/*
 * Checks where a click on the home banner leads. A package_sticker link starts the sticker preview
 * for the named package. Any other link goes out as an implicit view intent.
 */
package carbon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nono.camera.activity.StickerPreviewActivity;
import nono.camera.fragment.HomeAdFragment;

/**
 * Links from the home banner (and the sticker lists, which pass package_sticker links).
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDispatchTest {

    /**
     * Hosts the banner in a bare FragmentActivity and commits it at once so its view exists. It
     * then clicks that view and returns the intent the host started in response.
     */
    private static Intent clickBanner(String action) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeAdFragment banner = HomeAdFragment.newInstance(Uri.parse("file:///android_asset/home/ad1.png"), action);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        banner.getView().performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void stickerLinkOpensThePreviewOfThatPackage() {
        Intent intent = clickBanner("package_sticker://dogs");
        assertEquals(StickerPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The package name passed on is the link's host part, "dogs".
        assertEquals("dogs", intent.getStringExtra("package_name"));
    }

    @Test
    public void otherLinksAreViewed() {
        Intent intent = clickBanner("https://example.com/more");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/more"), intent.getData());
        // No component is set, so the system chooses the activity that handles the link.
        assertEquals(null, intent.getComponent());
    }
}
