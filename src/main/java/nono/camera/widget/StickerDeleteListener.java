package nono.camera.widget;

/**
 * Told by a StickerDotMenu when its package is to be deleted.
 */
public interface StickerDeleteListener {
    void onDeleteClick(String packageName, String packageTitle);
}
