/*
 * Builds nine rectangular cells on a four-by-four unit grid: a ring of eight around a centre cell
 * two units square, with one-unit corners and two-unit edge cells. Each cell's rect spans its box
 * plus the gap before it, and its path starts gap inside the rect's top-left corner, so
 * neighbouring outlines sit exactly one gap apart. Several cells take their position from rects
 * computed earlier in layoutCells, so the order of the steps matters.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class GridMixed extends CollageLayout {
    public GridMixed() {
        this.spacingRatio = 0.0F;
        this.marginRatio = 0.08F;
        this.gapRatio = 0.02F;
        this.width = 0.0F;
        this.height = 0.0F;
        this.margin = 0.0F;
        this.padding = 0.0F;
        this.gap = 0.0F;
        // Cells run clockwise from the top-left corner (0) round the ring to the left edge cell
        // (7), with the centre last (8).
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
        float f12;
        float f13;
        float f14;
        float f15;
        float f16;
        float f17;
        float f18;
        ir = this.cells[0].rect;
        ip = this.cells[0].path;
        // A unit is a quarter of what remains after four gaps, two at the outer edges and two
        // between a row's three cells. For example, width=400 and gap=8 give mw4=92, so the top
        // row's outlines span x 8–100, 108–292 and 300–392.
        float mw4 = (this.width - (gap * 4.0F)) * 0.25F;
        float mh4 = (this.height - (gap * 4.0F)) * 0.25F;
        ir.set(0.0F, 0.0F, mw4 + gap, mh4 + gap);
        ip.reset();
        ip.moveTo(0.0F + gap, 0.0F + gap);
        ip.rLineTo(mw4, 0.0F);
        ip.rLineTo(0.0F, mh4);
        ip.rLineTo(-mw4, 0.0F);
        ip.close();
        rectF = this.cells[1].rect;
        path = this.cells[1].path;
        f2 = (this.width - (gap * 4.0F)) * 0.5F;
        f3 = (this.height - (gap * 4.0F)) * 0.25F;
        // This rect starts where cell 0's rect ends, so cell 0 must be laid out first; it is two
        // units wide.
        rectF.set((cells[0].rect.right), 0.0F, (cells[0].rect.right + f2 + gap), f3 + gap);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f2, 0.0F);
        path.rLineTo(0.0F, f3);
        path.rLineTo(-f2, 0.0F);
        path.close();
        rectF = this.cells[2].rect;
        path = this.cells[2].path;
        f4 = (this.width - (gap * 4.0F)) * 0.25F;
        f5 = (this.height - (gap * 4.0F)) * 0.25F;
        // Anchored to the right edge: left = width - unit - 2*gap, so the path ends gap short of
        // width.
        rectF.set(((this.width - f4) - (gap * 2.0F)), 0.0F, this.width, f5 + gap);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f4, 0.0F);
        path.rLineTo(0.0F, f5);
        path.rLineTo(-f4, 0.0F);
        path.close();
        rectF = this.cells[3].rect;
        path = this.cells[3].path;
        f6 = (this.width - (gap * 4.0F)) * 0.25F;
        f7 = (this.height - (gap * 4.0F)) * 0.5F;
        // This rect reads cell 2's bottom, so the top-right cell must be placed first; it runs two
        // units down the right side.
        rectF.set(((this.width - f6) - (gap * 2.0F)), cells[2].rect.bottom, this.width, (cells[2].rect.bottom + f7 + gap));
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f6, 0.0F);
        path.rLineTo(0.0F, f7);
        path.rLineTo(-f6, 0.0F);
        path.close();
        rectF = this.cells[4].rect;
        path = this.cells[4].path;
        f8 = (this.width - (gap * 4.0F)) * 0.25F;
        f9 = (this.height - (gap * 4.0F)) * 0.25F;
        f10 = ((this.width - f8) - (gap * 2.0F));
        f11 = ((this.height - f9) - (gap * 2.0F));
        rectF.set(f10, f11, this.width, this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f8, 0.0F);
        path.rLineTo(0.0F, f9);
        path.rLineTo(-f8, 0.0F);
        path.close();
        rectF = this.cells[5].rect;
        path = this.cells[5].path;
        f12 = (this.width - (gap * 4.0F)) * 0.5F;
        f13 = (this.height - (gap * 4.0F)) * 0.25F;
        // The right edge is cell 4's left, so cell 4 must come first; in the 400 example this is
        // 292 - 184 - 8 = 100, giving a path from 108 to 292.
        f14 = (cells[4].rect.left - f12 - gap);
        f15 = ((height - f13) - (gap * 2.0F));
        rectF.set(f14, f15, cells[4].rect.left, height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f12, 0.0F);
        path.rLineTo(0.0F, f13);
        path.rLineTo(-f12, 0.0F);
        path.close();
        rectF = this.cells[6].rect;
        path = this.cells[6].path;
        f16 = (this.width - (gap * 4.0F)) * 0.25F;
        f17 = (this.height - (gap * 4.0F)) * 0.25F;
        f18 = ((this.height - f17) - (gap * 2.0F));
        rectF.set(0.0F, f18, gap + f16, this.height);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f16, 0.0F);
        path.rLineTo(0.0F, f17);
        path.rLineTo(-f16, 0.0F);
        path.close();
        rectF = this.cells[7].rect;
        path = this.cells[7].path;
        f = (this.width - (gap * 4.0F)) * 0.25F;
        f2 = (this.height - (gap * 4.0F)) * 0.5F;
        // Stacks above cell 6 by reading its top, the same way cell 3 hangs below cell 2.
        f3 = (cells[6].rect.top - f2 - gap);
        f4 = (cells[6].rect.top);
        rectF.set(0.0F, f3, gap + f, f4);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f, 0.0F);
        path.rLineTo(0.0F, f2);
        path.rLineTo(-f, 0.0F);
        path.close();
        rectF = this.cells[8].rect;
        path = this.cells[8].path;
        f5 = (this.width - (gap * 4.0F)) * 0.5F;
        f6 = (this.height - (gap * 4.0F)) * 0.5F;
        // The centre starts at cell 7's right and cell 1's bottom, so it must be laid out last;
        // with width=height=400 and gap=8 its outline spans 108–292 both ways.
        f7 = (cells[7].rect.right);
        f8 = (cells[1].rect.bottom);
        f9 = (cells[7].rect.right + f5 + gap);
        f10 = (cells[1].rect.bottom + f6 + gap);
        rectF.set(f7, f8, f9, f10);
        path.reset();
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.rLineTo(f5, 0.0F);
        path.rLineTo(0.0F, f6);
        path.rLineTo(-f5, 0.0F);
        path.close();
        return;
    }
}
