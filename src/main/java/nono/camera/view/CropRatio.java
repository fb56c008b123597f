package nono.camera.view;

/**
 * Shape of CropImageView's frame. EnumSwitchMaps numbers the constants for the view's switches;
 * CIRCLE frames a square and RATIO_CUSTOM crops freely, as no caller sets a custom ratio.
 */
public enum CropRatio {
    RATIO_FIT_IMAGE,
    RATIO_4_3,
    RATIO_3_4,
    RATIO_1_1,
    RATIO_16_9,
    RATIO_9_16,
    RATIO_FREE,
    CIRCLE,
    RATIO_CUSTOM,
}
