/*
 * Base for text layers. It holds the layer size, a maximum text box of 90% of that size, drag
 * offsets, colour, text, split lines, and the laid-out target size with a scale. Subclasses fill
 * lines and the target size in layoutText, paint them in draw and pick new settings in randomize.
 * Callers move or resize the layer through the centre, scale and scaled-width accessors.
 */
package nono.camera.typography;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

public abstract class TextLayer {
    protected Context context;

    protected float width;
    protected float height;
    protected float maxWidth;
    protected float maxHeight;
    protected float offsetX;
    protected float offsetY;

    protected int color;

    /**
     * Never null: the constructor starts it empty and setText ignores null.
     */
    protected String text;
    /**
     * Null until a subclass lays out the text.
     */
    protected String[] lines;

    protected float targetWidth;
    protected float targetHeight;

    /**
     * Multiplies targetWidth for drawing; each subclass decides how height follows.
     */
    protected float scale;

    public TextLayer(Context context) {
        this.context = context;
        this.width = 0f;
        this.height = 0f;
        this.maxWidth = 0f;
        this.maxHeight = 0f;
        this.offsetX = 0f;
        this.offsetY = 0f;
        this.color = Color.WHITE;
        this.text = "";
        this.lines = null;
        this.targetWidth = 0f;
        this.targetHeight = 0f;
        this.scale = 1f;
    }

    public final float getScale() {
        return this.scale;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        if (text != null) {
            this.text = text;
        }
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        this.width = width;
        // Text may fill at most 90% of the layer width; setHeight applies the same rule to height.
        this.maxWidth = width * 0.9f;
    }

    public final float getHeight() {
        return height;
    }

    public final void setHeight(float height) {
        this.height = height;
        this.maxHeight = height * 0.9f;
    }

    public final float getScaledTargetWidth() {
        return this.targetWidth * this.scale;
    }

    public final float getTargetHeight() {
        return this.targetHeight;
    }

    public final float getCenterX() {
        // Layer centre shifted by the accumulated drag offset.
        return this.width / 2.0F + this.offsetX;
    }

    public final float getCenterY() {
        return this.height / 2.0F + this.offsetY;
    }

    public final int getAlpha() {
        return Color.alpha(this.color);
    }

    public void setAlpha(int alpha) {
        int r = Color.red(this.color);
        int g = Color.green(this.color);
        int b = Color.blue(this.color);
        // Keeps the RGB values and replaces only alpha.
        this.color = Color.argb(alpha, r, g, b);
    }

    public final int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRgb(int rgb) {
        // Keeps the current alpha and takes only RGB from rgb, so the argument's own alpha never
        // changes transparency.
        this.color = Color.argb(
                Color.alpha(this.color),
                Color.red(rgb),
                Color.green(rgb),
                Color.blue(rgb)
        );
    }

    public final void logLines() {
        if (this.lines != null && this.lines.length != 0) {
            for (String line: this.lines) {
                String.format("- %s", line);
            }
        }
    }

    /**
     * The width-spec scale that brings the laid-out height down to maxHeight in one pass. fixed is
     * the part of the height that does not scale with the width spec (spacing, bars, frame), and
     * inset the part of the spec the text does not get (the frame). When fixed alone does not
     * fit, the whole height ratio is used.
     */
    protected final float heightShrinkScale(float fixed, float inset) {
        // When fixed meets or exceeds maxHeight or targetHeight, the formula below would give a
        // zero, negative or infinite ratio, so the plain height ratio is used.
        if (maxHeight <= fixed || targetHeight <= fixed) {
            return maxHeight / targetHeight;
        }
        // Scales only the flexible part of the height down to maxHeight minus fixed, then adds the
        // inset back. Example: width 1000, height 548, fixed 48, inset 0, maxHeight 500 gives
        // (1000 × 452 / 500) / 1000 = 0.904.
        return (inset + (targetWidth - inset) * (maxHeight - fixed) / (targetHeight - fixed)) / targetWidth;
    }

    public final void translate(float deltaX, float deltaY) {
        this.offsetX += deltaX;
        // Offsets accumulate with no limit to the layer bounds.
        this.offsetY += deltaY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public abstract void logConfig();

    public abstract void layoutText();

    public abstract void draw(Canvas canvas);

    public abstract void randomize();

}
