/*
 * Holds the title, path and thumbnail of one gallery folder and prints them for logging.
 */
package nono.camera.catalog;

public final class GalleryFolder {
    public String title;
    public String path;
    public String thumbnail;

    /**
     * tra ve cac bien trong GalleryFoder
     * @return chuoi cac bien
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // No newline follows the header, so the title prints on the header's line.
        sb.append("GalleryFolder: ")
        .append("  title: ").append(title).append('\n')
        .append("  path: ").append(path).append('\n')
        .append("  thumbnail: ").append(thumbnail).append('\n');
        return sb.toString();
    }
}
