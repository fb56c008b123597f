/*
 * Holds one style choice for the decorated text layer: the typeface paints, the target block
 * width, the line splitter and an image, where null means no image; toString lists the width and
 * splitter.
 */
package nono.camera.typography;

import android.graphics.Bitmap;

final class DecoratedConfig {

    public TypefacePaints font;
    public float widthSpec;
    public TextSplitter layout;
    /**
     * Drawn once, before the middle line; null leaves it out of both measuring and drawing.
     */
    public Bitmap image;
    
    public DecoratedConfig(TypefacePaints f, float w, TextSplitter l, Bitmap t) {
        this.font = f;
        this.widthSpec = w;
        this.layout = l;
        this.image = t;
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
