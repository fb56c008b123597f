/*
 * Checks the mapping between an alpha of 0 to 255 and a seek-bar progress of 0 to 100, and the
 * step from blur level to radius. It also checks that blurBitmap softens a black-white edge
 * without changing the size, the far pixels or the source bitmap.
 */
package carbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import nono.camera.data.ImageSettings;

/**
 * The opacity seek bars' alpha mapping and the background blur.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsMappingTest {

    @Test
    public void alphaAndProgressMapBothWays() {
        assertEquals(0, Analytics.alphaToProgress(0));
        assertEquals(50, Analytics.alphaToProgress(128));
        assertEquals(100, Analytics.alphaToProgress(255));
        assertEquals(0, Analytics.progressToAlpha(0));
        // 50 * 255 / 100 is 127.5, so the expected 128 needs rounding, not truncation. The other
        // way, 128 * 100 / 255 is about 50.2, which gives 50.
        assertEquals(128, Analytics.progressToAlpha(50));
        assertEquals(255, Analytics.progressToAlpha(100));
        // A bar position read back from the alpha it set does not drift.
        for (int progress = 0; progress <= 100; progress++) {
            // All 101 positions are covered, so a rounding choice that loses a step anywhere in
            // the range fails here.
            assertEquals(progress, Analytics.alphaToProgress(Analytics.progressToAlpha(progress)));
        }
    }

    @Test
    public void blurLevelGivesTheRadius() {
        assertEquals(0, Analytics.blurRadius(0));
        assertEquals(40, Analytics.blurRadius(4));
        // The three cases fit a radius of ten times the level.
        assertEquals(100, Analytics.blurRadius(10));
    }

    @Test
    public void blurSpreadsAnEdgeAndKeepsTheSize() {
        Bitmap edge = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        ImageSettings settings = new ImageSettings();
        settings.offsetX = 40;
        settings.offsetY = 10;
        settings.blurRadius = 4;
        Bitmap blurred = Analytics.blurBitmap(RuntimeEnvironment.getApplication(), edge, settings);

        assertEquals(40, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
        int nearEdge = Color.red(blurred.getPixel(19, 5));
        // Column 19 is the last black column, so after blurring it must have taken in some white.
        // The 40 to 215 bounds only require it to lie well away from either pure colour.
        assertTrue("grey at the edge: " + nearEdge, nearEdge > 40 && nearEdge < 215);
        assertEquals(Color.BLACK, blurred.getPixel(2, 5));
        assertEquals(Color.WHITE, blurred.getPixel(37, 5));
        // The source still holds black at column 19, so blurBitmap leaves its input unchanged.
        assertEquals(Color.BLACK, edge.getPixel(19, 5));

        settings.blurRadius = 0;
        // With a radius of 0, the edge column stays pure black.
        assertEquals(Color.BLACK, Analytics.blurBitmap(RuntimeEnvironment.getApplication(), edge, settings).getPixel(19, 5));
    }
}
