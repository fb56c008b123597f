package nono.camera.service;

import android.os.IInterface;

public interface ICopyFileService extends IInterface {

    void register(ICopyFileCallback callback);

    void unregister(ICopyFileCallback callback);

    /**
     * copy sticker image file to content storage.
     */
    void copyFileSticker(String srcPath, String targetPackage, String targetParent);
}
