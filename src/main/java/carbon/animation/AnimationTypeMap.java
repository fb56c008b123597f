package carbon.animation;

/**
 * Maps an animation type (1-based) to the branch that show and hide take: type 1 is no animation
 * (unmapped, 0), types 2 to 5 are fade, fade with visibility, fade with scale, and the image fade.
 */
final class AnimationTypeMap {
    static final int[] typeMap = {0, 1, 2, 3, 4};

    private AnimationTypeMap() {
    }
}
