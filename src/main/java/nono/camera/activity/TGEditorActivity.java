/*
 * Hosts a two-mode photo editor. In mode 0 a StickerEditor draws into a content area above two
 * bottom menus; in mode 1 an EditorResult view shows save progress, the saved path, a share button
 * and an ad. onCreate builds the top bar, content area and menus in code and needs an
 * "edit_session" extra. The top bar listeners switch editMode and swap the views. Crop, adjust,
 * filter, sticker and text screens are started for a result, and each result reaches the presenter
 * through TGEditorHandler 300 ms later.
 */
package nono.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import carbon.Analytics;
import nono.camera.ads.AdHelper;
import nono.camera.ads.EditorActionListener;
import nono.camera.editor.EditorListener;
import nono.camera.editor.menu.BaseEditor;
import nono.camera.editor.menu.StickerEditor;
import nono.camera.config.AppPrefs;
import nono.camera.task.EditorEventListener;
import nono.camera.util.EditSessionUtils;
import nono.camera.view.EditorResult;
import nono.camera.widget.EditorPopup;

import snap.foto.editor.doggy.face.collage.R;

public class TGEditorActivity
        extends BaseActivity
        implements PopupWindow.OnDismissListener, EditorActionListener, EditorListener, EditorEventListener {
    /**
     * 0 while editing and 1 while the result view is shown. TopBarBackListener and
     * TopBarForwardListener read and change it, and updateTopBarTitles draws the labels for it.
     */
    int editMode;
    FrameLayout rootLayout;
    private FrameLayout topBarLayout;
    FrameLayout contentLayout;
    FrameLayout firstMenuLayout;
    FrameLayout secondMenuLayout;
    /**
     * Non-null only while the result screen exists: TopBarForwardListener inflates and adds it,
     * and TopBarBackListener removes it and sets it back to null. The save callbacks do nothing
     * while it is null.
     */
    EditorResult resultView;
    AdHelper adHelper;
    private EditorPopup popupWindow;
    /**
     * Stays null when onCreate returns early without a session id or a root layout, which is why
     * every use checks it first.
     */
    BaseEditor editorPresenter;
    private TGEditorHandler handler;
    /**
     * Taken from the "edit_session" extra. It is passed to composeEditSessionUnitPath to build the
     * paths of intermediate images, and to purgeSession when the editor is left.
     */
    String editSessionId;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_tg_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new TGEditorHandler(this);
        editMode = 0;
        adHelper = new AdHelper(this);
        adHelper.setAdUnitIds("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2");
        adHelper.setAutoLoad(true);
        adHelper.setListener(this);
        popupWindow = null;
        editSessionId = null;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        rootLayout = (FrameLayout) findViewById(R.id.tg_editor_root);
        if (rootLayout != null) {
            // Top margin is zeroed so the top bar added below sits at the root's top edge.
            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            if (rootParams != null) {
                rootParams.topMargin = 0;
                rootLayout.setLayoutParams(rootParams);
            }
            LayoutInflater inflater = LayoutInflater.from(this);
            Resources resources = getResources();
            // Inflated with attachToRoot false, so the bar is added explicitly below with its own
            // width and height.
            topBarLayout = (FrameLayout) inflater.inflate(R.layout.editor_top_bar, rootLayout, false);

            FrameLayout.LayoutParams topBarParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.tg_editor_top_bar_height));
            rootLayout.addView(topBarLayout, topBarParams);
            topBarLayout.findViewById(R.id.editor_top_bar_back).setOnClickListener(new TopBarBackListener(this));
            topBarLayout.findViewById(R.id.editor_top_bar_forward).setOnClickListener(new TopBarForwardListener(this));

            contentLayout = new FrameLayout(this);
            contentLayout.setBackgroundColor(resources.getColor(R.color.editor_background));
            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The content area fills what is left: its top margin clears the top bar and its
            // bottom margin clears both stacked menus. For example, with a 48 px bar and menus of
            // 56 and 80 px, it spans from 48 px below the top to 136 px above the bottom.
            contentParams.topMargin = resources.getDimensionPixelSize(R.dimen.tg_editor_top_bar_height);
            contentParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.tg_editor_bottom_bar_first_menu_height)
                    + resources.getDimensionPixelSize(R.dimen.tg_editor_bottom_bar_second_menu_height);
            rootLayout.addView(contentLayout, contentParams);

            firstMenuLayout = new FrameLayout(this);
            firstMenuLayout.setBackgroundColor(resources.getColor(R.color.editor_menu_background));
            FrameLayout.LayoutParams firstMenuParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.tg_editor_bottom_bar_first_menu_height));
            firstMenuParams.gravity = Gravity.BOTTOM;
            rootLayout.addView(firstMenuLayout, firstMenuParams);

            secondMenuLayout = new FrameLayout(this);
            secondMenuLayout.setBackgroundColor(resources.getColor(R.color.editor_menu_background));
            FrameLayout.LayoutParams secondMenuParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.tg_editor_bottom_bar_second_menu_height));
            secondMenuParams.gravity = Gravity.BOTTOM;
            // Lifted by the first menu's height, so the second menu sits directly above the first
            // instead of overlapping it.
            secondMenuParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.tg_editor_bottom_bar_first_menu_height);
            rootLayout.addView(secondMenuLayout, secondMenuParams);

            // Must run after topBarLayout has been inflated, because it reads the title views from
            // it.
            updateTopBarTitles(editMode);
            Intent intent = getIntent();
            if (intent != null) {
                Bundle args = intent.getExtras();
                if (args != null && args.containsKey("edit_session")) {
                    editSessionId = args.getString("edit_session");
                }
                // Without a session id the activity keeps an empty content area and no presenter.
                // Every later presenter call guards against null.
                if (TextUtils.isEmpty(editSessionId)) {
                    return;
                }
                String.format("edit session: %s", editSessionId);
            }
            // The image comes from the intent's data Uri. showFirstMenu fills the first menu, and
            // onCancel opens the second menu through onMenuSelected; TopBarBackListener uses the
            // same pair to restore editing.
            editorPresenter = new StickerEditor(this);
            editorPresenter.setListener(this);
            editorPresenter.attachTo(contentLayout);
            editorPresenter.loadImage(getIntent().getData());
            showFirstMenu();
            onCancel();
            Analytics.logEvent(this, "tg_editor_enter");
            Analytics.trackEvent(this, "tg_editor_enter", "enter", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final AppPrefs appPrefs = AppPrefs.getInstance();
        // On return, an ad is loaded only when ads have not been removed by purchase and none is
        // loaded yet, so no request is repeated.
        if (!appPrefs.isIabRemoveAds() && !adHelper.isLoaded()) {
            adHelper.load();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The popup, which may hold this AdHelper's ad, is dismissed before the helper is
        // destroyed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String.format("onActivityResult, request: %d, result: %d", requestCode, resultCode);
        // Requests 0, 1 and 2 come from onLoaded, onSaved and onShared (crop, adjust, filter);
        // each returns an image Uri that becomes message 2 and reloads the presenter's image.
        // Request 3 is the sticker chooser, sent as message 1 to saveImage. Request 4 is the text
        // screen, whose EXTRA_TEXT string becomes message 4 for applyText. Results that are not
        // RESULT_OK send nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String.format("edit crop result: %s", uri);
                    // Runs 300 ms later on this activity's handler; TGEditorHandler drops the
                    // message if the activity has been collected or the presenter is null.
                    Message message = handler.obtainMessage(2, uri);
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String.format("edit adjust result: %s", uri);
                    Message message = handler.obtainMessage(2, uri);
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String.format("edit filter result: %s", uri);
                    Message message = handler.obtainMessage(2, uri);
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    Uri stickerUri = data.getData();
                    String.format("choose sticker result: %s", stickerUri.toString());
                    Message message = handler.obtainMessage(1, stickerUri);
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    String s = data.getStringExtra(Intent.EXTRA_TEXT);
                    String.format("edit text typography result: %s", s);
                    Message message = handler.obtainMessage(4, s);
                    handler.sendMessageDelayed(message, 300);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter state goes into the same bundle only when a presenter exists, and restoring
        // follows the same rule.
        if (editorPresenter != null) {
            editorPresenter.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (editorPresenter != null) {
            editorPresenter.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        // Session files are purged before leaving, just as the top bar's back button does in mode
        // 0.
        EditSessionUtils.purgeSession(this, editSessionId);
        super.onBackPressed();
    }

    @Override
    public final void onLoaded(Uri uri) {
        String.format("editCropPhoto, uri: %s", uri);
        if (uri != null) {
            // A null uri starts nothing. Each call asks newEditSessionUnitName for the output
            // name; the output file Uri travels as EXTRA_TEXT and the input image as the intent
            // data.
            String path = EditSessionUtils.composeEditSessionUnitPath(this, editSessionId,
                    EditSessionUtils.newEditSessionUnitName());
            File file = new File(path);
            String.format("editCropPhoto, out path: %s", path);
            Intent editCropIntent = new Intent(this, EditCropActivity.class);
            editCropIntent.setData(uri);
            editCropIntent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(file).toString());
            // The cropped image comes back in onActivityResult as request 0.
            startActivityForResult(editCropIntent, 0);
        }
    }

    @Override
    public final void onSaved(Uri uri) {
        String.format("editAdjustPhoto, uri: %s", uri);
        if (uri != null) {
            // Same pattern as onLoaded, but it opens EditAdjustActivity, whose result returns as
            // request 1.
            final String path = EditSessionUtils.composeEditSessionUnitPath(this, editSessionId,
                    EditSessionUtils.newEditSessionUnitName());
            File file = new File(path);
            String.format("editAdjustPhoto, out path: %s", path);
            Intent editCropIntent = new Intent(this, EditAdjustActivity.class);
            editCropIntent.setData(uri);
            editCropIntent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(file).toString());
            startActivityForResult(editCropIntent, 1);
        }
    }

    @Override
    public final void onShared(Uri uri) {
        String.format("editFilterPhoto, uri: %s", uri);
        if (uri != null) {
            // Same pattern again for EditFilterActivity, whose result returns as request 2.
            final String path = EditSessionUtils.composeEditSessionUnitPath(this, editSessionId,
                    EditSessionUtils.newEditSessionUnitName());
            File file = new File(path);
            String.format("editFilterPhoto, out path: %s", path);
            Intent editCropIntent = new Intent(this, EditFilterActivity.class);
            editCropIntent.setData(uri);
            editCropIntent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(file).toString());
            startActivityForResult(editCropIntent, 2);
        }
    }

    @Override
    public final void chooseSticker() {
        Intent intent = new Intent(this, ResourceCenterActivity.class);
        // Opens the resource center with a select action, at fragment position 0 and sticker
        // position 1. The chosen sticker Uri returns as request 3.
        intent.setAction("snap.foto.editor.doggy.face.collage.sticker.local.Select");
        intent.putExtra("resource_center_fragment_position", 0);
        intent.putExtra("sticker_fragment_position", 1);
        startActivityForResult(intent, 3);
    }

    @Override
    public final void onError(String content) {
        String.format("editStickerTypography, s: %s", TextUtils.isEmpty(content) ? "<empty>" : content);
        // Only null is refused; an empty string still opens TGEditTextActivity, whose result
        // returns as request 4.
        if (content != null) {
            Intent intent = new Intent(this, TGEditTextActivity.class);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public final void showEditorPopup() {
        // A call while the popup is showing does nothing.
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new EditorPopup(this);
            popupWindow.setAnchor(rootLayout);
            popupWindow.setOnDismissListener(this);
            popupWindow.initContent();
            popupWindow.showPopup();
            // If an ad is ready, message 3 places it in the popup 1 s later through attachOverlay;
            // otherwise a load is started.
            if (adHelper.isLoaded()) {
                handler.sendEmptyMessageDelayed(3, 1000);
            } else {
                adHelper.load();
            }
        }
    }

    final void showFirstMenu() {
        if (editorPresenter != null) {
            editorPresenter.showMenu(firstMenuLayout);
        }
    }

    @Override
    public final void onCancel() {
        if (editorPresenter != null) {
            editorPresenter.onMenuSelected(secondMenuLayout);
        }
    }

    @Override
    public final void onDone() {
        if (editorPresenter != null) {
            editorPresenter.onMenuDeselected(secondMenuLayout);
        }
    }

    @Override
    public final void attachOverlay(AdHelper adHelper) {
        // The popup takes priority over the result view. Any old ad in the popup is cleared first,
        // and the result container is emptied before showIn, so earlier ad views are removed. With
        // no popup showing and no result view, the ad is not placed.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (popupWindow.hasAd()) {
                popupWindow.clearAd();
            }
            popupWindow.showAd(adHelper);
        } else if (resultView != null) {
            FrameLayout adViewContainer = resultView.getAdContainer();
            if (adViewContainer != null) {
                int count = adViewContainer.getChildCount();
                if (count > 0) {
                    adViewContainer.removeAllViews();
                }
                adHelper.showIn(adViewContainer);
            }
        }
    }

    @Override
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Cleared so the next showEditorPopup builds a new popup, and a new ad load starts for
        // later use.
        popupWindow = null;
        adHelper.load();
    }

    @Override
    public final void onSaveStart() {
        // Progress starts at 0. This method and the two save callbacks below do nothing unless the
        // result screen exists.
        if (resultView != null) {
            resultView.showProgress(View.VISIBLE);
            resultView.setProgress(0);
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (resultView != null) {
            resultView.showProgress(View.VISIBLE);
            resultView.setProgress(progress);
        }
    }

    @Override
    public final void onResult(Uri savedUri) {
        if (resultView != null) {
            // Shows where the image was saved and then reveals the share button.
            resultView.showSavedPath(savedUri);
            resultView.showShareButton();
        }
    }

    void updateTopBarTitles(int mode) {
        // Needs topBarLayout, which exists only when onCreate found the root layout. Modes other
        // than 0 and 1 leave the labels unchanged.
        TextView title = (TextView) topBarLayout.findViewById(R.id.editor_top_bar_title);
        TextView operation = (TextView) topBarLayout.findViewById(R.id.editor_top_bar_forward_text);
        switch (mode) {
            case 0:
                title.setText(R.string.typography);
                operation.setText(R.string.save_and_share);
                operation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward, 0);
                break;
            case 1:
                // In mode 1 the forward button becomes a home button, matching
                // TopBarForwardListener, which finishes the activity in mode 1.
                title.setText(R.string.save_and_share);
                operation.setText(R.string.home);
                operation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home, 0);
                break;
        }
    }
}
