package carbon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nono.camera.typography.CyclicWidthSplitter;
import nono.camera.typography.TailWidthSplitter;
import nono.camera.typography.TypographyCatalog;

/**
 * A typography style's index survives a layer: saved state stores the index, restore picks the
 * style by it. Its splitters break lines by their widths.
 */
@RunWith(RobolectricTestRunner.class)
public class TypographyIndexTest {

    @Test
    public void styleIndexRoundTripsThroughItsLayer() {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < TypographyCatalog.styles.length; i++) {
            assertEquals(i, Analytics.templateIndexOf(Analytics.newTextLayer(context, Analytics.fontAt(i))));
        }
    }

    @Test
    public void aWordThatFitsExactlyStaysOnItsLine() {
        assertArrayEquals(new String[] {"aaa bbb"}, new CyclicWidthSplitter(7).split2("aaa bbb"));
        assertArrayEquals(new String[] {"aaa bbb"}, new TailWidthSplitter(7).split2("aaa bbb"));
    }

    @Test
    public void noStyleOutsideTheCatalogue() {
        assertNull(Analytics.fontAt(-1));
        assertNull(Analytics.fontAt(TypographyCatalog.styles.length));
    }
}
