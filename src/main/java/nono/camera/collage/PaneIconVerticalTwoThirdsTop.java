/*
 * Splits the area into two stacked rectangles: the top is two thirds and the bottom one third of
 * the height left after three gaps. Each rect is rewritten in place, and its path is inset gap
 * from the border and from its neighbour.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

// Vertical 2/3 (top), 1/3 (bottom)
public class PaneIconVerticalTwoThirdsTop extends CollageLayout {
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
            float w = (width - gap * 2);
            // With height 90 and gap 3, h is 54, so the rect spans 0 to 57 and the path spans 3 to
            // 57.
            float h = (height - gap * 3) * (2 / 3.0f);
            cell.set(0, 0, width, h + gap);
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
            float w = (width - gap * 2);
            float h = (height - gap * 3) * (1 / 3.0f);
            // Here h is 27, and the top edge 90 - 27 - 6 = 57 meets cell 0's rect. The path runs
            // 60 to 87.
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
