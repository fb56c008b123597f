/*
 * A local sticker list entry carrying an array of sticker strings for the package named in the
 * inherited field.
 */
package nono.camera.catalog;

import java.util.Arrays;

public final class StickerLocalStickers extends StickerLocalItem {
    public String[] stickers;

    /**
     * liet ke cac bien trong StickerLocalStickers
     * @return chuoi cac bien
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StickerLocalStickers: \n");
        sb.append("  package name: ").append(packageName).append("\n");
        // deepToString prints null when the array is unset.
        sb.append("  array: ").append(Arrays.deepToString(stickers)).append("\n");
        return sb.toString();
    }
}
