/*
 * Lays out two equal quadrants across the top and one full-width rectangle across the bottom half.
 * Every row is half the height left after three gaps. The top-row columns are half the width left
 * after three gaps, and each path sits gap inside its rect.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Top split, bottom full. */
public class PaneIconTopSplitBottomFull extends CollageLayout {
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
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            // With 100 by 100 and gap 2, w and h are 47, so the rect spans 0 to 49 and the path
            // spans 2 to 49.
            cell.set(0, 0, w + gap, h + gap);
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
            // Left edge 100 - 47 - 4 = 49 meets cell 0's rect, and the path runs 51 to 98.
            cell.set(width - w - gap * 2, 0, width, h + gap);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 2: bottom. */ {
            RectF cell = cells[2].rect;
            Path path = cells[2].path;
            // Only two gaps are taken across, since the bottom cell has no horizontal neighbour.
            float w = (width - gap * 2);
            float h = (height - gap * 3) * (1 / 2.0f);
            // Top edge 49 meets the upper rects, and the path runs from 51 down to 98.
            cell.set(0, height - h - gap * 2, width, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }
}
