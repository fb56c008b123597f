package nono.camera.catalog;

import android.graphics.Bitmap;
import android.net.Uri;

// hien thi bo loc
public final class FilterPreview {
    public String packageName = null;         // ten package
    public String packageTitle = null;        // tieu de package
    public String packageCategory = null;     // loai package
    public String packageIdList = null;       // danh sach id cua cac filter
    /**
     * Starts null like the other references; nothing here fills it in.
     */
    public Uri previewUri = null;
    public String urlImage = null;            // url cua hinh
    public Bitmap thumbnail = null;           // hinh hien thi
    /**
     * Defaults to true, so a new preview counts as needing download until a caller clears the
     * flag.
     */
    public boolean needDownload = true;       // can download khong
    public boolean showNew = false;           // hien thi moi

    /**
     * tra ve bien cua doi tuong FilterPreview
     * @return chuoi cac bien
     */
    public String toString() {
        // previewUri, urlImage and thumbnail are left out, so the Bitmap is never rendered into
        // the text.
        final StringBuilder sb = new StringBuilder();
        sb.append("filter preview object: \n");
        sb.append("  package name: ").append(packageName).append('\n');
        sb.append("  package title: ").append(packageTitle).append('\n');
        sb.append("  package category: ").append(packageCategory).append('\n');
        sb.append("  package id list: ").append(packageIdList).append('\n');
        sb.append("  need download: ").append(needDownload).append('\n');
        sb.append("  show new: ").append(showNew).append('\n');
        return sb.toString();
    }
}
