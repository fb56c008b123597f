/*
 * Places one full-width cell across the top two thirds and three equal cells along the bottom
 * third. Each rect is an outer slot up to the layout edge, and each path is the visible rectangle
 * one gap in from its rect's top-left. The cell order is top, bottom-right, bottom-middle,
 * bottom-left.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class TopHeavyLayout extends CollageLayout {

    public TopHeavyLayout() {
        this.spacingRatio = 0f;
        this.marginRatio = 0.1f;
        this.gapRatio = 0.02f;

        cells = new CellPath[] {
              new CellPath()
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

        // Only the two outer gaps cross the top cell, so it spans the width less two gaps.
        cellWidth = width - 2 * gap;
        cellHeight = (height - 3 * gap) * (2f / 3);

        r.set(0, 0, width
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

        // Four gaps cross the bottom row, two outer and two between cells. Example: width 1000 and
        // gap 20 give three cells 306.67 wide.
        cellWidth = (width - 4 * gap) * (1f / 3);
        cellHeight = (height - 3 * gap) * (1f / 3);

        r.set(width - cellWidth - 2 * gap, height - cellHeight - 2 *
                        gap, width
                , height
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

        cellWidth = (width - 4 * gap) * (1f / 3);
        cellHeight = (height - 3 * gap) * (1f / 3);

        // The middle slot starts right after the left cell's path, so its inset leaves one gap on
        // each side.
        r.set(gap + cellWidth, height - cellHeight - 2 * gap, cellWidth * 2 + 2 * gap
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

        cellWidth = (width - 4 * gap) * (1f / 3);
        cellHeight = (height - 3 * gap) * (1f / 3);

        r.set(0, height - cellHeight - 2 * gap, gap + cellWidth
                , height
        );

        path.reset();
        path.moveTo(r.left + gap, r.top + gap);
        path.rLineTo(cellWidth, 0);
        path.rLineTo(0, cellHeight);
        path.rLineTo(-cellWidth, 0);
        path.close();
    }
}
