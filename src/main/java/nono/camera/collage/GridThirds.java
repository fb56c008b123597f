/*
 * Builds a three-by-three grid of nine equal rectangular cells, numbered clockwise round the outer
 * ring from the top-left corner, with the centre last. Each cell recomputes the same unit width
 * and height and places itself from width, height and gap alone, so the steps do not depend on
 * each other. A cell's rect covers its box plus the gap before it, and its path starts gap inside
 * the rect's top-left corner, so outlines sit one gap from each other and from the outer edge.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class GridThirds extends CollageLayout {
    public GridThirds() {
        this.spacingRatio = 0.0F;
        this.marginRatio = 0.08F;
        this.gapRatio = 0.02F;
        this.width = 0.0F;
        this.height = 0.0F;
        this.margin = 0.0F;
        this.padding = 0.0F;
        this.gap = 0.0F;
        // Index order: 0–2 form the top row from left to right, then 3 is middle-right, 4
        // bottom-right, 5 bottom-middle, 6 bottom-left, 7 middle-left and 8 the centre.
        this.cells = new CellPath[9];
        this.cells[0] = new CellPath();
        this.cells[1] = new CellPath();
        this.cells[2] = new CellPath();
        this.cells[3] = new CellPath();
        this.cells[4] = new CellPath();
        this.cells[5] = new CellPath();
        this.cells[6] = new CellPath();
        this.cells[7] = new CellPath();
        this.cells[8] = new CellPath();
    }

    @Override protected final void layoutCells() {
        RectF ir;
        Path ip;
        RectF rectF;
        Path path;
        float f;
        float f2;
        float f3;
        float f4;
        float f5;
        float f6;
        float f7;
        float f8;
        float f9;
        float f10;
        float f11;
        float mw3;
        float mh3;
        float l;
        float t;
        float f12;
        float f13;
        ir = this.cells[0].rect;
        ip = this.cells[0].path;
        // Four gaps fit three cells, two at the outer edges and two between, and 0.33333334F is
        // the float nearest one third. For example, width=300 and gap=6 give unit=(300-24)/3=92,
        // so the column outlines sit at x 6–98, 104–196 and 202–294.
        mw3 = (this.width - (gap * 4.0F)) * 0.33333334F;
        mh3 = (this.height - (gap * 4.0F)) * 0.33333334F;
        ir.set(0.0F, 0.0F,mw3 + gap, mh3 + gap);
        ip.reset();
        ip.moveTo(ir.left + gap, ir.top + gap);
        ip.rLineTo(mw3, 0.0F);
        ip.rLineTo(0.0F, mh3);
        ip.rLineTo(-mw3, 0.0F);
        ip.close();
        rectF = this.cells[1].rect;
        path = this.cells[1].path;
        f4 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f5 = (this.height - (gap * 4.0F)) * 0.33333334F;
        // Middle column: the rect runs from one unit plus a gap to two units plus two gaps, so its
        // path begins one gap past the end of cell 0's.
        rectF.set(gap + f4, 0.0F, ((f4 * 2.0F) + (gap * 2.0F)), f5 + gap);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f4, 0.0F);
        path.rLineTo(0.0F, f5);
        path.rLineTo(-f4, 0.0F);
        path.close();
        rectF = this.cells[2].rect;
        path = this.cells[2].path;
        f6 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f7 = (this.height - (gap * 4.0F)) * 0.33333334F;
        // The right column is measured back from width, so its outline ends exactly gap short of
        // width whatever rounding the unit carries.
        rectF.set(((this.width - f6) - (gap * 2.0F)), 0.0F, this.width, f7 + gap);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f6, 0.0F);
        path.rLineTo(0.0F, f7);
        path.rLineTo(-f6, 0.0F);
        path.close();
        rectF = this.cells[3].rect;
        path = this.cells[3].path;
        f8 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f9 = (this.height - (gap * 4.0F)) * 0.33333334F;
        // Middle row: the top is gap + unit, the same offset the middle column uses horizontally.
        rectF.set(((this.width - f8) - (gap * 2.0F)), gap + f9, this.width, (f9 * 2.0F) + (gap * 2.0F));
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f8, 0.0F);
        path.rLineTo(0.0F, f9);
        path.rLineTo(-f8, 0.0F);
        path.close();
        rectF = this.cells[4].rect;
        path = this.cells[4].path;
        f10 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f11 = (this.height - (gap * 4.0F)) * 0.33333334F;
        l = ((this.width - f10) - (gap * 2.0F));
        // Bottom-row tops are measured up from height, just as the right column is measured from
        // width.
        t = ((this.height - f11) - (gap * 2.0F));
        rectF.set(l, t, this.width, this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f10, 0.0F);
        path.rLineTo(0.0F, f11);
        path.rLineTo(-f10 , 0.0F);
        path.close();
        rectF = this.cells[5].rect;
        path = this.cells[5].path;
        f12 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f13 = (this.height - (gap * 4.0F)) * 0.33333334F;
        l = (gap + f12);
        t = ((this.height - f13) - (gap * 2.0F));
        rectF.set(l, t, ((f12 * 2.0F) + (this.gap * 2.0F)), this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f12, 0.0F);
        path.rLineTo(0.0F, f13);
        path.rLineTo(-f12, 0.0F);
        path.close();
        rectF = this.cells[6].rect;
        path = this.cells[6].path;
        f2 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f3 = (this.height - (gap * 4.0F)) * 0.33333334F;
        f = ((this.height - f3) - (gap * 2.0F));
        rectF.set(0.0F, f, gap + f2, this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f2, 0.0F);
        path.rLineTo(0.0F, f3);
        path.rLineTo(-f2, 0.0F);
        path.close();
        rectF = this.cells[7].rect;
        path = this.cells[7].path;
        f4 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f5 = (this.height - (gap * 4.0F)) * 0.33333334F;
        f = (gap + f5);
        rectF.set(0.0F, f, gap + f4, (f5 * 2.0F) + (gap * 2.0F));
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f4, 0.0F);
        path.rLineTo(0.0F, f5);
        path.rLineTo(-f4, 0.0F);
        path.close();
        rectF = this.cells[8].rect;
        path = this.cells[8].path;
        f6 = (this.width - (gap * 4.0F)) * 0.33333334F;
        f7 = (this.height - (gap * 4.0F)) * 0.33333334F;
        // The centre combines the middle-column and middle-row offsets; in the 300 example its
        // outline spans 104–196 both ways.
        rectF.set(gap + f6, gap + f7, (f6 * 2.0F) + (gap * 2.0F), (f7 * 2.0F) + (gap * 2.0F));
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f6, 0.0F);
        path.rLineTo(0.0F, f7);
        path.rLineTo(-f6, 0.0F);
        path.close();
        return;
    }
}
