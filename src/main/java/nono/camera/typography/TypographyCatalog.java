/*
 * Static table of the ten typography styles on offer, each with its layer class, label and icon
 * resource. The array is public and shared by every reader.
 */
package nono.camera.typography;

import snap.foto.editor.doggy.face.collage.R;

public final class TypographyCatalog {

    /**
     * Entries hold classes, not instances, so whoever picks a style builds the layer;
     * SeaFontTypography's only constructor takes a Context.
     */
    public static StyleEntry[] styles = new StyleEntry[]{
            new StyleEntry(RandomFontView.class, "Typography_1", R.drawable.ic_typography_1),
            new StyleEntry(OutlinedTextView.class, "Typography_2", R.drawable.ic_typography_2),
            new StyleEntry(RandomPlainText.class, "Typography_3", R.drawable.ic_typography_3),
            new StyleEntry(CutoutRandomText.class, "Typography_4", R.drawable.ic_typography_4),
            new StyleEntry(TypewriterTextView.class, "Typography_5", R.drawable.ic_typography_5),
            new StyleEntry(AlignedTextView.class, "Typography_6", R.drawable.ic_typography_6),
            new StyleEntry(DecoratedTextView.class, "Typography_7", R.drawable.ic_typography_7),
            new StyleEntry(RandomStyleTextView.class, "Typography_8", R.drawable.ic_typography_8),
            new StyleEntry(SeaFontTypography.class, "Typography_9", R.drawable.ic_typography_9),
            new StyleEntry(VignetaTextView.class, "Typography_10", R.drawable.ic_typography_10),
    };

}
