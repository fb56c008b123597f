/*
 * Handles the top bar's forward button. In editing mode it renders the presenter's bitmap, swaps
 * the editing views for an EditorResult screen, and saves the bitmap as a PNG in DCIM on a
 * background thread. On the result screen it purges the edit session and closes the activity. The
 * result screen sits below the top bar, so the back button can undo the swap.
 */
package nono.camera.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import carbon.Analytics;
import nono.camera.storage.DcimStorage;
import nono.camera.storage.StorageManager;
import nono.camera.task.SaveTask;
import nono.camera.util.EditSessionUtils;
import nono.camera.util.Utils;
import nono.camera.view.EditorResult;

import snap.foto.editor.doggy.face.collage.R;

final class TopBarForwardListener implements View.OnClickListener {
    private TGEditorActivity activity;

    TopBarForwardListener(TGEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.editMode == 0) {
            // With a null bitmap or no presenter, nothing changes and the activity stays in
            // editing mode.
            Bitmap resultBitmap = activity.editorPresenter != null ? activity.editorPresenter.createBitmap() : null;
            if (resultBitmap != null) {
                // Switching the mode before the titles makes the bar show the result labels: save
                // and share as the title, home on the button.
                activity.editMode = 1;
                activity.updateTopBarTitles(activity.editMode);


                // Hide the editing area and its menus before showing the result.
                activity.contentLayout.setVisibility(View.INVISIBLE);
                if (activity.editorPresenter != null) {
                    activity.editorPresenter.detachFrom(activity.contentLayout);
                }

                if (activity.editorPresenter != null) {
                    activity.editorPresenter.hideMenu(activity.firstMenuLayout);
                }
                activity.firstMenuLayout.setVisibility(View.INVISIBLE);
                // onDone calls onMenuDeselected on the second menu; TopBarBackListener later
                // reverses this with onCancel.
                activity.onDone();
                activity.secondMenuLayout.setVisibility(View.INVISIBLE);
                // An existing result view is reused. Inflating with attachToRoot false gives a
                // view with no parent, which the next check then adds.
                if (activity.resultView == null) {
                    activity.resultView = (EditorResult) LayoutInflater.from(activity).inflate(R.layout.editor_result, activity.rootLayout, false);
                }
                if (activity.resultView != null && activity.resultView.getParent() == null) {
                    Resources resources = activity.getResources();
                    FrameLayout.LayoutParams resultParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    // The top margin keeps the top bar visible above the result, so back and home
                    // stay reachable.
                    resultParams.topMargin = resources.getDimensionPixelSize(R.dimen.tg_editor_top_bar_height);
                    activity.rootLayout.addView(activity.resultView, resultParams);

                    FrameLayout adViewContainer = activity.resultView.getAdContainer();
                    if (adViewContainer != null) {
                        // Only an ad that is already loaded is shown here; otherwise the container
                        // stays empty, and attachOverlay can fill it later.
                        if (activity.adHelper.isLoaded()) {
                            int count = adViewContainer.getChildCount();
                            if (count > 0) {
                                adViewContainer.removeAllViews();
                            }
                            activity.adHelper.showIn(adViewContainer);
                        }
                    }
                }
                DcimStorage storage = StorageManager.getDcimStorage();
                // The directory is ensured before the output path is built. The name comes from
                // Utils.chooseCapturePhotoName with ".png" appended, giving "<dcim
                // path>/<name>.png".
                storage.ensureDirectory();
                final String outPath = storage.getDcimPath() + File.separator + Utils.chooseCapturePhotoName() + ".png";
                SaveTask saveTask = new SaveTask(activity, activity, Uri.fromFile(new File(outPath)), true);
                // Runs on the shared thread pool, so encoding and writing the bitmap stay off the
                // UI thread. The activity is passed as both of the first two arguments, and its
                // onSaveStart, onProgress and onResult only touch resultView, which exists by now.
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bitmap[] {resultBitmap});
                Analytics.logEvent(activity, "tg_save_click");
                Analytics.trackEvent(activity, "tg_save_click", "click", null);
            }
        } else if (activity.editMode == 1) {
            // In mode 1 the forward button acts as home: the session is purged and the editor
            // closes.
            EditSessionUtils.purgeSession(activity, activity.editSessionId);
            activity.finish();
        }
    }
}
