package nono.camera.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that draws its text with an outer stroke, an inner shadow and a drop shadow. Each
 * effect is one extra pass of TextView's own drawing: the stroke pass paints the glyph outlines
 * under the fill, the drop shadow rides on the first pass, and the inner shadow is laid over the
 * fill, cut to the glyphs.
 */
public class CustomEditText extends EditText {

    private int strokeWidth = 0;
    private int strokeColor = 0xFF000000;

    private boolean innerShadow = false;
    private float innerShadowRadius;
    private float innerShadowDx;
    private float innerShadowDy;
    private int innerShadowColor;

    private boolean dropShadow = false;
    private float dropShadowRadius;
    private float dropShadowDx;
    private float dropShadowDy;
    private int dropShadowColor;

    // While drawing, colour swaps must not schedule another draw.
    private boolean frozen = false;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A width of 0 or less draws no stroke.
     */
    public void setStroke(int width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    public void setInnerShadow(float radius, float dx, float dy, int color) {
        innerShadow = true;
        innerShadowRadius = radius;
        innerShadowDx = dx;
        innerShadowDy = dy;
        innerShadowColor = color;
        invalidate();
    }

    public void clearInnerShadow() {
        innerShadow = false;
        invalidate();
    }

    public void setDropShadow(float radius, float dx, float dy, int color) {
        dropShadow = true;
        dropShadowRadius = radius;
        dropShadowDx = dx;
        dropShadowDy = dy;
        dropShadowColor = color;
        invalidate();
    }

    public void clearDropShadow() {
        dropShadow = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        ColorStateList textColors = getTextColors();
        frozen = true;
        if (dropShadow && dropShadowRadius > 0) {
            paint.setShadowLayer(dropShadowRadius, dropShadowDx, dropShadowDy, dropShadowColor);
        }
        if (strokeWidth > 0) {
            // Filled and stroked in the stroke colour, so a drop shadow falls from the whole
            // outlined shape; the fill then covers the inside.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            setTextColor(textColors);
            paint.clearShadowLayer();
        }
        super.onDraw(canvas);
        paint.clearShadowLayer();
        if (innerShadow && innerShadowRadius > 0 && getWidth() > 0 && getHeight() > 0) {
            drawInnerShadow(canvas, paint, textColors);
        }
        frozen = false;
    }

    /**
     * The glyphs are drawn opaque into a mask; a sheet of the shadow colour has the blurred mask,
     * shifted by the offset, taken out of it, and what is left is kept only inside the glyphs.
     */
    private void drawInnerShadow(Canvas canvas, TextPaint paint, ColorStateList textColors) {
        int w = getWidth();
        int h = getHeight();
        Bitmap glyphs = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas glyphCanvas = new Canvas(glyphs);
        glyphCanvas.translate(-getScrollX(), -getScrollY());
        setTextColor(0xFF000000);
        super.onDraw(glyphCanvas);
        setTextColor(textColors);

        Paint blur = new Paint();
        blur.setMaskFilter(new BlurMaskFilter(innerShadowRadius, BlurMaskFilter.Blur.NORMAL));
        int[] offset = new int[2];
        Bitmap blurred = glyphs.extractAlpha(blur, offset);

        Bitmap shadow = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadow);
        shadowCanvas.drawColor(innerShadowColor);
        Paint cut = new Paint();
        cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        shadowCanvas.drawBitmap(blurred, offset[0] + innerShadowDx, offset[1] + innerShadowDy, cut);
        Paint keep = new Paint();
        keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        shadowCanvas.drawBitmap(glyphs, 0, 0, keep);

        // The bitmaps start at the scroll offset, where the visible part of the text begins.
        canvas.drawBitmap(shadow, getScrollX(), getScrollY(), null);
        glyphs.recycle();
        blurred.recycle();
        shadow.recycle();
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!frozen) {
            super.requestLayout();
        }
    }
}
