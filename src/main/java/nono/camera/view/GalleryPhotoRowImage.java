/*
 * Square gallery thumbnail sized to one third of the screen width, which can draw a selection tint
 * with a centered number over its image. showLabel and hideLabel only change the label state and
 * neither invalidates, so the change appears at the next draw.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import nono.camera.application.ScreenMetrics;

import snap.foto.editor.doggy.face.collage.R;

public class GalleryPhotoRowImage extends ImageView {
    private Paint paint;

    private int cellWidth;
    private int cellHeight;

    private boolean labelVisible;
    private String label;

    private Rect textBounds;

    private int selectedColor;

    public GalleryPhotoRowImage(Context context) {
        this(context, null);
    }

    public GalleryPhotoRowImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPhotoRowImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        float spacing = context.getResources().getDimensionPixelSize(R.dimen.gallery_photo_row_space);
        // Three cells and two gaps fill the width: with a 1080 px screen and 12 px spacing, (1080
        // - 24) / 3 = 352 px per side.
        cellWidth = (int)((ScreenMetrics.screenWidth - spacing * 2) / 3);
        cellHeight = cellWidth;

        selectedColor = context.getResources().getColor(R.color.gallery_photo_selected);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(carbon.animation.AnimationUtil.dpToPx(context, 48));

        textBounds = new Rect();

        labelVisible = false;
        label = "";
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        // Ignores the parent's specs, so the cell is always cellWidth by cellHeight.
        setMeasuredDimension(cellWidth, cellHeight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (labelVisible)  {
            canvas.drawColor(selectedColor);

            paint.getTextBounds(label, 0, label.length(), textBounds);

            float textWidth = textBounds.width();
            float textHeight = textBounds.height();

            float textX = (getWidth() - textWidth) / 2.0f;
            float textY = (getHeight() - textHeight) / 2.0f;

            // getTextBounds measures from the text origin on the baseline, where top is negative,
            // so subtracting left and top moves the measured box onto the centered position
            // computed above.
            canvas.drawText(label, textX - textBounds.left, textY - textBounds.top, paint);
        }
    }

    public final void showLabel(int labelNumber) {
        labelVisible = true;
        label = String.valueOf(labelNumber);
    }

    public final void hideLabel() {
        labelVisible = false;
        label = "";
    }
}
