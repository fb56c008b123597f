/*
 * A text sticker that draws a disabled CustomEditText, styled from a TextMetadata, through a
 * Matrix, with a frame and delete and zoom icons. initialize must run first: it builds the view,
 * applies the metadata, lays the view out centred on the origin and records its corners and center
 * in srcPts. draw maps srcPts into dstPts, which move, rotate and the hit tests read. scale
 * changes the font size and lays the view out again instead of scaling the matrix. saveState
 * writes every metadata field and the matrix values under keys ending in the sticker's index.
 */
package nono.camera.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import carbon.Analytics;
import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

public final class TextSticker extends Sticker {

    /**
     * Measured, laid out and drawn by hand in this class; initialize disables it.
     */
    private CustomEditText textView;

    /**
     * The same object passed to initialize, so scale's textSize change is seen by any other holder
     * of it.
     */
    private TextMetadata meta;

    /**
     * Within this class only move and rotate change it; scale grows the text rather than the
     * matrix.
     */
    private Matrix matrix;

    /**
     * Corners then center of the laid-out view; since the layout is centred on the origin, the
     * center maps to the matrix translation.
     */
    private float[] srcPts = new float[10];

    private float[] dstPts = new float[10];

    @Override
    public void draw(Canvas canvas, boolean drawHandles) {
        if (textView != null && matrix != null) {
            // dstPts is refreshed here and in scale and is all zeros before the first draw, so the handles
            // and body sit at (0, 0) until then.
            matrix.mapPoints(dstPts, srcPts);
            canvas.save();
            // View.draw paints in the view's own coordinates starting at (0, 0), so the canvas is
            // moved to the mapped top-left corner first. It is then rotated by the Analytics.angle value,
            // which is given the top-right and top-left corners.
            canvas.translate(dstPts[0], dstPts[1]);
            canvas.rotate(Analytics.angle(dstPts[2], dstPts[3], dstPts[0], dstPts[1]));
            try {
                // Any exception while drawing the view is swallowed, so the frame and handles are
                // still drawn.
                textView.draw(canvas);
            } catch (Exception e) {
            }
            // restore undoes the translate and rotate, so the frame below is drawn in plain canvas
            // coordinates, where dstPts already lives.
            canvas.restore();

            if (drawHandles) {
                // Frame only with delete and zoom icons; there is no edit icon, matching
                // hitEditHandle's false.
                canvas.drawLine(dstPts[0], dstPts[1], dstPts[2], dstPts[3], paint);
                canvas.drawLine(dstPts[2], dstPts[3], dstPts[4], dstPts[5], paint);
                canvas.drawLine(dstPts[4], dstPts[5], dstPts[6], dstPts[7], paint);
                canvas.drawLine(dstPts[6], dstPts[7], dstPts[0], dstPts[1], paint);
                canvas.drawBitmap(deleteIcon, dstPts[0] - iconWidth / 2, dstPts[1] - iconHeight / 2, paint);
                canvas.drawBitmap(zoomIcon, dstPts[4] - iconWidth / 2, dstPts[5] - iconHeight / 2, paint);
            }
        }
    }

    /**
     * Writes nothing when outState or meta is null; otherwise fourteen metadata values and the
     * nine matrix values, each key ending in index.
     */
    @Override
    public void saveState(Bundle outState, int index) {
        String.format("saveInstanceState, id: %d", index);

        if (outState != null) {
            if (meta != null) {
                String keyContent = "sticker_text_content_" + index;
                String keyFontFile =  "sticker_text_font_file_" + index;
                String keyFontType =  "sticker_text_font_type_" + index;
                String keyFontSize =  "sticker_text_size_" + index;
                String keyTextColor =  "sticker_text_color_" + index;
                String keyBgColor =  "sticker_text_background_color_" + index;
                String keyStrokeWidth =  "sticker_text_stroke_width_" + index;
                String keyStrokeColor =  "sticker_text_stroke_color_" + index;
                String keyInnerShadowRadius =  "sticker_text_inner_shadow_radius_" + index;
                String keyInnerShadowColor =  "sticker_text_inner_shadow_color_" + index;
                String keyDropShadowRadius = "sticker_text_drop_shadow_radius_" + index;
                String keyDropShadowColor =  "sticker_text_drop_shadow_color_" + index;
                String keyAlign =  "sticker_text_align_" + index;
                String keyVerticalScale =  "sticker_text_vertical_scale_" + index;
                String keyMatrix = "sticker_text_matrix_" + index;

                // A null content or font file is stored as an empty string.
                String content = meta.content == null ? "" : meta.content;
                String fontFile = meta.fontFile == null ? "" : meta.fontFile;
                int fontType = meta.fontType;
                // Already includes every scale step, since scale multiplies textSize in place.
                float fontSize = meta.textSize;
                int textColor = meta.textColor;
                int bgColor = meta.backgroundColor;
                int strokeWidth = meta.strokeWidth;
                int strokeColor = meta.strokeColor;
                int innerShadowRadius = meta.innerShadowRadius;
                int innerShadowColor = meta.innerShadowColor;
                int dropShadowRadius = meta.dropShadowRadius;
                int dropShadowColor = meta.dropShadowColor;
                int align = meta.textAlign;
                float verticalScale = meta.verticalScale;

                // All zeros when there is no matrix.
                float[] matrixValues = new float[9];
                if (matrix != null) {
                    matrix.getValues(matrixValues);
                }

                outState.putString(keyContent, content);
                outState.putString(keyFontFile, fontFile);
                outState.putInt(keyFontType, fontType);
                outState.putFloat(keyFontSize, fontSize);
                outState.putInt(keyTextColor, textColor);
                outState.putInt(keyBgColor, bgColor);
                outState.putInt(keyStrokeWidth, strokeWidth);
                outState.putInt(keyStrokeColor, strokeColor);
                outState.putInt(keyInnerShadowRadius, innerShadowRadius);
                outState.putInt(keyInnerShadowColor, innerShadowColor);
                outState.putInt(keyDropShadowRadius, dropShadowRadius);
                outState.putInt(keyDropShadowColor, dropShadowColor);
                outState.putInt(keyAlign, align);
                outState.putFloat(keyVerticalScale, verticalScale);
                outState.putFloatArray(keyMatrix, matrixValues);
            }
        }
    }

    /**
     * Unrotated layout width in pixels; zero before initialize.
     */
    @Override
    public float getWidth() {
        return textView == null ? 0 : textView.getWidth();
    }

    @Override
    public float getHeight() {
        return textView == null ? 0 : textView.getHeight();
    }

    /**
     * Center mapped by the last draw or scale; zero before either.
     */
    @Override
    public float getCenterX() {
        return dstPts[8];
    }

    @Override
    public float getCenterY() {
        return dstPts[9];
    }

    /**
     * Same clamp as ImageSticker2.move: at least iconWidth of the frame's axis-aligned box stays
     * inside the container horizontally and iconHeight vertically. Example: box y 50..150,
     * iconHeight 40, containerHeight 800 and dy 780 give rymax 760; ymin plus dy is 830, over
     * that, so dy becomes 710.
     */
    @Override
    public void move(float containerWidth, float containerHeight, float dx, float dy) {
        if (matrix != null) {

            float xmin = Math.min(dstPts[0], Math.min(dstPts[2], Math.min(dstPts[4], dstPts[6])));
            float xmax = Math.max(dstPts[0], Math.max(dstPts[2], Math.max(dstPts[4], dstPts[6])));
            float rxmin = iconWidth - (xmax - xmin);
            float rxmax = containerWidth - iconWidth;

            if ((xmin + dx) < rxmin) {
                dx = rxmin - xmin;
            }
            else if (rxmax < (xmin + dx)) {
                dx = rxmax - xmin;
            }

            float ymin = Math.min(dstPts[1], Math.min(dstPts[3], Math.min(dstPts[5], dstPts[7])));
            float ymax = Math.max(dstPts[1], Math.max(dstPts[3], Math.max(dstPts[5], dstPts[7])));
            float rymin = iconHeight - (ymax - ymin);
            float rymax = containerHeight - iconHeight;

            if ((ymin + dy) < rymin) {
                dy = rymin - ymin;
            }
            else if (rymax < (ymin + dy)) {
                dy = rymax - ymin;
            }

            matrix.postTranslate(dx, dy);
        }
    }

    /**
     * Turns about the center mapped at the last draw or scale; draw then derives the canvas angle
     * from the mapped top edge.
     */
    @Override
    public void rotate(float angle) {
        if (matrix != null) {
            matrix.postRotate(angle, dstPts[8], dstPts[9]);
        }
    }

    /**
     * Resizes by multiplying the font size rather than scaling the matrix, so the text is drawn at
     * the new size. Example: textSize 20 and f 1.5 give 30, applied in sp; the view is measured
     * again and laid out around the origin.
     */
    @Override
    public void scale(float f) {
        String.format("scale, f: %f", f);

        if (meta != null) {
            meta.textSize *= f;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, meta.textSize);

            // UNSPECIFIED lets the view take its natural size at the new text size.
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            // Keeping the layout centred on the origin, as initialize does, keeps the matrix
            // translation at the center while the corners grow outward.
            textView.layout(-w / 2, -h / 2, w / 2, h / 2);

            // srcPts stays centred on the origin, so the matrix keeps the center in place while
            // the corners grow outward. dstPts is mapped again right away.
            srcPts = new float[]{-w / 2, -h / 2, w / 2, -h / 2, w / 2, h / 2, -w / 2, h / 2, 0, 0};
            dstPts = new float[10];
            if (matrix != null) {
                matrix.mapPoints(dstPts, srcPts);
            }
        }
    }

    @Override
    public void flip() {

    }

    /**
     * An iconWidth by iconHeight square around the mapped top-left corner, tested with the touch
     * shifted back by (x0, y0).
     */
    @Override
    public boolean hitDeleteHandle(float x0, float y0, float x, float y) {
        return new RectF(dstPts[0] - iconWidth / 2, dstPts[1] - iconHeight / 2, dstPts[0] + iconWidth / 2, dstPts[1] + iconHeight / 2)
                .contains(x - x0, y - y0);
    }

    @Override
    public boolean hitFlipHandle(float x0, float y0, float x, float y) {
        return false;
    }

    /**
     * Same test on the bottom-right corner, where draw puts the zoom icon.
     */
    @Override
    public boolean hitZoomHandle(float x0, float y0, float x, float y) {
        return new RectF(dstPts[4] - iconWidth / 2, dstPts[5] - iconHeight / 2, dstPts[4] + iconWidth / 2, dstPts[5] + iconHeight / 2)
                .contains(x - x0, y - y0);
    }

    @Override
    public boolean hitEditHandle(float x0, float y0, float x, float y) {
        return false;
    }

    /**
     * Axis-aligned box around the four mapped corners, so a rotated sticker's box is larger than
     * the text itself.
     */
    @Override
    public boolean hitBody(float x0, float y0, float x, float y) {
        float xmin = Math.min(dstPts[0], Math.min(dstPts[2], Math.min(dstPts[4], dstPts[6])));
        float ymin = Math.min(dstPts[1], Math.min(dstPts[3], Math.min(dstPts[5], dstPts[7])));
        float xmax = Math.max(dstPts[0], Math.max(dstPts[2], Math.max(dstPts[4], dstPts[6])));
        float ymax = Math.max(dstPts[1], Math.max(dstPts[3], Math.max(dstPts[5], dstPts[7])));
        return new RectF(xmin, ymin, xmax, ymax)
                .contains(x - x0, y - y0);
    }

    /**
     * Does nothing if either argument is null. Calling it again replaces the view and metadata and
     * resets the matrix to identity, putting the center at canvas (0, 0).
     */
    public void initialize(Context cxt, TextMetadata data) {
        if (cxt != null && data != null) {
            loadIcons(cxt);

            textView = new CustomEditText(cxt);
            // A disabled view takes no input.
            textView.setEnabled(false);
            meta = data;
            meta.applyTo(textView);
            matrix = new Matrix();

            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            String.format("text view measured width: %d, height: %d", w, h);
            // Integer halves: a width of 101 gives the layout -50..50, which is 100 pixels wide.
            textView.layout(-w / 2, -h / 2, w / 2, h / 2);
            // corners of the view centered on the origin, followed by the center
            srcPts = new float[]{-w / 2, -h / 2, w / 2, -h / 2, w / 2, h / 2, -w / 2, h / 2, 0, 0};
            dstPts = new float[10];
        }
    }

    /**
     * The live metadata, including any textSize changed by scale.
     */
    public TextMetadata getMeta() {
        return meta;
    }

    /**
     * Returns the live matrix, so changes made by the caller move the sticker.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * dstPts is remapped only on the next draw or scale.
     */
    public void setMatrix(Matrix m) {
        matrix = m;
    }
}
