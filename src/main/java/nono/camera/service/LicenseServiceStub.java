/*
 * Server side of the license binder protocol: transaction 1 checks the token, calls isLicensed and
 * writes the answer, while the descriptor query is answered with the interface name.
 */
package nono.camera.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseServiceStub extends Binder implements ILicenseService {

    public LicenseServiceStub() {
        this.attachInterface(this, "nono.camera.service.ILicenseService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1598968902:
                reply.writeString("nono.camera.service.ILicenseService");
                return true;
            case 1:
                data.enforceInterface("nono.camera.service.ILicenseService");
                boolean licensed = this.isLicensed();
                reply.writeNoException();
                // The answer follows the exception header as an int, 1 for licensed and 0
                // otherwise, so the caller must read the header first.
                reply.writeInt(licensed?1:0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
