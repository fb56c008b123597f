/*
 * Wraps a CollageLayout built from a ShapeEntry and forwards drawing, cell geometry, per-cell
 * photos and matrices, selection and border settings to it, asking the view to redraw after each
 * visual change. Nearly every method first checks for a missing layout, and then does nothing or
 * returns 0, -1 or null. Photo URIs live in a separate array indexed like the cells. saveState
 * writes the URIs, the index of the matching registered shape, the border values and each cell's
 * matrix into a Bundle.
 */
package nono.camera.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;

import carbon.Analytics;
import nono.camera.collage.CollageLayout;
import nono.camera.collage.ShapeEntry;
import nono.camera.collage.ShapeRegistry;

public final class CollageLayer extends Layer {

    /**
     * Indexed like the layout's cells. Entries may be null and are saved as null strings.
     */
    private Uri[] photos = null;
    private CollageLayout collage = null;

    public final void draw(Canvas canvas) {
        if (collage != null) {
            collage.draw(canvas);
        }
    }

    public final void saveState(Bundle outState) {
        if (outState != null) {
            if (photos != null) {
                String[] uris = new String[photos.length];
                Uri uri;
                for (int u = 0; u < photos.length; u++) {
                    uri = photos[u];
                    if (uri != null) {
                        uris[u] = uri.toString();
                    } else {
                        uris[u] = null;
                    }
                }

                outState.putStringArray("collage_uris", uris);
            }

            // Stays -1 when no layout exists or when no entry of ShapeRegistry.SHAPES satisfies
            // Analytics.matchesLayout; otherwise it is the first matching index.
            int selectedShapeIndex = -1;
            if (collage != null) {
                for (int t=0; t<ShapeRegistry.SHAPES.length; t++) {
                    if (Analytics.matchesLayout(ShapeRegistry.SHAPES[t], collage)) {
                        selectedShapeIndex = t;
                        break;
                    }
                }
            }

            outState.putInt("collage_template_index", selectedShapeIndex);

            outState.putFloat("collage_border_width", collage != null ? collage.getGap() : 0);
            outState.putFloat("collage_border_radius", collage != null ? collage.getCornerRadius() : 0);
            outState.putFloat("collage_drop_shadow", collage != null ? collage.getShadowRadius() : 0);

            // Each cell gets its own key, collage_matrix_0, collage_matrix_1 and so on. A cell
            // without a matrix stores a null array under its key.
            if (collage != null) {
                for (int c = 0; c < collage.getCellCount(); c++) {
                    Matrix matrix = collage.getMatrix(c);
                    float[] matrixValues = null;
                    if (matrix != null) {
                        matrixValues = new float[9];
                        matrix.getValues(matrixValues);
                    }

                    outState.putFloatArray("collage_matrix_" + c, matrixValues);
                }
            }
        }
    }

    /**
     * Uses the layout width when a layout exists, else the view width when positive, else 0.
     * getCollageHeight follows the same order.
     */
    public final float getCollageWidth() {
        final float w;

        if (collage != null) {
            w = collage.getWidth();
        } else {
            if (view != null && view.getWidth() > 0) {
                w = view.getWidth();
            } else {
                w = 0.0f;
            }
        }

        return w;
    }

    public final float getCollageHeight() {
        final float h;

        if (collage != null) {
            h = collage.getHeight();
        } else {
            if (view != null && view.getHeight() > 0) {
                h = view.getHeight();
            } else {
                h = 0.0f;
            }
        }

        return h;
    }

    public final Uri[] getPhotos() {
        return photos;
    }

    /**
     * A null array is ignored. The given array itself is kept, so setPhoto writes into the
     * caller's array.
     */
    public final void setPhotos(Uri[] photos) {
        if (photos != null) {
            this.photos = photos;
        }
    }

    public final Uri getPhoto(int index) {
        return photos != null && index < photos.length ? photos[index] : null;
    }

    public final void setPhoto(int index, Uri photo) {
        if (photos != null && index < photos.length) {
            photos[index] = photo;
        }
    }

    /**
     * Replaces any current layout with whatever Analytics.createLayout returns for the entry; when
     * that is null, the layer ends up with no layout. No redraw is requested here.
     */
    public final void applyCollage(ShapeEntry entry, int rows, int cols) {
        collage = Analytics.createLayout(entry);
        if (collage != null) {
            collage.setSize(rows, cols);
        }
    }

    public final boolean matchesTemplate(ShapeEntry entry) {
        return Analytics.matchesLayout(entry, collage);
    }

    public final void setCollagePhoto(Bitmap bitmap, int index) {
        if (collage != null) {
            collage.setBitmap(bitmap, index);
            invalidateView();
        }
    }

    public final void setCollageMatrix(Matrix m, int index) {
        if (collage != null) {
            collage.setMatrix(m, index);
            invalidateView();
        }
    }

    /**
     * Bitmaps and matrices are cleared on the old layout before the reference is dropped. The
     * photo URI array is left untouched.
     */
    public final void clearCollage() {
        if (collage != null) {
            collage.clearBitmaps();
            collage.clearMatrices();
            collage = null;
            invalidateView();
        }
    }

    public final RectF[] getCollageRects() {
        return collage == null ? null : collage.getCellRects();
    }

    public final int getPhotoCount() {
        return collage != null ? collage.getCellCount() : 0;
    }

    public final float getBorderWidth() {
        return collage != null ? collage.getGap() : 0;
    }

    public final float getOffsetX() {
        return collage != null ? collage.getMargin() : 0;
    }

    public final float getOffsetY() {
        return collage != null ? collage.getPadding() : 0;
    }

    public final float getBorderRadius() {
        return collage != null ? collage.getCornerRadius() : 0;
    }

    /**
     * The value is the static CollageLayout.getMaxCornerRadius. The layout only decides whether
     * that value or 0 is returned, and the two default getters below work the same way.
     */
    public final float getDefaultDropShadow() {
        return collage != null ? CollageLayout.getMaxCornerRadius() : 0;
    }

    /**
     * Returns the same padding value as getOffsetY.
     */
    public final float getCollageHeightAlt() {
        return collage != null ? collage.getPadding() : 0;
    }

    public final float getDropShadow() {
        return collage != null ? collage.getShadowRadius() : 0;
    }

    public final void setBorderWidth(float value) {
        if (collage != null) {
            collage.setGap(value);
            invalidateView();
        }
    }

    public final float getDefaultBorderRadius() {
        return collage != null ? CollageLayout.getMaxShadowRadius() : 0;
    }

    public final float getDefaultOffset() {
        return collage != null ? CollageLayout.getMinShadowRadius() : 0;
    }

    /**
     * x and y are in the parent's coordinates, and the view's left and top are subtracted first,
     * so view must be set even when no layout exists. With left 40 and top 100, a touch at
     * (140,250) is tested as (100,150).
     */
    public final int hitTestIndex(float x, float y) {
        final float px = x - view.getLeft();
        final float py = y - view.getTop();

        return collage != null ? collage.findCellAt(px, py) : -1;
    }

    public final int getSelectedIndex() {
        return collage != null ? collage.getSelectedIndex() : -1;
    }

    /**
     * Changes the selection without requesting a redraw.
     */
    public final void selectPhoto(int photoIndex) {
        if (collage != null) {
            collage.setSelectedIndex(photoIndex);
        }
    }

    /**
     * Only marks the cell as highlighted in the layout and redraws; no rotation is applied here.
     */
    public final void rotatePhoto(int photoIndex) {
        if (collage != null) {
            collage.setHighlightedIndex(photoIndex);
            invalidateView();
        }
    }

    public final void movePhoto(int photoIndex, float dx, float dy) {
        if (collage != null) {
            collage.translateCell(photoIndex, dx, dy);
            invalidateView();
        }
    }

    public final void scalePhoto(int photoIndex, float scale) {
        if (collage != null) {
            collage.scaleCell(photoIndex, scale);
            invalidateView();
        }
    }

    public final void setBorderRadius(float value) {
        if (collage != null) {
            collage.setCornerRadius(value);
            invalidateView();
        }
    }

    public final void setDropShadow(float value) {
        if (collage != null) {
            collage.setShadowRadius(value);
            invalidateView();
        }
    }
}
