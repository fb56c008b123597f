/*
 * Groups UI helpers around a lazily created singleton of public dialog style fields. Static
 * methods size or space text drawn with a Paint, and swap a Typeface static field for an asset
 * font through reflection. Others turn fixed feedback resource names into int ids and build the
 * rate dialog, whose positive button RateCallback handles through a weak reference to the
 * activity.
 */
package nono.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import snap.foto.editor.doggy.face.collage.R;

public class UiStyle {
    private static UiStyle instance;

    /**
     * Style values are plain public fields that callers set directly; ints start at 0, and colors
     * and the background start at null.
     */
    public boolean enabled = false;

    public int titleRes = 0;
    public int messageRes = 0;

    public ColorStateList titleColor = null;
    public ColorStateList positiveColor = null;
    public ColorStateList negativeColor = null;

    public int iconRes = 0;
    public int iconPadding = 0;

    public Drawable background = null;
    public int marginTop = 0;
    public int marginBottom = 0;

    public ColorStateList textColor = null;
    public int dialogWidth = 0;
    public int dialogHeight = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;
    public int maxLines = 0;

    public GravityEnum startGravity = GravityEnum.START;
    public GravityEnum titleGravity = GravityEnum.START;
    public GravityEnum endGravity = GravityEnum.END;
    public GravityEnum contentGravity = GravityEnum.START;
    public GravityEnum buttonGravity = GravityEnum.START;

    /**
     * Creates the asset font, then uses reflection to write it into the static Typeface field
     * named by fontPathOverride, so later reads of that field return the custom font. An unknown
     * field name or denied access only prints a stack trace and leaves Typeface unchanged.
     */
    public static void overrideTypeface(Context context, String fontPathOverride, String fontAssetName){
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try{
            Field field =Typeface.class.getDeclaredField(fontPathOverride);
            field.setAccessible(true);
            field.set(null, customFont);
        }catch(NoSuchFieldException e){
            e.printStackTrace();
        }catch (IllegalAccessException e){
            e.printStackTrace();
        }
    }

    /**
     * Measures the text at size 10, then scales linearly so the bounds width matches
     * requiredWidth: bounds 50 wide at size 10 with requiredWidth 200 give 200 / 50 * 10 = 40.
     * Math.min caps an infinite result from zero-width bounds at Float.MAX_VALUE, and Math.max
     * keeps the size from going negative.
     */
    public static void fitTextSize(Paint paint, String text, float x, float y, float requiredWidth){
        float size = 10.0f;
        Rect bounds = new Rect();
        paint.setTextSize(size);
        paint.getTextBounds(text, 0, text.length(), bounds);
        size = requiredWidth / (float)bounds.width() * size;
        size = Math.min(size, Float.MAX_VALUE);
        size = Math.max(size, 0.0f);
        paint.setTextSize(size);
    }

    /**
     * Returns pairs laid out as x0, y0, x1, y1 with every y equal to posY. The gap between
     * expectedWidth and the measured bounds is spread evenly over all characters. The text must be
     * non-empty, because the first pair is written unconditionally.
     */
    public static float[] getCharPositions(Paint paint, String text, int expectedWidth, float posX, float posY){
        float[] widths = new float[text.length()];
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        float expectedCharacterWidth = (float)(expectedWidth - textBounds.width()) / (float)(text.length());
        float realX = posX;
        float[] dest = new float[(text.length() << 1)];
        dest[0] = realX;
        dest[1] = posY;
        paint.getTextWidths(text, widths);
        // Each x is the previous x plus the previous character's advance plus the even share. For
        // "ab" with expectedWidth 100, bounds 60 and 'a' 30 wide, the share is 40 / 2 = 20, so b
        // starts at posX + 50.
        for (int i = 1; i < text.length(); i++){
            realX += (widths[i - 1] + expectedCharacterWidth);
            dest[i << 1] = realX;
            dest[(i << 1) + 1] = posY;
        }
        return dest;
    }

    /**
     * With autoCreate false this never creates the instance, and it returns null until some caller
     * has passed true.
     */
    public static UiStyle getInstance(boolean autoCreate){
        if (instance == null && autoCreate){
            instance = new UiStyle();
        }
        return instance;
    }
    /**
     * This getter and those after it differ only in the fixed resource name they pass to the same
     * helper call chain, and each returns the int that chain yields.
     */
    public static int getNotificationTickerId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_notification_ticker_text");
    }

    public static int getSingleMsgFormatId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_notification_content_formatter_single_msg");
    }

    public static int getMultipleMsgFormatId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_notification_content_formatter_multiple_msg");
    }

    public static int getSendFailId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_send_fail");
    }

    public static int getSendingId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_sending");
    }

    public static int getTimeRightNowId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_time_right_now");
    }

    public static int getTimeMinutesAgoId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_time_minutes_ago");
    }

    public static int getThisYearFormatId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_time_this_year_format");
    }

    public static int getPreYearFormatId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_time_pre_year_format");
    }

    public static int getChangeContactTitleId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_change_contact_title");
    }

    public static int getContactInfoHintId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_contact_info_hint");
    }

    public static int getWriteContactTitleId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_write_contact_title");
    }

    public static int getPressSpeechId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_press_speech");
    }

    public static int getReleaseSendId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_release_send");
    }

    public static int getReleaseCancelId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_release_cancel");
    }

    public static int getSlideUpCancelId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_slide_up_cancel");
    }

    public static int getCountDownId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_count_down");
    }
    public static int getRecordTimeShortId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_record_time_short");
    }
    public static int getNoRecordPermissionId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_no_record_permission");
    }

    public static int getRecordFailId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_record_fail");
    }

    public static int getPleaseSelectPictureId(Context context) {
        return com.umeng.fb.i.b_2.a(context).e("umeng_fb_please_select_picture");
    }
    /**
     * A null activity shows nothing. Only the positive button has a callback; both buttons are
     * forced into a stack aligned to the end. Outside touches are disabled after show, so tapping
     * outside cannot dismiss the dialog.
     */
    public static void showRateDialog(Activity activity){
        if (activity != null) {
            // RateCallback gets only a weak reference, so the dialog's listener does not by itself
            // keep the activity reachable.
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            Resources res = activity.getResources();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                    .customView(R.layout.dialog_rate, false)
                    .positiveText(R.string.rate_5_star)
                    .positiveColor(res.getColor(R.color.rate_button))
                    .onPositive(new RateCallback(activityRef))
                    .negativeText(R.string.cancel)
                    .negativeColor(res.getColor(R.color.rate_button_lite))
                    .btnStackedGravity(GravityEnum.END)
                    .forceStacking(true);
            MaterialDialog materialDialog = builder.show();
            materialDialog.setCanceledOnTouchOutside(false);
        }
    }
}
