/*
 * Lays out a collage of cells and draws one image per cell, clipped to the cell's shape.
 * Subclasses set cells and the margin and gap ratios in their constructors, and place each cell's
 * rect and path in layoutCells. This class keeps a bitmap, a matrix and two ten-float point
 * buffers per cell. setSize must run before the per-cell setters, because it sizes those arrays
 * from cells and derives margin and gap from the shorter side. translateCell, scaleCell and setGap
 * change a cell's matrix and then refit it against the cell's rect, and draw lays out again before
 * painting.
 */
package nono.camera.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public abstract class CollageLayout {

    /**
     * Keeps source pixels only where the destination is already opaque; draw uses it to mask each
     * image by its cell path.
     */
    private static final PorterDuffXfermode srcInMode =
            new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    protected float width;
    protected float height;
    protected float spacingRatio;
    protected float marginRatio;
    protected float gapRatio;
    /**
     * Set by setSize from the ratios and the shorter side; margin is the upper bound and padding
     * the lower bound that setGap clamps to.
     */
    protected float margin;
    protected float padding;
    protected float gap;
    private float cornerRadius;
    private float shadowRadius;
    /**
     * Assigned by each subclass constructor, and its length fixes the length of every per-cell
     * array. Each rect is the outer slot used for hit testing, layer bounds and fitting, and each
     * path is the visible shape.
     */
    protected CellPath[] cells;
    private Bitmap[] cellBitmaps;
    private Matrix[] cellMatrices;
    private float[][] destPoints;
    /**
     * Refreshed by draw, fillCell and fitCellInside; scaleCell takes entries 8 and 9 as its pivot,
     * so the pivot is only as fresh as the last of those calls.
     */
    private float[][] srcPoints;
    private Paint fillPaint = new Paint();
    private Paint strokePaint;
    private Paint shadowPaint;
    private int selectedIndex;
    /**
     * Both start at -1, which matches no cell; draw outlines only the highlighted cell.
     */
    private int highlightedIndex;

    public CollageLayout() {
        fillPaint.setColor(Color.GRAY);
        fillPaint.setStyle(Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.argb(255, 46, 125, 223));
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setStrokeWidth(8);
        strokePaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStyle(Style.FILL);
        shadowPaint.setAntiAlias(true);

        // These setters change the three paints, so they must follow the paint setup above.
        setCornerRadius(0);
        setShadowRadius(0);

        cellBitmaps = null;
        cellMatrices = null;
        destPoints = null;
        srcPoints = null;

        selectedIndex = -1;
        highlightedIndex = -1;
    }

    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;

        // Example: 1000 by 800 with marginRatio 0.08 and gapRatio 0.02 gives margin 64 and gap 16,
        // both taken from the 800 side.
        float size = Math.min(width, height);

        margin = marginRatio * size;
        padding = 0 * size;
        gap = gapRatio * size;

        // The subclass constructor must already have set cells.
        int numCells = cells.length;

        cellBitmaps = new Bitmap[numCells];
        cellMatrices = new Matrix[numCells];
        destPoints = new float[numCells][10];
        srcPoints = new float[numCells][10];

        for (int i = 0; i < numCells; i++) {
            destPoints[i] = new float[10]; // [0..7] - bitmap corners, [8..9] - bitmap center
            srcPoints[i] = new float[10]; // the same points mapped by the cell matrix
        }

        // Lays out once so that rects exist for fitting and hit testing before the first draw.
        layoutCells();
    }

    public final void draw(Canvas canvas) {
        // Layout runs on every draw, so rects and paths follow the current size and gap.
        layoutCells();

        for (int i = 0; i < cells.length; i++) {
            CellPath cell = cells[i];

            float cellWidth = cell.rect.width();
            float cellHeight = cell.rect.height();

            // A slot with no area is skipped entirely, with no shadow and no placeholder.
            if (cellWidth <= 0 || cellHeight <= 0) {
                continue;
            }

            // Drawn before the layer is opened, so the blurred shadow is not clipped to the cell
            // rect.
            if (shadowRadius > 0) {
                canvas.drawPath(cell.path, shadowPaint);
            }

            // Before setSize these arrays are still null, so only shadows appear.
            if (cellBitmaps == null || cellMatrices == null || destPoints == null || srcPoints == null) {
                continue;
            }

            Bitmap bitmap = cellBitmaps[i];
            Matrix matrix = cellMatrices[i];
            float[] dstPoint = destPoints[i];
            float[] srcPoint = srcPoints[i];

            // Draws a gray placeholder when the cell has no live bitmap or no matrix yet.
            if (bitmap == null || bitmap.isRecycled() || matrix == null || dstPoint == null || srcPoint == null) {
                canvas.drawPath(cell.path, fillPaint);
                continue;
            }

            // Keeps the mapped centre current for scaleCell's pivot.
            matrix.mapPoints(srcPoint, dstPoint);

            // An offscreen layer bounded by the cell rect makes SRC_IN compare against this cell's
            // path alone, not against pixels already on the canvas.
            int saveCount = canvas.saveLayer(cell.rect, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

            canvas.drawPath(cell.path, fillPaint);
            // The path drawn just above acts as the mask: SRC_IN keeps bitmap pixels only where
            // that path is opaque, so the image takes the path's rounded corners.
            fillPaint.setXfermode(srcInMode);

            canvas.drawBitmap(bitmap, matrix, fillPaint);
            // fillPaint is reused for placeholders and later masks, which must draw in the normal
            // mode.
            fillPaint.setXfermode(null);

            canvas.restoreToCount(saveCount);
        }

        // Outlines are drawn in a second pass so that a highlight sits above neighbouring images
        // and shadows.
        for (int i = 0; i < cells.length; i++) {
            CellPath cell = cells[i];

            if (i == highlightedIndex) {
                canvas.drawPath(cell.path, strokePaint);
            }
        }
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final float getMargin() {
        return margin;
    }

    public final float getPadding() {
        return padding;
    }

    public final void setGap(float g) {
        // Example: with margin 64 and padding 0, setGap(100) gives 64 and setGap(-5) gives 0. This
        // needs setSize first, because fillCell reads the per-cell arrays without a null check.
        gap = Math.min(Math.max(padding, g), margin);

        layoutCells();

        // The rects change with the gap, so each image is regrown and re-snapped against its new
        // rect.
        for (int i = 0; i < cells.length; i++) {
            fillCell(i);
            fitCellInside(i);
        }
    }

    public final float getGap() {
        return gap;
    }

    public final static float getMaxCornerRadius() {
        return 100;
    }

    public final float getCornerRadius() {
        return cornerRadius;
    }

    public final void setCornerRadius(float r) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        cornerRadius = Math.min(Math.max(0, r), getMaxCornerRadius());

        // All three paints share the effect, so the shadow, the image mask and the outline have
        // matching corners.
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        strokePaint.setPathEffect(new CornerPathEffect(cornerRadius));
        shadowPaint.setPathEffect(new CornerPathEffect(cornerRadius));
    }

    public final static float getMaxShadowRadius() {
        return 20;
    }

    public final static float getMinShadowRadius() {
        return 0;
    }

    public final float getShadowRadius() {
        return shadowRadius;
    }

    public final void setShadowRadius(float r) {
        // Clamped to 0..20; at 0, draw skips the shadow path.
        shadowRadius = Math.min(Math.max(0, r), getMaxShadowRadius());

        // The shadow falls 3 units below the shape, in black at alpha 200 of 255.
        shadowPaint.setShadowLayer(shadowRadius, 0, 3, Color.argb(200, 0, 0, 0));
    }

    public final int getCellCount() {
        return cells.length;
    }

    public final RectF[] getCellRects() {
        // The array holds the cells' own RectF objects, so changing one moves that slot until the
        // next layoutCells resets it.
        RectF[] r = new RectF[cells.length];

        for (int i = 0; i < r.length; i++) {
            r[i] = cells[i].rect;
        }

        return r;
    }

    public final void setBitmap(Bitmap bitmap, int index) {
        // Ignored before setSize; only the upper bound is checked, so the index must not be
        // negative.
        if (cellBitmaps == null || index >= cellBitmaps.length) {
            return;
        }

        // Stored bitmaps belong to the layout: replacing one recycles the old bitmap unless the
        // same object is passed again, so callers must not draw the replaced bitmap afterwards.
        if (cellBitmaps[index] != null && !cellBitmaps[index].isRecycled() && cellBitmaps[index] != bitmap) {
            cellBitmaps[index].recycle();
        }

        cellBitmaps[index] = bitmap;

        // A null bitmap leaves all ten points at zero, which fillCell then rejects through its
        // size check.
        float w = bitmap != null ? bitmap.getWidth() : 0;
        float h = bitmap != null ? bitmap.getHeight() : 0;

        // Example: a 400 by 300 bitmap stores corners (0,0), (400,0), (400,300), (0,300) and
        // centre (200,150).
        destPoints[index][0] = 0;
        destPoints[index][1] = 0;
        destPoints[index][2] = w;
        destPoints[index][3] = 0;
        destPoints[index][4] = w;
        destPoints[index][5] = h;
        destPoints[index][6] = 0;
        destPoints[index][7] = h;
        destPoints[index][8] = w / 2;
        destPoints[index][9] = h / 2;
    }

    public final void clearBitmaps() {
        if (cellBitmaps == null) {
            return;
        }

        // Matrices are left as they are; clearMatrices drops them separately.
        for (int i = 0; i < cellBitmaps.length; i++) {
            if (cellBitmaps[i] != null) {
                if (!cellBitmaps[i].isRecycled()) {
                    cellBitmaps[i].recycle();
                }
                cellBitmaps[i] = null;
                destPoints[i][0] = 0;
                destPoints[i][1] = 0;
                destPoints[i][2] = 0;
                destPoints[i][3] = 0;
                destPoints[i][4] = 0;
                destPoints[i][5] = 0;
                destPoints[i][6] = 0;
                destPoints[i][7] = 0;
                destPoints[i][8] = 0;
                destPoints[i][9] = 0;
            }
        }
    }

    public final void setMatrix(Matrix matrix, int index) {
        if (cellMatrices != null && index < cellMatrices.length) {
            // Keeps the caller's Matrix object itself, so translateCell, scaleCell and setGap
            // later change it in place.
            cellMatrices[index] = matrix;
        }
    }

    public final Matrix getMatrix(int index) {
        return cellMatrices != null && index < cellMatrices.length ? cellMatrices[index] : null;
    }

    public final void clearMatrices() {
        if (cellMatrices != null) {
            for (int i = 0; i < cellMatrices.length; i++) {
                cellMatrices[i] = null;
            }
        }
    }

    public final int findCellAt(float x, float y) {
        // The first match in cell order wins, and RectF.contains counts the left and top edges but
        // not the right and bottom ones.
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].rect.contains(x, y)) {
                return i;
            }
        }

        return -1;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setHighlightedIndex(int highlightedIndex) {
        this.highlightedIndex = highlightedIndex;
    }

    public final void translateCell(int index, float dx, float dy) {
        if (cellMatrices == null) {
            return;
        }

        Matrix matrix = index < cellMatrices.length ? cellMatrices[index] : null;

        if (matrix == null) {
            return;
        }

        // postTranslate acts after the existing transform, so dx and dy are canvas distances.
        matrix.postTranslate(dx, dy);

        fitCellInside(index);
    }

    public final void scaleCell(int index, float s) {
        if (cellMatrices == null) {
            return;
        }

        Matrix matrix = index < cellMatrices.length ? cellMatrices[index] : null;

        if (matrix == null) {
            return;
        }

        float[] srcPoint = index < srcPoints.length ? srcPoints[index] : null;

        if (srcPoint == null) {
            return;
        }

        // Scales about the mapped image centre. fillCell then grows the image back if it became
        // smaller than the cell, and fitCellInside closes any exposed edge; for example, scaling
        // by 0.5 an image that just fills its cell is undone by a 2x fill.
        matrix.postScale(s, s, srcPoint[8], srcPoint[9]);

        fillCell(index);
        fitCellInside(index);
    }

    protected abstract void layoutCells();

    private void fitCellInside(int index) {
        // Needs setSize first, since these arrays are read without a null check.
        Matrix matrix = index < cellMatrices.length ? cellMatrices[index] : null;
        float[] dstPoint = index < destPoints.length ? destPoints[index] : null;
        float[] srcPoint = index < srcPoints.length ? srcPoints[index] : null;
        RectF rect = index < cells.length ? cells[index].rect : null;

        if (matrix == null || dstPoint == null || srcPoint == null || rect == null) {
            return;
        }

        matrix.mapPoints(srcPoint, dstPoint);

        // Takes x from the top-left and top-right corners and y from the top-left and bottom-right
        // corners, which gives the image edges only while the matrix has no rotation or skew.
        final float left = srcPoint[0];
        final float right = srcPoint[2];
        final float top = srcPoint[1];
        final float bottom = srcPoint[5];

        float dx = 0;
        float dy = 0;

        // Example: rect.left 0 and image left 20 give dx -20, which moves the image left until it
        // covers that side. The left test wins when the image is narrower than the cell. The rect
        // is the outer slot, so the image is made to cover the gap band too.
        if (rect.left < left) {
            dx = rect.left - left;
        } else if (right < rect.right) {
            dx = rect.right - right;
        }

        if (rect.top < top) {
            dy = rect.top - top;
        } else if (bottom < rect.bottom) {
            dy = rect.bottom - bottom;
        }

        matrix.postTranslate(dx, dy);
    }

    /**
     * Scales uniformly about the image centre so its width and its height reach the cell's; a
     * 200-wide image in a 300-wide cell gets at least 1.5. Height is checked after the width
     * scale is applied.
     */
    private void fillCell(int index) {
        Matrix matrix = index < cellMatrices.length ? cellMatrices[index] : null;
        float[] dstPoint = index < destPoints.length ? destPoints[index] : null;
        float[] srcPoint = index < srcPoints.length ? srcPoints[index] : null;
        RectF rect = index < cells.length ? cells[index].rect : null;

        if (matrix == null || dstPoint == null || srcPoint == null || rect == null) {
            return;
        }

        matrix.mapPoints(srcPoint, dstPoint);

        // Measured from mapped corners, so these are on-canvas sizes under the same no-rotation
        // assumption.
        float width = srcPoint[2] - srcPoint[0];
        float height = srcPoint[5] - srcPoint[1];
        float cellWidth = rect.right - rect.left;
        float cellHeight = rect.bottom - rect.top;

        // An empty slot's zero points give no size, and a zero width or height would make the
        // scale infinite.
        if (width <= 0 || height <= 0) {
            return;
        }

        float s = 1;

        if (width < cellWidth) {
            s = cellWidth / width;
        }
        if (height * s < cellHeight) {
            s = cellHeight / height;
        }

        // The pivot is the mapped centre, so the image grows evenly around its current middle.
        matrix.postScale(s, s, srcPoint[8], srcPoint[9]);
    }
}
