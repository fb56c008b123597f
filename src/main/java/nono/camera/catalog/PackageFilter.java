package nono.camera.catalog;

/**
 * filter package - bộ lọc.
 */

public final class PackageFilter {
    // id cua tren server
    public int serverId;

    // ten package
    public String packageName;

    // tieu de package
    public String packageTitle;

    // loai package
    public String packageCategory;

    // hinh anh 540x320
    public String featureImage540x320;

    // hinh anh 1
    public String featureImage1;

    // hinh anh 2
    public String featureImage2;

    // hinh anh 3
    public String featureImage3;

    // hinh anh 4
    public String featureImage4;

    // hinh anh 5
    public String featureImage5;

    // chieu rong cua hinh
    public int featureWidth;

    // chieu cao cua hinh
    public int featureHeight;

    // chuoi ten cua cac file preview
    public String prefixPreviewFilters;

    // chuoi id cua filter
    public String idList;

    // hinh minh hoa cua folder
    public String folderImage;

    // ten cua file
    public String filterFile;

    // kich thuoc cua file
    public int filterFileSize;

    // thu tu hien thi
    public int ordering;

    // package da download ve may chua
    public boolean installed;

    /**
     * tra ve bien trong PackageFilter
     * @return chuoi cac bien
     */
    public String toString() {
        // Debug dump listing every field in declaration order, one per line with a single-space
        // indent. Null strings print as "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("Package Filter: \n");
        sb.append(" server id: ").append(serverId).append("\n");
        sb.append(" package name: ").append(packageName).append("\n");
        sb.append(" package title: ").append(packageTitle).append("\n");
        sb.append(" package category: ").append(packageCategory).append("\n");
        // The image fields print as stored strings; no image is loaded or checked here.
        sb.append(" feature image 540x320: ").append(featureImage540x320).append("\n");
        sb.append(" feature image 1: ").append(featureImage1).append("\n");
        sb.append(" feature image 2: ").append(featureImage2).append("\n");
        sb.append(" feature image 3: ").append(featureImage3).append("\n");
        sb.append(" feature image 4: ").append(featureImage4).append("\n");
        sb.append(" feature image 5: ").append(featureImage5).append("\n");
        // Width and height are ints and print 0 when never set, which reads the same as a real
        // zero size.
        sb.append(" feature image width: ").append(featureWidth).append("\n");
        sb.append(" feature image height: ").append(featureHeight).append("\n");
        sb.append(" prefix preview filters: ").append(prefixPreviewFilters).append("\n");
        sb.append(" id list: ").append(idList).append("\n");
        sb.append(" folder image: ").append(folderImage).append("\n");
        sb.append(" filter file: ").append(filterFile).append("\n");
        // filterFileSize is an int, so sizes above Integer.MAX_VALUE bytes, about 2 GB, cannot be
        // held.
        sb.append(" filter file size: ").append(filterFileSize).append("\n");
        sb.append(" ordering: ").append(ordering).append("\n");
        // Prints false both for a package not yet downloaded and for one whose flag was never set.
        sb.append(" installed: ").append(installed).append("\n");
        return sb.toString();
    }
}
