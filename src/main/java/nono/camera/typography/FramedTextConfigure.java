/*
 * Bundles one style combination for CutoutRandomText: a font set, frame width, frame padding,
 * frame color, alignment and line splitter. The fields are public and set only by the constructor
 * here; toString gives a multi-line text built for logConfig.
 */
package nono.camera.typography;

import android.graphics.Paint;

final class FramedTextConfigure {
    public TypefacePaints font;
    public float widthMeasureSpec;
    public float framePadding;
    /**
     * ARGB color int; an alpha of 0xff makes the frame opaque.
     */
    public int frameColor;
    public Paint.Align align;
    public TextSplitter layout;

    public FramedTextConfigure(TypefacePaints font, float widthMeasureSpec, float framePadding, int frameColor, Paint.Align align, TextSplitter layout) {
        this.font = font;
        this.widthMeasureSpec = widthMeasureSpec;
        this.framePadding = framePadding;
        this.frameColor = frameColor;
        this.align = align;
        this.layout = layout;
    }

    /**
     * The color prints as a signed decimal, e.g. 0xff000000 prints as -16777216, and the font is
     * left out.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("configure: \n");
        sb.append("  width measure spec: ").append(widthMeasureSpec).append("\n");
        sb.append("  frame padding: ").append(framePadding).append("\n");
        sb.append("  frame color: ").append(frameColor).append("\n");
        sb.append("  align: ").append(align).append("\n");
        sb.append("  ").append(layout.toString()).append("\n");
        return sb.toString();
    }
}
