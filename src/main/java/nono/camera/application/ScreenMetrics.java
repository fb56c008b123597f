/*
 * Holds pixel sizes of the display and the editor bars as static fields shared across the app,
 * filled by initMetrics from DisplayMetrics and dimension resources. Each field is assigned only
 * while it is still 0, so repeated calls keep the first values.
 */
package nono.camera.application;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import snap.foto.editor.doggy.face.collage.R;

public final class ScreenMetrics {
    /**
     * All fields read 0 until initMetrics has run.
     */
    public static int displayWidth = 0;
    public static int adBannerHeight = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int editorTopBarHeight = 0;
    public static int editorBottomBarFirstHeight = 0;
    public static int editorBottomBarSecondHeight = 0;
    public static int editTextShadowY = 0;

    public static void initMetrics(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (displayWidth == 0) {
            displayWidth = displayMetrics.widthPixels;
        }
        if (adBannerHeight == 0) {
            // Width divided by 1.91 and truncated: a 1080-pixel width gives 565.
            adBannerHeight = (int) (((float) displayMetrics.widthPixels) / 1.91f);
        }
        // screenHeight is set only together with screenWidth, so it is skipped whenever
        // screenWidth is already non-zero.
        if (screenWidth == 0) {
            displayMetrics = resources.getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        if (editorTopBarHeight == 0) {
            editorTopBarHeight = resources.getDimensionPixelSize(R.dimen.editor_top_bar_height);
        }
        if (editorBottomBarFirstHeight == 0) {
            editorBottomBarFirstHeight = resources.getDimensionPixelSize(R.dimen.editor_bottom_bar_first_height);
        }
        if (editorBottomBarSecondHeight == 0) {
            editorBottomBarSecondHeight = resources.getDimensionPixelSize(R.dimen.editor_bottom_bar_second_height);
        }
        if (editTextShadowY == 0) {
            editTextShadowY = resources.getDimensionPixelSize(R.dimen.edit_text_shadow_y);
        }
    }
}
