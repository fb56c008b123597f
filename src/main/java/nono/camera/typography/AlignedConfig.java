/*
 * Holds one style choice for the aligned text layer: the typeface paints, the target block width,
 * the horizontal alignment and the splitter that breaks text into lines. toString lists each of
 * these but the font.
 */
package nono.camera.typography;

import android.graphics.Paint;

final class AlignedConfig {

    public TypefacePaints font;
    /**
     * Target width in pixels that each line is fitted to, before any shrink or scale.
     */
    public float widthSpec;
    public Paint.Align alignment;
    public TextSplitter layout;
    
    public AlignedConfig(TypefacePaints f, float w, Paint.Align a, TextSplitter l) {
        this.font = f;
        this.widthSpec = w;
        this.alignment = a;
        this.layout = l;
    }

    @Override
    public final String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append("configure: \n");
        msg.append("  width measure spec: ").append(widthSpec).append("\n");
        msg.append("  align: ").append(alignment).append("\n");
        msg.append("  ").append(layout.toString()).append("\n");
        return msg.toString();
    }
}
