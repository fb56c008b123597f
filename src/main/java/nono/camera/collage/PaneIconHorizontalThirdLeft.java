/*
 * Splits the area into two side-by-side rectangles: the left is a third and the right two thirds
 * of the width left after three gaps. layoutCells rewrites each cell's rect and path from width,
 * height and gap.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Horizontal 1/3 (left), 2/3 (right). */
public class PaneIconHorizontalThirdLeft extends CollageLayout {
    {
        spacingRatio = 0;
        marginRatio = 0.15f;
        gapRatio = 0.02f;
        width = 0;
        height = 0;
        padding = 0;
        margin = 0;
        gap = 0;
        cells = new CellPath[] {
            new CellPath(), new CellPath(),
        };
    }

    @Override
    protected final void layoutCells() {
        /* Cell 0. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            // With width 90 and gap 3, w is 27, so the rect spans 0 to 30 and the path spans 3 to
            // 30.
            float w = (width - gap * 3) * (1 / 3.0f);
            float h = (height - gap * 2);
            cell.set(0, 0, w + gap, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 1. */ {
            RectF cell = cells[1].rect;
            Path path = cells[1].path;
            float w = (width - gap * 3) * (2 / 3.0f);
            float h = (height - gap * 2);
            // Here w is 54, and the left edge 90 - 54 - 6 = 30 meets cell 0's rect. The path runs
            // 33 to 87.
            cell.set(width - w - gap * 2, 0, width, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }
}
