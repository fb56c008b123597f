/*
 * Lays out five cells in two columns: the left column is split into two equal halves (cells 0 and
 * 4), and the right column into three equal thirds (cells 1, 2 and 3, top to bottom). layoutCells
 * reads width, height and gap, which the constructor sets to zero, and writes each cell's rect and
 * path. The rects tile the area, and the paths keep one gap between neighbours and along the
 * borders.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class FiveBlockLayoutC extends CollageLayout {
    public FiveBlockLayoutC() {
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
        w = 0.5f * (width - 3 * gap);
        h = 0.5f * (height - 3 * gap);
        rect0.set(0, 0, gap + w, gap + h);
        path0.reset();path0.moveTo(rect0.left + gap, rect0.top + gap);path0.rLineTo(w, 0);path0.rLineTo(0, h);path0.rLineTo(-w, 0);path0.close();

        CellPath cell1 = cells[1];
        RectF rect1 = cell1.rect;
        Path path1 = cell1.path;
        w = 0.5f * (width - 3 * gap);
        // The right column holds three cells and four gaps in its height, so h = (height -
        // 4*gap)/3. With height 340 and gap 10 that is 100, and the paths sit at y 10..110,
        // 120..220 and 230..330.
        h = 0.3333333333f * (height - 4 * gap);
        rect1.set(width - w - 2*gap, 0, width, gap + h);
        path1.reset();path1.moveTo(rect1.left + gap, rect1.top + gap);path1.rLineTo(w, 0);path1.rLineTo(0, h);path1.rLineTo(-w, 0);path1.close();

        CellPath cell2 = cells[2];
        RectF rect2 = cell2.rect;
        Path path2 = cell2.path;
        w = 0.5f * (width - 3 * gap);
        h = 0.3333333333f * (height - 4 * gap);
        // The middle rect fills the space from the bottom of cell 1's rect (gap + h) to the top of
        // cell 3's rect (2*h + 2*gap, which equals height - h - 2*gap).
        rect2.set(width - w - 2*gap, gap + h, width, 2*h + 2*gap);
        path2.reset();path2.moveTo(rect2.left + gap, rect2.top + gap);path2.rLineTo(w, 0);path2.rLineTo(0, h);path2.rLineTo(-w, 0);path2.close();
        CellPath cell3 = cells[3];
        RectF rect3 = cell3.rect;
        Path path3 = cell3.path;
        w = 0.5f * (width - 3 * gap);
        h = 0.3333333333f * (height - 4 * gap);
        rect3.set(width - w - 2*gap, height - h - 2*gap, width, height);
        path3.reset();path3.moveTo(rect3.left + gap, rect3.top + gap);path3.rLineTo(w, 0);path3.rLineTo(0, h);path3.rLineTo(-w, 0);path3.close();
        CellPath cell4 = cells[4];
        RectF rect4 = cell4.rect;
        Path path4 = cell4.path;
        w = 0.5f * (width - 3 * gap);
        h = 0.5f * (height - 3 * gap);
        rect4.set(0, height - h - 2*gap, gap + w, height);
        path4.reset();path4.moveTo(rect4.left + gap, rect4.top + gap);path4.rLineTo(w, 0);path4.rLineTo(0, h);path4.rLineTo(-w, 0);path4.close();
    }
}
