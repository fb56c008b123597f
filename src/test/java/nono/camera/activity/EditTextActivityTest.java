/*
 * Tests the text screen directly: the panel mode after quick clicks and after the keyboard button,
 * and what back returns with and without a launch matrix. A separate test checks how
 * CustomEditText's stroke and shadows change its pixels. The screen tests start EditTextActivity
 * with or without launch extras and advance the main looper's clock so delayed posts run. The
 * drawing test measures, lays out and renders a bare CustomEditText into bitmaps, and counts
 * pixels that differ from a plain render.
 */
package nono.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;
import snap.foto.editor.doggy.face.collage.R;

/** The text screen's own rules: panel switching, back, and how the effects draw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditTextActivityTest {

    private static EditTextActivity open(Intent intent) {
        EditTextActivity screen = Robolectric.buildActivity(EditTextActivity.class, intent).setup().get();
        // Advances the looper clock by 600 ms so delayed work posted during setup runs; idleFor
        // fires messages due by then, which a plain idle would leave pending.
        idle(600);
        return screen;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each menu id is a container whose first child takes the click.
     */
    private static void click(EditTextActivity screen, int id) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
    }

    @Test
    public void aClickWhilePanelSwitchIsPendingIsDroppedAndKeyboardClosesThePanel() {
        EditTextActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class));
        screen.editText.setText("abc");
        screen.editText.setSelection(0);
        click(screen, R.id.edit_text_stroke);
        // This click comes while the stroke switch is still pending, with no idle between the two
        // clicks.
        click(screen, R.id.edit_text_color);
        idle(400);
        // The mode stays at 3, set by the stroke click, since the color click is dropped; the
        // second bar holds a single panel.
        assertEquals(3, screen.menuMode);
        assertEquals(0, screen.editText.getSelectionStart()); // switching menus leaves the cursor
        assertEquals(1, screen.secondBar.getChildCount());

        // The keyboard button clears the mode and removes the panel at once, with no idle needed.
        click(screen, R.id.edit_text_keyboard);
        assertEquals(EditTextActivity.MODE_NONE, screen.menuMode);
        assertEquals(0, screen.secondBar.getChildCount());
    }

    @Test
    public void backClosesThePanelThenReturnsTheLaunchTextWithItsMatrix() {
        TextMetadata launch = new TextMetadata();
        launch.content = "Before";
        launch.strokeWidth = 2;
        Bundle extras = new Bundle();
        // The launch text is saved under its own keys; the matrix is a row-major 3 by 3 with a
        // translation of 7, 9.
        launch.saveToBundle(extras);
        float[] matrix = {1, 0, 7, 0, 1, 9, 0, 0, 1};
        extras.putFloatArray("text_matrix", matrix);
        EditTextActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtras(extras));
        assertEquals("Before", screen.getEditText().getText().toString());
        // Edits made after launch are not what back returns.
        screen.getEditText().setText("After");
        click(screen, R.id.edit_text_stroke);
        idle(400);

        // The first back only closes the stroke panel; the second finishes with the launch text
        // Before, its stroke width 2 and the same matrix.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bundle result = shadowOf(screen).getResultIntent().getExtras();
        assertEquals("Before", result.getString("text_content"));
        assertEquals(2, result.getInt("text_stroke_width"));
        org.junit.Assert.assertArrayEquals(matrix, result.getFloatArray("text_matrix"), 0f);
    }

    @Test
    public void backWithoutMatrixCancels() {
        // With no text_matrix extra, one back cancels at once with no result intent.
        EditTextActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), EditTextActivity.class));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void strokeInnerShadowAndDropShadowEachChangeTheDrawing() {
        CustomEditText text = new CustomEditText(RuntimeEnvironment.getApplication());
        // Applies default metadata so every render starts from the same style.
        new TextMetadata().applyTo(text);
        text.setText("Shadow");
        text.setTextColor(0xFF202020);
        Bitmap plain = draw(text);

        text.setStroke(6, 0xFFFF0000);
        Bitmap stroked = draw(text);
        // The stroke must change more than 50 pixels.
        assertTrue(differ(plain, stroked) > 50);
        // A width of 0 turns the stroke off, so each shadow is compared against the plain render
        // alone.
        text.setStroke(0, 0xFFFF0000);

        text.setInnerShadow(4, 0, 4, 0xFFFFFFFF);
        Bitmap inner = draw(text);
        int innerChange = differ(plain, inner);
        assertTrue(innerChange > 20);
        text.clearInnerShadow();
        // After clearing, the render is identical to the plain one, so no trace of the inner
        // shadow remains.
        assertEquals(0, differ(plain, draw(text)));

        text.setDropShadow(4, 0, 6, 0xFF0000FF);
        assertTrue(differ(plain, draw(text)) > 50);
        text.clearDropShadow();
        assertEquals(0, differ(plain, draw(text)));
    }

    private static Bitmap draw(CustomEditText text) {
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view takes the size its text
        // wants, and the bitmap is made to that size.
        text.measure(0, 0);
        int w = text.getMeasuredWidth(), h = text.getMeasuredHeight();
        text.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int differ(Bitmap a, Bitmap b) {
        // Reads b at a's coordinates, so b must be at least as large as a or getPixel throws.
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
        return n;
    }
}
