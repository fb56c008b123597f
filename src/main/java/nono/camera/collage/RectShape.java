/*
 * Lays out one rectangular cell filling the area, with its outline inset by gap on every side; the
 * constructor allocates the single CellPath that layoutCells resets and refills.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class RectShape extends CollageLayout {
    public RectShape() {
        this.spacingRatio = 0.0F;
        this.marginRatio = 0.2F;
        this.gapRatio = 0.03F;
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
        // For example, width=200, height=100 and gap=6 give a clockwise outline from (6,6) to
        // (194,94).
        path.addRect(rectF.left + gap, (rectF.top + gap), (rectF.right - gap), (rectF.bottom - gap), Path.Direction.CW);
        return;
    }
}
