/*
 * Splits the area into three equal columns, each outlined by a rectangular path inset by gap.
 * layoutCells computes every rect and path from width, height and gap, so they only reflect new
 * sizes after it runs again.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Three columns. */
public class PaneIconThreeColumns extends CollageLayout {
	{
        spacingRatio = 0;
        marginRatio = 0.1f;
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
        /* Cell 0. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            // Four gaps across: two at the borders and two between columns. With width 100 and gap
            // 2, w is 30.67, giving rects 0-32.67, 32.67-65.33 and 65.33-100.
            float w = (width - gap * 4) * (1 / 3.0f);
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
            float w = (width - gap * 4) * (1 / 3.0f);
            float h = (height - gap * 2);
            // Starts where cell 0's rect ends, and the path begins gap further in, at 34.67.
            cell.set(w + gap, 0, w * 2 + gap * 2, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 2. */ {
            RectF cell = cells[2].rect;
            Path path = cells[2].path;
            float w = (width - gap * 4) * (1 / 3.0f);
            float h = (height - gap * 2);
            // The path ends at 3w + 3*gap, which equals width - gap.
            cell.set(w * 2 + gap * 2, 0, width, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
    }
}
