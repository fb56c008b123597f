package nono.camera.catalog;

// doi tuong sap xep cac apdapter
public final class SortIndexes {
    /**
     * Each index starts at -1, so an unset value differs from position 0.
     */
    public int sortIndex = -1;
    public int tabIndex = -1;
    public int rowIndex = -1;
}
