/*
 * Lays out four equal cells side by side across the width, each as tall as the layout. layoutCells
 * reads the inherited width, height and gap, then rewrites each cell's rect and path in place. The
 * rect is the cell's slot. The path is a closed rectangle inset by gap from the slot's top-left
 * corner. Results follow the current width, height and gap, so the method must run again after any
 * of them changes.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class HorizontalCollage
        extends CollageLayout {

    /**
     * Sizes start at zero and the four cells are created here; layoutCells fills exactly indices 0
     * to 3, so this array must hold four entries.
     */
    public HorizontalCollage() {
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
            // Five gaps span the row: one before each cell and one after the last, so each path
            // gets a quarter of what remains. Example: width 1000 and gap 20 give w = (1000 - 100)
            // * 0.25 = 225, and h = height - 40.
            float w = (width - gap * 5) * 0.25f;
            float h = height - gap * 2;
            // The slot covers the leading gap plus the path width; the path then starts gap in and
            // gap down from the slot's corner.
            rect.set(0, 0, w + gap, height);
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
            float w = (width - gap * 5) * 0.25f;
            float h = height - gap * 2;
            // Each slot starts where the previous one ends. With w 225 and gap 20 this slot spans
            // 245 to 490 and its path spans 265 to 490.
            rect.set(w + gap, 0, w * 2 + gap * 2, height);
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
            float w = (width - gap * 5) * 0.25f;
            float h = height - gap * 2;
            rect.set(w * 2 + gap * 2, 0, w * 3 + gap * 3, height);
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
            float w = (width - gap * 5) * 0.25f;
            float h = height - gap * 2;
            // The last slot is anchored to the right edge and is two gaps wider than w, so the
            // path stops gap short of width. With width 1000, gap 20 and w 225, the slot starts at
            // 735 and the path runs from 755 to 980.
            rect.set(width - w - gap * 2,
                    0,
                    width,
                    height);
            path.reset();
            path.moveTo(rect.left + gap, rect.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }

}
