/*
 * Holds two bitmaps and hands them out alternately by index.
 */
package nono.camera.typography;

import android.graphics.Bitmap;

public final class BitmapPair {

    private Bitmap[] bitmaps;

    /**
     * Only the first two arguments are kept; fewer than two throws ArrayIndexOutOfBoundsException.
     */
    public BitmapPair(Bitmap... bitmaps) {
        this.bitmaps = new Bitmap[2];
        for (int i = 0; i < 2; i += 1) {
            this.bitmaps[i] = bitmaps[i];
        }
    }

    public final Bitmap bitmapAt(int id) {
        // Even ids give the first bitmap and odd ids the second; a negative id throws, since
        // Java's remainder keeps the sign.
        return this.bitmaps[id % this.bitmaps.length];
    }
}
