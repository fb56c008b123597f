package nono.camera.catalogue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The catalogue stand-in (stubs/catalogue) on this machine for each test: started before it, the
 * app's "api_host" preference (Utils.composeAPIUrl) pointed at it, stopped after.
 */
public final class LocalCatalogue extends ExternalResource {

    private CatalogueServer server;
    /** The host the app is pointed at. */
    public String host;

    @Override
    protected void before() throws Throwable {
        server = new CatalogueServer(new File("stubs/catalogue"));
        host = server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host", host).commit();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: the answers arrive on background threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
