/*
 * Shows a preview of a filter package: onCreate creates a detail controller and a downloader, sets
 * up the controller and enables the up arrow. refreshPanel and reloadFilters let other objects
 * start a download or refresh the download button through the activity. onDestroy resets, releases
 * and nulls both objects, so afterwards getFilterParams returns null and both trigger methods do
 * nothing.
 */
package nono.camera.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import nono.camera.activity.filterpreview.FilterDownloader;
import nono.camera.activity.filterpreview.FilterPreviewDetailController;
import nono.camera.catalog.PackageFilter;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Activity hosting filter preview pages and download button
 */
public class FilterPreviewActivity extends BaseActivity {

    private FilterPreviewDetailController filterController;
    private FilterDownloader filterPanel;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_filter_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers receive the activity, and setup runs only after both exist.
        filterController = new FilterPreviewDetailController(this);
        filterPanel = new FilterDownloader(this);
        filterController.setup();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        filterController.reset();
        filterController = null;
        // The root's children are removed after both helpers have been released.
        filterPanel.release();
        filterPanel = null;
        FrameLayout layout = (FrameLayout) findViewById(R.id.filter_preview_root);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        switch (item.getItemId()) {
            // The up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    public final PackageFilter getFilterParams() {
        // Returns null once onDestroy has cleared the controller.
        return filterController == null ? null : filterController.getFilterInfo();
    }

    public final void refreshPanel() {
        if (filterPanel != null) {
            filterPanel.startDownload();
        }
    }

    public final void reloadFilters() {
        if (filterController != null) {
            filterController.refreshDownloadButton();
        }
    }
}
