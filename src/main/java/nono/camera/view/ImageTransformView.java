/*
 * Shows one bitmap fitted and centered in the parent view through a Matrix, and applies quarter
 * turns and mirror flips to that matrix. onDraw paints the bitmap and also maps its four corners
 * and center into mappedPoints, and the transform methods pivot on and measure from those mapped
 * points. getTransformedBitmap produces a new bitmap that keeps the rotation and flips at the
 * source's pixel scale. Until setBitmap gives a non-null bitmap, flips do nothing and rotations
 * only set the transformed flag.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public final class ImageTransformView extends View {
    private Bitmap bitmap;
    private Matrix matrix;
    private Paint paint;

    /**
     * Corners in the order top-left, top-right, bottom-right, bottom-left, then the center, as x,y
     * pairs in bitmap pixels; mappedPoints holds the same ten values in view coordinates.
     */
    private float sourcePoints[];
    private float mappedPoints[];

    private boolean transformed;

    public ImageTransformView(Context context) {
        this(context, null);
    }

    private ImageTransformView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    private ImageTransformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);

        bitmap = null;
        matrix = null;
        paint = null;

        sourcePoints = null;
        mappedPoints = null;

        transformed = false;
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bitmap != null && !bitmap.isRecycled() && matrix != null) {
            canvas.drawBitmap(bitmap, matrix, paint);

            // The only place mappedPoints is refreshed, so the transform methods see the corners
            // and center as of the last drawn frame.
            matrix.mapPoints(mappedPoints, sourcePoints);
        }
    }

    public final void setBitmap(Bitmap bitmap) {
        // A null bitmap drops the matrix, paint and point arrays, which stops onDraw and every
        // transform.
        if (bitmap == null) {
            matrix = null;
            paint = null;

            sourcePoints = null;
            mappedPoints = null;
        } else {
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();

            sourcePoints = new float[] { 0.0f, 0.0f, w, 0.0f, w, h, 0.0f, h, w / 2.0f, h / 2.0f };
            mappedPoints  = new float[10];

            matrix = new Matrix();

            View parent = (View)getParent();
            // With no parent yet the matrix stays identity, so the bitmap is drawn unscaled at the
            // view's origin.
            if (parent != null) {
                float parentWidth = parent.getWidth();
                float parentHeight = parent.getHeight();

                float scale = carbon.Analytics.fitScale(bitmap, (int)parentWidth, (int)parentHeight);
                new StringBuilder("calculate bitmap scale for fit: ").append(scale);

                // mappedPoints was just allocated, so this pivot is (0,0) and the translate below
                // centers the scaled image. Example: a 200x100 bitmap at scale 2 spans 400x200 in
                // a 400x400 parent, leaving dx 0 and dy 200, moved by half, 100.
                matrix.postScale(scale, scale, mappedPoints[8], mappedPoints[9]);

                float dx = parentWidth - w * scale;
                float dy = parentHeight - h * scale;

                matrix.postTranslate(dx / 2.0f, dy / 2.0f);
            }

            paint = new Paint();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }

        this.bitmap = bitmap;

        transformed = false;

        postInvalidate();
    }

    public final void rotateLeft() {
        transformed = true;
        rotateBy(-90.0f);
    }

    public final void rotateRight() {
        transformed = true;
        rotateBy(90.0f);
    }

    private void rotateBy(float degree) {
        if (bitmap != null && matrix != null) {
            View parent = (View)getParent();

            if (parent != null) {
                // Width and height the image will have after the quarter turn
                float minX = Math.min(mappedPoints[0], Math.min(mappedPoints[2], Math.min(mappedPoints[4], mappedPoints[6])));
                float minY = Math.min(mappedPoints[1], Math.min(mappedPoints[3], Math.min(mappedPoints[5], mappedPoints[7])));
                float maxX = Math.max(mappedPoints[0], Math.max(mappedPoints[2], Math.max(mappedPoints[4], mappedPoints[6])));
                float maxY = Math.max(mappedPoints[1], Math.max(mappedPoints[3], Math.max(mappedPoints[5], mappedPoints[7])));
                float width = Math.abs(maxY - minY);
                float height = Math.abs(maxX - minX);

                new StringBuilder("bitmap width: ").append(width).append(", height: ").append(height);

                float targetWidth = parent.getWidth();
                float targetHeight = parent.getHeight();

                new StringBuilder("target width: ").append(targetWidth).append(", height: ").append(targetHeight);

                // The fit uses the size after the turn. Example: a 400x300 footprint in a 400x400
                // parent gives width 300 and height 400, scaleX 1.33 and scaleY 1, so scale 1
                // keeps the turned image inside.
                float scaleX = targetWidth / width;
                float scaleY = targetHeight / height;
                float scale = Math.min(scaleX, scaleY);

                new StringBuilder("scaleX: ").append(scaleX).append(", scaleY :").append(scaleY).append(", new scale: ")
                        .append(scale);

                // Both steps pivot on the mapped center, so the image scales and turns in place;
                // postScale multiplies the current scale rather than replacing it.
                matrix.postScale(scale, scale, mappedPoints[8], mappedPoints[9]);
                matrix.postRotate(degree, mappedPoints[8], mappedPoints[9]);
            }

            postInvalidate();
        }
    }

    public final void flipHorizontal() {
        if (bitmap != null && matrix != null) {
            transformed = true;

            matrix.postScale(-1.0f, 1.0f, mappedPoints[8], mappedPoints[9]);

            postInvalidate();
        }
    }

    public final void flipVertical() {
        if (bitmap != null && matrix != null) {
            transformed = true;

            matrix.postScale(1.0f, -1.0f, mappedPoints[8], mappedPoints[9]);

            postInvalidate();
        }
    }

    public final boolean isTransformed() {
        return transformed;
    }

    public final Bitmap getTransformedBitmap() {
        Bitmap output = null;

        if (bitmap != null && matrix != null) {
            float values[] = new float[9];
            matrix.getValues(values);

            Matrix matrixCopy = new Matrix();
            matrixCopy.setValues(values);

            float values2[] = new float[9];
            matrixCopy.getValues(values2);

            // Length of the matrix's transformed x axis, which equals the uniform scale whatever
            // the rotation or flip. Example: display scale 0.5 turned 90 degrees gives values 0
            // and 0.5, so scale is 0.5, and scaling by 2 restores the source pixel size.
            float scale = (float)Math.sqrt((values2[0] * values2[0]) + (values2[3] * values2[3]));

            new StringBuilder("apply, bitmap width: ").append(bitmap.getWidth()).append(", height: ").append(bitmap.getHeight());
            new StringBuilder("apply, matrix scale: ").append(scale);

            matrixCopy.postScale(1.0f / scale, 1.0f / scale);

            output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixCopy, true);
        }

        return output;
    }
}
