/*
 * Lays out one full-width rectangle across the top half and two equal quadrants below it, in cell
 * order right then left. Every cell's h is half the height left after three gaps, so the top and
 * bottom rows match.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Three halves (top, bottom right, bottom left) */
public class PaneIconThreeHalves extends CollageLayout {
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
        /* Cell 0: top. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            // Only the two border gaps are taken across, since the top cell has no horizontal
            // neighbour.
            float w = (width - gap * 2);
            float h = (height - gap * 3) * (1 / 2.0f);
            cell.set(0, 0, width, h + gap);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 1: bottom right. */ {
            RectF cell = cells[1].rect;
            Path path = cells[1].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            // With 100 by 100 and gap 2, w and h are 47. The rect spans 49 to 100 both ways and
            // the path spans 51 to 98.
            cell.set(width - w - gap * 2, height - h - gap * 2, width, height);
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
            // Bottom left shares its top edge, 49, with cell 1, and its right edge with cell 1's
            // left edge.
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
