/*
 * Lays out one circular cell centred in the area; the constructor allocates the cell and
 * layoutCells rebuilds it.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class CircleShape extends CollageLayout {
    public CircleShape() {
        this.spacingRatio = 0.0F;
        this.marginRatio = 0.2F;
        this.gapRatio = 0.05F;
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
        // The radius comes from width only, with gap taken once off the diameter; e.g. width=100
        // and gap=5 give radius 47.5, spanning x 2.5 to 97.5.
        path.addCircle(rectF.width() / 2.0F, rectF.height() / 2.0F, (rectF.width() - gap) / 2.0F, Path.Direction.CW);
        return;
    }
}
