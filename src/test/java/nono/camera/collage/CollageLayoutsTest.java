/*
 * Applies every ShapeRegistry layout to a CollageLayer of 400 by 300 and checks that the layer
 * matches the template and has as many photos as the entry has cells. It also checks that each
 * cell is a non-empty rect inside the picture. It then gives every cell its own solid photo and
 * checks, after drawing, that each cell shows at least one pixel of its own colour.
 */
package nono.camera.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import nono.camera.sticker.CollageLayer;

/**
 * Every collage layout of the registry, as the collage session applies it: its cells, for its
 * photo count, inside the picture, each showing its own photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageLayoutsTest {

    @Test
    public void everyRegistryLayoutBuildsItsCellsAndShowsOnePhotoInEach() {
        int width = 400;
        int height = 300;
        for (ShapeEntry entry : ShapeRegistry.SHAPES) {
            String name = entry.shapeClass.getSimpleName();
            CollageLayer layer = new CollageLayer();
            // The name is passed as the message to every assertion, so a failure reports which
            // layout broke.
            layer.applyCollage(entry, width, height);
            assertTrue(name, layer.matchesTemplate(entry));
            assertEquals(name, entry.cellCount, layer.getPhotoCount());

            RectF[] rects = layer.getCollageRects();
            int[] colors = new int[rects.length];
            for (int i = 0; i < rects.length; i++) {
                assertTrue(name + " cell " + i, rects[i].width() > 0 && rects[i].height() > 0);
                assertTrue(name + " cell " + i, new RectF(0, 0, width, height).contains(rects[i]));
                // The colour steps by 20 per cell, e.g. cell 0 is (40, 200, 100) and cell 1 is
                // (60, 180, 100), so neighbouring cells get different colours.
                colors[i] = Color.rgb(40 + 20 * i, 200 - 20 * i, 100);
                Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                photo.eraseColor(colors[i]);
                layer.setCollagePhoto(photo, i);
                // An identity matrix leaves each full-size photo unscaled and unmoved, so its
                // colour covers the cell wherever the cell lies.
                layer.setCollageMatrix(new Matrix(), i);
            }

            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            layer.draw(new Canvas(picture));
            for (int i = 0; i < rects.length; i++) {
                // One matching pixel is enough, because neighbouring cells or borders may cover
                // parts of the rect.
                assertTrue(name + " cell " + i + " shows no photo", countIn(picture, rects[i], colors[i]) > 0);
            }
        }
    }

    /**
     * Rect edges are truncated to ints, e.g. a left edge of 10.7 starts the scan at x 10; the
     * containment check above keeps these coordinates inside the bitmap.
     */
    private static int countIn(Bitmap picture, RectF rect, int color) {
        int count = 0;
        for (int y = (int) rect.top; y < (int) rect.bottom; y++) {
            for (int x = (int) rect.left; x < (int) rect.right; x++) {
                if (picture.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
