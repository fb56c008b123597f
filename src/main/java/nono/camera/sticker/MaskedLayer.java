/*
 * Draws a photo through a matrix, optionally inside a border with rounded corners. Without border
 * settings the bitmap goes straight through the matrix. With them, draw takes the mapped center,
 * angle and edge lengths, paints a border rectangle, and then composites the bitmap into an inset
 * rounded rectangle in an offscreen layer. Flip, scale and rotate pivot on the center mapped at
 * the last draw, and hitTest uses the mapped corners. URI, mode, matrix values and border
 * percentages round-trip through a Bundle.
 */
package nono.camera.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import carbon.Analytics;

public final class MaskedLayer extends Layer {

    /**
     * Shared by all instances. SRC paints the mask shape outright in the offscreen layer, and
     * SRC_IN then keeps bitmap pixels only where that mask has coverage.
     */
    private static final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private static final PorterDuffXfermode srcMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

    private Uri uri = null;
    private int mode = 0;
    private Matrix matrix = null;
    /**
     * These are percentages of limits that draw derives from the shorter mapped edge. When both
     * are 0, draw uses the plain matrix path.
     */
    private int borderWidth = 0;
    private int borderRadius = 0;

    private Bitmap bitmap = null;
    private Paint paint = new Paint();
    private Paint maskPaint;
    private RectF bounds;
    private RectF clipRect;
    private Rect srcRect;
    private float[] sourcePoints;
    private float[] mappedPoints;

    public MaskedLayer() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(-1);
        bounds = new RectF();
        clipRect = new RectF();
        srcRect = new Rect();

        sourcePoints = new float[10];
        mappedPoints = new float[10];
    }

    public final Uri getUri() {
        return uri;
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            invalidateView();
        }
    }

    public final Matrix getMatrix() {
        return matrix;
    }

    /**
     * Kept by reference, so the transform methods and restoreState change the caller's Matrix as
     * well.
     */
    public final void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidateView();
    }

    public final int getBorderWidth() {
        return borderWidth;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidateView();
    }

    public final int getBorderRadius() {
        return borderRadius;
    }

    public final void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
        invalidateView();
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.bitmap != null && this.bitmap != bitmap && !this.bitmap.isRecycled()) {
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

    public final float getContentWidth() {
        final float w;

        if (mappedPoints[4] > 0) {
            w = mappedPoints[4];
        } else {
            if (view != null && view.getWidth() > 0) {
                w = view.getWidth();
            } else {
                w = 0.0f;
            }
        }

        return w;
    }

    public final float getContentHeight() {
        final float h;

        if (mappedPoints[5] > 0) {
            h = mappedPoints[5];
        } else {
            if (view != null && view.getHeight() > 0) {
                h = view.getHeight();
            } else {
                h = 0.0f;
            }
        }

        return h;
    }

    /**
     * Mirrors across the vertical line through the last mapped center. flipVertical does the same
     * across the horizontal line.
     */
    public final void flipHorizontal() {
        if (this.matrix != null) {
            this.matrix.postScale(-1, 1, mappedPoints[8], mappedPoints[9]);

            invalidateView();
        }
    }

    public final void flipVertical() {
        if (this.matrix != null) {
            this.matrix.postScale(1, -1, mappedPoints[8], mappedPoints[9]);

            invalidateView();
        }
    }

    public final void draw(Canvas canvas) {
        // Points are mapped before drawing, so this frame's geometry uses the current matrix.
        // Drawing is skipped while the view is missing or Analytics.isSizeInvalid reports its size
        // empty.
        if (bitmap != null && matrix != null && view != null && !Analytics.isSizeInvalid(new int[]{view.getWidth(), view.getHeight()})) {
            matrix.mapPoints(mappedPoints, sourcePoints);

            float bw, br, cw, ch, cr, angle;

            // Example with mapped edges of 400 by 300, borderWidth 50 and borderRadius 40: diag is
            // 300, bw is 0.1*300*0.5 = 15, br is 0.25*300*0.4 = 30, and the inset corner radius cr
            // is (300-30)/300*30 = 27.
            if (borderWidth != 0 || borderRadius != 0) {
                canvas.save();

                paint.setColor(0xFFFF0000);

                // The canvas moves to the mapped center and turns by Analytics.angle of corners 1
                // and 0. This lets clipRect be built axis-aligned around the origin, with cw and
                // ch taken as the distances between corners 0-1 and 1-2.
                canvas.translate(mappedPoints[8], mappedPoints[9]);
                angle = Analytics.angle(mappedPoints[2], mappedPoints[3], mappedPoints[0], mappedPoints[1]);
                canvas.rotate(angle);

                cw = Analytics.distance(mappedPoints[0], mappedPoints[1], mappedPoints[2], mappedPoints[3]);
                ch = Analytics.distance(mappedPoints[2], mappedPoints[3], mappedPoints[4], mappedPoints[5]);

                clipRect.set(-1*cw/2, -1*ch/2, cw/2, ch/2);

                final float diag = Math.min(cw, ch);
                final float diagR = 0.25f * diag;
                bw = 0.1f * diag * (borderWidth / 100.0f);
                br = diagR * (borderRadius / 100.0f);
                // The border is a filled rounded rectangle of the full mapped size; the inset
                // image drawn later covers its middle, leaving a band bw wide. With borderWidth 0
                // only the rounded masking applies.
                if (borderWidth > 0) {
                    maskPaint.setXfermode(null);
                    maskPaint.setColor(-1);
                    canvas.drawRoundRect(clipRect, br, br, maskPaint);
                }

                // Restoring undoes the translate and rotate, so they are applied again inside the
                // layer below.
                canvas.restore();

                bounds.set(0, 0, view.getWidth(), view.getHeight());

                // The offscreen layer spans the view, so SRC and SRC_IN combine only the mask and
                // the bitmap there, not the border or anything already on the canvas.
                int sl = canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);

                canvas.drawARGB(0,0,0,0);

                // Inset by the border and draw the bitmap masked by a rounded rectangle
                clipRect.set(clipRect.left+bw, clipRect.top+bw, clipRect.right-bw, clipRect.bottom-bw);
                // Scales the corner radius by how much the inset shrinks the shorter edge, which
                // keeps the inner and outer corners in proportion.
                cr = (diag - 2*bw) / diag * br;

                canvas.translate(mappedPoints[8], mappedPoints[9]);
                canvas.rotate(angle);

                maskPaint.setXfermode(srcMode);
                canvas.drawRoundRect(clipRect, cr, cr, maskPaint);

                maskPaint.setXfermode(srcInMode);
                // srcRect covers the whole bitmap, from corner 0 to corner 2 of sourcePoints. The
                // bitmap is drawn rect-to-rect into the inset rectangle, so its placement comes
                // from the mapped center, angle and edge lengths, not from the matrix directly.
                srcRect.set((int)sourcePoints[0],(int)sourcePoints[1], (int)sourcePoints[4],(int)sourcePoints[5]);
                canvas.drawBitmap(bitmap, srcRect, clipRect, maskPaint);

                // Composites the masked layer back onto the canvas and drops the translate and
                // rotate.
                canvas.restoreToCount(sl);
            } else {
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }

    /**
     * Uses the same content_uri and content_mode keys as ContentLayer.
     */
    public final void saveState(Bundle outState) {
        if (outState != null) {
            if (uri != null) {
                outState.putString("content_uri", uri.toString());
            }

            outState.putInt("content_mode", mode);

            if (matrix != null) {
                float[] matrixValues = new float[9];
                matrix.getValues(matrixValues);

                outState.putFloatArray("content_matrix", matrixValues);
            }

            outState.putInt("content_border_width", borderWidth);
            outState.putInt("content_border_radius", borderRadius);
        }
    }

    /**
     * The border setters redraw. A matrix is created when values were saved and none is held.
     */
    public final void restoreState(Bundle savedState) {
        if (null != savedState) {
            final String uriString = savedState.getString("content_uri");
            uri = uriString != null ? Uri.parse(uriString) : null;
            mode = savedState.getInt("content_mode");

            float[] matrixValues = savedState.getFloatArray("content_matrix");

            if (matrixValues != null) {
                if (matrix == null) {
                    matrix = new Matrix();
                }

                matrix.setValues(matrixValues);
            }

            // A missing border key restores as 0; when both are 0, draw takes the plain matrix
            // path.
            setBorderWidth(savedState.getInt("content_border_width"));
            setBorderRadius(savedState.getInt("content_border_radius"));
        }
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

    public final void rotate(float angle) {
        if (this.matrix != null) {
            this.matrix.postRotate(angle, mappedPoints[8], mappedPoints[9]);

            invalidateView();
        }
    }

    /**
     * Shifts x and y into view coordinates by the view's left and top, then tests them against the
     * axis-aligned box around the four corners mapped at the last draw. For a rotated image, the
     * empty corners of that box also count as hits. Before any draw all points are 0, the box is
     * empty, and RectF.contains returns false.
     */
    public final boolean hitTest(float x, float y) {
        boolean outcome;

        if (view == null) {
            outcome = false;
        } else {
            final float px = x - view.getLeft();
            final float py = y - view.getTop();
            RectF bounds = new RectF();
            bounds.set(Math.min(mappedPoints[0], Math.min(mappedPoints[2], Math.min(mappedPoints[4], mappedPoints[6]))),
                    Math.min(mappedPoints[1], Math.min(mappedPoints[3], Math.min(mappedPoints[5], mappedPoints[7]))),
                    Math.max(mappedPoints[0], Math.max(mappedPoints[2], Math.max(mappedPoints[4], mappedPoints[6]))),
                    Math.max(mappedPoints[1], Math.max(mappedPoints[3], Math.max(mappedPoints[5], mappedPoints[7]))));

            outcome = bounds.contains(px, py);
        }

        return outcome;
    }
}
