/*
 * Paints the backdrop behind the sticker layers. In mode 0 it draws a held bitmap through a
 * caller-supplied matrix, and falls back to plain white until both exist; in mode 1 it fills the
 * canvas with a chosen color. Each draw maps the bitmap's corners and center through the matrix,
 * and scale later pivots on that mapped center, so gestures act on the last frame drawn. Mode,
 * radius and color go to a Bundle; the bitmap and matrix do not.
 */
package nono.camera.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

public final class BackgroundLayer extends Layer {

    private int mode = 0;
    private int radius = 4;
    private int color = Color.WHITE;

    private Bitmap bitmap = null;
    private Matrix matrix = null;
    private Paint paint = new Paint();
    /**
     * These hold x,y pairs: indices 0-7 are the four corners and 8-9 the center. mappedPoints
     * receives them after draw applies the matrix.
     */
    private float[] sourcePoints;
    private float[] mappedPoints;

    public BackgroundLayer() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        sourcePoints = new float[10];
        mappedPoints = new float[10];
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
        invalidateView();
    }

    public final int getRadius() {
        return radius;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
        invalidateView();
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
        invalidateView();
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A null argument is ignored and the previous bitmap stays. The mapped points are reset to
     * zeros, so until the next draw the scale pivot is the origin.
     */
    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }

            this.bitmap = bitmap;
            final float w = bitmap.getWidth();
            final float h = bitmap.getHeight();
            // Four corners followed by the center point
            sourcePoints = new float[]{0,0, w,0, w,h, 0,h, w/2,h/2};
            mappedPoints = new float[10];

            invalidateView();
        }
    }

    public final void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public final void draw(Canvas canvas) {
        if (mode == 0) {
            if (bitmap != null && matrix != null) {
                canvas.drawBitmap(bitmap, matrix, paint);

                // Mapping after drawing keeps mappedPoints in step with the matrix just used. For
                // a 200x100 bitmap under a translate of (10,20), the center entries become
                // (110,70).
                matrix.mapPoints(mappedPoints, sourcePoints);
            } else {
                canvas.drawColor(Color.WHITE);
            }
        } else if (mode == 1) {
            canvas.drawColor(color);
        }
    }

    public final void saveState(Bundle outState) {
        if (outState != null) {
            outState.putInt("background_mode", mode);
            outState.putInt("background_radius", radius);
            outState.putInt("background_color", color);
        }
    }

    /**
     * Bundle.getInt yields 0 for a missing key, so an absent mode restores as 0. No redraw is
     * requested here.
     */
    public final void restoreState(Bundle savedState) {
        if (null != savedState) {
            mode = savedState.getInt("background_mode");
            radius = savedState.getInt("background_radius");
            color = savedState.getInt("background_color");
        }
    }

    /**
     * The matrix is kept by reference, so scale and translate change the caller's Matrix object as
     * well.
     */
    public final void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidateView();
    }

    public final void scale(float scale) {
        if (this.matrix != null) {
            this.matrix.postScale(scale, scale, mappedPoints[8], mappedPoints[9]);

            invalidateView();
        }
    }

    public final void translate(float dx, float dy) {
        if (this.matrix != null) {
            this.matrix.postTranslate(dx, dy);

            invalidateView();
        }
    }
}
