/*
 * Checks that Robolectric starts the application class named in the manifest and that its onCreate
 * fills ScreenMetrics from resource dimensions, provides an AppPrefs instance and makes MONOSPACE
 * draw a proportional face.
 */
package nono.camera.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import nono.camera.config.AppPrefs;
import snap.foto.editor.doggy.face.collage.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NonoApplicationTest {

    @Test
    public void startsThroughTheManifest() {
        // Robolectric creates the application named by the manifest, as Android does.
        assertTrue(RuntimeEnvironment.getApplication() instanceof NonoApplication);
        // ScreenMetrics keeps what an earlier test class's start put there: start again from zero.
        ScreenMetrics.screenWidth = ScreenMetrics.editorTopBarHeight = ScreenMetrics.editorBottomBarFirstHeight = 0;
        ScreenMetrics.editorBottomBarSecondHeight = ScreenMetrics.editTextShadowY = 0;
        // onCreate is called again by hand after the runner's own start, so the values asserted
        // next come from this call.
        RuntimeEnvironment.getApplication().onCreate();
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals(res.getDisplayMetrics().widthPixels, ScreenMetrics.screenWidth);
        assertEquals(res.getDimensionPixelSize(R.dimen.editor_top_bar_height), ScreenMetrics.editorTopBarHeight);
        assertEquals(res.getDimensionPixelSize(R.dimen.editor_bottom_bar_first_height), ScreenMetrics.editorBottomBarFirstHeight);
        assertEquals(res.getDimensionPixelSize(R.dimen.editor_bottom_bar_second_height), ScreenMetrics.editorBottomBarSecondHeight);
        assertEquals(res.getDimensionPixelSize(R.dimen.edit_text_shadow_y), ScreenMetrics.editTextShadowY);
        assertNotNull(AppPrefs.getInstance());
        // MONOSPACE now draws the proportional Roboto-Regular asset.
        Paint paint = new Paint();
        paint.setTypeface(Typeface.MONOSPACE);
        // In a monospaced face four i's and four W's measure the same, so a smaller width for the
        // i's shows the face is proportional.
        assertTrue(paint.measureText("iiii") < paint.measureText("WWWW"));
    }
}
