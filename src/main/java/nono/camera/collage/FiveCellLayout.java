/*
 * Arranges five cells as a pinwheel around a centre cell. Two-thirds-wide strips sit at the
 * top-left and bottom-right, two-thirds-tall strips sit at the top-right and bottom-left, and the
 * centre fills what is left. Each rect is an outer slot reaching the layout edge, and each path is
 * the visible rectangle starting one gap in from its rect's top-left corner. Cells 0 to 3 must be
 * placed before the centre, whose size is derived from their rects.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class FiveCellLayout extends CollageLayout {

    public FiveCellLayout() {
        this.spacingRatio = 0f;
        this.marginRatio = 0.08f;
        this.gapRatio = 0.02f;

        cells = new CellPath[] {
                new CellPath()
                , new CellPath()
                , new CellPath()
                , new CellPath()
                , new CellPath()
        };
    }

    @Override
    protected final void layoutCells() {

        CellPath cell = null;
        RectF r = null;
        Path path = null;

        float cellWidth = 0;
        float cellHeight = 0;

        int i = 0;

        // 0

        cell = cells[i++];
        r = cell.rect;
        path = cell.path;

        // Three gaps cross each row and each column, two outer and one between cells, and the rest
        // is split into thirds.
        cellWidth = (width - 3 * gap) * (2f / 3);
        cellHeight = (height - 3 * gap) * (1f / 3);

        // The slot includes the outer gap on its top and left, so the path starts one gap in.
        r.set(0, 0, gap + cellWidth
                , gap + cellHeight
        );

        path.reset();
        path.moveTo(r.left + gap, r.top + gap);
        path.rLineTo(cellWidth, 0);
        path.rLineTo(0, cellHeight);
        path.rLineTo(-cellWidth, 0);
        path.close();

        // 1

        cell = cells[i++];
        r = cell.rect;
        path = cell.path;

        cellWidth = (width - 3 * gap) * (1f / 3);
        cellHeight = (height - 3 * gap) * (2f / 3);

        r.set(width - cellWidth - 2 * gap, 0
                , width
                , gap + cellHeight
        );

        path.reset();
        path.moveTo(r.left + gap, r.top + gap);
        path.rLineTo(cellWidth, 0);
        path.rLineTo(0, cellHeight);
        path.rLineTo(-cellWidth, 0);
        path.close();

        // 2

        cell = cells[i++];
        r = cell.rect;
        path = cell.path;

        cellWidth = (width - 3 * gap) * (2f / 3);
        cellHeight = (height - 3 * gap) * (1f / 3);

        r.set(width - cellWidth - 2 * gap, height - cellHeight -
                        2 * gap
                , width
                , height
        );

        path.reset();
        path.moveTo(r.left + gap, r.top + gap);
        path.rLineTo(cellWidth, 0);
        path.rLineTo(0, cellHeight);
        path.rLineTo(-cellWidth, 0);
        path.close();

        // 3

        cell = cells[i++];
        r = cell.rect;
        path = cell.path;

        cellWidth = (width - 3 * gap) * (1f / 3);
        cellHeight = (height - 3 * gap) * (2f / 3);

        r.set(0, height - cellHeight - 2 * gap
                , gap + cellWidth
                , height
        );

        path.reset();
        path.moveTo(r.left + gap, r.top + gap);
        path.rLineTo(cellWidth, 0);
        path.rLineTo(0, cellHeight);
        path.rLineTo(-cellWidth, 0);
        path.close();

        // 4 (center)

        cell = cells[i++];
        r = cell.rect;
        path = cell.path;

        // The centre takes the width and height left after the neighbouring slots and one more
        // gap. Example with a 1000 square and gap 20: slots 333.33 and 353.33 wide leave 293.33,
        // so its path runs from 353.33 to 646.67.
        cellWidth = width - cells[3].rect.width() - cells[1].rect.width() - gap;
        cellHeight = height - cells[0].rect.height() - cells[2].rect.height() - gap;

        // The slot starts at the edges of cells 3 and 0, so the path's one-gap inset leaves
        // exactly one gap to each neighbour.
        r.set(cells[3].rect.right, cells[0].rect.bottom
                , cells[3].rect.right + cellWidth + gap
                , cells[0].rect.bottom + cellHeight + gap
        );

        path.reset();
        path.moveTo(r.left + gap, r.top + gap);
        path.rLineTo(cellWidth, 0);
        path.rLineTo(0, cellHeight);
        path.rLineTo(-cellWidth, 0);
        path.close();
    }

}
