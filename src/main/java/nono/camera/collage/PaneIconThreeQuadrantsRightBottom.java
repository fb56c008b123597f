/*
 * Lays out one full-height rectangle on the left and two stacked quadrants on the right, top then
 * bottom. Column width and row height are half of what is left after three gaps. Each rect is
 * rebuilt in place, with its path inset by gap.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Left column full, right column split (top right, bottom right). */
public class PaneIconThreeQuadrantsRightBottom extends CollageLayout {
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
        /* Cell 0: left. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            // Spans both rows, so only the top and bottom border gaps are taken from the height.
            float h = (height - gap * 2);
            cell.set(0, 0, w + gap, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 1: top right. */ {
            RectF cell = cells[1].rect;
            Path path = cells[1].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            // With 100 by 100 and gap 2, w is 47, and the left edge 100 - 47 - 4 = 49 meets cell
            // 0's rect.
            cell.set(width - w - gap * 2, 0, width, h + gap);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 2: bottom right. */ {
            RectF cell = cells[2].rect;
            Path path = cells[2].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            // Top edge 49 meets the bottom of cell 1's rect, and the path's bottom sits at 98, gap
            // above the border.
            cell.set(width - w - gap * 2, height - h - gap * 2, width, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }
}
