package nono.camera.catalog;

// anh dan
public final class PackageSticker {
    // id cua tren server
    public int serverId;

    // ten package
    public String packageName;

    // tieu de package
    public String packageTitle;

    // nhan hien thi
    public String packageLabel;

    // ten file thumbnail 560x168
    public String featureImage560x168;

    // ten file thumbnail 600x600
    public String featureImage600x600;

    // chuoi ten file preview
    public String prefixPreviewStickers;

    // chuoi id cua sticker
    public String packageIdList;

    // duong dang file sticker
    public String stickerFile;

    // size cua file sticker
    public int stickerFileSize;

    // thu tu hien thi
    public int ordering;

    // package da download ve may chua
    public boolean installed;

    /**
     * liet ke bien trong PackageSticker
     * @return chuoi cac bien
     */
    public String toString() {
        // Debug dump of every field in declaration order with a two-space indent. Null strings
        // print as "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("package sticker: \n");
        sb.append("  server id: ").append(serverId).append("\n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  package title: ").append(packageTitle).append("\n");
        sb.append("  package label: ").append(packageLabel).append("\n");
        sb.append("  feature image 560x168: ").append(featureImage560x168).append("\n");
        sb.append("  feature image 600x600: ").append(featureImage600x600).append("\n");
        // The preview prefix and id list are single strings, printed raw and not split into items.
        sb.append("  prefix preview stickers: ").append(prefixPreviewStickers).append("\n");
        sb.append("  package id list: ").append(packageIdList).append("\n");
        sb.append("  sticker file: ").append(stickerFile).append("\n");
        // stickerFileSize is an int, capping the size it can hold at Integer.MAX_VALUE bytes.
        sb.append("  sticker file size: ").append(stickerFileSize).append("\n");
        sb.append("  ordering: ").append(ordering).append("\n");
        sb.append("  installed: ").append(installed).append("\n");
        return sb.toString();
    }
}
