/*
 * Mutable box holding one Bitmap reference, null until a caller assigns one.
 */
package nono.camera.data;

import android.graphics.Bitmap;

/**
 * 持有Bitmap对象引用。
 */
public final class BitmapHolder {
    
    /** 位图 */
    public Bitmap bitmap;
    
    /**
     * 构造函数，初始化bitmap为null。
     */
    public BitmapHolder() {
        bitmap = null;
    }
}
