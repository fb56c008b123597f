/*
 * Drives the crop screen under Robolectric on a 400 by 200 photo whose left half is red and right
 * half blue, then checks the saved PNG or the cancel result. Each test calls open first. open
 * writes the output path into the shared field that save and the cancel test read, waits for the
 * crop load, and lays out the screen so the crop view has a size. Touch points are image pixels
 * times the view width over 400, offset to where the image sits in the view.
 */
package nono.camera.activity;

import static nono.camera.activity.EditScreens.draw;
import static nono.camera.activity.EditScreens.idle;
import static nono.camera.activity.EditScreens.photo;
import static nono.camera.activity.EditScreens.start;
import static nono.camera.activity.EditScreens.tap;
import static nono.camera.activity.EditScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import nono.camera.view.CropImageView;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The crop screen (request 0 of the editors): ratios, the free frame, turns and cancel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditCropActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open, so it is only valid after open; the cancel test checks that this file was never
     * written.
     */
    private File output;

    private EditCropActivity open() throws Exception {
        output = new File(folder.getRoot(), "out.png");
        EditCropActivity crop = start(EditCropActivity.class, photo(folder.getRoot(), 400, 200), output);
        // waitFor idles the main looper, for up to ten seconds, until isCropRunning reports false.
        waitFor(() -> !crop.isCropRunning());
        // Lays out the screen so the crop view has a width and height; the drag tests divide by
        // that width, which would be 0 before layout.
        draw(crop);
        return crop;
    }

    private Bitmap save(EditCropActivity crop) throws Exception {
        tap(crop, R.id.edit_crop_menu_done);
        // Saving finishes asynchronously, so this waits for finishing rather than asserting it at
        // once as the cancel test does.
        waitFor(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(crop).getResultIntent().getData());
        return EditScreens.decode(output);
    }

    private static CropImageView cropView(EditCropActivity crop) {
        // The crop view is the first child of the workspace layout.
        return (CropImageView) ((ViewGroup) crop.findViewById(R.id.edit_crop_workspace)).getChildAt(0);
    }

    @Test
    public void ratioCropIsSaved() throws Exception {
        EditCropActivity crop = open();
        tap(crop, R.id.edit_crop_mode_ripple_3x4);
        Bitmap saved = save(crop);
        // A 3:4 frame in 400 by 200 is capped by the height at 200, giving a width of 200 * 3 / 4
        // = 150; the delta of 1 absorbs rounding.
        assertEquals(200, saved.getHeight());
        assertEquals(150, saved.getWidth(), 1);
    }

    @Test
    public void fixedRatioCornerDragKeepsRatioAndStaysInImage() throws Exception {
        EditCropActivity crop = open();
        tap(crop, R.id.edit_crop_mode_ripple_1x1);
        CropImageView view = cropView(crop);
        // The image fills the view width, so one image pixel is view width / 400 screen pixels;
        // the centred 1:1 frame is 200 by 200 and starts 100 image pixels in.
        float scale = view.getWidth() / 400f;
        float left = (view.getWidth() - 200 * scale) / 2;
        float top = (view.getHeight() - 200 * scale) / 2;
        // the frame's right bottom corner is at (left + 200, top + 200) in image pixels
        drag(view, left + 200 * scale, top + 200 * scale, left + 120 * scale, top + 150 * scale);
        // far out of the image: not taken
        drag(view, left + 120 * scale, top + 120 * scale, left + 500 * scale, top + 120 * scale);
        Bitmap saved = save(crop);
        // The first drag moves the corner to 120 by 150 from the frame's origin, and the saved
        // frame is 120 both ways, so the ratio holds; the second move, to x 500 in a 400-wide
        // image, leaves it at 120.
        assertEquals(120, saved.getWidth(), 1);
        assertEquals(120, saved.getHeight(), 1);
    }

    @Test
    public void freeFrameFollowsTheCorner() throws Exception {
        EditCropActivity crop = open();
        tap(crop, R.id.edit_crop_mode_ripple_custom);
        CropImageView view = cropView(crop);
        float scale = view.getWidth() / 400f;
        // The custom frame starts as the whole image, so (0, top) is its top-left corner; moving
        // it to image point (100, 50) leaves a frame from x 100 to 400 and y 50 to 200, that is
        // 300 by 150.
        float top = (view.getHeight() - 200 * scale) / 2;
        drag(view, 0, top, 100 * scale, top + 50 * scale);
        Bitmap saved = save(crop);
        assertEquals(300, saved.getWidth(), 1);
        assertEquals(150, saved.getHeight(), 1);
        // (299, 149) is the frame's bottom-right pixel, inside the blue right half.
        assertEquals(0xff0000ff, saved.getPixel(299, 149));
    }

    /**
     * Sends one gesture that shares down time t: down at the start, a single move straight to the
     * end 10 ms later, and up there 20 ms later.
     */
    private static void drag(CropImageView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void turnAndFlipAreSaved() throws Exception {
        EditCropActivity crop = open();
        tap(crop, R.id.edit_crop_menu_rotate_ripple);
        // Draws once so the newly shown rotate panel is laid out before its buttons are tapped.
        draw(crop);
        tap(crop, R.id.edit_crop_rotate_90);
        draw(crop);
        tap(crop, R.id.edit_crop_flip_up_down);
        Bitmap saved = save(crop);
        // A quarter turn swaps 400 by 200 into 200 by 400.
        assertEquals(200, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // turned right, the red left half is on top; flipped upside down it is at the bottom
        assertEquals(0xff0000ff, saved.getPixel(100, 10));
        assertEquals(0xffff0000, saved.getPixel(100, 390));
    }

    @Test
    public void cancelReturnsNoResult() throws Exception {
        EditCropActivity crop = open();
        tap(crop, R.id.edit_crop_mode_ripple_16x9);
        tap(crop, R.id.edit_crop_menu_cancel);
        // Cancel finishes without any wait, and the output file is never created.
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertNull(shadowOf(crop).getResultIntent());
        assertTrue(!output.exists());
    }
}
