/*
 * Drives the filter package detail screen. setup reads the package name from the launching intent,
 * adds the detail panel and starts loader 0, which loads a PackageFilter through
 * PackageDetailLoader. A complete result fills the toolbar title, the auto-scrolling feature
 * pager, the like button, the preview grid and the download button. A missing or incomplete result
 * shows a snack bar whose action restarts the same loader. The loaded PackageFilter is kept for
 * getFilterInfo and refreshDownloadButton, and the click listeners read activity and packageName.
 */
package nono.camera.activity.filterpreview;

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

import carbon.animation.AnimationUtil;
import carbon.Analytics;

import com.bumptech.glide.Glide;
import com.rey.material.widget.SnackBar;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nono.camera.activity.FilterPreviewActivity;
import nono.camera.adapter.FilterPagerAdapter2;
import nono.camera.application.ScreenMetrics;
import nono.camera.catalog.PackageFilter;
import nono.camera.task.PackageDetailLoader;
import nono.camera.util.Utils;
import nono.camera.widget.AutoScrollViewPager;

import snap.foto.editor.doggy.face.collage.R;

/**
 * Loader id 0 is the only id handled here; the raw LoaderCallbacks type delivers data as Object,
 * which is cast to PackageFilter on arrival.
 */
public final class FilterPreviewDetailController implements LoaderManager.LoaderCallbacks, SnackBar.OnActionClickListener {

    // data members

    FilterPreviewActivity activity;

    /**
     * Set by setup and read by onCreateLoader and DownloadClickListener; it is empty when the
     * intent has no package_name extra.
     */
    String packageName;
    /**
     * Stays null until loader 0 delivers a result, and reset clears it again.
     */
    private PackageFilter filterInfo;

    // constructors

    public FilterPreviewDetailController(final FilterPreviewActivity argActivity) {
        activity = argActivity;

        packageName = null;
        filterInfo = null;
    }

    // methods

    public void setup() {
        // Starting from an empty string means a missing intent or extra still gives the loader and
        // analytics a non-null name.
        packageName = "";

        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("package_name")) {
                packageName = bundle.getString("package_name");
            }
        }
        String.format("preview package filter: %s", packageName);

        FrameLayout root = (FrameLayout) activity.findViewById(R.id.filter_preview_root);
        if (root != null) {
            // add content view
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflated with root only to get layout params, then added at index 0 so it draws
            // beneath any views already in the root.
            ViewGroup panel = (ScrollView) inflater.inflate(R.layout.activity_filter_preview_detail, root, false);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(panel, 0, layoutParams);

            // find snack bar
            SnackBar snackBar = (SnackBar) root.findViewById(R.id.filter_preview_snack_bar);
            // The controller receives the snack bar's action clicks, and onActionClick maps action
            // 0 to a loader restart.
            snackBar.actionClickListener(this);
        }

        // init loaders
        LoaderManager loaderManager = activity.getLoaderManager();
        int loaderType = 0;
        // initLoader reuses an existing loader 0 and its data, for example across a configuration
        // change, instead of loading again.
        loaderManager.initLoader(loaderType, null, this);

        HashMap params = new HashMap<>();
        params.put("package", this.packageName);
        Analytics.logEvent(activity, "filter_preview_enter", params);
        Analytics.trackEvent(activity, "filter_preview_enter", "enter", packageName);
    }

    public void reset() {
        packageName = null;
        filterInfo = null;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        switch (id) {
            case 0: {
                // The loader captures packageName when it is created, so setup must set the name
                // before initLoader runs.
                loader = new PackageDetailLoader(activity, packageName);
                break;
            }
        }

        return loader;
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        int loaderType = loader.getId();

        switch (loaderType) {
            case 0: {
                // A null result, or any required field that is empty or zero, is treated as a
                // failed load.
                filterInfo = (PackageFilter) data;
                SnackBar snackBar = (SnackBar) activity.findViewById(R.id.filter_preview_snack_bar);
                if (snackBar != null) {
                    if (filterInfo == null) {
                        // Action id 0 connects the snack bar's button to the restart in
                        // onActionClick.
                        snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
                    }
                    else {
                        if (TextUtils.isEmpty(filterInfo.packageName) ||
                            TextUtils.isEmpty(filterInfo.packageTitle) ||
                            TextUtils.isEmpty(filterInfo.packageCategory) ||
                            TextUtils.isEmpty(filterInfo.featureImage1) ||
                            filterInfo.featureWidth == 0 ||
                            filterInfo.featureHeight == 0 ||
                            TextUtils.isEmpty(filterInfo.prefixPreviewFilters) ||
                            TextUtils.isEmpty(filterInfo.idList) ||
                            TextUtils.isEmpty(filterInfo.folderImage) ||
                            TextUtils.isEmpty(filterInfo.filterFile) ||
                            filterInfo.filterFileSize == 0) {
                            snackBar.applyStyle(R.style.SnackBarSingleLine); snackBar.actionId(0).show();
                        }
                        else {
                            // set title
                            PackageFilter filter = filterInfo;
                            Toolbar toolbar = activity.getToolbar();
                            if (toolbar != null) {
                                // Only the first character of the category is capitalised:
                                // "portrait" and "Soft" give "Portrait / Soft". The empty checks
                                // above keep charAt(0) in range.
                                String filterTitle = String.valueOf(Character.toUpperCase(filter.packageCategory.charAt(0)))
                                        + filter.packageCategory.substring(1) + " / " + filter.packageTitle;
                                toolbar.setTitle(filterTitle);
                            }

                            // setup view pager
                            AutoScrollViewPager viewPager = (AutoScrollViewPager) activity.findViewById(R.id.filter_preview_detail_view_pager);
                            CirclePageIndicator indicator = (CirclePageIndicator) activity.findViewById(R.id.filter_preview_detail_view_pager_indicator);
                            if (viewPager != null && indicator != null) {
                                // Up to five feature images are shown in order and empty slots are
                                // skipped; featureImage1 is always included because it was checked
                                // above.
                                List<String> imagePaths = new ArrayList<>();
                                if (!TextUtils.isEmpty(filter.featureImage1)) {
                                    imagePaths.add(filter.featureImage1);
                                }
                                if (!TextUtils.isEmpty(filter.featureImage2)) {
                                    imagePaths.add(filter.featureImage2);
                                }
                                if (!TextUtils.isEmpty(filter.featureImage3)) {
                                    imagePaths.add(filter.featureImage3);
                                }
                                if (!TextUtils.isEmpty(filter.featureImage4)) {
                                    imagePaths.add(filter.featureImage4);
                                }
                                if (!TextUtils.isEmpty(filter.featureImage5)) {
                                    imagePaths.add(filter.featureImage5);
                                }

                                FilterPagerAdapter2 adapter = new FilterPagerAdapter2(activity.getSupportFragmentManager(), imagePaths.toArray(new String[imagePaths.size()]));
                                viewPager.setAdapter(adapter);
                                // The pager advances every 5000 ms.
                                viewPager.startAutoScroll(5000L);
                                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                                // For example, a screen width of 1080 and an 800 by 600 feature
                                // image give 1080 * 600 / 800 = 810 pixels; featureWidth was
                                // checked above, so the division never has a zero divisor.
                                if (layoutParams != null) {
                                    // keep the feature image aspect ratio across the screen width
                                    layoutParams.height = (int) ((float) ScreenMetrics.screenWidth * filter.featureHeight / filter.featureWidth);
                                    viewPager.setLayoutParams(layoutParams);
                                }
                                // The indicator is bound after the adapter is set, because
                                // CirclePageIndicator.setViewPager throws when the pager has no
                                // adapter.
                                indicator.setViewPager(viewPager);
                            }

                            // setup like button
                            View facebookLikeButton = activity.findViewById(R.id.filter_preview_detail_facebook_like);
                            // The like button appears only after a complete load, because this
                            // branch is the only place it is made visible.
                            if (facebookLikeButton != null) {
                                facebookLikeButton.setVisibility(View.VISIBLE);
                                facebookLikeButton.setOnClickListener(new FacebookLikeClickListener(this));
                            }

                            // setup previews
                            populatePreviews(filter);

                            // setup download button
                            updateDownloadButton(filter);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(final Loader loader) {

    }

    @Override
    public void onActionClick(SnackBar sb, int actionId) {
        // action id
        String.format("onActionClick, action id: %d", actionId);

        switch (actionId) {
            case 0: {
                LoaderManager loaderManager = activity.getLoaderManager();
                int loaderType = 0;
                // restartLoader discards the previous loader 0 and its failed result and loads
                // again; initLoader would just deliver the cached result.
                loaderManager.restartLoader(loaderType, null, this);
                break;
            }
        }
    }

    /**
     * Rebuilds the preview grid from the id list with two images per row, each loaded from
     * prefixPreviewFilters + "/" + id + ".png". With five ids, the rows hold ids 0 and 1, 2 and 3,
     * and then 4 alone, and the last row's right image is set invisible rather than gone.
     */
    private void populatePreviews(final PackageFilter filterInfo) {
        LinearLayout previewContainer = (LinearLayout) activity.findViewById(R.id.filter_preview_detail_preview_container);
        if (previewContainer != null) {
            // Clearing first lets a reload replace the rows instead of adding more.
            previewContainer.removeAllViews();

            String strIdList = filterInfo.idList;
            String[] idList = Utils.convertStringToArray(strIdList);
            LayoutInflater inflater = LayoutInflater.from(activity);
            int i = 0;
            while (i < idList.length) {
                LinearLayout lineItem = (LinearLayout) inflater.inflate(R.layout.activity_filter_preview_detail_preview_line_item, previewContainer, false);

                // left
                {
                    ImageView latestFilter = (ImageView) lineItem.findViewById(R.id.filter_preview_detail_preview_line_item_left);
                    if (i < idList.length) {
                        String id = idList[i];
                        String imagePath = filterInfo.prefixPreviewFilters + "/" + id + ".png";
                        Glide.with(activity)
                                .load(imagePath)
                                .centerCrop()
                                .crossFade()
                                .into(latestFilter);
                    }
                    else {
                        latestFilter.setVisibility(View.INVISIBLE);
                    }

                    i++;
                }

                // right
                {
                    ImageView latestFilter = (ImageView) lineItem.findViewById(R.id.filter_preview_detail_preview_line_item_right);
                    // With an odd id count, i passes the end at this slot on the last row, which
                    // hides the right image.
                    if (i < idList.length) {
                        String id = idList[i];
                        String imagePath = filterInfo.prefixPreviewFilters + "/" + id + ".png";
                        Glide.with(activity)
                                .load(imagePath)
                                .centerCrop()
                                .crossFade()
                                .into(latestFilter);
                    }
                    else {
                        latestFilter.setVisibility(View.INVISIBLE);
                    }

                    i++;
                }

                int screenWidth = ScreenMetrics.screenWidth;
                // Row height is (screenWidth - 3 * gap) / 2, where gap is AnimationUtil.dpToPx(activity, 16). For
                // example, a width of 1080 and a gap of 48 give (1080 - 144) / 2 = 468.
                float usefulWidth = screenWidth - AnimationUtil.dpToPx(activity, 16) * 3;
                float itemWidth = usefulWidth / 2.0f;
                // Each row gets the computed height truncated to whole pixels, so 467.5 becomes
                // 467.
                previewContainer.addView(lineItem, ViewGroup.LayoutParams.MATCH_PARENT, (int) itemWidth);
            }
        }
    }

    /**
     * Hides the button for an installed package; otherwise shows it with a DownloadClickListener
     * and a label of the download string followed by the formatted file size in parentheses.
     */
    private void updateDownloadButton(final PackageFilter filterInfo) {
        View downloadButton = activity.findViewById(R.id.filter_preview_download);
        if (downloadButton != null) {
            if (filterInfo.installed) {
                downloadButton.setVisibility(View.GONE);
            }
            else {
                downloadButton.setVisibility(View.VISIBLE);
                // Each refresh attaches a new listener, which replaces the earlier one.
                downloadButton.setOnClickListener(new DownloadClickListener(this));

                TextView downloadLabel = (TextView) downloadButton.findViewById(R.id.filter_preview_download_label);
                if (downloadLabel != null) {
                    String label = activity.getString(R.string.download);
                    int fileSize = filterInfo.filterFileSize;
                    String strFileSize = Utils.formatFileSize(fileSize);
                    downloadLabel.setText(label + " (" + strFileSize + ")");
                }
            }
        }
    }

    public PackageFilter getFilterInfo() {
        return filterInfo;
    }

    /**
     * Does nothing until loader 0 has delivered a PackageFilter, so calls made earlier leave the
     * button untouched.
     */
    public void refreshDownloadButton() {
        if (filterInfo != null) {
            updateDownloadButton(filterInfo);
        }
    }
}
