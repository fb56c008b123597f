/*
 * A sticker that wraps a TextLayer built from a StyleEntry and hands drawing, position, size and
 * colour to it. It keeps no transform of its own: move passes the raw shift to the layer, scale
 * multiplies the layer's scale, and rotate and flip do nothing. The frame, its only handle (zoom
 * at the bottom-right) and the body hit test all use an unrotated box around the layer's center,
 * widened by padding on each side. initialize must succeed first; most methods return a default or
 * do nothing while the layer is null.
 */
package nono.camera.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;

import carbon.animation.AnimationUtil;
import carbon.Analytics;
import nono.camera.typography.StyleEntry;
import nono.camera.typography.TextLayer;

public final class TypographySticker extends Sticker {

    /**
     * Created by Analytics.newTextLayer in initialize.
     */
    private TextLayer typography = null;

    /**
     * 8 dp in pixels after initialize; added on every side, so the frame is twice this wider and
     * taller than the layer.
     */
    private float padding = 0;

    @Override
    public void draw(Canvas canvas, boolean drawHandles) {
        if (typography != null) {
            typography.draw(canvas);

            if (drawHandles) {
                // Width is the scaled target width but height the target height, as the layer
                // reports them; the box is centred on the layer's center.
                float w = typography.getScaledTargetWidth() + padding * 2;
                float h = typography.getTargetHeight() + padding * 2;
                float cx = typography.getCenterX();
                float cy = typography.getCenterY();
                float left = cx - w / 2;
                float top = cy - h / 2;
                float right = cx + w / 2;
                float bottom = cy + h / 2;
                canvas.drawLine(left, top, right, top, paint);
                canvas.drawLine(right, top, right, bottom, paint);
                canvas.drawLine(right, bottom, left, bottom, paint);
                canvas.drawLine(left, bottom, left, top, paint);
                // Zoom icon centred on the bottom-right corner, the same square hitZoomHandle
                // tests.
                canvas.drawBitmap(zoomIcon, right - iconWidth / 2, bottom - iconHeight / 2, paint);
            }
        }
    }

    /**
     * Writes only the template index from Analytics.templateIndexOf, the text and the colour,
     * under keys ending in index.
     */
    @Override
    public void saveState(Bundle outState, int index) {
        String.format("saveInstanceState, id: %d", index);

        if (outState != null) {
            if (typography != null) {
                String keyLayoutIndex = "sticker_typography_template_index_" + index;
                String keyContent =  "sticker_typography_content_" + index;
                String keyTextColor =  "sticker_typography_color_" + index;

                int layoutIndex = Analytics.templateIndexOf(typography);
                String content = typography.getText();
                int textColor = typography.getColor();

                outState.putInt(keyLayoutIndex, layoutIndex);
                outState.putString(keyContent, content);
                outState.putInt(keyTextColor, textColor);
            }
        }
    }

    @Override
    public float getWidth() {
        return typography != null ? typography.getScaledTargetWidth() : 0;
    }

    @Override
    public float getHeight() {
        return typography != null ? typography.getTargetHeight() : 0;
    }

    @Override
    public float getCenterX() {
        return typography != null ? typography.getCenterX() : 0;
    }

    @Override
    public float getCenterY() {
        return typography != null ? typography.getCenterY() : 0;
    }

    /**
     * The shift goes to the layer unclamped; the container size is not used.
     */
    @Override
    public void move(float containerWidth, float containerHeight, float dx, float dy) {
        if (typography != null) {
            typography.translate(dx, dy);
        }
    }

    @Override
    public void rotate(float angle) {

    }

    /**
     * Multiplies rather than sets: a scale of 1.2 and f 0.5 give 0.6.
     */
    @Override
    public void scale(float f) {
        if (typography != null) {
            float scale = typography.getScale();
            typography.setScale(scale * f);
        }
    }

    /**
     * layoutText runs after randomize, so the layout reflects the randomized layer.
     */
    public void refresh() {
        if (typography != null) {
            typography.randomize();
            typography.layoutText();
        }
    }

    @Override
    public void flip() {

    }

    @Override
    public boolean hitDeleteHandle(float x0, float y0, float x, float y) {
        return false;
    }

    @Override
    public boolean hitFlipHandle(float x0, float y0, float x, float y) {
        return false;
    }

    /**
     * Example: center (500, 400), scaled width 300, height 100, padding 24 give a box of 348 by
     * 148 and a corner at (674, 474); the touch minus (x0, y0) must fall in the icon square around
     * that corner.
     */
    @Override
    public boolean hitZoomHandle(float x0, float y0, float x, float y) {
        if (typography == null) {
            return false;
        }
        else {
            float w = typography.getScaledTargetWidth() + padding * 2;
            float h = typography.getTargetHeight() + padding * 2;
            float cx = typography.getCenterX();
            float cy = typography.getCenterY();
            float lcx = cx + w / 2;
            float lcy = cy + h / 2;

            return new RectF(lcx - iconWidth / 2, lcy - iconHeight / 2, lcx + iconWidth / 2, lcy + iconHeight / 2)
                    .contains(x - x0, y - y0);
        }
    }

    @Override
    public boolean hitEditHandle(float x0, float y0, float x, float y) {
        return false;
    }

    /**
     * Same padded box as draw's frame; needs a successful initialize, since the layer is read
     * without a check.
     */
    @Override
    public boolean hitBody(float x0, float y0, float x, float y) {
        float w = typography.getScaledTargetWidth() + padding * 2;
        float h = typography.getTargetHeight() + padding * 2;
        float cx = typography.getCenterX();
        float cy = typography.getCenterY();
        return new RectF(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2)
                .contains(x - x0, y - y0);
    }

    public TypographySticker() {
        super();
    }

    /**
     * Does nothing if cxt or style is null. Text, width and height are all set before layoutText
     * runs, so the first layout sees all three.
     */
    public void initialize(Context cxt, StyleEntry style, String text, float width, float height) {
        if (cxt != null && style!= null) {
            loadIcons(cxt);

            padding = AnimationUtil.dpToPx(cxt, 8);
            typography = Analytics.newTextLayer(cxt, style);
            typography.setText(text);
            typography.setWidth(width);
            typography.setHeight(height);
            typography.logConfig();
            typography.layoutText();
        }
    }

    /**
     * -1 when there is no layer.
     */
    public int getTemplateIndex() {
        return typography == null ? -1 : Analytics.templateIndexOf(typography);
    }

    public String getContent() {
        return typography != null ? typography.getText() : null;
    }

    /**
     * layoutText runs again after the text changes, as in initialize.
     */
    public void setContent(String text) {
        if (typography != null) {
            typography.setText(text);
            typography.layoutText();
        }
    }

    /**
     * 255, fully opaque, when there is no layer.
     */
    public int getAlpha() {
        return typography != null ? typography.getAlpha() : 255;
    }

    public void setAlpha(int i) {
        if (typography != null) {
            typography.setAlpha(i);
        }
    }

    public void setColor(int i) {
        if (typography != null) {
            typography.setColor(i);
        }
    }

    public void setOutlineColor(int i) {
        if (typography != null) {
            typography.setRgb(i);
        }
    }

    /**
     * Returns the layer's width as set by initialize or setPosition, not a coordinate;
     * getPositionY likewise returns its height.
     */
    public float getPositionX() {
        return typography != null ? typography.getWidth() : 0;
    }

    public float getPositionY() {
        return typography != null ? typography.getHeight() : 0;
    }

    /**
     * Sets the layer's width and height, then lays the text out again.
     */
    public void setPosition(float w, float h) {
        if (typography != null) {
            typography.setWidth(w);
            typography.setHeight(h);
            typography.layoutText();
        }
    }
}
