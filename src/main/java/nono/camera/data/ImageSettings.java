/*
 * Mutable record of an image's offset, blur radius, scale and rotation; the defaults are zero
 * offset, blur 25, scale 1 and rotation 0.
 */
package nono.camera.data;

/**
 * Holds several basic image settings.
 */
public final class ImageSettings {
    
    /** 图像偏移量 */
    public int offsetX;
    public int offsetY;
    
    /** 模糊半径（默认25） */
    public int blurRadius;
    
    public int scale;
    
    public int rotation;
    
    /**
     * 构造函数，初始化默认值。
     */
    public ImageSettings() {
        offsetX = 0;
        offsetY = 0;
        blurRadius = 25;
        scale = 1;
        rotation = 0;
    }
    
    /**
     * 复制构造函数。
     * @param other 要复制的另一个ImageSettings。
     */
    public ImageSettings(ImageSettings other) {
        // All fields are primitives, so the copy is fully independent; a null argument throws.
        this.offsetX = other.offsetX;
        this.offsetY = other.offsetY;
        this.blurRadius = other.blurRadius;
        this.scale = other.scale;
        this.rotation = other.rotation;
    }
}
