/*
 * A title entry in the local sticker list, holding the package title and two flags: whether it can
 * expand and whether it is expanded.
 */
package nono.camera.catalog;

public final class StickerLocalTitle extends StickerLocalItem {
    public String packageTitle;
    /**
     * The two flags are set independently; nothing here keeps expanded false when expandable is
     * false.
     */
    public boolean expandable;
    public boolean expanded;

    /**
     * liet ke cac bien trong StickerLocalTitle
     * @return chuoi cac bien
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("StickerLocalTitle: \n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  package title: ").append(packageTitle).append("\n");
        sb.append("  expandable: ").append(expandable).append("\n");
        sb.append("  expanded: ").append(expanded).append("\n");
        return sb.toString();
    }
}
