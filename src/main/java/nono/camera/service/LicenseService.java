/*
 * Bound service that returns one license binder to every client; its lifecycle methods only call
 * through to the platform.
 */
package nono.camera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LicenseService extends Service {

    private static final String TAG = LicenseService.class.getSimpleName();

    private final LicenseServiceStub binder = new LicenseServiceImpl(this);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets the same binder instance, created together with the service.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
