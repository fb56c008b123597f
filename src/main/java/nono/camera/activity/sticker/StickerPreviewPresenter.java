/*
 * Fills the sticker preview screen for one package. initView reads the package name from the
 * intent extras, inserts the detail layout and starts loader 0. That loader's StickerInfoLoader
 * delivers a PackageSticker to onLoadFinished. A complete result sets the toolbar title, feature
 * image, like button, rows of preview stickers and the download button. A null or incomplete
 * result shows a snack bar whose action 0 restarts the loader, so the screen can retry any number
 * of times.
 */
package nono.camera.activity.sticker;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rey.material.widget.SnackBar;

import java.util.HashMap;

import nono.camera.activity.StickerPreviewActivity;
import nono.camera.application.ScreenMetrics;
import nono.camera.catalog.PackageSticker;
import nono.camera.task.StickerInfoLoader;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public final class StickerPreviewPresenter
        implements LoaderManager.LoaderCallbacks,
        SnackBar.OnActionClickListener {
    /**
     * Package-visible so the click listeners can reach the activity.
     */
    StickerPreviewActivity activity;

    /**
     * Null until the loader delivers a result, and again after reset; refreshDownloadButton does
     * nothing while it is null.
     */
    private PackageSticker stickerInfo;

    /**
     * Package name to preview.
     */
    String packageName;

    public StickerPreviewPresenter(StickerPreviewActivity previewActivity) {
        this.activity = previewActivity;
        this.packageName = null;
        this.stickerInfo = null;
    }

    public final void initView() {
        // Defaults to an empty name when the intent has no package_name extra, and both the loader
        // and the analytics events then receive that empty name.
        packageName = "";

        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("package_name")) {
                packageName = bundle.getString("package_name");
            }
        }

        String.format("preview package filter: %s", packageName);

        // Without the root view nothing is inflated and the snack bar gets no action listener, but
        // the loader still starts below.
        FrameLayout root = (FrameLayout) activity.findViewById(R.id.sticker_preview_root);

        if (root != null) {
            // add layout
            LayoutInflater inflater = LayoutInflater.from(activity);
            ScrollView previewContent = (ScrollView) inflater.inflate(
                    R.layout.activity_sticker_preview_detail, root, false);
            // Index 0 places the detail content first among the FrameLayout's children, so it is
            // drawn beneath the root's later children such as the snack bar.
            root.addView(previewContent, 0,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            SnackBar snackBar = (SnackBar) root.findViewById(R.id.sticker_preview_snack_bar);
            // Routes the snack bar's action clicks to onActionClick, which turns action 0 into a
            // loader restart.
            snackBar.actionClickListener(this);
        }

        // Must come after packageName is set, because onCreateLoader passes the current
        // packageName to StickerInfoLoader. If loader 0 already exists, initLoader reuses it
        // instead of building a new one.
        activity.getLoaderManager().initLoader(0, null, this);

        // track enter
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("package", packageName);
        carbon.Analytics.logEvent(activity, "sticker_preview_enter", parameters);
        carbon.Analytics.trackEvent(activity, "sticker_preview_enter", "enter",
                packageName);
    }

    /**
     * Clears the loaded state, and a later refreshDownloadButton then does nothing until
     * onLoadFinished runs again.
     */
    public final void reset() {
        packageName = null;
        stickerInfo = null;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;

        // Only id 0 is known; any other id returns a null loader.
        switch (id) {
            case 0:
                loader = new StickerInfoLoader(activity, packageName);
                break;

            default:
                break;
        }

        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        switch (loader.getId()) {
            case 0:
                // Stored even when null or incomplete, so getStickerInfo always reflects the
                // latest load.
                stickerInfo = (PackageSticker) data;

                SnackBar snackBar = (SnackBar) activity.findViewById(
                        R.id.sticker_preview_snack_bar);
                if (snackBar != null) {
                    // A null result and a result missing any of the five fields checked next both
                    // show the single-line snack bar with action id 0. onActionClick maps that
                    // action to a retry.
                    if (stickerInfo == null) {
                        snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
                    } else if (TextUtils.isEmpty(stickerInfo.packageName)
                            || TextUtils.isEmpty(stickerInfo.packageTitle)
                            || TextUtils.isEmpty(stickerInfo.featureImage560x168)
                            || TextUtils.isEmpty(stickerInfo.prefixPreviewStickers)
                            || TextUtils.isEmpty(stickerInfo.packageIdList)) {
                        snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
                    } else {
                        // set title name
                        Toolbar toolbar = activity.getToolbar();
                        if (toolbar != null) {
                            toolbar.setTitle(stickerInfo.packageTitle);
                        }

                        // set feature image
                        ImageView featureImage = (ImageView)
                                activity.findViewById(R.id.sticker_preview_detail_feature_image);
                        if (featureImage != null
                                && !TextUtils.isEmpty(stickerInfo.featureImage560x168)) {
                            ViewGroup.LayoutParams layoutParams = featureImage.getLayoutParams();
                            if (layoutParams != null) {
                                // Keeps the image's 560:168 proportion at full screen width: a
                                // 1080 px width gives 1080 * 168 / 560 = 324 px height.
                                layoutParams.height = (int) (ScreenMetrics.screenWidth * 168f / 560f);
                                featureImage.setLayoutParams(layoutParams);
                            }

                            Glide.with(activity)
                                    .load(stickerInfo.featureImage560x168)
                                    .crossFade()
                                    .into(featureImage);
                        }

                        // set click listener of like button
                        View likeButton = activity.findViewById(
                                R.id.sticker_preview_detail_facebook_like);
                        if (likeButton != null) {
                            // Made visible only on a complete load.
                            likeButton.setVisibility(View.VISIBLE);
                            likeButton.setOnClickListener(
                                    new FacebookLikeClickListener(StickerPreviewPresenter.this));
                        }

                        // add preview stickers
                        LinearLayout previewContainer = (LinearLayout)
                                activity.findViewById(R.id.sticker_preview_detail_preview_container);
                        if (previewContainer != null) {
                            // Clearing first keeps a retried or repeated load from appending a
                            // second set of rows.
                            previewContainer.removeAllViews();

                            // parse ids to preview
                            String[] ids = Utils.convertStringToArray(stickerInfo.packageIdList);

                            // 3 previews per line
                            int addIndex = 0;
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            // Each pass inflates one row, fills its three slots and moves addIndex
                            // forward by three. With 7 ids there are 3 rows, and the last row's
                            // second and third slots go invisible. An empty id list adds no rows.
                            while (addIndex < ids.length) {
                                LinearLayout previewLineItem = (LinearLayout) inflater.inflate(
                                        R.layout.activity_sticker_preview_detail_preview_line_item,
                                        previewContainer, false);

                                // [0]
                                ImageView temp = (ImageView) previewLineItem.findViewById(
                                        R.id.sticker_preview_detail_preview_line_item_preview_1);
                                if (addIndex < ids.length) {
                                    // Each preview image path is the prefix, a slash, the id and
                                    // .png, so prefix P and id 12 give P/12.png.
                                    String path = stickerInfo.prefixPreviewStickers
                                            + "/"
                                            + ids[addIndex]
                                            + ".png";
                                    Glide.with(activity)
                                            .load(path)
                                            .fitCenter()
                                            .crossFade()
                                            .into(temp);
                                } else {
                                    // INVISIBLE rather than GONE keeps the empty slot's space in
                                    // the row layout.
                                    temp.setVisibility(View.INVISIBLE);
                                }
                                addIndex++;

                                // [1]
                                temp = (ImageView) previewLineItem.findViewById(
                                        R.id.sticker_preview_detail_preview_line_item_preview_2);
                                if (addIndex < ids.length) {
                                    String path = stickerInfo.prefixPreviewStickers
                                            + "/"
                                            + ids[addIndex]
                                            + ".png";
                                    Glide.with(activity)
                                            .load(path)
                                            .fitCenter()
                                            .crossFade()
                                            .into(temp);
                                } else {
                                    temp.setVisibility(View.INVISIBLE);
                                }
                                addIndex++;

                                // [2]
                                temp = (ImageView) previewLineItem.findViewById(
                                        R.id.sticker_preview_detail_preview_line_item_preview_3);
                                if (addIndex < ids.length) {
                                    String path = stickerInfo.prefixPreviewStickers
                                            + "/"
                                            + ids[addIndex]
                                            + ".png";
                                    Glide.with(activity)
                                            .load(path)
                                            .fitCenter()
                                            .crossFade()
                                            .into(temp);
                                } else {
                                    temp.setVisibility(View.INVISIBLE);
                                }
                                addIndex++;

                                // fixed line height
                                int fixItemHeight = (int)
                                        ((ScreenMetrics.screenWidth
                                                - (carbon.animation.AnimationUtil.dpToPx(activity, 24) << 1)
                                                - (carbon.animation.AnimationUtil.dpToPx(activity, 16) << 1))
                                                / 4f) + carbon.animation.AnimationUtil.dpToPx(activity, 24);

                                // Row height is a quarter of the width left after removing twice
                                // 24 dp and twice 16 dp (the << 1 doubles each), plus 24 dp. If
                                // dpToPx gives 72 and 48 on a 1080 px screen, that is (1080 - 144
                                // - 96) / 4 + 72 = 282 px.
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        fixItemHeight);
                                previewContainer.addView(previewLineItem, layoutParams);
                            }
                        }

                        // update download button
                        updateDownloadButton(stickerInfo);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Empty, so stickerInfo keeps its last delivered value when the loader resets.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
    }

    @Override
    public final void onActionClick(SnackBar sb, int actionId) {
        new StringBuilder("onActionClick, action id: ").append(actionId);

        switch (actionId) {
            case 0:
                // Action 0 is the retry set by onLoadFinished. restartLoader discards the old
                // loader 0 and creates a new StickerInfoLoader for the current packageName.
                activity.getLoaderManager().restartLoader(
                        0, null, StickerPreviewPresenter.this);
                break;

            default:
                break;
        }
    }

    public final PackageSticker getStickerInfo() {
        return stickerInfo;
    }

    /**
     * Refresh download button from the loaded sticker info.
     */
    public final void refreshDownloadButton() {
        // Skips the update before any load has delivered, since updateDownloadButton reads fields
        // of its argument.
        if (stickerInfo != null) {
            updateDownloadButton(stickerInfo);
        }
    }

    /**
     * Update download button according to sticker info.
     *
     * @param info Download sticker info.
     */
    private void updateDownloadButton(PackageSticker info) {
        View downloadView = activity.findViewById(R.id.sticker_preview_download);
        if (downloadView != null) {
            // Installed packages hide the button entirely. Otherwise the button is shown, and each
            // call gives it a new DownloadClickListener that replaces the previous one.
            if (info.installed) {
                downloadView.setVisibility(View.GONE);
            } else {
                downloadView.setVisibility(View.VISIBLE);
                downloadView.setOnClickListener(new DownloadClickListener(this));

                // file size
                TextView downloadLabel =
                        (TextView) downloadView.findViewById(R.id.sticker_preview_download_label);
                if (downloadLabel != null) {
                    // Example: the download string followed by the size from Utils.formatFileSize
                    // in parentheses.
                    String formatTitle = activity.getString(R.string.download)
                            + " (" + Utils.formatFileSize(info.stickerFileSize) + ")";
                    downloadLabel.setText(formatTitle);
                }
            }
        }
    }
}
