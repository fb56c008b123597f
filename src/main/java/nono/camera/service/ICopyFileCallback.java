/*
 * Callback a client implements to learn whether a copy succeeded.
 */
package nono.camera.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICopyFileCallback extends IInterface {

    void onCopyFileFinished(String srcPath, boolean succeed) throws RemoteException;
}
