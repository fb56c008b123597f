/*
 * Service-side implementation of the copy interface: register and unregister edit the service's
 * callback list, and copyFileSticker queues a background copy task and returns at once, so results
 * reach clients only through their callbacks.
 */
package nono.camera.service;

import android.os.AsyncTask;
import android.os.RemoteException;

final class CopyFileServiceImpl extends CopyFileServiceStub {

    private CopyFileService service;

    CopyFileServiceImpl(CopyFileService service) {
        this.service = service;
    }

    @Override
    public final void register(ICopyFileCallback callback) {
        service.callbacks.register(callback);
    }

    @Override
    public final void unregister(ICopyFileCallback callback) {
        service.callbacks.unregister(callback);
    }

    @Override
    public final void copyFileSticker(String srcPath,
            String targetPackage,
            String targetParent
    ) {
        String.format("ICopyFileService.Stub.copyFileSticker, src: %s, pkgName: %s, targetParent: %s",
                srcPath,
                targetPackage,
                targetParent
        );

        CopyFileTask copyFileTask = new CopyFileTask(service);

        // If starting the task throws, failure is broadcast here at once with result false, in
        // place of the task's own broadcast.
        try {
            copyFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{srcPath,
                    targetPackage,
                    targetParent
            });
        } catch (Exception e) {
            e.printStackTrace();

            Boolean result = false;
            String.format("CopyFileService.notifyCopyFileFinished, srcPath: %s, result: %b", srcPath, result);
            // beginBroadcast and finishBroadcast must be paired; each callback's RemoteException
            // is caught so one dead client does not stop the others from being notified.
            int n = service.callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    ((ICopyFileCallback) service.callbacks.getBroadcastItem(i)).onCopyFileFinished(srcPath, result);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }

            service.callbacks.finishBroadcast();
        }
    }
}
