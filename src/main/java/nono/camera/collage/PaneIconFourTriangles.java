/*
 * Divides the area into four triangles that meet near the centre: top, right, bottom and left,
 * each a closed three-point path. Each cell's rect is the half of the area holding its triangle,
 * so the rects overlap. The paths are inset by gap from the outer border and by terms in sqrt(2)
 * from the diagonals.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Four triangles. */
public class PaneIconFourTriangles extends CollageLayout {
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
            new CellPath(), new CellPath(), new CellPath(), new CellPath(),
        };
    }

    @Override
    protected final void layoutCells() {
        /* Cell 0: top. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            cell.set(0, 0, width, height / 2f);
            // gaps
            final double r = 2 + Math.sqrt(2);
            path.reset();
            float w = (float) (cell.width() - gap * r);
            float h = (float) (cell.height() - gap * (1 + Math.sqrt(2) / 2));
            // With width and height 100 and gap 2, the path starts at (3.41, 2), the base w is
            // 93.17 and the apex is at (50, 48.59), which is gap*sqrt(2)/2 above the centre.
            path.moveTo((float) (cell.left + gap * (1 + Math.sqrt(2) / 2)), cell.top + gap);
            path.rLineTo(w,      0);
            path.rLineTo(   -w / 2, h);
            path.close();
        }
        /* Cell 1: right.  */ {
            RectF cell = cells[1].rect;
            Path path = cells[1].path;
            cell.set(width / 2f, 0, width, height);
            // gaps
            final double r = 1 + Math.sqrt(2) / 2;
            path.reset();
            float w = (float) (cell.width() - gap * r);
            float h = (float) (cell.height() - gap * (2 + Math.sqrt(2)));
            // Runs down the right edge from its inset top corner, and the apex lands at (width/2 +
            // gap*sqrt(2)/2, height/2).
            path.moveTo(cell.right - gap, (float) (cell.top + gap * (1 + Math.sqrt(2) / 2)));
            path.rLineTo(0, h);
            path.rLineTo(-w, -h / 2);
            path.close();
        }
        /* Cell 2: bottom.  */ {
            RectF cell = cells[2].rect;
            Path path = cells[2].path;
            cell.set(0, height / 2f, width, height);
            // gaps
            final double r = 2 + Math.sqrt(2);
            path.reset();
            float w = (float) (cell.width() - gap * r);
            float h = (float) (cell.height() - gap * (1 + Math.sqrt(2) / 2));
            // Mirrors cell 0: drawn leftward from the bottom right corner, with the apex
            // gap*sqrt(2)/2 below the centre.
            path.moveTo((float) (cell.right - gap * (1 + Math.sqrt(2) / 2)), cell.bottom - gap);
            path.rLineTo(-w,  0);
            path.rLineTo(w / 2, -h);
            path.close();
        }
        /* Cell 3: left.  */ {
            RectF cell = cells[3].rect;
            Path path = cells[3].path;
            cell.set(0, 0, width / 2f, height);
            // gaps
            final double r = 1 + Math.sqrt(2) / 2;
            path.reset();
            float w = (float) (cell.width() - gap * r);
            float h = (float) (cell.height() - gap * (2 + Math.sqrt(2)));
            // Starts at the inset top of the left edge, and the apex lands at (width/2 -
            // gap*sqrt(2)/2, height/2).
            path.moveTo(cell.left + gap, (float) (cell.top + gap * (1 + Math.sqrt(2) / 2)));
            path.rLineTo(w, h / 2);
            path.rLineTo(-w,              h / 2);
            path.close();
        }
    }
}
