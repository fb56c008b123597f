/*
 * Lays out two quadrants stacked on the left and one full-height rectangle on the right; the right
 * one is cell 1, between the two left cells. Each column is half the width left after three gaps,
 * and each path is inset gap inside its rect.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Left column split (top left, bottom left), right column full. */
public class PaneIconThreeQuadrantsLeftBottom extends CollageLayout {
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
            new CellPath(), new CellPath(), new CellPath(),
        };
    }

    @Override
    protected final void layoutCells() {
        /* Cell 0: top left. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            // With 100 by 100 and gap 2, w and h are 47, so the rect spans 0 to 49 each way and
            // the path spans 2 to 49.
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            cell.set(0, 0, w + gap, h + gap);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 1: right. */ {
            RectF cell = cells[1].rect;
            Path path = cells[1].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            // Full height minus the top and bottom gaps, so this cell spans both rows of the left
            // column.
            float h = (height - gap * 2);
            // Left edge 100 - 47 - 4 = 49 meets the left cells' rects, and the path runs 51 to 98.
            cell.set(width - w - gap * 2, 0, width, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 2: bottom left. */ {
            RectF cell = cells[2].rect;
            Path path = cells[2].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            // Top edge 100 - 47 - 4 = 49 meets the bottom of cell 0's rect.
            cell.set(0, height - h - gap * 2, w + gap, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }
}
