package nono.camera.catalog;

// local sticker
// luu het du lieu cho cac tab sticker tai local
public abstract class StickerLocalItem {
    // ten package
    public String packageName;
}
