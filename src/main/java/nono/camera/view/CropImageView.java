/*
 * Shows a bitmap scaled to fit the view and centred, under a crop frame that the user moves or
 * resizes by touch, and cuts that frame's area out of the bitmap at full resolution. setupLayout
 * is run on every new bitmap, ratio or view size; it computes imageRect, the fitting scale and a
 * fresh centred frameRect. onDraw and onTouchEvent both work on those two rectangles in view
 * pixels, and getCroppedBitmap divides by the scale to map frameRect back to bitmap pixels. Only
 * the ratio survives a saved state; the frame itself is rebuilt by setupLayout.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred, with a crop frame in the chosen ratio that the user drags by
 * its centre or its corner handles. Sizes given to the setters are in dp.
 */
public final class CropImageView extends View {
    private Bitmap bitmap;
    /**
     * Bitmap-to-view transform (scale, then centring shift), set in setupLayout and used by
     * onDraw.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * View pixels per bitmap pixel; getCroppedBitmap divides by it to get back to the bitmap.
     */
    private float scale;
    /**
     * Where the fitted bitmap sits in view pixels; null until the view has a size and a bitmap.
     */
    private RectF imageRect;
    /**
     * The crop frame in view pixels; the touch code only accepts frames that lie inside imageRect.
     */
    private RectF frameRect;

    private CropRatio cropMode = CropRatio.RATIO_1_1;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private int frameColor = 0xffffffff;
    private int guideColor = 0xbbffffff;
    private int handleColor = 0xffffffff;
    private int overlayColor = 0xaa000000;
    private float frameStrokeWidth;
    private float guideStrokeWidth;
    private float handleSize;
    private float minFrameSize;
    private float touchPadding;
    private float initialFrameScale = 1.0f;

    /**
     * Set on ACTION_DOWN and reset on UP or CANCEL, so one gesture keeps one target even if the
     * finger leaves it.
     */
    private int touchArea = TouchArea.OUT_OF_BOUNDS;
    private boolean touching;
    /**
     * Position of the previous touch event, so each ACTION_MOVE applies only the change since the
     * last event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        frameStrokeWidth = dp(1);
        guideStrokeWidth = dp(1);
        handleSize = dp(8);
        minFrameSize = dp(50);
        touchPadding = dp(8);
    }

    private float dp(float value) {
        // For example, 50 dp at density 2 gives 100 px.
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Null clears the view. The bitmap stays the caller's; getCroppedBitmap returns a new one.
     */
    public final void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setupLayout();
    }

    public final void setCropRatio(CropRatio ratio) {
        cropMode = ratio;
        setupLayout();
    }

    public final void setFrameColor(int color) {
        frameColor = color;
        invalidate();
    }

    public final void setFrameStrokeWidth(int width) {
        frameStrokeWidth = dp(width);
        invalidate();
    }

    public final void setGuideColor(int color) {
        guideColor = color;
        invalidate();
    }

    public final void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public final void setGuideStrokeWidth(int width) {
        guideStrokeWidth = dp(width);
        invalidate();
    }

    public final void setHandleColor(int color) {
        handleColor = color;
        invalidate();
    }

    public final void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public final void setHandleSize(int size) {
        handleSize = dp(size);
        invalidate();
    }

    public final void setInitialFrameScale(float frameScale) {
        // Takes effect only at the next setupLayout (new bitmap, new ratio or new size).
        initialFrameScale = frameScale;
    }

    public final void setMinFrameSize(int size) {
        minFrameSize = dp(size);
    }

    public final void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    public final void setTouchPadding(int padding) {
        touchPadding = dp(padding);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupLayout();
    }

    /**
     * Fits the bitmap into the view and puts a new frame of the current ratio in its middle.
     */
    private void setupLayout() {
        imageRect = null;
        frameRect = null;
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: a 1080x1920 view and a 2000x1000 bitmap give min(0.54, 1.92) = 0.54, so the
            // image is 1080x540 at left 0, top 690.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            float left = (getWidth() - w) / 2.0f;
            float top = (getHeight() - h) / 2.0f;
            imageRect = new RectF(left, top, left + w, top + h);
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);

            float ratio = ratioOf(w, h);
            float frameWidth = w;
            // Starts from the full width and falls back to the full height if that is too tall. In
            // the example, ratio 1 gives a height of 1080, more than 540, so the frame becomes
            // 540x540 at left 270.
            float frameHeight = w / ratio;
            if (frameHeight > h) {
                frameHeight = h;
                frameWidth = h * ratio;
            }
            frameWidth *= initialFrameScale;
            frameHeight *= initialFrameScale;
            frameRect = new RectF(imageRect.centerX() - frameWidth / 2.0f, imageRect.centerY() - frameHeight / 2.0f,
                    imageRect.centerX() + frameWidth / 2.0f, imageRect.centerY() + frameHeight / 2.0f);
        }
        invalidate();
    }

    /**
     * Width over height of the frame; 0 for a free frame, whose start is the whole image.
     */
    private float fixedRatio() {
        // Case 1 follows the image's own shape, cases 3 to 6 are fixed ratios, 7 and 8 are square,
        // and anything else returns 0, which leaves the frame free.
        switch (EnumSwitchMaps.$SwitchMap$nono$camera$view$CropMode[cropMode.ordinal()]) {
            case 1:
                return imageRect == null ? 0.0f : imageRect.width() / imageRect.height();
            case 3:
                return 4.0f / 3.0f;
            case 4:
                return 3.0f / 4.0f;
            case 5:
                return 16.0f / 9.0f;
            case 6:
                return 9.0f / 16.0f;
            case 7:
            case 8:
                return 1.0f;
            default:
                return 0.0f;
        }
    }

    private float ratioOf(float w, float h) {
        float ratio = fixedRatio();
        // A free frame (ratio 0) takes the image's own w/h, so the first frame covers the whole
        // image.
        return ratio > 0.0f ? ratio : w / h;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setupLayout has produced imageRect, or once the bitmap is
        // recycled.
        if (bitmap == null || bitmap.isRecycled() || imageRect == null) {
            return;
        }
        // The paint is shared by all passes, so its style and colour are set again before each
        // one.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, matrix, paint);

        RectF f = frameRect;
        paint.setColor(overlayColor);
        // The top and bottom bands span the full width; the side bands span only the frame's
        // height, so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, f.top, paint);
        canvas.drawRect(imageRect.left, f.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, imageRect.right, f.bottom, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        paint.setStrokeWidth(frameStrokeWidth);
        canvas.drawRect(f, paint);

        if (isShown(guideShowMode)) {
            paint.setColor(guideColor);
            paint.setStrokeWidth(guideStrokeWidth);
            float w = f.width() / 3.0f;
            float h = f.height() / 3.0f;
            canvas.drawLine(f.left + w, f.top, f.left + w, f.bottom, paint);
            canvas.drawLine(f.left + 2 * w, f.top, f.left + 2 * w, f.bottom, paint);
            canvas.drawLine(f.left, f.top + h, f.right, f.top + h, paint);
            canvas.drawLine(f.left, f.top + 2 * h, f.right, f.top + 2 * h, paint);
        }

        if (isShown(handleShowMode)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            canvas.drawCircle(f.left, f.top, handleSize, paint);
            canvas.drawCircle(f.right, f.top, handleSize, paint);
            canvas.drawCircle(f.left, f.bottom, handleSize, paint);
            canvas.drawCircle(f.right, f.bottom, handleSize, paint);
        }
    }

    private boolean isShown(ShowMode mode) {
        switch (EnumSwitchMaps.$SwitchMap$nono$camera$view$ShowMode[mode.ordinal()]) {
            case 1:
                return true;
            case 3:
                // This mode shows guides or handles only while a finger is down.
                return touching;
            default:
                return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (frameRect == null) {
            // Without a frame the gesture is not consumed and goes to other views.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchArea = touchAreaAt(x, y);
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                // touchArea runs from 1, the map from 0. Case 1 drags the whole frame. Cases 2 to
                // 5 each move one corner by the delta and keep the opposite corner fixed.
                switch (EnumSwitchMaps.orderMap[touchArea - 1]) {
                    case 1:
                        moveFrame(dx, dy);
                        break;
                    case 2:
                        moveCorner(frameRect.right, frameRect.bottom, frameRect.left + dx, frameRect.top + dy);
                        break;
                    case 3:
                        moveCorner(frameRect.left, frameRect.bottom, frameRect.right + dx, frameRect.top + dy);
                        break;
                    case 4:
                        moveCorner(frameRect.right, frameRect.top, frameRect.left + dx, frameRect.bottom + dy);
                        break;
                    case 5:
                        moveCorner(frameRect.left, frameRect.top, frameRect.right + dx, frameRect.bottom + dy);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = TouchArea.OUT_OF_BOUNDS;
                touching = false;
                break;
            default:
                break;
        }
        // Saved after every action, including DOWN, so the first MOVE measures from where the
        // finger landed.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true after DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    private int touchAreaAt(float x, float y) {
        // With the default 8 dp handle and 8 dp padding at density 2, a touch within 32 px of a
        // corner counts.
        float reach = handleSize + touchPadding;
        // Corners are tested before the inside of the frame, so a touch near a corner resizes
        // rather than moves.
        if (near(x, y, frameRect.left, frameRect.top, reach)) {
            return TouchArea.LEFT_TOP;
        } else if (near(x, y, frameRect.right, frameRect.top, reach)) {
            return TouchArea.RIGHT_TOP;
        } else if (near(x, y, frameRect.left, frameRect.bottom, reach)) {
            return TouchArea.LEFT_BOTTOM;
        } else if (near(x, y, frameRect.right, frameRect.bottom, reach)) {
            return TouchArea.RIGHT_BOTTOM;
        } else if (frameRect.contains(x, y)) {
            return TouchArea.CENTER;
        }
        return TouchArea.OUT_OF_BOUNDS;
    }

    private static boolean near(float x, float y, float px, float py, float reach) {
        return (x - px) * (x - px) + (y - py) * (y - py) <= reach * reach;
    }

    /**
     * Moves the frame, stopping at the image's edges.
     */
    private void moveFrame(float dx, float dy) {
        // Each delta is clamped to the room left on that side. For example, with the frame 10 px
        // right of the image's left edge, dx = -25 becomes -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
        frameRect.offset(dx, dy);
    }

    /**
     * Drags one corner while the opposite corner (ax, ay) stays. A fixed ratio takes the height from
     * the width. A frame that would leave the image or shrink below the minimum size is not taken.
     */
    private void moveCorner(float ax, float ay, float x, float y) {
        float ratio = fixedRatio();
        if (ratio > 0.0f) {
            // Example: ratio 4/3, anchor (100,100), drag to x = 400 gives height 300 / (4/3) =
            // 225, so y is set to 325 when the drag is below the anchor.
            float height = Math.abs(x - ax) / ratio;
            y = (y < ay) ? ay - height : ay + height;
        }
        RectF frame = new RectF(Math.min(ax, x), Math.min(ay, y), Math.max(ax, x), Math.max(ay, y));
        // The minimum is capped at the image's shorter side, so a small image can still hold a
        // valid frame. For example, an image 80 px tall with a 100 px minimum gives 80.
        float min = Math.min(minFrameSize, Math.min(imageRect.width(), imageRect.height()));
        // A frame that fails a check is dropped whole, so the corner stays where it was rather
        // than sticking to the edge.
        if (frame.width() >= min && frame.height() >= min && imageRect.contains(frame)) {
            frameRect = frame;
        }
    }

    /**
     * The part of the bitmap under the frame, at the bitmap's own resolution, as a new bitmap; null
     * without a bitmap.
     */
    public final Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled() || frameRect == null) {
            return null;
        }
        // In the setupLayout example, (270 - 0) / 0.54 = 500 and 540 / 0.54 = 1000, which gives a
        // 1000x1000 cut starting at x 500. The max and min calls keep rounding from going past the
        // bitmap's edges.
        int x = Math.max(0, Math.round((frameRect.left - imageRect.left) / scale));
        int y = Math.max(0, Math.round((frameRect.top - imageRect.top) / scale));
        int w = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(frameRect.width() / scale)));
        int h = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(frameRect.height() / scale)));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
        // createBitmap hands back the source itself for a whole-image frame.
        if (cropped == bitmap) {
            cropped = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return cropped;
    }

    @Override
    protected final Parcelable onSaveInstanceState() {
        // Only the ratio is stored; setCropRatio on restore recentres a new frame.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.cropMode = cropMode;
        return state;
    }

    @Override
    protected final void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState that onSaveInstanceState returned.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setCropRatio(savedState.cropMode);
    }

    /**
     * The frame's ratio, kept across a recreation of the view.
     */
    static final class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        CropRatio cropMode;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel parcel, byte unused) {
            super(parcel);
            // The enum is stored by ordinal, so the constants' order must stay the same between
            // writing and reading.
            cropMode = CropRatio.values()[parcel.readInt()];
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(cropMode.ordinal());
        }
    }
}
