/*
 * Row layout that records the X coordinate, in its own pixels, of each touch event of any action
 * that reaches its onTouchEvent (those no child consumed), so callers can later ask where across
 * the row a touch fell.
 */
package nono.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class GalleryPhotoRow extends LinearLayout {
    private float lastTouchX;

    public GalleryPhotoRow(Context context) {
        super(context);

        lastTouchX = 0.0f;
    }

    public GalleryPhotoRow(Context context, AttributeSet attrs) {
        super(context, attrs);

        lastTouchX = 0.0f;
    }

    public GalleryPhotoRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        lastTouchX = 0.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastTouchX = event.getX();

        return super.onTouchEvent(event);
    }

    public final float getLastTouchX() {
        return lastTouchX;
    }
}
