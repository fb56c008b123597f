package nono.camera.view;

/**
 * Where a touch on CropImageView landed. Runs from 1 to values().length, as EnumSwitchMaps needs.
 */
final class TouchArea {
    public static final int CENTER = 1;
    public static final int LEFT_TOP = 2;
    public static final int RIGHT_TOP = 3;
    public static final int LEFT_BOTTOM = 4;
    public static final int RIGHT_BOTTOM = 5;
    public static final int OUT_OF_BOUNDS = 6;
    private static final int VALUES[] = {
        CENTER, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM, OUT_OF_BOUNDS
    };

    static int[] values() {
        return VALUES.clone();
    }
}
