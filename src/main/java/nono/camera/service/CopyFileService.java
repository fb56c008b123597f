/*
 * Bound service that hands every client the same copy-service binder and owns the callback list
 * through which the binder and its copy tasks broadcast results.
 */
package nono.camera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import java.util.concurrent.atomic.AtomicInteger;

public class CopyFileService extends Service {

    private final CopyFileServiceStub binder = new CopyFileServiceImpl(this);
    private AtomicInteger bindCount = new AtomicInteger(0);
    /**
     * Package-private so the binder implementation and copy tasks can register listeners and
     * broadcast to them.
     */
    RemoteCallbackList callbacks = new RemoteCallbackList();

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
        bindCount.incrementAndGet();
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindCount.decrementAndGet();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
