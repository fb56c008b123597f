/*
 * Binder interface reporting whether the app is licensed.
 */
package nono.camera.service;

import android.os.IInterface;

public interface ILicenseService extends IInterface {

    boolean isLicensed();
}
