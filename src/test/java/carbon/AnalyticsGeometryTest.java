/*
 * Checks the Analytics geometry helpers against hand-worked values. These are the angle and
 * distance between two points, a midpoint, and the rotation and scale of a handle moved around a
 * centre. They also cover the factor that fits a bitmap into a box and the validity check on a
 * width-height pair.
 */
package carbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The touch and layout geometry the editors' gestures and fitting rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsGeometryTest {

    @Test
    public void angleIsTheDirectionFromTheSecondPointToTheFirst() {
        // TextSticker passes the top-right corner, then the top-left one: an unturned box is at 0.
        assertEquals(0f, Analytics.angle(100, 0, 0, 0), 1e-3f);
        // Here dx = 0 and dy = 100, so the direction runs along +y, which is 90; screen y grows
        // downwards.
        assertEquals(90f, Analytics.angle(0, 100, 0, 0), 1e-3f);
        // Here dx = 10 - 0 = 10 and dy = 10 - 20 = -10, which gives -45.
        assertEquals(-45f, Analytics.angle(10, 10, 0, 20), 1e-3f);
    }

    @Test
    public void distanceAndMidpoint() {
        assertEquals(5f, Analytics.distance(0, 0, 3, 4), 1e-4f);
        assertEquals(5f, Analytics.distance(3, 4, 0, 0), 1e-4f);
        PointF mid = Analytics.midpoint(0, 0, 4, -6);
        assertEquals(2f, mid.x, 0f);
        assertEquals(-3f, mid.y, 0f);
    }

    @Test
    public void rotationAndScaleAroundTheStickerCentre() {
        // The zoom handle goes from right of the centre to below it, twice as far away.
        assertEquals(90f, Analytics.rotationAround(110, 100, 100, 120, 100, 100), 1e-3f);
        // Seen from (100, 100), the handle moves from offset (10, 0) to (0, 20). The direction
        // turns by 90, and the length goes from 10 to 20, a ratio of 2.
        assertEquals(2f, Analytics.scaleAround(110, 100, 100, 120, 100, 100), 1e-4f);
    }

    @Test
    public void fitScaleFitsTheWholeBitmap() {
        Bitmap wide = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(500, 1000, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        // The factor is the smaller of the two box-to-bitmap ratios. Wide gives min(400/1000,
        // 400/500) = 0.4, and tall gives the same. Small gives min(400/100, 400/50) = 4, so a
        // bitmap smaller than the box is scaled up.
        assertEquals(0.4f, Analytics.fitScale(wide, 400, 400), 1e-4f);
        assertEquals(0.4f, Analytics.fitScale(tall, 400, 400), 1e-4f);
        assertEquals(4f, Analytics.fitScale(small, 400, 400), 1e-4f);
    }

    @Test
    public void sizeIsInvalidWhenMissingOrNotPositive() {
        // A size is invalid when it is null, has fewer than two entries, or has a width or height
        // of zero or less.
        assertTrue(Analytics.isSizeInvalid(null));
        assertTrue(Analytics.isSizeInvalid(new int[]{10}));
        assertTrue(Analytics.isSizeInvalid(new int[]{0, 10}));
        assertTrue(Analytics.isSizeInvalid(new int[]{10, -1}));
        assertFalse(Analytics.isSizeInvalid(new int[]{1, 1}));
    }
}
