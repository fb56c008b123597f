/*
 * Splits the area into three equal full-width rows, top to bottom, each outlined by a rectangular
 * path inset by gap. Row height comes from the height left after four gaps. Each rect holds its
 * row plus the gap above it, and the last rect also holds the gap below.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Three rows. */
public class PaneIconThreeRows extends CollageLayout {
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
            new CellPath(), new CellPath(), new CellPath()
        };
    }

    @Override
    protected final void layoutCells() {
        /* Cell 0. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            float w = (width - gap * 2);
            // With height 100 and gap 2, h is 30.67, giving rects 0-32.67, 32.67-65.33 and
            // 65.33-100.
            float h = (height - gap * 4) * (1 / 3.0f);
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
            float h = (height - gap * 4) * (1 / 3.0f);
            // Top equals cell 0's bottom, and the path begins gap lower.
            cell.set(0, h + gap, width, h * 2 + gap * 2);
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
            float w = (width - gap * 2);
            float h = (height - gap * 4) * (1 / 3.0f);
            // height - h - 2*gap equals 2h + 2*gap, so this rect meets the bottom of cell 1.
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
