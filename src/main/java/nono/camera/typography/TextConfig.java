/*
 * Holds one line layout: font paints, width spec in px, splitter and separator index. The bar goes
 * before line separator, and an index at or past the line count means no bar.
 */
package nono.camera.typography;

final class TextConfig {

    public TypefacePaints font;

    public float width;

    public TextSplitter style;

    public int separator;

    public TextConfig(TypefacePaints font, float width, TextSplitter style, int separator) {
        this.font = font;
        this.width = width;
        this.style = style;
        this.separator = separator;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("configure: \n");
        builder.append("  width measure spec: ").append(width).append("\n");
        builder.append("  ").append(style.toString()).append("\n");
        builder.append("  seperator: ").append(separator).append("\n");
        return builder.toString();
    }
}
