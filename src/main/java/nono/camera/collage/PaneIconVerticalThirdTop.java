/*
 * Splits the area into two stacked rectangles: the top is one third and the bottom two thirds of
 * the height left after three gaps. Each is full width minus a border gap on both sides.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

// Vertical 1/3 (top), 2/3 (bottom)
public class PaneIconVerticalThirdTop extends CollageLayout {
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
            // With height 90 and gap 3, h is 27, so the rect spans 0 to 30 and the path spans 3 to
            // 30.
            float h = (height - gap * 3) * (1 / 3.0f);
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
            float h = (height - gap * 3) * (2 / 3.0f);
            // Here h is 54, and the top edge 90 - 54 - 6 = 30 meets cell 0's rect. The path runs
            // 33 to 87.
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
