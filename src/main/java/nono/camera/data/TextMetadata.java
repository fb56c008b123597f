/*
 * Holds a piece of text and its styling, and moves them between places. copyTo writes them onto
 * StickerData, saveToBundle and loadFromBundle round-trip them through a Bundle under fixed keys,
 * and applyTo styles a CustomEditText from them. The constructor sets the defaults, while
 * loadFromBundle falls back to its own literal defaults for absent keys. toString formats every
 * field for debugging.
 */
package nono.camera.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;

import nono.camera.application.ScreenMetrics;
import nono.camera.sticker.StickerData;
import nono.camera.view.CustomEditText;

/**
 * 管理文本编辑的数据和它们的保存/恢复。
 */
public final class TextMetadata {

    
    /** 文本内容，默认为空字符串 */
    public String content;
    
    /** 字体文件路径 */
    public String fontFile;
    
    /** 字体类型：0=assets字体，其他=文件字体 */
    public int fontType;
    
    /** 文本大小（单位：sp） */
    public float textSize;
    
    /** 文本颜色，默认为白色 */
    public int textColor;
    
    /** 文本背景颜色，默认为透明(argb(0,0,0,0)) */
    public int backgroundColor;
    
    /** 文本描边宽度，默认为0 */
    public int strokeWidth;
    
    /** 文本描边颜色，默认为黑色 */
    public int strokeColor;
    
    /** 内阴影半径，默认为0 */
    public int innerShadowRadius;
    
    /** 内阴影颜色，默认为黑色 */
    public int innerShadowColor;
    
    /** 外阴影半径，默认为0 */
    public int dropShadowRadius;
    
    /** 外阴影颜色，默认为黑色 */
    public int dropShadowColor;
    
    /** 文本对齐方式，默认为居中 */
    public int textAlign;
    
    /** 行间距倍数，默认为1 */
    public float verticalScale;

    /**
     * 构造函数，初始化默认值。
     */
    public TextMetadata() {
        content = "";
        fontFile = "font/roboto_medium/roboto_medium.ttf";
        fontType = 0;
        textSize = 30;
        textColor = 0xFFFFFFFF; // WHITE
        backgroundColor = Color.argb(0,0,0,0); // TRANSPARENT
        strokeWidth = 0;
        strokeColor = 0xFF000000; // BLACK
        innerShadowRadius = 0;
        innerShadowColor = 0xFF000000; // BLACK
        dropShadowRadius = 0;
        dropShadowColor = 0xFF000000; // BLACK
    textAlign = Gravity.CENTER;
        verticalScale = 1;
    }

    /**
     * 保存方法，将当前的文本元数据保存到贴纸数据中。
     * @param sticker 要保存到的贴纸数据。
     */
    public final void copyTo(StickerData sticker) {
        // Fields map one to one, except that content goes to text and textAlign goes to align.
        sticker.text = content;
        sticker.fontFile = fontFile;
        sticker.fontType = fontType;
        sticker.textSize = textSize;
        sticker.textColor = textColor;
        sticker.backgroundColor = backgroundColor;
        sticker.strokeWidth = strokeWidth;
        sticker.strokeColor = strokeColor;
        sticker.innerShadowRadius = innerShadowRadius;
        sticker.innerShadowColor = innerShadowColor;
        sticker.dropShadowRadius = dropShadowRadius;
        sticker.dropShadowColor = dropShadowColor;
        sticker.align = textAlign;
        sticker.verticalScale = verticalScale;
    }
    
    /**
     * 保存方法，将当前的文本元数据保存到Bundle中。
     * @param bundle 要保存到的Bundle。
     */
    public final void saveToBundle(Bundle bundle) {
        // Keys and value types must stay in step with loadFromBundle, since a renamed key or a
        // changed put type makes restore fall back to defaults.
        bundle.putString("text_content", content);
        bundle.putString("text_font_file", fontFile);
        bundle.putInt("text_font_type", fontType);
        bundle.putFloat("text_size", textSize);
        bundle.putInt("text_color", textColor);
        bundle.putInt("text_background_color", backgroundColor);
        bundle.putInt("text_stroke_width", strokeWidth);
        bundle.putInt("text_stroke_color", strokeColor);
        bundle.putInt("text_inner_shadow_radius", innerShadowRadius);
        bundle.putInt("text_inner_shadow_color", innerShadowColor);
        bundle.putInt("text_drop_shadow_radius", dropShadowRadius);
        bundle.putInt("text_drop_shadow_color", dropShadowColor);
        bundle.putInt("text_align", textAlign);
        bundle.putFloat("text_vertical_scale", verticalScale);
    }

    /**
     * 读取方法，从指定的Bundle中读取文本元数据。
     * @param bundle 要读取的Bundle。
     */
    public final void loadFromBundle(Bundle bundle) {
        // When the text key is absent, the current content is kept rather than a fixed default.
        content = bundle.getString("text_content", content);
        fontFile = bundle.getString("text_font_file", "font/roboto_medium/roboto_medium.ttf");
        fontType = bundle.getInt("text_font_type", 0);
        textSize = bundle.getFloat("text_size", 30);
        textColor = bundle.getInt("text_color", 0xFFFFFFFF);
        backgroundColor = bundle.getInt("text_background_color", Color.argb(0,0,0,0));
        strokeWidth = bundle.getInt("text_stroke_width", 0);
        strokeColor = bundle.getInt("text_stroke_color", 0xFF000000);
        innerShadowRadius = bundle.getInt("text_inner_shadow_radius", 0);
        innerShadowColor = bundle.getInt("text_inner_shadow_color", 0xFF000000);
        dropShadowRadius = bundle.getInt("text_drop_shadow_radius", 0);
        dropShadowColor = bundle.getInt("text_drop_shadow_color", 0xFF000000);
        // With no saved alignment, this falls back to left plus vertical centre, not the
        // constructor's centre.
        textAlign = bundle.getInt("text_align", Gravity.LEFT | Gravity.CENTER_VERTICAL);
        verticalScale = bundle.getFloat("text_vertical_scale", 1);
    }

    /**
     * 将文本元数据应用到指定的编辑框中。
     * @param editor 要应用的编辑框。
     */
    public final void applyTo(CustomEditText editor) {
        final Context context = editor.getContext();
        
        // update text editor
        editor.setText(content);
        Typeface typeface = null;
        // Type 0 treats fontFile as a path inside the app's assets; any other value treats it as a
        // file system path.
        if (fontType == 0) { // assets
            AssetManager assets = context.getAssets();
            try {
                typeface = Typeface.createFromAsset(assets, fontFile);
            } catch(Exception e) {
                // A failed load leaves typeface null, so the editor keeps whatever typeface it
                // already had.
                e.printStackTrace();
            }
        }else{
            try {
                typeface = Typeface.createFromFile(fontFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // set typeface
        if (typeface != null) {
            editor.setTypeface(typeface);
        }

        // Size is in scaled pixels, so it follows the user's font size setting.
        editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        editor.setTextColor(textColor);
        editor.setBackgroundColor(backgroundColor);
        editor.setStroke(strokeWidth, strokeColor);
        // Each shadow is cleared and then reapplied only for a positive radius, with no horizontal
        // offset and ScreenMetrics.editTextShadowY as the vertical offset.
        editor.clearInnerShadow();
        if(innerShadowRadius > 0)
            editor.setInnerShadow(innerShadowRadius, 0.0f, ScreenMetrics.editTextShadowY, innerShadowColor);
        editor.clearDropShadow();
        if(dropShadowRadius > 0)
            editor.setDropShadow(dropShadowRadius, 0.0f, ScreenMetrics.editTextShadowY, dropShadowColor);
        editor.setGravity(textAlign);
        // Adds nothing and multiplies the line height by verticalScale, so 1.5 makes lines half
        // again as tall.
        editor.setLineSpacing(0, verticalScale);
    }
    
    @Override
    public final String toString() {
        // Colours print as signed decimals, so white shows as -1, and %f and %.2f use the default
        // locale's decimal separator.
        StringBuilder b = new StringBuilder();

        b.append("TextMetadata: \n")
         .append(String.format("  content: %s\n", content))
         .append(String.format("  font file: %s\n", fontFile))
         .append(String.format("  font type: %d\n", fontType))
         .append(String.format("  size: %f\n", textSize))
         .append(String.format("  color: %d\n", textColor))
         .append(String.format("  background color: %d\n", backgroundColor))
         .append(String.format("  stroke width: %d\n", strokeWidth))
         .append(String.format("  stroke color: %d\n", strokeColor))
         .append(String.format("  inner shadow radius: %d\n", innerShadowRadius))
         .append(String.format("  inner shadow color: %d\n", innerShadowColor))
         .append(String.format("  drop shadow radius: %d\n", dropShadowRadius))
         .append(String.format("  drop shadow color: %d\n", dropShadowColor))
         .append(String.format("  align: %d\n", textAlign))
         .append(String.format("  vertical scale: %.2f\n", verticalScale));
        
        return b.toString();
    }
}
