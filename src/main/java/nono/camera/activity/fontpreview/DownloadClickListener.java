/*
 * Starts a font download when the download button is tapped, unless the activity reports the font
 * as already enabled or a download task is still running. The font details come from the activity,
 * and all four text fields must be non-empty. The new task is stored on the shared controller so
 * the cancel listener and later clicks can see it, and the tap is reported to analytics.
 */
package nono.camera.activity.fontpreview;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import carbon.Analytics;
import nono.camera.catalog.PackageFont;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

final class DownloadClickListener implements View.OnClickListener {
    private FontDownloadController downLoadHelper;

    DownloadClickListener(FontDownloadController controller) {
        this.downLoadHelper = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.font_preview_download_button_ripple:
                if (!this.downLoadHelper.activity.isFontEnabled()) {
                    if (!Utils.isAsyncTaskRunning(this.downLoadHelper.downloadTask)) {
                        PackageFont fontInfo = this.downLoadHelper.activity.getFontState();
                        if (fontInfo != null && !TextUtils.isEmpty(fontInfo.packageName) && !TextUtils.isEmpty(fontInfo.packageTitle) && !TextUtils.isEmpty(fontInfo.iconFile) && !TextUtils.isEmpty(fontInfo.fontFile)) {
                            this.downLoadHelper.downloadTask = new FontDownloadTask(this.downLoadHelper);
                            // The array order matters: doInBackground reads the package name,
                            // title, icon URL and font URL from indexes 0 to 3.
                            this.downLoadHelper.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{fontInfo.packageName, fontInfo.packageTitle, fontInfo.iconFile, fontInfo.fontFile});
                            HashMap params;
                            (params = new HashMap<String, String>()).put("package", fontInfo.packageName);
                            Analytics.logEvent(this.downLoadHelper.activity, "font_preview_click", params);
                            Analytics.trackEvent(this.downLoadHelper.activity, "font_preview_click", "click", fontInfo.packageName);
                        }
                    }
                }
        }

    }
}
