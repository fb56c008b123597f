/*
 * Lays out five cells in a pinwheel: tall cells in the top-left and bottom-right corners, wide
 * cells along the top-right and bottom-left, and a centre cell that they enclose. layoutCells
 * reads width, height and gap, which the constructor sets to zero, and fills each cell's rect and
 * path in index order. The rects tile the whole area, while the paths leave one gap between
 * neighbours and along the borders.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class FiveBlockLayoutA extends CollageLayout {
    public FiveBlockLayoutA() {
        super();
        spacingRatio = 0.0f;
        marginRatio = 0.08f;
        gapRatio = 0.02f;
        width = 0;
        height = 0;
        margin = 0;
        padding = 0;
        gap = 0;
        cells = new CellPath[]{
                new CellPath(), new CellPath(),
                new CellPath(), new CellPath(),
                new CellPath(),
        };
    }

    // Each cell's path is a w x h rectangle starting one gap inside its rect's top-left corner.
    @Override
    protected final void layoutCells() {
        float w, h;

        CellPath cell0 = cells[0];
        RectF rect0 = cell0.rect;
        Path path0 = cell0.path;
        w = 0.3333333333f * (width - 3 * gap);
        h = 0.6666666667f * (height - 3 * gap);
        // A rect covers its path plus the gap before it. Cells touching the right or bottom edge
        // also take the trailing gap (2*gap in total), so the rects meet edge to edge with no
        // overlap.
        rect0.set(0, 0, gap + w, gap + h);
        path0.reset();path0.moveTo(rect0.left + gap, rect0.top + gap);path0.rLineTo(w, 0);path0.rLineTo(0, h);path0.rLineTo(-w, 0);path0.close();
        CellPath cell1 = cells[1];
        RectF rect1 = cell1.rect;
        Path path1 = cell1.path;
        w = 0.6666666667f * (width - 3 * gap);
        h = 0.3333333333f * (height - 3 * gap);
        // With width = height = 330 and gap 10, W = 300, so rect1 runs x 110..330 and its path
        // runs x 120..320. That leaves one gap after cell 0's path, which ends at 110, and one gap
        // before the right edge.
        rect1.set(width - w - 2*gap, 0, width, gap + h);
        path1.reset();path1.moveTo(rect1.left + gap, rect1.top + gap);path1.rLineTo(w, 0);path1.rLineTo(0, h);path1.rLineTo(-w, 0);path1.close();

        CellPath cell2 = cells[2];
        RectF rect2 = cell2.rect;
        Path path2 = cell2.path;
        w = 0.3333333333f * (width - 3 * gap);
        h = 0.6666666667f * (height - 3 * gap);
        rect2.set(width - w - 2*gap, height - h - 2*gap, width, height);
        path2.reset();path2.moveTo(rect2.left + gap, rect2.top + gap);path2.rLineTo(w, 0);path2.rLineTo(0, h);path2.rLineTo(-w, 0);path2.close();
        CellPath cell3 = cells[3];
        RectF rect3 = cell3.rect;
        Path path3 = cell3.path;
        w = 0.6666666667f * (width - 3 * gap);
        h = 0.3333333333f * (height - 3 * gap);
        rect3.set(0, height - h - 2*gap, gap + w, height);
        path3.reset();path3.moveTo(rect3.left + gap, rect3.top + gap);path3.rLineTo(w, 0);path3.rLineTo(0, h);path3.rLineTo(-w, 0);path3.close();

        CellPath cell4 = cells[4];
        RectF rect4 = cell4.rect;
        Path path4 = cell4.path;
        // Cell 4 takes whatever cells 0 to 3 leave, so those four must be placed before it. In the
        // 330 / 10 example, 330 - 110 - 120 - 10 = 90 in both directions. That gives rect4
        // 110..210 and a path from 120 to 210, one gap before cell 2's path at 220.
        w = (width) - cells[0].rect.width() - cells[2].rect.width() - gap;
        h = (height) - cells[1].rect.height() - cells[3].rect.height() - gap;
        rect4.set(cells[0].rect.right, cells[1].rect.bottom, cells[0].rect.right + w + gap, cells[1].rect.bottom + h + gap);
        path4.reset();path4.moveTo(rect4.left + gap, rect4.top + gap);path4.rLineTo(w, 0);path4.rLineTo(0, h);path4.rLineTo(-w, 0);path4.close();
    }
}
