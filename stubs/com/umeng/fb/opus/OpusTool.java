// Stand-in for the Umeng feedback SDK (its Opus codec), which can't be had here: the codec is
// native, so it is not supported and the screen hides its record button.
package com.umeng.fb.opus;

public class OpusTool {
    public static boolean isSupported() {
        return false;
    }
}
