/*
 * Holds one style choice for the typewriter text layer: the typeface paints, the target block
 * width, the line splitter, and optional images above and below the text, where null means none.
 */
package nono.camera.typography;

import android.graphics.Bitmap;

final class TypewriterConfig {

    public TypefacePaints font;
    public float widthSpec;
    public TextSplitter layout;
    /**
     * Stretched to the full block width above the text; bottomImage is placed the same way below
     * it.
     */
    public Bitmap topImage;
    public Bitmap bottomImage;
    
    public TypewriterConfig(TypefacePaints f, float w, TextSplitter l, Bitmap t, Bitmap b) {
        this.font = f;
        this.widthSpec = w;
        this.layout = l;
        this.topImage = t;
        this.bottomImage = b;
    }

    @Override
    public final String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append("configure: \n");
        msg.append("  width measure spec: ").append(widthSpec).append("\n");
        msg.append("  ").append(layout.toString()).append("\n");
        return msg.toString();
    }
}
