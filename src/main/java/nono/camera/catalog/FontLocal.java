package nono.camera.catalog;

// thong tin font
public final class FontLocal {
    public String packageName;       // ten package
    public String packageTitle;      // tieu de package
    public String fontFile;          // ten font duong dan file
    /**
     * iconFile is private and has no getter here, so only toString can read it.
     */
    private String iconFile;         // ten font icon cua file
    public int type;                 // loai font

    /**
     * khoi tao doi tuong FontLocal
     * @param aPackageName ten package
     * @param aPackageTitle tieu de package
     * @param anIconFile ten font icon
     * @param aFontFile ten font
     * @param aType kieu font
     * @see nono.camera.catalog.FontLocal
     */
    public FontLocal(final String aPackageName, final String aPackageTitle, final String anIconFile, final String aFontFile, final int aType) {
        // The parameter order puts the icon file before the font file, unlike the field order.
        // Swapping the two arguments compiles but silently stores each path in the other field.
        packageName = aPackageName;
        packageTitle = aPackageTitle;
        iconFile = anIconFile;
        fontFile = aFontFile;
        type = aType;
    }

    /**
     * tra ve bien cua doi tuong FontLocal
     * @return chuoi cac bien
     */
    @Override
    public String toString() {
        // A null icon or font path prints as "null" instead of throwing.
        final StringBuilder sb = new StringBuilder();
        sb.append("font local object: \n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  package title: ").append(packageTitle).append("\n");
        sb.append("  font icon file: ").append(iconFile).append("\n");
        sb.append("  font file: ").append(fontFile).append("\n");
        sb.append("  type: ").append(type).append("\n");
        return sb.toString();
    }
}
