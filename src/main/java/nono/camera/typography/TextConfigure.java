/*
 * Holds one style combination with a frame padding, a frame stroke width and a separator value
 * alongside the font, width and splitter. All of it is stored as public fields that the
 * constructor sets. toString prints every field except the font, on indented lines, and gives the
 * separator as a plain int.
 */
package nono.camera.typography;

final class TextConfigure {
    public TypefacePaints font;
    public float widthMeasureSpec;
    public float framePadding;
    public float frameStrokeWidth;
    public TextSplitter layout;
    public int separator;

    public TextConfigure(TypefacePaints font, float widthMeasureSpec, float framePadding, float frameStrokeWidth, TextSplitter layout, int separator) {
        this.font = font;
        this.widthMeasureSpec = widthMeasureSpec;
        this.framePadding = framePadding;
        this.frameStrokeWidth = frameStrokeWidth;
        this.layout = layout;
        this.separator = separator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("configure: \n");
        sb.append("  width measure spec: ").append(widthMeasureSpec).append("\n");
        sb.append("  frame padding: ").append(framePadding).append("\n");
        sb.append("  frame stroke width: ").append(frameStrokeWidth).append("\n");
        sb.append("  ").append(layout.toString()).append("\n");
        sb.append("  seperator: ").append(separator).append("\n");
        return sb.toString();
    }
}
