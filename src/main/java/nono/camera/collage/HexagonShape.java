/*
 * Outlines one six-sided cell whose left and right vertices sit at mid-height; layoutCells
 * rebuilds it from width, height and gap.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class HexagonShape extends CollageLayout {
    public HexagonShape() {
        this.spacingRatio = 0.0F;
        this.marginRatio = 0.2F;
        this.gapRatio = 0.04F;
        this.width = 0.0F;
        this.height = 0.0F;
        this.margin = 0.0F;
        this.padding = 0.0F;
        this.gap = 0.0F;
        this.cells = new CellPath[1];
        this.cells[0] = new CellPath();
    }

    @Override protected final void layoutCells() {
        RectF rectF;
        Path path;
        float f;
        float f2;
        float f3;
        rectF = this.cells[0].rect;
        path = this.cells[0].path;
        rectF.set(0.0F, 0.0F, this.width, this.height);
        path.reset();
        f2 = (rectF.width() - (gap * 2.0F));
        // f is the horizontal run of each slanted side, the inset width divided by 2 + √5; f2 is
        // then reused as half the inset height, the rise of each slant.
        f = (float) (f2 / (2.0 + Math.sqrt(5.0)));
        f2 = (rectF.height() - (gap * 2.0F));
        f2 /= 2.0F;
        // top and bottom edges are as long as the slanted sides
        f3 = (float) Math.sqrt((f * f) + (f2 * f2));
        // Traced clockwise from the top-left vertex; e.g. width=height=100 and gap=4 give f≈21.7,
        // a rise of 46 and an edge of ≈50.9, with the top at y=4 and the bottom at y=96.
        path.moveTo(rectF.left + gap + f, (rectF.top + gap));
        path.rLineTo(f3, 0.0F);
        path.rLineTo(f , f2);
        path.rLineTo(-f, f2);
        path.rLineTo(-f3, 0.0F);
        path.rLineTo(-f, -f2);
        path.close();
        return;
    }
}
