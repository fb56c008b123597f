package nono.camera.catalog;

// thong tin folder cua bo loc
public final class FilterFolder {
    // id cua trong co so du lieu sqlite
    private int cachedHash = 0;

    // id cua tren server
    public int serverId = 0;

    // ten package
    public String packageName = null;

    // ten folder
    public String packageTitle = null;

    // loai package
    public String packageCategory = null;

    // chuoi id list
    public String packageIdList = null;

    // hinh anh cua folder
    public String urlImage = null;

    // thu tu
    public int ordering = 0;

    /**
     * Builds a multi-line debug text: a header, then one indented field per line. Null string
     * fields print as "null" because StringBuilder.append renders a null reference that way.
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Filter Folder: \n");
        sb.append("  id: ").append(0).append("\n");
        sb.append("  server id: ").append(serverId).append("\n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  package title: ").append(packageTitle).append("\n");
        sb.append("  package category: ").append(packageCategory).append("\n");
        sb.append("  package id list: ").append(packageIdList).append("\n");
        sb.append("  url image: ").append(urlImage).append("\n");
        sb.append("  ordering: ").append(ordering).append("\n");
        return sb.toString();
    }
}
