/*
 * Three display modes, each carrying an int value one greater than its ordinal.
 */
package nono.camera.view;

public enum ShowMode {
    SHOW_ALWAYS(1),
    SHOW_ON_TOUCH(2),
    NOT_SHOW(3),;

    private final int value;

    private ShowMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
