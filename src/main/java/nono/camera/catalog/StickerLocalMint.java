package nono.camera.catalog;

import android.graphics.Bitmap;

public final class StickerLocalMint extends StickerLocalItem {
    public Bitmap icon;

    /**
     * liet ke cac bien trong StickerLocalMint
     * @return chuoi cac bien
     */
    public String toString() {
        // The icon Bitmap shows as a fixed "icon" line and is never rendered.
        StringBuilder sb = new StringBuilder();
        sb.append("StickerLocalMint: \n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  icon\n");
        return sb.toString();
    }
}
