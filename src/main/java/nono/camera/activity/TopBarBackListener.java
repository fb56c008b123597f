/*
 * Handles the top bar's back button. In editing mode it purges the edit session and closes the
 * activity. On the result screen it removes the result view and rebuilds the editing screen in
 * mode 0, undoing what TopBarForwardListener set up.
 */
package nono.camera.activity;

import android.view.View;
import android.widget.FrameLayout;

import nono.camera.config.AppPrefs;
import nono.camera.util.EditSessionUtils;

final class TopBarBackListener implements View.OnClickListener {
    private TGEditorActivity activity;

    TopBarBackListener(TGEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.editMode == 0) {
            EditSessionUtils.purgeSession(activity, activity.editSessionId);
            activity.finish();
        } else if (activity.editMode == 1) {
            // The mode is set first because updateTopBarTitles below draws labels from it.
            activity.editMode = 0;
            if (activity.resultView != null && activity.resultView.getParent() != null) {
                // Ad views are cleared from the result view's container before it leaves the
                // layout. resultView is then nulled, so the save callbacks stop touching it and
                // the next forward click inflates a new one.
                FrameLayout adViewContainer = activity.resultView.getAdContainer();
                int count = adViewContainer.getChildCount();
                if (count > 0) {
                    adViewContainer.removeAllViews();
                }
                activity.rootLayout.removeView(activity.resultView);
                activity.resultView = null;
            }
            activity.updateTopBarTitles(activity.editMode);

            activity.contentLayout.setVisibility(View.VISIBLE);
            if (activity.editorPresenter != null) {
                // The presenter was detached when moving forward; here it is reattached to the
                // content area and reset.
                activity.editorPresenter.attachTo(activity.contentLayout);
                activity.editorPresenter.reset();
            }

            activity.firstMenuLayout.setVisibility(View.VISIBLE);
            activity.showFirstMenu();

            activity.secondMenuLayout.setVisibility(View.VISIBLE);
            // onCancel reopens the second menu through onMenuSelected, the counterpart of the
            // onDone call made when moving forward.
            activity.onCancel();

            final AppPrefs appPrefs = AppPrefs.getInstance();
            // A new ad is requested for the editing screen unless ads have been removed by
            // purchase.
            if (!appPrefs.isIabRemoveAds()) {
                activity.adHelper.load();
            }
        }
    }
}
