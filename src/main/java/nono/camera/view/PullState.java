/*
 * Integer codes for the pull direction PullScrollView keeps, with NONE meaning not yet decided.
 */
package nono.camera.view;

final class PullState {
    public static final int PULL_UP = 1;
    public static final int PULL_DOWN = 2;
    public static final int NONE = 3;
    private static final int VALUES[] = {
        PULL_UP, PULL_DOWN, NONE
    };
}
