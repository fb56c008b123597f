package nono.camera.catalog;

// font package
public final class PackageFont {
    // id cua tren server
    public int serverId;

    // ten package
    public String packageName;

    // tieu de package
    public String packageTitle;

    // nhan hien thi
    public String packageLabel;

    // hinh mo ta font
    public String featureImage540x240;

    // ten font icon
    public String iconFile;

    // ten font duong dan file
    public String fontFile;

    // kich thuoc file
    public String fontFileSize;

    // thu tu hien thi
    public int ordering;

    // package da download ve may chua
    public boolean installed;

    @Override
    /**
     * tra ve bien trong PackageFont
     * @return chuoi cac bien
     */
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("package font: \n");
        sb.append(" server id: ").append(serverId).append("\n");
        sb.append(" package name: ").append(packageName).append("\n");
        sb.append(" package title: ").append(packageTitle).append("\n");
        sb.append(" package label: ").append(packageLabel).append("\n");
        sb.append(" feature image 540x240: ").append(featureImage540x240).append("\n");
        sb.append(" font icon file: ").append(iconFile).append("\n");
        sb.append(" font file: ").append(fontFile).append("\n");
        // fontFileSize is a String, unlike the int sizes in PackageFilter and PackageSticker, so
        // it prints exactly as stored with no unit.
        sb.append(" font file size: ").append(fontFileSize).append("\n");
        sb.append(" ordering: ").append(ordering).append("\n");
        sb.append(" installed: ").append(installed).append("\n");
        return sb.toString();
    }
}
