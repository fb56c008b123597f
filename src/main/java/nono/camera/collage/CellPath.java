/*
 * Pairs a cell's bounding RectF with its outline Path; the layouts here reset and refill both in
 * place.
 */
package nono.camera.collage;

import android.graphics.Path;
import android.graphics.RectF;

public final class CellPath {
    public RectF rect;
    public Path path;

    public CellPath() {
        this.rect = new RectF();
        this.path = new Path();
    }
}
