/*
 * Outlines a single diamond-shaped cell: the constructor allocates one CellPath, and layoutCells
 * refills it from the current width, height and gap.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public class ArrowShape extends CollageLayout {
    public ArrowShape() {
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

    /**
     * Each vertex sits at the midpoint of a side, pulled in by gap; e.g. width=height=100 and
     * gap=3 give (50,3), (97,50), (50,97) and (3,50).
     */
    @Override protected final void layoutCells() {
        RectF rectF;
        Path path;
        rectF = this.cells[0].rect;
        path = this.cells[0].path;
        rectF.set(0.0F, 0.0F, this.width, this.height);
        path.reset();
        path.moveTo(rectF.left + rectF.width() / 2.0F, rectF.top + gap);
        path.lineTo(rectF.width() - gap, rectF.top + rectF.height() / 2.0F);
        path.lineTo(rectF.left + rectF.width() / 2.0F, rectF.bottom - gap);
        path.lineTo(rectF.left + gap, rectF.top + rectF.height() / 2.0F);
        path.close();
        return;
    }
}
