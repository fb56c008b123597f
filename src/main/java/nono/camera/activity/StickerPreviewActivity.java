/*
 * Shows a sticker package preview by pairing a StickerPreviewPresenter, which builds the view and
 * holds the package info, with a StickerDownloader. It also starts a StickerLoadTask at creation.
 * Its public methods let other objects read that info, start a download or refresh the download
 * button; once onDestroy clears the helpers, each of them does nothing or returns null.
 */
package nono.camera.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import nono.camera.activity.sticker.StickerDownloader;
import nono.camera.activity.sticker.StickerPreviewPresenter;
import nono.camera.catalog.PackageSticker;
import nono.camera.task.StickerLoadTask;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public class StickerPreviewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both helpers receive the activity before initView runs.
		dataController = new StickerPreviewPresenter(this);
		viewHelper = new StickerDownloader(this);
		dataController.initView();

		loadTask = new StickerLoadTask(this);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_sticker_preview;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown order: reset the presenter, cancel any download, cancel the load task if it is
		// still running, then empty the root layout.
		dataController.reset();
		dataController = null;
		viewHelper.cancelDownload();
		viewHelper = null;
		if (Utils.isAsyncTaskRunning(loadTask)) {
			loadTask.cancel(true);
		}
		loadTask = null;
		FrameLayout root = (FrameLayout) findViewById(R.id.sticker_preview_root);
		if (root != null)
			root.removeAllViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow in the action bar behaves like the back button.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public final PackageSticker getStickerInfo() {
		return dataController == null ? null : dataController.getStickerInfo();
	}

	public final void refreshView() {
		if (viewHelper != null) {
			viewHelper.startDownload();
		}
	}

	public final void reloadData() {
		if (dataController != null) {
			dataController.refreshDownloadButton();
		}
	}

	private StickerPreviewPresenter dataController;
	private StickerDownloader viewHelper;
	private StickerLoadTask loadTask;
}
