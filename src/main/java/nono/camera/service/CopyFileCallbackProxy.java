/*
 * Client-side half of the copy-finished callback: it writes the interface token, the source path
 * and the success flag as 1 or 0 into a parcel, sends transaction 1 to the remote binder, and
 * rethrows any exception the stub reports in the reply.
 */
package nono.camera.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CopyFileCallbackProxy implements ICopyFileCallback {

    private IBinder remote;

    CopyFileCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void onCopyFileFinished(String srcPath, boolean succeed) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("nono.camera.service.ICopyFileCallback");

            data.writeString(srcPath);
            data.writeInt(succeed ? 1 : 0);

            remote.transact(1, data, reply, 0);

            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
