/*
 * Checks the adjust screen end to end. Each of six menu entries loads its own value into the
 * shared seek bar, and a user drag sets that value on the matching filter of the image's filter
 * group. Holding the original button swaps the group out, and releasing it brings all six values
 * back. Done returns the output URI with a saved image the size of the input photo.
 */
package nono.camera.activity;

import static nono.camera.activity.EditScreens.idle;
import static nono.camera.activity.EditScreens.photo;
import static nono.camera.activity.EditScreens.start;
import static nono.camera.activity.EditScreens.tap;
import static nono.camera.activity.EditScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The adjust screen (request 1 of the editors): six values on one seek bar, the original, done.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditAdjustActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * These ids follow the order of the filters in the group, so MENUS[i] and AT_150[i] both refer
     * to the group's filter i.
     */
    private static final int[] MENUS = {
        R.id.edit_adjust_menu_contrast, R.id.edit_adjust_menu_exposure, R.id.edit_adjust_menu_saturation,
        R.id.edit_adjust_menu_sharpness, R.id.edit_adjust_menu_brightness, R.id.edit_adjust_menu_hue,
    };
    // each filter's value at progress 150, in the group's order
    private static final float[] AT_150 = {1.5f, 1f, 1.5f, 2f, 0.25f, 90f};

    @Test
    public void eachValueFollowsTheSeekBarAndDoneSavesIt() throws Exception {
        File output = new File(folder.getRoot(), "out.png");
        EditAdjustActivity adjust = start(EditAdjustActivity.class, photo(folder.getRoot(), 400, 200), output);
        waitFor(() -> !adjust.isAdjusted());
        GPUImageView image = (GPUImageView) adjust.findViewById(R.id.edit_adjust_gpu_image);
        SeekBar seekBar = (SeekBar) adjust.findViewById(R.id.edit_adjust_seek_bar);

        for (int i = 0; i < MENUS.length; i++) {
            tap(adjust, MENUS[i]);
            // Each entry starts at progress 100 the first time it is chosen.
            assertEquals(100, seekBar.getProgress());
            drag(seekBar, 150);
            assertEquals(AT_150[i], value(image, i), 1e-4);
        }
        // After the loop, the label shows the last entry's progress of 150 as "50".
        assertEquals("50", ((TextView) adjust.findViewById(R.id.edit_adjust_label)).getText().toString());
        tap(adjust, MENUS[0]);
        // Returning to the first entry restores its own 150, so each of the six keeps its progress
        // separately.
        assertEquals(150, seekBar.getProgress());

        View original = adjust.findViewById(R.id.edit_adjust_original);
        touch(original, MotionEvent.ACTION_DOWN);
        // While the button is held, the image's filter is not a filter group.
        assertFalse(image.a() instanceof GPUImageFilterGroup);
        touch(original, MotionEvent.ACTION_UP);
        // After the release, every filter again holds the value dragged in earlier.
        for (int i = 0; i < MENUS.length; i++) {
            assertEquals(AT_150[i], value(image, i), 1e-4);
        }

        tap(adjust, R.id.edit_adjust_menu_done);
        assertTrue(adjust.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(adjust).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(adjust).getResultIntent().getData());
        Bitmap saved = EditScreens.decode(output);
        // The saved file keeps the 400 by 200 size of the input photo.
        assertEquals(400, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    /** A user's drag of the seek bar to the given progress. */
    private static void drag(SeekBar seekBar, int progress) {
        // setProgress alone does not count as a user change. The listener is then called with
        // fromUser set to true, and idle runs whatever that call posts.
        seekBar.setProgress(progress);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        idle();
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        // Sends a one-pointer event at (1, 1) whose down time and event time are both the current
        // uptime; the same helper sends both the down and the up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    private static float value(GPUImageView image, int index) throws Exception {
        // Casts the result of image.a() to a filter group, takes the filter at index from the list
        // its c() returns, and calls that filter's public no-argument c method by reflection,
        // unboxing the Float it returns.
        List<GPUImageFilter> filters = ((GPUImageFilterGroup) image.a()).c();
        GPUImageFilter filter = filters.get(index);
        return (Float) filter.getClass().getMethod("c").invoke(filter);
    }
}
