/*
 * Checks that each catalogue style's index survives a text layer and that fontAt returns null
 * outside the catalogue. It also checks that both width splitters keep a line that fits exactly. A
 * last test checks that a framed title scaled narrower than its frame paints nothing to the right
 * of the frame and its stroke.
 */
package carbon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import nono.camera.typography.CyclicWidthSplitter;
import nono.camera.typography.OutlinedTextView;
import nono.camera.typography.TailWidthSplitter;
import nono.camera.typography.TypographyCatalog;

/**
 * A typography style's index survives a layer: saved state stores the index, restore picks the
 * style by it. Its splitters break lines by their widths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypographyIndexTest {

    @Test
    public void styleIndexRoundTripsThroughItsLayer() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < TypographyCatalog.styles.length; i++) {
            // Each index goes through fontAt, a new text layer and templateIndexOf in turn. Two
            // styles that resolve to one index, or a layer that stores the wrong one, fail here.
            assertEquals(i, Analytics.templateIndexOf(Analytics.newTextLayer(context, Analytics.fontAt(i))));
        }
    }

    @Test
    public void aWordThatFitsExactlyStaysOnItsLine() {
        // "aaa bbb" is seven characters long, the same as the width given, so both splitters must
        // keep the last word on the line instead of breaking before it.
        assertArrayEquals(new String[] {"aaa bbb"}, new CyclicWidthSplitter(7).split2("aaa bbb"));
        assertArrayEquals(new String[] {"aaa bbb"}, new TailWidthSplitter(7).split2("aaa bbb"));
    }

    @Test
    public void aFramedTitlePinchedNarrowerThanItsFrameDrawsNothingBesideIt() throws Exception {
        OutlinedTextView title = new OutlinedTextView(RuntimeEnvironment.getApplication());
        // index is private, so reflection sets it to select one packed style; the value written
        // below works out to 3230.
        Field index = OutlinedTextView.class.getDeclaredField("index");
        index.setAccessible(true);
        // narrowest width, widest padding (40) and stroke (16), bar above the first line
        index.setInt(title, ((0 * 5 + 4) * 4 + 3) * 17 * 10);
        title.setWidth(600);
        title.setHeight(600);
        title.setText("ab");
        title.layoutText();
        title.setScale(0.1f);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        title.draw(new Canvas(bitmap));
        // This is the first column that must stay clear: the right edge of a frame of the scaled
        // target width centred on the 600 canvas, plus half the 16 stroke and one pixel. A scaled
        // width of 60 gives 300 + 30 + 8 + 1 = 339.
        int beside = (int) Math.ceil((600 + title.getScaledTargetWidth()) / 2 + 16 / 2 + 1);
        for (int x = beside; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                assertEquals(0, bitmap.getPixel(x, y));
            }
        }
    }

    @Test
    public void noStyleOutsideTheCatalogue() {
        assertNull(Analytics.fontAt(-1));
        // Valid indices run from 0 to styles.length - 1; the neighbours on each side of that range
        // both give null.
        assertNull(Analytics.fontAt(TypographyCatalog.styles.length));
    }
}
