/*
 * An image sticker that draws a bitmap through a Matrix and, when asked, a four-sided frame with
 * delete, zoom and edit icons centred on its corners. loadImage must succeed before anything is
 * drawn or transformed: it sets the bitmap, an identity matrix, and srcPts holding the bitmap's
 * corners and center. draw maps srcPts through the matrix into dstPts, and move, rotate, scale and
 * the hit tests all read dstPts, so they act on the positions from the last draw. The tint colour
 * and its alpha live in color and reach the bitmap only through paint2, either as a SRC_IN colour
 * filter or as plain paint alpha.
 */
package nono.camera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import carbon.Analytics;
import nono.camera.util.Utils;

public final class ImageSticker2 extends Sticker {

    /**
     * Set only by a successful loadImage; saveState writes it as a string.
     */
    private Uri imageUri = null;

    private Bitmap bitmap = null;

    /**
     * Maps bitmap pixels to canvas pixels; null until loadImage succeeds or setMatrix is called,
     * and move, rotate and scale do nothing while it is null.
     */
    private Matrix matrix = null;

    /**
     * Ten floats: the x,y pairs of the four corners, then the center, in bitmap pixels.
     */
    private float[] srcPts = null;

    /**
     * srcPts mapped through matrix by draw; indices 8 and 9 are the center used as the pivot by
     * rotate and scale.
     */
    private float[] dstPts = null;

    /**
     * Paint for the bitmap only; the frame and icons use the inherited paint, so tint and alpha
     * changes here never reach the handles.
     */
    private Paint paint2 = null;

    /**
     * True: the bitmap is recoloured with color in SRC_IN mode. False: only color's alpha is
     * applied, as paint alpha.
     */
    private boolean colorFilterEnabled = false;

    /**
     * Tint colour whose alpha channel also carries the sticker's opacity; loadImage resets it to
     * white.
     */
    private int color = Color.WHITE;

    /**
     * Anti-aliasing and bitmap filtering smooth the bitmap once it is scaled or rotated.
     */
    public ImageSticker2() {
        super();

        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setFilterBitmap(true);
        paint2.setColorFilter(null);
    }

    /**
     * Draws nothing until both a bitmap and a matrix exist.
     */
    @Override
    public void draw(Canvas canvas, boolean drawHandles) {
        if (bitmap != null && matrix != null) {
            canvas.drawBitmap(bitmap, matrix, paint2);

            // Mapping after every draw keeps dstPts in step with rotate, scale and move, which
            // change only the matrix.
            matrix.mapPoints(dstPts, srcPts);

            if (drawHandles) {
                // Frame edges run top-left, top-right, bottom-right, bottom-left and back.
                canvas.drawLine(dstPts[0], dstPts[1], dstPts[2], dstPts[3], paint);
                canvas.drawLine(dstPts[2], dstPts[3], dstPts[4], dstPts[5], paint);
                canvas.drawLine(dstPts[4], dstPts[5], dstPts[6], dstPts[7], paint);
                canvas.drawLine(dstPts[6], dstPts[7], dstPts[0], dstPts[1], paint);
                // Delete sits on the top-left corner (indices 0,1), zoom on bottom-right (4,5),
                // edit on bottom-left (6,7); the hit tests check the same squares.
                canvas.drawBitmap(deleteIcon, dstPts[0] - iconWidth / 2, dstPts[1] - iconHeight / 2, paint);
                canvas.drawBitmap(zoomIcon, dstPts[4] - iconWidth / 2, dstPts[5] - iconHeight / 2, paint);
                canvas.drawBitmap(editIcon, dstPts[6] - iconWidth / 2, dstPts[7] - iconHeight / 2, paint);
            }
        }
    }

    /**
     * Writes four entries whose keys end in index, so several stickers can share one Bundle.
     */
    @Override
    public void saveState(Bundle outState, int index) {
        new StringBuilder("saveInstanceState, id: ").append(index);

        String keyUri = "sticker_quote_uri_" + index;
        String keyMatrix = "sticker_quote_matrix_" + index;
        String keyColorFilter = "sticker_quote_use_color_filter_" + index;
        String keyColor = "sticker_quote_color_" + index;

        String imageUriString = imageUri == null ? "" : imageUri.toString();

        // Nine values in Matrix.getValues order, all zeros when there is no matrix.
        float[] values = new float[9];
        if (null != matrix){
            matrix.getValues(values);
        }

        boolean useColorFilter = colorFilterEnabled;

        int color = this.color;

        outState.putString(keyUri, imageUriString);
        outState.putFloatArray(keyMatrix, values);
        outState.putBoolean(keyColorFilter, useColorFilter);
        outState.putInt(keyColor, color);
    }


    @Override
    public float getWidth() {
        return (bitmap == null) ? 0 : bitmap.getWidth();
    }

    @Override
    public float getHeight() {
        return (bitmap == null) ? 0 : bitmap.getHeight();
    }

    /**
     * Reads the center mapped by the last draw, so it needs a successful loadImage first; before
     * the first draw it is zero.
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
     * Clamps the shift against the axis-aligned box around the mapped corners. The box's right
     * edge may not pass left of iconWidth and its left edge may not pass right of containerWidth
     * minus iconWidth, so at least an icon's width stays in view. Example: box x 100..300,
     * iconWidth 40, container 1080 give rxmin -160 and rxmax 1040; dx -400 would put xmin at -300,
     * so dx becomes -260.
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

            // Same clamp on the vertical axis with iconHeight and containerHeight.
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

            // postTranslate applies after any rotation and scale already in the matrix, so dx and
            // dy are canvas pixels.
            matrix.postTranslate(dx, dy);
        }
    }

    /**
     * Turns about the center mapped at the last draw, so the sticker spins in place; angle is in
     * degrees, as Matrix.postRotate takes it.
     */
    @Override
    public void rotate(float angle) {
        if (matrix != null && dstPts != null) {
            matrix.postRotate(angle, dstPts[8], dstPts[9]);
        }
    }

    /**
     * Uniform scale about the mapped center: f 1 keeps the size, f 2 doubles each side.
     */
    @Override
    public void scale(float f) {
        if (matrix != null && dstPts != null) {
            matrix.postScale(f, f, dstPts[8], dstPts[9]);
        }
    }

    @Override
    public void flip() {

    }

    /**
     * The touch (x, y) is shifted back by (x0, y0) into the canvas coordinates of dstPts, then
     * tested against an iconWidth by iconHeight square centred on the top-left corner.
     */
    @Override
    public boolean hitDeleteHandle(float x0, float y0, float x, float y) {
        if (dstPts != null) {
            return new RectF(dstPts[0] - iconWidth / 2, dstPts[1] - iconHeight / 2, dstPts[0] + iconWidth / 2, dstPts[1] + iconHeight / 2)
                    .contains(x - x0, y - y0);
        }
        else {
            return false;
        }
    }

    @Override
    public boolean hitFlipHandle(float x0, float y0, float x, float y) {
        return false;
    }

    /**
     * Same test as the delete handle, on the bottom-right corner.
     */
    @Override
    public boolean hitZoomHandle(float x0, float y0, float x, float y) {
        if (dstPts == null) {
            return false;
        }
        else {
            return new RectF(dstPts[4] - iconWidth / 2, dstPts[5] - iconHeight / 2, dstPts[4] + iconWidth / 2, dstPts[5] + iconHeight / 2)
                    .contains(x - x0, y - y0);
        }
    }

    /**
     * Same test, on the bottom-left corner where draw puts the edit icon.
     */
    @Override
    public boolean hitEditHandle(float x0, float y0, float x, float y) {
        if (dstPts == null) {
            return false;
        }
        else {
            return new RectF(dstPts[6] - iconWidth / 2, dstPts[7] - iconHeight / 2, dstPts[6] + iconWidth / 2, dstPts[7] + iconHeight / 2)
                    .contains(x - x0, y - y0);
        }
    }

    /**
     * Tests the axis-aligned box around the four mapped corners, so after a rotation the box's
     * empty corners outside the image also count as hits.
     */
    @Override
    public boolean hitBody(float x0, float y0, float x, float y) {
        if (dstPts == null) {
            return false;
        }
        else {
            float xmin = Math.min(dstPts[0], Math.min(dstPts[2], Math.min(dstPts[4], dstPts[6])));
            float ymin = Math.min(dstPts[1], Math.min(dstPts[3], Math.min(dstPts[5], dstPts[7])));
            float xmax = Math.max(dstPts[0], Math.max(dstPts[2], Math.max(dstPts[4], dstPts[6])));
            float ymax = Math.max(dstPts[1], Math.max(dstPts[3], Math.max(dstPts[5], dstPts[7])));
            return new RectF(xmin, ymin, xmax, ymax)
                    .contains(x - x0, y - y0);
        }
    }

    /**
     * On a successful read, replaces the bitmap, resets the matrix to identity and the colour to
     * white, so any earlier position is lost. Only paths ending in .es or .png are read; any other
     * ending or a failed read leaves the sticker as it was, apart from the icons, which are loaded
     * first.
     */
    public void loadImage(Context cxt, Uri uri) {
        if (cxt != null && uri != null) {
            Bitmap bmp = null;

            loadIcons(cxt);

            String path = Utils.convertUriToFilePath(cxt, uri);

            // .es files go through the path-based Analytics.loadBitmap; its checked exceptions are
            // printed and leave bmp null.
            if (path.endsWith(".es")) {
                try {
                    bmp = Analytics.loadBitmap(path);
                } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
            }
            else if (path.endsWith(".png")) {
                // .png files are read through the Context and Uri instead of the file path.
                bmp = Analytics.loadBitmap(cxt, uri);
            }

            if (bmp != null) {
                imageUri = uri;
                bitmap = bmp;
                matrix = new Matrix();

                float w = bitmap.getWidth();
                float h = bitmap.getHeight();

                // four corners (clockwise from top-left) followed by the center
                srcPts = new float[]{0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
                // Zeros until the first draw maps srcPts into it.
                dstPts = new float[10];

                color = Color.WHITE;
            }
        }
    }

    /**
     * Replaces the transform; dstPts is not remapped until the next draw.
     */
    public void setMatrix(Matrix m) {
        matrix = m;
    }

    /**
     * Stores alpha in color in both modes. With the filter on, alpha travels inside the SRC_IN
     * filter colour while the paint stays opaque, so it is applied once; with it off, the paint
     * alpha carries it. Example: alpha 128 on white gives color 0x80FFFFFF.
     */
    public void setColorAlpha(int alpha) {
        if (colorFilterEnabled) {
            color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));

            paint2.setAlpha(255);
            paint2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        else {
            color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));

            paint2.setAlpha(alpha);
            paint2.setColorFilter(null);
        }
    }

    public boolean isColorFilterEnabled() {
        return colorFilterEnabled;
    }

    /**
     * For either value of b, clears any filter and sets paint alpha from color; with b true the
     * tint shows only once setTintColor or setColorAlpha builds the filter again.
     */
    public void setColorFilterEnabled(boolean b) {
        colorFilterEnabled = b;

        paint2.setAlpha(Color.alpha(color));
        paint2.setColorFilter(null);
    }

    public int getColor() {
        return color;
    }

    /**
     * Turns the filter on and takes only the RGB of c, keeping the current alpha. Example: color
     * 0x80FFFFFF and c pure red give 0x80FF0000, drawn red at half opacity.
     */
    public void setTintColor(int c) {
        colorFilterEnabled = true;

        color = Color.argb(Color.alpha(color), Color.red(c), Color.green(c), Color.blue(c));

        paint2.setAlpha(255);
        paint2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }
}
