/*
 * Creates one anti-aliased Paint per typeface and hands them out by line index, wrapping around
 * the list.
 */
package nono.camera.typography;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TypefacePaints {

    private Paint[] paints;

    public TypefacePaints(Typeface... typefaces) {
        this.paints = new Paint[typefaces.length];
        for (int i = 0; i < typefaces.length; i++) {
            Paint alpha = new Paint();
            alpha.setAntiAlias(true);
            alpha.setTypeface(typefaces[i]);
            this.paints[i] = alpha;
        }
    }

    public final Paint paintAt(int id) {
        return paints[id % paints.length];
    }
}
