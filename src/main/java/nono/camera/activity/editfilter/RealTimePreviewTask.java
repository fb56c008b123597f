/*
 * Renders a preview of every LUT in one filter package through the menu's GPUImageView, on a
 * background thread. Each result is published as a PreviewResult, and onProgressUpdate then gives
 * it to the adapter on the UI thread. The task returns TRUE only after the whole id list is
 * processed. It returns FALSE for an empty package name, a null preview view, an empty id list or
 * cancellation.
 */
package nono.camera.activity.editfilter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import carbon.Analytics;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.j;
import nono.camera.storage.FilterStorage;
import nono.camera.storage.StorageManager;
import nono.camera.util.Utils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

final class RealTimePreviewTask extends AsyncTask<String, PreviewResult, Boolean> {
    private EditFilterMenu menu;

    RealTimePreviewTask(EditFilterMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    protected final Boolean doInBackground(String[] params) {
        return this.generatePreviews(params);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        new StringBuilder("RealTimePreviewTask, onPostExecute, result: ").append(result);
    }

    @Override
    protected final void onProgressUpdate(PreviewResult[] values) {
        super.onProgressUpdate(values);

        // publishProgress is always called with exactly one result, so only the first element is
        // read.
        final PreviewResult previewResult = values[0];
        if (previewResult != null && this.menu.filterAdapter != null) {
            this.menu.filterAdapter.setLutPreview(previewResult.lutId, previewResult.bitmap);
        }
    }

    private Boolean generatePreviews(String... params) {
        Boolean result = Boolean.FALSE;

        final String packageName = params[0];
        final String packageIdList = params[1];

        // The result stays FALSE unless the loop below completes.
        if (TextUtils.isEmpty(packageName)) {
            result = Boolean.FALSE;
        }
        else if (this.menu.imagePreview == null) {
            result = Boolean.FALSE;
        }
        else if (!TextUtils.isEmpty(packageIdList)) {
            new StringBuilder("real time preview generator, package name: ").append(packageName);
            new StringBuilder("real time preview generator, package id list: ").append(packageIdList);

            final FilterStorage filterStorage = StorageManager.getFilterStorage(this.menu.activity);
            final String[] lutIdArray = Utils.convertStringToArray(packageIdList);

            for (final String lutId : lutIdArray) {
                // Checked before the slow LUT load and again after it, so a cancel during loading
                // stops before the preview view is touched.
                if (this.isCancelled()) {
                    return Boolean.FALSE;
                }

                Bitmap lutBitmap = null;
                // Asset packages read an encrypted file; e.g. package p with id 3 uses
                // "filter/p/data/3.ef". Other packages resolve "data/3.ef" inside filter storage.
                // A load error is printed and leaves lutBitmap null.
                if (Analytics.isAssetPackage(packageName)) {
                    String lutPath = "filter/" + packageName + "/data/" + lutId + ".ef";
                    new StringBuilder("lut path: ").append(lutPath);
                    try {
                        lutBitmap = Analytics.loadEncryptedBitmap(this.menu.activity, lutPath);
                    } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    String lutPath = filterStorage.resolveNestedPath(packageName, "data/" + lutId + ".ef");
                    new StringBuilder("lut path: ").append(lutPath);
                    try {
                        lutBitmap = Analytics.loadBitmap(lutPath);
                    } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
                        e.printStackTrace();
                    }
                }

                if (this.isCancelled()) {
                    return Boolean.FALSE;
                }

                GPUImageFilter lutFilter;
                // Without a LUT bitmap a GPUImageFilter is created instead of a j. The id is then still
                // rendered and published rather than skipped.
                if (lutBitmap != null) {
                    lutFilter = new j();
                    ((j)lutFilter).a(lutBitmap);
                } else {
                    lutFilter = new GPUImageFilter();
                }

                // The one shared preview view gets each LUT's filter in turn, so every render
                // replaces the previous filter before c() returns the bitmap.
                this.menu.imagePreview.a(lutFilter);

                try {
                    final Bitmap previewBitmap = this.menu.imagePreview.c();
                    final PreviewResult previewResult = new PreviewResult(this.menu);
                    previewResult.lutId = lutId;
                    previewResult.bitmap = previewBitmap;
                    new StringBuilder("preview lut id: ").append(lutId);
                    // AsyncTask delivers this to onProgressUpdate on the UI thread. A render error
                    // skips this id but continues the loop.
                    this.publishProgress(previewResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                new StringBuilder("recycle lut bitmap, lut id: ").append(lutId);
                // Each LUT bitmap is recycled right after its render, so only one is held at a
                // time.
                if (lutBitmap != null) {
                    lutBitmap.recycle();
                }
            }

            result = Boolean.TRUE;
        }

        return result;
    }
}
