/*
 * Holds a package's preview bitmap, name and title in package-private mutable fields; toString
 * prints the name and title on separate lines but leaves out the preview.
 */
package nono.camera.task;

import android.graphics.Bitmap;

/**
 * 已安装包的信息
 */
final class InstalledPackageMeta {
    Bitmap preview;
    String  packageName;
    String  packageTitle;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("InstalledPackageMeta: \n");
        sb.append("  package name: ").append(packageName).append("\n");
        sb.append("  package title: ").append(packageTitle).append("\n");
        return sb.toString();
    }
}
