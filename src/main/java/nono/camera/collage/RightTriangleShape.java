/*
 * Lays out one triangular cell with its apex at the top centre and its base along the bottom,
 * inset by gap; the constructor allocates the cell that layoutCells refills.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class RightTriangleShape extends CollageLayout {
    public RightTriangleShape() {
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
        rectF = this.cells[0].rect;
        path = this.cells[0].path;
        rectF.set(0.0F, 0.0F,this.width, this.height);
        path.reset();
        // The apex x is half the width with no gap, so the two slanted sides match; e.g.
        // width=height=100 and gap=4 give (50,4), (96,96) and (4,96).
        path.moveTo(rectF.left + rectF.width() / 2.0F, rectF.top + gap);
        path.lineTo(rectF.right - gap, rectF.bottom - gap);
        path.lineTo(rectF.left + gap, rectF.bottom - gap);
        path.close();
        return;
    }
}
