/*
 * Splits the area into two equal rows of two cells each. The top row is wide then narrow and the
 * bottom row is narrow then wide, so the divisions are staggered. Cells are placed clockwise from
 * the top-left. Each rect is the outer slot up to the layout edge, and each path is the visible
 * rectangle one gap in from its rect's top-left.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class SplitLayout extends CollageLayout {

    public SplitLayout() {
        this.spacingRatio = 0f;
        this.marginRatio = 0.15f;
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

        // Example: a 1000 square with gap 20 gives a visible cell of 626.67 by 470 here and 313.33
        // by 470 beside it, with 20 between them and at each edge.
        cellWidth = (width - 3 * gap) * (2f / 3);
        cellHeight = (height - 3 * gap) / 2;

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
        cellHeight = (height - 3 * gap) / 2;

        // Right-hand slots start the cell width plus two gaps from the right edge, so after the
        // one-gap inset a gap remains on the right.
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
        cellHeight = (height - 3 * gap) / 2;
        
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
        cellHeight = (height - 3 * gap) / 2;
        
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
    }
}
