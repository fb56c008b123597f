package nono.camera.catalog;

// thong tin package
public final class PackageInfo {
    /**
     * Fields stay public and mutable, so ordering can still change after construction.
     */
    public String packageName;           // ten package
    public String packageTitle;          // tieu de package
    public String packageCategory;       // loai package
    public boolean needDownload;         // can download khong
    public int ordering;                 // thu tu

    /**
     * khoi tao mot doi tuong
     * @param  aPackageName ten package
     * @param  aPackageTitle tieu de package
     * @param  aPackageCategory loai package
     * @param  aNeedDownload cho biet package can download khong
     * @param  aOrdering thu tu hien thi
     * @see nono.camera.catalog.PackageInfo
     */
    public PackageInfo(final String aPackageName, final String aPackageTitle, final String aPackageCategory, final boolean aNeedDownload, final int aOrdering) {
        // All five values are stored as given with no checks; null strings and any ordering,
        // including negative, are kept unchanged.
        packageName = aPackageName;
        packageTitle = aPackageTitle;
        packageCategory = aPackageCategory;
        needDownload = aNeedDownload;
        ordering = aOrdering;
    }
}
