/*
 * Shows one bitmap through a caller-supplied matrix and lets gestures scale it about its current
 * center or shift it. Each draw maps the bitmap's four corners and center through the matrix into
 * mappedPoints. The size getters and scale read those points afterwards, so they reflect the last
 * frame drawn. Only the URI and mode are saved to a Bundle.
 */
package nono.camera.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;

public final class ContentLayer extends Layer {

    private Uri uri = null;
    private int mode = 0;
    private Matrix matrix = null;

    private Bitmap bitmap = null;
    private Paint paint = new Paint();
    private float[] sourcePoints;
    private float[] mappedPoints;

    public ContentLayer() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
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

    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A null argument is ignored. The old bitmap is recycled only when a different one replaces
     * it, because recycling the incoming bitmap would leave nothing drawable.
     */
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

    public final void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidateView();
    }

    /**
     * Returns the x of the mapped bottom-right corner rather than a measured width; for a 200x100
     * bitmap translated by (10,20) that is 210. Before any draw the entry is 0, so the view width
     * is used, or 0 if that is not positive.
     */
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

    public final void draw(Canvas canvas) {
        if (bitmap != null && matrix != null) {
            canvas.drawBitmap(bitmap, matrix, paint);

            matrix.mapPoints(mappedPoints, sourcePoints);
        }
    }

    public final void saveState(Bundle outState) {
        if (outState != null) {
            if (uri != null) {
                outState.putString("content_uri", uri.toString());
            }

            outState.putInt("content_mode", mode);
        }
    }

    /**
     * A missing mode key restores as 0. The matrix is not part of the saved state.
     */
    public final void restoreState(Bundle savedState) {
        if (null != savedState) {
            final String uriString = savedState.getString("content_uri");
            uri = uriString != null ? Uri.parse(uriString) : null;
            mode = savedState.getInt("content_mode");
        }
    }

    /**
     * Pivots on the center mapped at the last draw. Right after setBitmap that pivot is the
     * origin, because mappedPoints was reset to zeros.
     */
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
