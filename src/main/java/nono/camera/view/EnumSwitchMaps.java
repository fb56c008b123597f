/*
 * Builds three static lookup tables once, at class load, that turn a constant into a case number
 * counted from 1. The first two are indexed by enum ordinal and the third by an int constant of
 * TouchArea minus one, and any slot that is not assigned stays 0. Each assignment sits in its own
 * try, so a constant missing at run time raises NoSuchFieldError only for that slot and the rest
 * of the table is still filled.
 */
package nono.camera.view;

final class EnumSwitchMaps
{

    /**
     * Indexed by ShowMode ordinal, with case numbers in the order written below (SHOW_ALWAYS 1,
     * NOT_SHOW 2, SHOW_ON_TOUCH 3), not ShowMode's own value field, which gives NOT_SHOW 3.
     */
    static final int $SwitchMap$nono$camera$view$ShowMode[];
    /**
     * Sized and indexed by CropRatio ordinals, from RATIO_FIT_IMAGE at 1 through RATIO_CUSTOM at
     * 9.
     */
    static final int $SwitchMap$nono$camera$view$CropMode[];
    static final int orderMap[];

    static
    {
        $SwitchMap$nono$camera$view$ShowMode = new int[ShowMode.values().length];
        try
        {
            $SwitchMap$nono$camera$view$ShowMode[ShowMode.SHOW_ALWAYS.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$ShowMode[ShowMode.NOT_SHOW.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$ShowMode[ShowMode.SHOW_ON_TOUCH.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) { }
        $SwitchMap$nono$camera$view$CropMode = new int[CropRatio.values().length];
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_FIT_IMAGE.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_FREE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_4_3.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_3_4.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_16_9.ordinal()] = 5;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_9_16.ordinal()] = 6;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_1_1.ordinal()] = 7;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.CIRCLE.ordinal()] = 8;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            $SwitchMap$nono$camera$view$CropMode[CropRatio.RATIO_CUSTOM.ordinal()] = 9;
        }
        catch (NoSuchFieldError ignored) { }
        // Sized from TouchArea.values() but indexed by constant minus one, so a constant of 1
        // lands in slot 0; a constant above the array length throws
        // ArrayIndexOutOfBoundsException, which these catches do not handle.
        orderMap = new int[TouchArea.values().length];
        try
        {
            orderMap[TouchArea.CENTER - 1] = 1;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            orderMap[TouchArea.LEFT_TOP - 1] = 2;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            orderMap[TouchArea.RIGHT_TOP - 1] = 3;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            orderMap[TouchArea.LEFT_BOTTOM - 1] = 4;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            orderMap[TouchArea.RIGHT_BOTTOM - 1] = 5;
        }
        catch (NoSuchFieldError ignored) { }
        try
        {
            orderMap[TouchArea.OUT_OF_BOUNDS - 1] = 6;
        }
        catch (NoSuchFieldError ignored) { }
    }
}
