/*
 * Base for word-wrapping strategies; widths holds per-line limits in characters that each subclass
 * reads in its own order.
 */
package nono.camera.typography;

public abstract class TextSplitter {

    protected int[] widths;

    public TextSplitter(int[] widths) {
        this.widths = widths;
    }

    public abstract String[] split2(String text);
}
