/*
 * Bundles one paint set, one width spec and one splitter, the unit SeaFontTypography picks at
 * random; toString describes the spec and splitter for logging.
 */
package nono.camera.typography;

final class TypographyConfig {

    public TypefacePaints paints;

    /**
     * Pixel width each line's text size is fitted to before any overflow shrink.
     */
    public float widthSpec;

    public TextSplitter splitter;

    public TypographyConfig(TypefacePaints paints, float widthSpec, TextSplitter splitter) {
        this.paints = paints;
        this.widthSpec = widthSpec;
        this.splitter = splitter;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("configure: \n");
        sb.append("  width measure spec: ")
                .append(widthSpec)
                .append("\n");
        sb.append("  ")
                .append(splitter.toString())
                .append("\n");
        return sb.toString();
    }
}
