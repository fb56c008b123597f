/*
 * Binds CopyFileService and LicenseService through Robolectric and calls their binders directly.
 * The copy test registers a callback that records, for each source path, whether its copy
 * succeeded. It then copies a file into the sticker storage under a package and a parent folder,
 * and checks that a parent containing "../" and a missing source both report failure. The license
 * test sets the remove-ads flag through AppPrefs and reads it back through isLicensed.
 */
package nono.camera.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import nono.camera.config.AppPrefs;
import nono.camera.storage.StorageManager;

/**
 * The exported services, bound as a client binds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keyed by source path and polled by copyAndWait, so each copy in a test needs a distinct
     * source path.
     */
    private final Map<String, Boolean> finished = new HashMap<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void copyAndWait(ICopyFileService service, String src, String pkg, String parent) throws InterruptedException {
        service.copyFileSticker(src, pkg, parent);
        // Polls up to 250 times at 20 ms each, about 5 seconds, and idles the main looper each
        // time so that callbacks posted there run. On timeout it returns without a result, and the
        // caller's assertion then meets null.
        for (int i = 0; i < 250 && !finished.containsKey(src); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void copyFileServiceCopiesIntoStickerStorageAndRefusesParentPaths() throws Exception {
        IBinder binder = Robolectric.setupService(CopyFileService.class).onBind(new Intent());
        // The binder returned by onBind is cast straight to the service interface, so calls go
        // directly to it.
        ICopyFileService service = (ICopyFileService) binder;
        service.register(new CopyFileCallbackStub() {
            @Override
            public void onCopyFileFinished(String srcPath, boolean succeed) {
                finished.put(srcPath, succeed);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        File src = folder.newFile("star.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(new byte[]{1, 2, 3});
        }
        copyAndWait(service, src.getPath(), "pkg1", "data");
        assertTrue(finished.get(src.getPath()));
        // The copy is expected at pkg1/data/star.png inside the sticker storage and must hold the
        // three bytes written above.
        File copy = new File(StorageManager.getStickerStorage(RuntimeEnvironment.getApplication())
                .resolveNestedPath("pkg1/data", "star.png"));
        assertEquals(3, copy.length());

        File other = folder.newFile("other.png");
        // A parent of ../escape must be refused, so the callback reports false for this source.
        copyAndWait(service, other.getPath(), "pkg1", "../escape");
        assertFalse(finished.get(other.getPath()));

        // This file is never created, so copying it must report failure.
        String missing = new File(folder.getRoot(), "missing.png").getPath();
        copyAndWait(service, missing, "pkg1", "data");
        assertFalse(finished.get(missing));
    }

    @Test
    public void licenseServiceAnswersTheRemoveAdsFlag() {
        ILicenseService license = (ILicenseService) Robolectric.setupService(LicenseService.class).onBind(new Intent());
        // The flag is set to false and then to true, so isLicensed is checked as following it both
        // ways.
        AppPrefs.getInstance().setIabRemoveAds(false);
        assertFalse(license.isLicensed());
        AppPrefs.getInstance().setIabRemoveAds(true);
        assertTrue(license.isLicensed());
    }
}
