/*
 * Holds one style choice for RandomStyleTextView: the font pairing, outer width to fit, frame
 * padding, frame stroke and line splitter. The fields are public and read directly while measuring
 * and drawing, so changing one affects every later layout that uses this entry.
 */
package nono.camera.typography;

final class StyleConfigure {
    public TypefacePaints fonts;
    public float measureWidth;
    public float framePadding;
    public float frameStrokeWidth;
    public TextSplitter style;

    public StyleConfigure(TypefacePaints fonts, float measureWidth, float framePadding, float frameStrokeWidth, TextSplitter style) {
        this.fonts = fonts;
        this.measureWidth = measureWidth;
        this.framePadding = framePadding;
        this.frameStrokeWidth = frameStrokeWidth;
        this.style = style;
    }

    @Override
    public final String toString() {
        // Lists width, padding, stroke and splitter, but not the font pairing.
        StringBuilder builder = new StringBuilder();
        builder.append("configure: \n");
        builder.append("  width measure spec: ").append(measureWidth).append("\n");
        builder.append("  frame padding: ").append(framePadding).append("\n");
        builder.append("  frame stroke width: ").append(frameStrokeWidth).append("\n");
        builder.append("  ").append(style.toString()).append("\n");
        return builder.toString();
    }
}
