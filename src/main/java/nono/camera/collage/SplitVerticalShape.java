/*
 * Splits the area into two full-height cells side by side, each half the width left after three
 * gaps, with both computed from width, height and gap alone.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class SplitVerticalShape extends CollageLayout {
    public SplitVerticalShape() {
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
        // The gaps sit left, between and right; e.g. width=300, height=200 and gap=6 give mw2=141
        // and mh2=188, so the left outline spans x 6–147.
        mw2 = (this.width - (gap * 3.0F)) / 2.0F;
        mh2 = (this.height - (gap * 2.0F));
        ir.set(0.0F, 0.0F, mw2 + gap, this.height);
        ip.reset();
        ip.moveTo(ir.left + gap, ir.top + gap);
        ip.rLineTo(mw2, 0.0F);
        ip.rLineTo(0.0F, mh2);
        ip.rLineTo(-mw2, 0.0F);
        ip.close();
        rectF = this.cells[1].rect;
        path = this.cells[1].path;
        mw2 = (this.width - (gap * 3.0F)) / 2.0F;
        mh2 = (this.height - (gap * 2.0F));
        // The right rect starts one unit plus one gap in, so in the same example its outline spans
        // x 153–294 and ends gap short of width.
        rectF.set(gap + mw2, 0.0F, this.width, this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(mw2, 0.0F);
        path.rLineTo(0.0F, mh2);
        path.rLineTo(-mw2, 0.0F);
        path.close();
        return;
    }
}
