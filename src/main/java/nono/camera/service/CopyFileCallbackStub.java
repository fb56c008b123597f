/*
 * Receiving half of the copy-finished callback: asInterface turns a binder into an
 * ICopyFileCallback, and onTransact unpacks transaction 1 into a call on the subclass's
 * onCopyFileFinished.
 */
package nono.camera.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CopyFileCallbackStub extends Binder implements ICopyFileCallback {

    public static ICopyFileCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface biss = binder.queryLocalInterface("nono.camera.service.ICopyFileCallback");

        // A same-process binder whose local interface implements the callback is returned as is;
        // anything else, including a remote binder, is wrapped in a proxy that marshals each call.
        if (biss == null || !(biss instanceof ICopyFileCallback)) {
            biss = new CopyFileCallbackProxy(binder);
        }

        return (ICopyFileCallback) biss;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1598968902:
                reply.writeString("nono.camera.service.ICopyFileCallback");
                return true;
            case 1:
                data.enforceInterface("nono.camera.service.ICopyFileCallback");
                // Reads the path and flag in the same order the proxy writes them, after the token
                // check.
                onCopyFileFinished(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
