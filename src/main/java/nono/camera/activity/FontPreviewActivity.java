/*
 * Shows a preview of a font package: onCreate creates the detail view controller and the download
 * controller, then builds the view before adding the download button. The selection methods read
 * and write the installed flag on the package object that the detail controller returns, and
 * syncPanel copies that flag into the download button's state. The up arrow acts as back.
 */
package nono.camera.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import nono.camera.activity.fontpreview.FontDownloadController;
import nono.camera.activity.fontpreview.FontPreviewDetail;
import nono.camera.catalog.PackageFont;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Activity hosting font preview pages and download button
 *
 * @see FontDownloadController
 * @see FontPreviewDetail
 */
public class FontPreviewActivity extends BaseActivity {

    private FontDownloadController fontPanel;
    private FontPreviewDetail fontController;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_font_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontController = new FontPreviewDetail(this);
        fontPanel = new FontDownloadController(this);
        // The detail view is initialized before the download button is added.
        fontController.initView();
        fontPanel.addDownloadButton();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        switch (item.getItemId()) {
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

    public final PackageFont getFontState() {
        // Unlike isFontEnabled, this has no null check and returns whatever the controller holds.
        return fontController.getFontInfo();
    }

    public final boolean isFontEnabled() {
        PackageFont font = fontController.getFontInfo();
        // Returns false when no font info is available, so callers cannot tell a missing font from
        // one that is not installed.
        return font != null && font.installed;
    }

    public final void setFontEnabled(boolean selected) {
        PackageFont font = fontController.getFontInfo();
        if (font != null) {
            // Writes directly to the package object the controller returns; with no font info,
            // nothing changes.
            font.installed = selected;
        }
    }

    public final void syncPanel() {
        // Call this after setFontEnabled to update the button.
        fontPanel.setDownloadState(isFontEnabled());
    }
}
