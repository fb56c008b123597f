/*
 * Splits the area into two full-width cells stacked top and bottom, each half as tall as what
 * remains after three gaps. Both sizes are recomputed alone, and the lower cell is placed from the
 * bottom edge.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class SplitHorizontalShape extends CollageLayout {
    public SplitHorizontalShape() {
        this.spacingRatio = 0.0F;
        this.marginRatio = 0.15F;
        this.gapRatio = 0.02F;
        this.width = 0.0F;
        this.height = 0.0F;
        this.margin = 0.0F;
        this.padding = 0.0F;
        this.gap = 0.0F;
        this.cells = new CellPath[2];
        this.cells[0] = new CellPath();
        this.cells[1] = new CellPath();
    }

    @Override protected final void layoutCells() {
        RectF ir;
        Path ip;
        RectF rectF;
        Path path;
        float mw2;
        float mh2;
        ir = this.cells[0].rect;
        ip = this.cells[0].path;
        mw2 = (this.width - (gap * 2.0F));
        // The three gaps sit above, between and below the cells; e.g. width=200, height=300 and
        // gap=6 give mw2=188 and mh2=141, so the top outline spans y 6–147.
        mh2 = (this.height - (gap * 3.0F)) / 2.0F;
        ir.set(0.0F, 0.0F, this.width, mh2 + gap);
        ip.reset();
        ip.moveTo(ir.left + gap, ir.top + gap);
        ip.rLineTo(mw2, 0.0F);
        ip.rLineTo(0.0F, mh2);
        ip.rLineTo(-mw2, 0.0F);
        ip.close();
        rectF = this.cells[1].rect;
        path = this.cells[1].path;
        mw2 = (this.width -(gap * 2.0F));
        mh2 = (this.height - (gap * 3.0F)) / 2.0F;
        // Measured up from height, the top is 300 - 141 - 12 = 147, so the lower outline spans y
        // 153–294, one gap below the upper.
        rectF.set(0.0F, ((this.height - mh2) - (gap * 2.0F)), this.width, this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(mw2, 0.0F);
        path.rLineTo(0.0F, mh2);
        path.rLineTo(-mw2, 0.0F);
        path.close();
        return;
    }
}
