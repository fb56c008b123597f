package nono.camera.catalog;

// quote package
public final class PackageQuote {
    // id cua tren server
    public int serverId;

    // ten package
    public String packageName;

    // anh mo ta quote
    public String previewImage;

    // ten file quote
    public String quoteFile;

    // thu tu hien thi
    public int ordering;

    // kieu dang quote
    public int type;

    // package da download ve may chua
    public boolean installed;

    /**
     * liet ke bien trong PackageQuote
     * @return chuoi cac bien
     */
    public String toString() {
        // Debug dump with a two-space indent. Ordering and type are ints and print 0 when unset.
        // Installed prints false when unset.
        final StringBuilder sb = new StringBuilder();
        sb.append("package quote: \n");
        sb.append("  server id: ").append(serverId).append("\n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  preview image: ").append(previewImage).append("\n");
        sb.append("  quote file: ").append(quoteFile).append("\n");
        sb.append("  ordering: ").append(ordering).append("\n");
        sb.append("  type: ").append(type).append("\n");
        sb.append("  installed: ").append(installed).append("\n");
        return sb.toString();
    }
}
