/*
 * Bundles one unframed style combination for RandomPlainText: a font set, a target width and a
 * line splitter, exposed as public fields, with a multi-line toString that prints the width and
 * the splitter.
 */
package nono.camera.typography;

final class PlainTextConfigure {
    public TypefacePaints font;
    public float widthMeasureSpec;
    public TextSplitter layout;

    public PlainTextConfigure(TypefacePaints font, float widthMeasureSpec, TextSplitter layout) {
        this.font = font;
        this.widthMeasureSpec = widthMeasureSpec;
        this.layout = layout;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("configure: \n");
        sb.append("  width measure spec: ").append(widthMeasureSpec).append("\n");
        sb.append("  ").append(layout.toString()).append("\n");
        return sb.toString();
    }
}
