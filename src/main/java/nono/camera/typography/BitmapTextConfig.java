/*
 * Holds one decorated-text layout: typeface paints, width spec in px, line splitter and a
 * top/bottom bitmap pair. toString reports only the width spec and the splitter, not the font or
 * bitmaps.
 */
package nono.camera.typography;

final class BitmapTextConfig {

    public TypefacePaints font;

    public float width;

    public TextSplitter style;

    public BitmapPair bitmaps;

    public BitmapTextConfig(TypefacePaints font, float width, TextSplitter style, BitmapPair bitmaps) {
        this.font = font;

        this.width = width;

        this.style = style;

        this.bitmaps = bitmaps;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("configure: \n");
        builder.append("  width measure spec: ").append(width).append("\n");
        builder.append("  ").append(style.toString()).append("\n");
        return builder.toString();
    }
}
