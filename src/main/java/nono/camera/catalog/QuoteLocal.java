package nono.camera.catalog;

// quote item, thong tin package quote
public final class QuoteLocal {
    public String packageName;    // ten package
    public String previewImage;   // ten file cua preview image
    public String quoteFile;      // ten file cua quote
    public int type;              // kieu quote

    /**
     * liet ke cac bien trong quote local
     * @return chuoi cac bien
     */
    public String toString() {
        // Dumps all four fields. Type prints 0 when never set, since an int field defaults to 0.
        final StringBuilder sb = new StringBuilder();
        sb.append("quote local object: \n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  preview image: ").append(previewImage).append("\n");
        sb.append("  quote file: ").append(quoteFile).append("\n");
        sb.append("  type: ").append(type).append("\n");
        return sb.toString();
    }
}
