/*
 * Server side of the copy interface's binder protocol: onTransact checks the interface token,
 * reads the arguments in the order the caller wrote them, and dispatches codes 1, 2 and 3 to
 * register, unregister and copyFileSticker.
 */
package nono.camera.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CopyFileServiceStub extends Binder implements ICopyFileService {

    public CopyFileServiceStub() {
        // Attaching the interface lets a caller in the same process get this object back from
        // queryLocalInterface instead of a proxy.
        this.attachInterface(this, "nono.camera.service.ICopyFileService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1598968902:
                reply.writeString("nono.camera.service.ICopyFileService");
                return true;
            case 1:
                data.enforceInterface("nono.camera.service.ICopyFileService");
                // The incoming binder is turned into a callback object, so a remote client is held
                // as a proxy that calls back across processes.
                this.register(CopyFileCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("nono.camera.service.ICopyFileService");
                this.unregister(CopyFileCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("nono.camera.service.ICopyFileService");
                this.copyFileSticker(data.readString(),
                        data.readString(),
                        data.readString());
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
