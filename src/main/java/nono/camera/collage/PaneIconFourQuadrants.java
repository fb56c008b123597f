/*
 * Splits a width by height area into a two by two grid of equal rectangles for a pane icon. The
 * instance initializer sets the ratios, zeroes the sizes and allocates four cells. layoutCells
 * then reads width, height and gap and rewrites each cell's bounding rect and outline path in
 * place, so every cell is empty while those sizes are still zero.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

/* Four quadrants. */
public class PaneIconFourQuadrants extends CollageLayout {
    {
        // Instance initializers run after the CollageLayout constructor, so these values replace
        // whatever it left in the fields.
        spacingRatio = 0;
        marginRatio = 0.15f;
        gapRatio = 0.02f;
        width = 0;
        height = 0;
        padding = 0;
        margin = 0;
        gap = 0;
        // layoutCells indexes cells 0 to 3, so this array needs at least four entries.
        cells = new CellPath[] {
            new CellPath(), new CellPath(), new CellPath(), new CellPath(),
        };
    }

    @Override
    protected final void layoutCells() {
        /* Cell 0: top left. */ {
            RectF cell = cells[0].rect;
            Path path = cells[0].path;
            // Three gaps per row and column: two at the border and one between cells. With width
            // 100 and gap 2, w is 47, the rect spans 0 to 49 and the path spans 2 to 49.
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
            cell.set(0, 0, w + gap, h + gap);
            // Clears the old outline; without this, a second layout would append another rectangle
            // to the same path.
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
            // Left edge 100 - 47 - 4 = 49 meets cell 0's rect, and the path runs 51 to 98, leaving
            // gap on both sides.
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
            cell.set(width - w - gap * 2, height - h - gap * 2, width, height);
            path.reset();
            path.moveTo(cell.left + gap, cell.top + gap);
            path.rLineTo(w, 0);
            path.rLineTo(0, h);
            path.rLineTo(-w, 0);
            path.close();
        }
        /* Cell 3: bottom left. */ {
            RectF cell = cells[3].rect;
            Path path = cells[3].path;
            float w = (width - gap * 3) * (1 / 2.0f);
            float h = (height - gap * 3) * (1 / 2.0f);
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
