/*
 * Decodes a filter bitmap in the background from a package name and an id, then installs it in the
 * presenter. For asset packages the file filter/<package>/data/<id>.ef is read through
 * loadEncryptedBitmap. For other packages the path comes from FilterStorage and is read through
 * loadBitmap. Read errors are printed and yield null. onPostExecute recycles the presenter's
 * previous bitmap and rebuilds the filter group the same way switchToOriginal(false) does, so a
 * failed load leaves the current filters untouched.
 */
package nono.camera.activity.editfilter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import nono.camera.storage.FilterStorage;
import nono.camera.storage.StorageManager;

final class LutLoadTask extends AsyncTask<String, Void, Bitmap> {

    LutLoadTask(final EditFilterPresenter editFilterPresenter) {
        this.owner = editFilterPresenter;
    }

    /**
     * Runs on the main thread. Null, recycled or isSizeInvalid-rejected results are dropped, and
     * the old bitmap is recycled only once a usable replacement has arrived.
     */
    @Override
    protected final void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);

        Bitmap b = result;
        EditFilterPresenter p = this.owner;

        if (b != null && !b.isRecycled() && !carbon.Analytics.isSizeInvalid(new int[]{b.getWidth(), b.getHeight()})) {
            if (p.bitmap != null && !p.bitmap.isRecycled()) {
                p.bitmap.recycle();
            }
            p.bitmap = b;

            if (p.gpuImageView != null) {
                List<GPUImageFilter> filterList = new ArrayList<>();
                // The new filter takes the presenter's intensity at delivery time, which applyLut
                // reset to 1.0 when a seek bar was present.
                jp.co.cyberagent.android.gpuimage.j filter =
                        new jp.co.cyberagent.android.gpuimage.j(p.intensity);
                filter.a(b);

                filterList.add(filter);

                if (p.activity.isPreviewReady()) {
                    EditFilterPresenter.addDefaultFilter(filterList);
                }

                if (p.activity.isPreviewing()) {
                    p.addDarkEdgeFilter(filterList);
                }

                GPUImageFilterGroup filterGroup =
                        new GPUImageFilterGroup(filterList);
                p.gpuImageView.a(filterGroup);
            }
        }
    }

    @Override
    protected final Bitmap doInBackground(final String... params) {
        return this.decodeLut(params);
    }

    /**
     * Expects params[0] to be the package name and params[1] the id, as passed by applyLut; fewer
     * than two params throws ArrayIndexOutOfBoundsException.
     */
    private Bitmap decodeLut(final String... params) {
        Bitmap b = null;
        String packageName = params[0];
        String lutId = params[1];

        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(lutId)) {
            new StringBuilder().append("load lut, do in background, package name:").append(packageName);
            new StringBuilder().append("load lut, do in background, lut id:").append(lutId);

            if (carbon.Analytics.isAssetPackage(packageName)) {
                // Example: package "p1" and id "7" give filter/p1/data/7.ef.
                String lutPath = "filter/"
                        + packageName
                        + "/data/"
                        + lutId
                        + ".ef";
                new StringBuilder().append("lut path: ").append(lutPath);

                try {
                    b = carbon.Analytics.loadEncryptedBitmap(this.owner.activity, lutPath);
                } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
            } else {
                FilterStorage manager = StorageManager.getFilterStorage(this.owner.activity);
                // For non-asset packages the same data/<id>.ef file name is resolved inside the
                // package's storage location.
                String lutPath = manager.resolveNestedPath(packageName, "data/" + lutId + ".ef");
                new StringBuilder().append("lut path: ").append(lutPath);

                try {
                    b = carbon.Analytics.loadBitmap(lutPath);
                } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
                    e.printStackTrace();
                }
            }

            // A result from a cancelled task is replaced with null; AsyncTask would not pass it to
            // onPostExecute anyway.
            if (b == null) {
                b = null;
            } else if (this.isCancelled()) {
                b = null;
            }
        }
        return b;
    }

    private EditFilterPresenter owner;
}
