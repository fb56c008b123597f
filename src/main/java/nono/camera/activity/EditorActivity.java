/*
 * Runs one photo editing session: it builds a top bar, a content area, a primary bottom bar and an
 * off-screen quick-tool bar, then picks a photo, no-crop or collage tool from the launching
 * intent's action and hands it these layouts. Callback methods launch crop, adjust, filter,
 * sticker, quote and text screens, and each returned result is posted to the handler after a 300
 * ms delay. Confirming renders the tool's bitmap, switches to result mode and saves it as a PNG in
 * DCIM on a background task whose progress updates the result view. The animating flag makes every
 * bar animation and mode switch ignore calls while one is running, and an ad helper supplies ads
 * to the result view or the popup.
 */
package nono.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import carbon.Analytics;
import nono.camera.ads.AdHelper;
import nono.camera.ads.EditorActionListener;
import nono.camera.application.ScreenMetrics;
import nono.camera.config.AppPrefs;
import nono.camera.data.TextMetadata;
import nono.camera.editor.EditorCallback;
import nono.camera.editor.menu.BaseEditorTool;
import nono.camera.editor.menu.CollageWorkspace;
import nono.camera.editor.menu.NoCropPanel;
import nono.camera.editor.menu.PhotoEditor;
import nono.camera.storage.DcimStorage;
import nono.camera.storage.StorageManager;
import nono.camera.task.EditorEventListener;
import nono.camera.task.SaveTask;
import nono.camera.util.EditSessionUtils;
import nono.camera.util.Utils;
import nono.camera.view.EditorResult;
import nono.camera.view.EditorTopBar;
import nono.camera.widget.EditorPopup;

import snap.foto.editor.doggy.face.collage.R;

public class EditorActivity extends BaseActivity implements PopupWindow.OnDismissListener, EditorActionListener, EditorCallback, EditorEventListener {

    /**
     * Request codes tell onActivityResult which launched screen is answering; that switch also
     * handles REQUEST_TEXT + 1 (6), a text result that carries a matrix.
     */
    private static final int REQUEST_EDIT_CROP = 0;
    private static final int REQUEST_EDIT_ADJUST = 1;
    private static final int REQUEST_EDIT_FILTER = 2;
    private static final int REQUEST_STICKER = 3;
    private static final int REQUEST_QUOTE = 4;
    private static final int REQUEST_TEXT = 5;

    /**
     * confirmEdit and cancelEdit branch on these: editing shows the tool's canvas, result shows
     * the saved-image view in its place.
     */
    private static final int EDIT_MODE_EDITING = 0;
    private static final int EDIT_MODE_RESULT = 1;

    /**
     * Message codes for the EditorHandler. onActivityResult posts codes 1 to 5 with the returned
     * Uri, the metadata, or a {metadata, matrix} array as obj, and onShow posts code 6.
     */
    private static final int MSG_GET_STICKER_DATA = 1;
    private static final int MSG_GET_QUOTE_DATA = 2;
    private static final int MSG_GET_EDIT_DATA = 3;
    private static final int MSG_GET_TEXT_DATA = 4;
    private static final int MSG_GET_TEXT_MATRIX_DATA = 5;
    private static final int MSG_SHOW_ADS_POPUP = 6;

    private FrameLayout rootLayout;
    FrameLayout contentLayout;
    FrameLayout toolbarLayout;
    FrameLayout bottomLayout;

    private EditorHandler handler;
    private EditorTopBar topBar;
    EditorPopup popup;
    private EditorResult resultView;

    AdHelper overlayManager; // loads the ads shown in the result view and the popup

    private int mode; // current mode editing-result
    boolean animating; // flag indicate animation is running.
    /**
     * Platform medium animation time in ms, read in onCreate. onHide and onClose split it in half
     * so one bottom bar leaves before the other arrives, and getState returns it.
     */
    private int animDuration;

    /**
     * Taken from the "edit_session" extra and otherwise left null, in which case no tool is built;
     * it is passed to the session purge and to the output path for each launched edit screen.
     */
    private String sessionId;
    /**
     * The active tool, chosen by the intent action. It stays null when the session id or action is
     * missing or the action is unknown, so the later methods check it before use.
     */
    BaseEditorTool editSession;

    // pending text state and its matrix, set by onTransform
    TextMetadata stickerState;
    /**
     * onTransform sets this together with stickerState, and only when both arguments are non-null;
     * onReset clears both.
     */
    Matrix textMatrix;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_editor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new EditorHandler(this);
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        animating = false;
        mode = EDIT_MODE_EDITING;

        // init overlay ads popup manager
        overlayManager = new AdHelper(this);
        overlayManager.setAdUnitIds("YOUR_AD_UNIT_ID", "YOUR_SECOND_AD_UNIT_ID");
        overlayManager.setAutoLoad(true);
        overlayManager.setListener(this);

        popup = null;
        sessionId = null;

        // The top bar built below takes the place of the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // If the root view is missing, none of the bars or the tool are created.
        rootLayout = (FrameLayout) findViewById(R.id.editor_root);
        if (rootLayout != null) {
            // clear margin
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            if (params != null) {
                params.topMargin = 0;
                rootLayout.setLayoutParams(params);
            }

            // create top bar
            topBar = (EditorTopBar) LayoutInflater.from(this).inflate(R.layout.editor_top_bar, rootLayout, false);
            // The top bar has a fixed height at the top of the root, and the other layouts are
            // placed relative to it with margins.
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenMetrics.editorTopBarHeight);
            rootLayout.addView(topBar, params);
            // create content
            contentLayout = new FrameLayout(this);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The content area fills the space between the top bar and the first bottom bar.
            params.topMargin = ScreenMetrics.editorTopBarHeight;
            params.bottomMargin = ScreenMetrics.editorBottomBarFirstHeight;
            rootLayout.addView(contentLayout, params);
            // create primary action layout
            bottomLayout = new FrameLayout(this);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ScreenMetrics.editorBottomBarFirstHeight);
            // Places the bar flush with the bottom edge. For example, with screenHeight 1920 and a
            // bar height of 150, its top is at 1770.
            params.topMargin = ScreenMetrics.screenHeight - ScreenMetrics.editorBottomBarFirstHeight;
            rootLayout.addView(bottomLayout, params);
            // create quick tool layout
            toolbarLayout = new FrameLayout(this);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    ScreenMetrics.editorBottomBarSecondHeight);
            // With its top at screenHeight, the quick-tool bar starts just below the visible
            // screen; onHide slides it up into view.
            params.topMargin = ScreenMetrics.screenHeight;
            rootLayout.addView(toolbarLayout, params);

            topBar.setMode(mode);

            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Without this key, sessionId keeps the null set earlier and the tool setup below
                // is skipped.
                if (bundle != null && bundle.containsKey("edit_session")) {
                    sessionId = bundle.getString("edit_session");
                }
                if (!TextUtils.isEmpty(sessionId)) {
                    new StringBuilder("edit session: ").append(sessionId);
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        // This needs an exact match on the action string; any other action leaves
                        // editSession null and the content empty.
                        if (action.contentEquals("snap.foto.editor.doggy.face.collage.editor.EditPhoto")) {
                            editSession = new PhotoEditor(this);
                            editSession.setHost(this);
                            // Each tool gets the content layout for its canvas and the bottom
                            // layout for its controls before its images are loaded.
                            editSession.attachLayout(contentLayout);
                            editSession.showLayout(bottomLayout);
                            editSession.loadImageUri(intent.getData());

                            // When present, "sticker_quote" is parsed as a URI and passed straight
                            // to onImageLoaded, which adds it as a quote.
                            if (bundle != null && bundle.containsKey("sticker_quote")) {
                                String text = bundle.getString("sticker_quote");
                                editSession.onImageLoaded(Uri.parse(text));
                            }

                            Analytics.logEvent(this, "editor_enter");
                            Analytics.trackEvent(this, "editor_enter", "enter", null);
                        } else if (action.contentEquals("snap.foto.editor.doggy.face.collage.editor.NoCrop")) {
                            editSession = new NoCropPanel(this);
                            editSession.setHost(this);
                            editSession.attachLayout(contentLayout);
                            editSession.showLayout(bottomLayout);
                            editSession.loadImageUri(intent.getData());

                            Analytics.logEvent(this, "nocrop_enter");
                            Analytics.trackEvent(this, "nocrop_enter", "enter", null);
                        } else if (action.contentEquals("snap.foto.editor.doggy.face.collage.editor.Collage")) {
                            editSession = new CollageWorkspace(this);
                            editSession.setHost(this);
                            editSession.attachLayout(contentLayout);
                            editSession.showLayout(bottomLayout);

                            // A missing extra or empty entries are skipped, so loadImages may
                            // receive an empty array.
                            String[] paths = intent.getStringArrayExtra("collage_paths");
                            List<Uri> uriList = new ArrayList<>();
                            if (paths != null) {
                                for (String path : paths) {
                                    if (!TextUtils.isEmpty(path)) {
                                        uriList.add(Uri.fromFile(new File(path)));
                                    }
                                }
                            }
                            editSession.loadImages(uriList.toArray(new Uri[uriList.size()]));

                            Analytics.logEvent(this, "collage_enter");
                            Analytics.trackEvent(this, "collage_enter", "enter", null);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads load on resume only if removing ads has not been purchased and no ad is already
        // loaded.
        if (!AppPrefs.getInstance().isIabRemoveAds()) {
            if (!overlayManager.isLoaded()) {
                overlayManager.load();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the ad helper is destroyed, because onDismiss, its dismiss
        // listener, calls load on that helper.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        overlayManager.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult, request: ").append(requestCode).append(", result: ").append(resultCode);

        // OK results are not applied here. Each one is posted to the handler with a 300 ms delay;
        // cancelled crop, adjust, filter, sticker and quote results are dropped.
        switch (requestCode) {
            case REQUEST_EDIT_CROP:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    new StringBuilder("edit crop result: ").append(uri);

                    Message msg = handler.obtainMessage(MSG_GET_EDIT_DATA, uri);
                    handler.sendMessageDelayed(msg, 300);
                }
                break;
            case REQUEST_EDIT_ADJUST:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    new StringBuilder("edit adjust result: ").append(uri);

                    Message msg = handler.obtainMessage(MSG_GET_EDIT_DATA, uri);
                    handler.sendMessageDelayed(msg, 300);
                }
                break;
            case REQUEST_EDIT_FILTER:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    new StringBuilder("edit filter result: ").append(uri);

                    Message msg = handler.obtainMessage(MSG_GET_EDIT_DATA, uri);
                    handler.sendMessageDelayed(msg, 300);
                }
                break;
            case REQUEST_STICKER:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    new StringBuilder("select sticker: ").append(uri);

                    Message msg = handler.obtainMessage(MSG_GET_STICKER_DATA, uri);
                    handler.sendMessageDelayed(msg, 300);
                }
                break;
            case REQUEST_QUOTE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    new StringBuilder("select quote: ").append(uri);

                    Message msg = handler.obtainMessage(MSG_GET_QUOTE_DATA, uri);
                    handler.sendMessageDelayed(msg, 300);
                }
                break;
            // Both text cases call slideInEditor whatever the result code, so bars hidden by
            // slideOutBars come back even when the text screen is cancelled.
            case REQUEST_TEXT:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The text settings are rebuilt from the returned extras before they are
                        // posted.
                        TextMetadata metadata = new TextMetadata();
                        metadata.loadFromBundle(bundle);

                        Message msg = handler.obtainMessage(MSG_GET_TEXT_DATA, metadata);
                        handler.sendMessageDelayed(msg, 300);
                    }
                }
                slideInEditor();
                break;
            // This is the same as the text case plus an optional "text_matrix" float array. If the
            // array is absent or null, the new Matrix stays the identity; setValues reads the
            // first nine values.
            case REQUEST_TEXT + 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        TextMetadata metadata = new TextMetadata();
                        metadata.loadFromBundle(bundle);

                        Matrix matrix = new Matrix();
                        if (bundle.containsKey("text_matrix")) {
                            float[] values = bundle.getFloatArray("text_matrix");
                            if (values != null) {
                                matrix.setValues(values);
                            }
                        }

                        // A Message has one obj, so the metadata and matrix travel as a
                        // two-element array in that order.
                        Object[] parts = new Object[]{metadata, matrix};
                        Message msg = handler.obtainMessage(MSG_GET_TEXT_MATRIX_DATA, parts);
                        handler.sendMessageDelayed(msg, 300);
                    }
                }
                slideInEditor();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tool writes its own state into the same bundle; with no tool, nothing extra is
        // saved.
        if (editSession != null) {
            editSession.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (editSession != null) {
            editSession.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when there is no tool or the tool reports no changes, and the session
        // is purged before leaving; otherwise this method does nothing more.
        if (editSession == null || !editSession.hasChanges()) {
            EditSessionUtils.purgeSession(this, sessionId);
            super.onBackPressed();
        }
    }

    /**
     * Ignored while animating. In editing mode it discards the session and closes the activity; in
     * result mode it tears down the result view and returns to editing.
     */
    public final void cancelEdit() {
        if (!animating) {
            switch (mode) {
                case EDIT_MODE_EDITING:
                    EditSessionUtils.purgeSession(this, sessionId);
                    finish();
                    break;
                case EDIT_MODE_RESULT:
                    mode = EDIT_MODE_EDITING;
                    // The ad container is emptied before the result view is removed, and
                    // resultView is nulled so the next confirmEdit inflates a new one.
                    if (resultView != null && resultView.getParent() != null) {
                        FrameLayout layout = resultView.getAdContainer();
                        if (layout.getChildCount() > 0) {
                            layout.removeAllViews();
                        }
                        rootLayout.removeView(resultView);
                        resultView = null;
                    }
                    topBar.setMode(mode);
                    contentLayout.setVisibility(View.VISIBLE);
                    if (editSession != null) {
                        // Reattaching and resetting the tool undoes the detach that confirmEdit
                        // performed.
                        editSession.attachLayout(contentLayout);
                        editSession.reset();
                    }
                    if (!animating) {
                        animating = true;
                        // Slides the bottom bar up by its own height, reversing the slide down in
                        // confirmEdit.
                        float offsetY = -1 * ScreenMetrics.editorBottomBarFirstHeight;
                        bottomLayout.animate().setStartDelay(0).translationYBy(offsetY).yBy(offsetY)
                                .setDuration(animDuration).setListener(new BackAnimationListener(this));
                    }
                    // Starts loading a fresh ad for the next result view unless removing ads has
                    // been purchased.
                    if (!AppPrefs.getInstance().isIabRemoveAds()) {
                        overlayManager.load();
                    }
                    break;
            }
        }
    }

    /**
     * Ignored while animating. In editing mode it renders and saves the image and shows the result
     * view; in result mode, a second confirm purges the session and closes.
     */
    public final void confirmEdit() {
        if (!animating) {
            switch (mode) {
                case EDIT_MODE_EDITING:
                    Bitmap bitmap = null;
                    if (editSession != null) {
                        // With no tool or a null bitmap, nothing below runs and the mode stays
                        // editing.
                        bitmap = editSession.renderBitmap();
                    }
                    if (bitmap != null) {
                        mode = EDIT_MODE_RESULT;
                        topBar.setMode(mode);
                        // INVISIBLE keeps the content area's space in the layout while the result
                        // view covers it.
                        contentLayout.setVisibility(View.INVISIBLE);
                        if (editSession != null) {
                            editSession.detachLayout(contentLayout);
                        }
                        if (!animating) {
                            animating = true;
                            float offsetY = ScreenMetrics.editorBottomBarFirstHeight;
                            bottomLayout.animate().setStartDelay(0).translationYBy(offsetY).yBy(offsetY)
                                    .setDuration(animDuration).setListener(new SaveAnimationListener(this));
                        }
                        // The result view is inflated lazily, and the parent check below keeps it
                        // from being added to the root twice.
                        if (resultView == null) {
                            resultView = (EditorResult) LayoutInflater.from(this).inflate(R.layout.editor_result, rootLayout, false);
                        }
                        if (resultView != null && resultView.getParent() == null) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            // The result view starts under the top bar, which stays visible in
                            // result mode.
                            params.topMargin = ScreenMetrics.editorTopBarHeight;
                            rootLayout.addView(resultView, params);

                            FrameLayout layout = resultView.getAdContainer();
                            if (layout != null) {
                                // An ad that has already loaded is shown at once; otherwise
                                // attachOverlay can fill this same container later.
                                if (overlayManager.isLoaded()) {
                                    if (layout.getChildCount() > 0) {
                                        layout.removeAllViews();
                                    }
                                    overlayManager.showIn(layout);
                                }
                            }
                        }
                        // The DCIM directory is created if needed before the path is built as the
                        // DCIM path plus a generated name plus ".png".
                        DcimStorage storage = StorageManager.getDcimStorage();
                        storage.ensureDirectory();
                        String path = storage.getDcimPath() + File.separator
                                + Utils.chooseCapturePhotoName() + ".png";

                        // The bitmap goes to executeOnExecutor on the thread pool, so the save
                        // does not wait behind other AsyncTasks on the default serial executor.
                        SaveTask task = new SaveTask(this, this, Uri.fromFile(new File(path)), true);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
                        Analytics.logEvent(this, "save_click");
                        Analytics.trackEvent(this, "save_click", "click", null);
                    }
                    break;
                case EDIT_MODE_RESULT:
                    EditSessionUtils.purgeSession(this, sessionId);
                    finish();
                    break;
            }
        }
    }

    @Override
    public final void onSaveStart() {
        // Resets the progress display to 0 at the start. If the result view is null (before
        // confirmEdit, or after cancelEdit), this does nothing.
        if (resultView != null) {
            resultView.showProgress(0);
            resultView.setProgress(0);
        }
    }

    @Override
    public final void onProgress(int value) {
        if (resultView != null) {
            // The value is passed through unchanged, and showProgress(0) is repeated on every
            // update.
            resultView.showProgress(0);
            resultView.setProgress(value);
        }
    }

    @Override
    public final void onResult(Uri uri) {
        if (resultView != null) {
            // Shows the saved file's Uri and reveals the share button.
            resultView.showSavedPath(uri);
            resultView.showShareButton();
        }
    }

    // edit menu action
    @Override
    public final void onImageLoaded(Uri uri) {
        // Opens EditCropActivity on the given Uri and passes a new session-unit path, as a file
        // Uri string in EXTRA_TEXT, for its output. A null Uri is ignored. onCreate also calls
        // this with the "sticker_quote" Uri.
        new StringBuilder("editCropPhoto, uri: ").append(uri);
        if (uri != null) {
            String outPath = EditSessionUtils.composeEditSessionUnitPath(this, sessionId,
                    EditSessionUtils.newEditSessionUnitName());
            new StringBuilder("editCropPhoto, out path: ").append(outPath);
            Intent intent = new Intent(this, EditCropActivity.class);
            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(new File(outPath)).toString());
            startActivityForResult(intent, REQUEST_EDIT_CROP);
        }
    }

    @Override
    public final void onImageLoadFailed(Uri uri) {
        // Same pattern as onImageLoaded, but it opens EditAdjustActivity and its result arrives
        // under REQUEST_EDIT_ADJUST.
        new StringBuilder("editAdjustPhoto, uri: ").append(uri);
        if (uri != null) {
            String outPath = EditSessionUtils.composeEditSessionUnitPath(this, sessionId,
                    EditSessionUtils.newEditSessionUnitName());
            new StringBuilder("editAdjustPhoto, out path: ").append(outPath);
            Intent intent = new Intent(this, EditAdjustActivity.class);
            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(new File(outPath)).toString());
            startActivityForResult(intent, REQUEST_EDIT_ADJUST);
        }
    }

    @Override
    public final void onImageSaved(Uri uri) {
        // Same pattern again, but it opens EditFilterActivity and its result arrives under
        // REQUEST_EDIT_FILTER.
        new StringBuilder("editFilterPhoto, uri: ").append(uri);
        if (uri != null) {
            String outPath = EditSessionUtils.composeEditSessionUnitPath(this, sessionId,
                    EditSessionUtils.newEditSessionUnitName());
            new StringBuilder("editFilterPhoto, out path: ").append(outPath);
            Intent intent = new Intent(this, EditFilterActivity.class);
            intent.setData(uri);
            intent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(new File(outPath)).toString());
            startActivityForResult(intent, REQUEST_EDIT_FILTER);
        }
    }

    @Override
    public final void onUndo() {
        // Opens the resource center in local sticker selection with fragment positions 0 and 1;
        // the chosen Uri comes back under REQUEST_STICKER.
        Intent intent = new Intent(this, ResourceCenterActivity.class);
        intent.setAction("snap.foto.editor.doggy.face.collage.sticker.local.Select");
        intent.putExtra("resource_center_fragment_position", 0);
        intent.putExtra("sticker_fragment_position", 1);
        startActivityForResult(intent, REQUEST_STICKER);
    }

    @Override
    public final void onRedo() {
        // Opens the resource center in local quote selection with positions 30 and 31; the chosen
        // Uri comes back under REQUEST_QUOTE.
        Intent intent = new Intent(this, ResourceCenterActivity.class);
        intent.setAction("snap.foto.editor.doggy.face.collage.quote.local.Select");
        intent.putExtra("resource_center_fragment_position", 30);
        intent.putExtra("quote_fragment_position", 31);
        startActivityForResult(intent, REQUEST_QUOTE);
    }

    @Override
    public final void onReset() {
        // The pending text state is cleared even when an animation is running, although the bars
        // only move if none is.
        stickerState = null;
        textMatrix = null;
        slideOutBars();
    }

    @Override
    public final void onTransform(TextMetadata metadata, Matrix matrix) {
        // If either argument is null, the call is ignored entirely: no state is stored and the
        // bars stay put.
        if (metadata != null && matrix != null) {
            stickerState = metadata;
            textMatrix = matrix;
            slideOutBars();
        }
    }

    @Override
    public final void onShow() {
        // A new popup is built only when none is showing; onDismiss also nulls the reference.
        if (popup == null || !popup.isShowing()) {
            popup = new EditorPopup(this);
            popup.setAnchor(rootLayout);
            popup.setOnDismissListener(this);
            popup.initContent();
            popup.showPopup();
            // A loaded ad is shown in the popup after 1 s through MSG_SHOW_ADS_POPUP; otherwise
            // loading is started instead.
            if (overlayManager.isLoaded()) {
                handler.sendEmptyMessageDelayed(MSG_SHOW_ADS_POPUP, 1000);
            } else {
                overlayManager.load();
            }
        }
    }

    @Override
    public final boolean isEditing() {
        // Reports the animating flag, not a mode.
        return animating;
    }

    @Override
    public final int getState() {
        // Returns the animation duration in ms.
        return animDuration;
    }

    @Override
    public final void onHide() {
        // Example with animDuration 400: the top bar and content rise by the top bar height over
        // 400 ms, the bottom bar drops away over 0 to 200 ms, and the quick-tool bar rises by its
        // height over 200 to 400 ms. Setting a null listener clears one left on the bottom bar's
        // animator by an earlier call.
        if (!animating) {
            animating = true;
            float offset = -1 * ScreenMetrics.editorTopBarHeight;
            topBar.animate().translationYBy(offset).yBy(offset).setDuration(animDuration);
            contentLayout.animate().translationYBy(offset).yBy(offset).setDuration(animDuration);

            offset = ScreenMetrics.editorBottomBarFirstHeight;
            bottomLayout.animate().setStartDelay(0).translationYBy(offset).yBy(offset).setDuration(animDuration / 2).setListener(null);

            offset = -1 * ScreenMetrics.editorBottomBarSecondHeight;
            toolbarLayout.animate().setStartDelay(animDuration / 2).translationYBy(offset).yBy(offset)
                    .setDuration(animDuration / 2).setListener(new HideChromeListener(this));
        }
    }

    @Override
    public final void onClose() {
        // This is the mirror of onHide: the quick-tool bar leaves in the first half and the bottom
        // bar returns in the second, with ShowChromeListener on the last animation.
        if (!animating) {
            animating = true;
            float offset = ScreenMetrics.editorTopBarHeight;
            topBar.animate().translationYBy(offset).yBy(offset).setDuration(animDuration);
            contentLayout.animate().translationYBy(offset).yBy(offset).setDuration(animDuration);

            offset = ScreenMetrics.editorBottomBarSecondHeight;
            toolbarLayout.animate().setStartDelay(0).translationYBy(offset).yBy(offset).setDuration(animDuration / 2).setListener(null);

            offset = -1 * ScreenMetrics.editorBottomBarFirstHeight;
            bottomLayout.animate().setStartDelay(animDuration / 2).translationYBy(offset).yBy(offset)
                    .setDuration(animDuration / 2).setListener(new ShowChromeListener(this));
        }
    }

    /**
     * Restores the content margins to the bar heights and centers the tool before sliding the top
     * bar down and the bottom bar up, undoing slideOutBars.
     */
    private void slideInEditor() {
        if (!animating) {
            animating = true;

            if (contentLayout != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params.topMargin = ScreenMetrics.editorTopBarHeight;
                params.bottomMargin = ScreenMetrics.editorBottomBarFirstHeight;
                contentLayout.setLayoutParams(params);
            }

            if (editSession != null) {
                editSession.setGravity(Gravity.CENTER);
            }

            // slide top bar
            float offsetY = ScreenMetrics.editorTopBarHeight;
            topBar.animate().translationYBy(offsetY).yBy(offsetY).setDuration(animDuration);

            // slide bottom bar
            offsetY = -1 * ScreenMetrics.editorBottomBarFirstHeight;
            bottomLayout.animate().setStartDelay(0).translationYBy(offsetY).yBy(offsetY)
                    .setDuration(animDuration).setListener(new SlideInListener(this));
        }
    }

    /**
     * Slides the top bar up and the bottom bar down by their heights; the content margins are left
     * unchanged.
     */
    private void slideOutBars() {
        if (!animating) {
            animating = true;
            // slide top bar
            float offsetY = -1 * ScreenMetrics.editorTopBarHeight;
            topBar.animate().translationYBy(offsetY).yBy(offsetY).setDuration(animDuration);

            // slide bottom bar
            offsetY = ScreenMetrics.editorBottomBarFirstHeight;
            bottomLayout.animate().setStartDelay(0).translationYBy(offsetY).yBy(offsetY)
                    .setDuration(animDuration).setListener(new SlideOutListener(this));
        }
    }

    @Override
    public final void attachOverlay(AdHelper overlay) {
        // The popup takes priority when it is showing, and any previous ad in it is cleared first.
        // Otherwise the ad goes to the result view's container, and if neither exists it is not
        // placed.
        if (popup != null && popup.isShowing()) {
            if (popup.hasAd()) {
                popup.clearAd();
            }

            popup.showAd(overlay);
        } else if (resultView != null) {
            FrameLayout layout = resultView.getAdContainer();
            if (layout != null) {
                if (layout.getChildCount() > 0) {
                    layout.removeAllViews();
                }
                overlay.showIn(layout);
            }
        }
    }

    @Override
    public final void dismissPopup() {
        // Does nothing if no popup is showing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Dropping the reference lets onShow build a new popup, and the next ad starts loading
        // right away.
        popup = null;
        overlayManager.load();
    }
}
