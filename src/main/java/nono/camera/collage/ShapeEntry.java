/*
 * Holds one registry row: a layout class, a cell count and a drawable resource id for its icon.
 */
package nono.camera.collage;

public final class ShapeEntry {
    public Class<?> shapeClass;
    public int cellCount;
    public int iconRes;

    public ShapeEntry(Class<?> shapeClass, int cellCount, int iconRes) {
        this.shapeClass = shapeClass;
        this.cellCount = cellCount;
        this.iconRes = iconRes;
    }
}
