/*
 * Lays out four equal cells stacked top to bottom, each as wide as the layout. layoutCells reads
 * the inherited width, height and gap, then rewrites each cell's rect and path in place. The rect
 * is the cell's band. The path is a closed rectangle inset by gap from the band's top-left corner.
 * Values depend on the current size and gap, so the method must run again after they change.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class VerticalCollage
        extends CollageLayout {

    /**
     * Sizes start at zero and four cells are created; layoutCells writes indices 0 to 3, so the
     * array must keep four entries.
     */
    public VerticalCollage() {
        spacingRatio = 0.0f;
        marginRatio = 0.08f;
        gapRatio = 0.02f;
        width = 0f;
        height = 0f;
        margin = 0f;
        padding = 0f;
        gap = 0f;
        cells = new CellPath[]{
                new CellPath(),
                new CellPath(),
                new CellPath(),
                new CellPath(),
        };
    }

    @Override
    protected final void layoutCells() {
        {
            CellPath cell = cells[0];
            RectF rect = cell.rect;
            Path path = cell.path;
            float w = width - gap * 2;
            // Five gaps share the column, one above each cell and one below the last. Example:
            // height 1000 and gap 20 give h = (1000 - 100) * 0.25 = 225, and w = width - 40.
            float h = (height - gap * 5) * 0.25f;
            // The first band covers the top gap plus one path height; the path begins gap in and
            // gap down.
            rect.set(0, 0, width, gap + h);
            path.reset();
            path.moveTo(rect.left + gap, rect.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }

        {
            CellPath cell = cells[1];
            RectF rect = cell.rect;
            Path path = cell.path;
            float w = width - gap * 2;
            float h = (height - gap * 5) * 0.25f;
            rect.set(0, h + gap, width, h * 2 + gap * 2);
            path.reset();
            path.moveTo(rect.left + gap, rect.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }

        {
            CellPath cell = cells[2];
            RectF rect = cell.rect;
            Path path = cell.path;
            float w = width - gap * 2;
            float h = (height - gap * 5) * 0.25f;
            rect.set(0, h * 2 + gap * 2, width, h * 3 + gap * 3);
            path.reset();
            path.moveTo(rect.left + gap, rect.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }

        {
            CellPath cell = cells[3];
            RectF rect = cell.rect;
            Path path = cell.path;
            float w = width - gap * 2;
            float h = (height - gap * 5) * 0.25f;
            // The last band is anchored to the bottom edge and is two gaps taller than h. With
            // height 1000, gap 20 and h 225, the band starts at 735 and the path runs from 755 to
            // 980.
            rect.set(0, height - h - gap * 2, width, height);
            path.reset();
            path.moveTo(rect.left + gap, rect.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }

}
