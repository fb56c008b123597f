/*
 * Lays out one triangular cell pointing down, with its base along the top and its tip at the
 * bottom centre, all inset by gap.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class TriangleShape extends CollageLayout {
    public TriangleShape() {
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
        rectF.set(0.0F, 0.0F, this.width, this.height);
        path.reset();
        // The base corners take gap off both axes but the tip only vertically; e.g.
        // width=height=100 and gap=4 give (4,4), (96,4) and (50,96).
        path.moveTo(rectF.left + gap, rectF.top + gap);
        path.lineTo(rectF.right - gap, rectF.top + gap);
        path.lineTo(rectF.left + rectF.width() / 2.0F, rectF.bottom - gap);
        path.close();
        return;
    }
}
