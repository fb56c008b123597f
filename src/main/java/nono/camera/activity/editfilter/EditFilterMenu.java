/*
 * Builds and drives the filter menu inside the editor activity. Two loaders fill a FilterAdapter:
 * id 0 supplies a cursor of filter rows and id 1 supplies FilterFolder configs. A tapped item
 * either opens a download page, or opens a package and starts a RealTimePreviewTask that renders
 * each LUT's preview, or applies a single LUT to the photo. The click listener classes in this
 * package read and change the package-private fields here directly. After releaseViews the views
 * are null, which is why each method checks them before use.
 */
package nono.camera.activity.editfilter;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;

import it.sephiroth.android.library.widget.HListView;
import it.sephiroth.android.library.widget.q;
import it.sephiroth.android.library.widget.t;

import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.b_2;

import carbon.Analytics;
import carbon.animation.AnimationUtil;
import nono.camera.activity.EditFilterActivity;
import nono.camera.activity.FilterPreviewActivity;
import nono.camera.adapter.FilterAdapter;
import nono.camera.catalog.FilterFolder;
import nono.camera.catalog.FilterPreview;
import nono.camera.provider.ProviderContract;
import nono.camera.task.FilterListLoader;
import nono.camera.util.Utils;

import snap.foto.editor.doggy.face.collage.R;

public final class EditFilterMenu implements LoaderManager.LoaderCallbacks, t {
    /**
     * Shared with the listeners and the preview task, which use it as the Context for resources,
     * analytics and starting activities.
     */
    EditFilterActivity activity;

    // View States
    boolean blurEdgeOn;
    boolean darkEdgeOn;

    // Views
    private ImageView blurEdgeView = null;
    private ImageView darkEdgeView = null;
    private FrameLayout shopButton = null;
    private LinearLayout backButton = null;
    HListView previewList = null;
    FilterAdapter filterAdapter = null;
    GPUImageView imagePreview = null;

    /**
     * Holds at most one running preview; cancelPreviewTask clears it before another is started.
     */
    private RealTimePreviewTask previewTask = null;

    public EditFilterMenu(EditFilterActivity activity) {
        super();

        this.activity = activity;

        this.blurEdgeOn = false;
        this.darkEdgeOn = true;
    }

    /**
     * Inflates the filter menu, wires its views and starts the loaders.
     */
    public final void setUpMenu() {
        final LinearLayout root = (LinearLayout)this.activity.findViewById(R.id.edit_filter_root);
        // If the root layout is missing, no views or adapter are created, yet the loaders below
        // still start; their results are then dropped by the null checks.
        if (root != null) {
            final LayoutInflater inflater = LayoutInflater.from(this.activity);

            final View menuView = inflater.inflate(R.layout.activity_edit_filter_menu, root, false);
            root.addView(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final Resources resources = this.activity.getResources();
            // Each channel of the background color is divided by 255 to give a 0 to 1 float, e.g.
            // a red channel of 51 becomes 0.2F.
            final int editorMenuBgColor = resources.getColor(R.color.editor_menu_background);

            this.imagePreview = (GPUImageView)menuView.findViewById(R.id.edit_filter_menu_image_preview);
            this.imagePreview.a(
                    Color.red(editorMenuBgColor) / 255.0F,
                    Color.green(editorMenuBgColor) / 255.0F,
                    Color.blue(editorMenuBgColor) / 255.0F
            );
            this.imagePreview.a(b_2.a);

            this.blurEdgeView = (ImageView)menuView.findViewById(R.id.edit_filter_menu_blur_edge);
            this.darkEdgeView = (ImageView)menuView.findViewById(R.id.edit_filter_menu_dark_edge);

            this.filterAdapter = new FilterAdapter(this.activity);
            this.previewList = (HListView)menuView.findViewById(R.id.edit_filter_menu_preview_list);
            // The header is inflated against the list for its layout params but not attached; it
            // is handed to the list separately.
            final FrameLayout header = (FrameLayout)inflater.inflate(R.layout.activity_edit_filter_menu_preview_list_header, this.previewList, false);
            this.shopButton = (FrameLayout)header.findViewById(R.id.edit_filter_menu_preview_list_header_shop);
            this.backButton = (LinearLayout)header.findViewById(R.id.edit_filter_menu_preview_list_header_back);
            this.previewList.b(header);
            this.previewList.a(new ColorDrawable(Color.TRANSPARENT));
            this.previewList.a(this.filterAdapter);
            this.previewList.a(this);

            // Portrait is the starting category; the update calls below read the adapter's mode
            // and category, so they must come after this.
            this.filterAdapter.showPortraitFilters();

            this.updateEdgeIcons();
            this.updateCategoryVisibility();
            this.updateCategoryTextColors();

            menuView.findViewById(R.id.edit_filter_menu_blur_edge_ripple).setOnClickListener(new BlurEdgeClickListener(this));
            menuView.findViewById(R.id.edit_filter_menu_dark_edge_ripple).setOnClickListener(new DarkEdgeClickListener(this));
            this.shopButton.setOnClickListener(new ShopClickListener(this));
            this.backButton.setOnClickListener(new BackClickListener(this));
            menuView.findViewById(R.id.edit_filter_menu_portrait).setOnClickListener(new PortraitClickListener(this));
            menuView.findViewById(R.id.edit_filter_menu_scenery).setOnClickListener(new SceneryClickListener(this));
            menuView.findViewById(R.id.edit_filter_menu_food).setOnClickListener(new FoodClickListener(this));
            menuView.findViewById(R.id.edit_filter_menu_cancel).setOnClickListener(new CancelClickListener(this));
            menuView.findViewById(R.id.edit_filter_menu_done).setOnClickListener(new DoneClickListener(this));
        }

        // Loader ids 0 and 1 must match the cases in onCreateLoader, onLoadFinished and
        // onLoaderReset.
        this.activity.getLoaderManager().initLoader(0, null, this);
        this.activity.getLoaderManager().initLoader(1, null, this);
    }

    public final void releaseViews() {
        this.blurEdgeView = null;
        this.darkEdgeView = null;
        this.shopButton = null;
        this.backButton = null;
        this.previewList = null;
        this.imagePreview = null;

        // Cancelled here so a task still running cannot keep working after the views are released.
        this.cancelPreviewTask();
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        new StringBuilder("onCreateLoader, i: ").append(id);
        AsyncTaskLoader asyncTaskLoader = null;

        // Id 0 queries the filter provider for rows whose deleted column is "0", newest
        // update_time first. Id 1 builds a FilterListLoader. Any other id returns null.
        switch (id) {
            case 0: {
                asyncTaskLoader = new CursorLoader(
                        this.activity,
                        ProviderContract.filterUri,
                        ProviderContract.FILTER_COLUMNS,
                        "deleted=?",
                        new String[] { "0" },
                        "update_time DESC"
                );

                break;
            }

            case 1: {
                asyncTaskLoader = new FilterListLoader(this.activity);

                break;
            }

            default: {
                break;
            }
        }

        return asyncTaskLoader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        final int loaderId = loader.getId();
        new StringBuilder("onLoadFinished, id: ").append(loaderId);

        switch (loaderId) {
            case 0: {
                // The data type depends on the id: a Cursor for loader 0 and a FilterFolder array
                // for loader 1. If the adapter does not exist yet, the result is ignored.
                final Cursor cursor = (Cursor)data;
                if (this.filterAdapter != null) {
                    this.filterAdapter.setCursor(cursor);
                }

                break;
            }

            case 1: {
                final FilterFolder[] configs = (FilterFolder[])data;
                if (this.filterAdapter != null) {
                    this.filterAdapter.setFilterConfigs(configs);
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        final int loaderId = loader.getId();
        new StringBuilder("onLoaderReset, id: ").append(loaderId);

        // Passing null makes the adapter drop its reference before the loader releases the old
        // data.
        switch (loaderId) {
            case 0: {
                if (this.filterAdapter != null) {
                    this.filterAdapter.setCursor(null);
                }

                break;
            }

            case 1: {
                if (this.filterAdapter != null) {
                    this.filterAdapter.setFilterConfigs(null);
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public final void a(q adapterView, int position) {
        if (this.filterAdapter != null) {
            final Object object = adapterView.g(position);
            if (object != null) {
                if (object instanceof FilterPreview) {
                    final FilterPreview filterPreview = (FilterPreview)object;
                    final int mode = this.filterAdapter.getMode();

                    if (mode == 1) {
                        // Scenario #1, show filter download page
                        if (filterPreview.needDownload) {
                            final String packageName = filterPreview.packageName;

                            // Without a package name, nothing opens and nothing is logged.
                            if (!TextUtils.isEmpty(packageName)) {
                                final Intent intent = new Intent(this.activity, FilterPreviewActivity.class);
                                intent.putExtra("package_name", packageName);
                                this.activity.startActivity(intent);

                                // Analytics
                                final HashMap<String, String> map1 = new HashMap<>();
                                map1.put("package", packageName);
                                Analytics.logEvent(this.activity, "edit_filter_click_to_download", map1);
                                Analytics.trackEvent(this.activity, "edit_filter_click_to_download", "click", packageName);
                            }
                        }

                        // Scenario #2, show filters belong to the filter package
                        else {
                            // The "new" mark is cleared in memory and in the provider for every
                            // row with this package_name. A failed update is only printed, so the
                            // package still opens.
                            if (filterPreview.showNew) {
                                filterPreview.showNew = false;

                                final String pkgName = filterPreview.packageName;
                                if (!TextUtils.isEmpty(pkgName)) {
                                    try {
                                        final String[] selectionArgs = { pkgName };
                                        final ContentResolver resolver = this.activity.getContentResolver();
                                        final ContentValues values = new ContentValues();
                                        values.put("show_new", 0);
                                        resolver.update(ProviderContract.filterUri, values, "package_name=?", selectionArgs);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The old task is stopped before a new one starts, so only one task
                            // writes previews into the adapter.
                            this.cancelPreviewTask();

                            if (this.previewList != null) {
                                this.previewList.a(0);
                            }

                            // This must run before updateCategoryVisibility, which reads the
                            // adapter mode that this call can change.
                            this.filterAdapter.setLutGroup(filterPreview.packageName, filterPreview.packageTitle, filterPreview.packageCategory, filterPreview.packageIdList);
                            this.updateCategoryVisibility();

                            final String packageName = filterPreview.packageName;
                            final String packageIdList = filterPreview.packageIdList;
                            new StringBuilder("run real time preview task, package name: ").append(packageName);
                            new StringBuilder("run real time preview task, package id list: ").append(packageIdList);

                            // The task runs only with a package name. An empty id list still
                            // starts it, but the task then returns FALSE without publishing
                            // anything.
                            if (!TextUtils.isEmpty(packageName)) {
                                RealTimePreviewTask task = new RealTimePreviewTask(this);
                                this.previewTask = task;
                                // THREAD_POOL_EXECUTOR lets the task run alongside other
                                // AsyncTasks instead of queuing on the serial default. The
                                // argument order must match generatePreviews: params[0] is the
                                // package name and params[1] is the id list.
                                this.previewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packageName, packageIdList);
                            }
                        }
                    }

                    // Scenario #3, apply LUT filter
                    else if (mode == 2) {
                        // The item's urlImage field is the LUT id passed to the activity and to
                        // the adapter's selection.
                        final String lutId = filterPreview.urlImage;

                        this.activity.applyFilterParams(filterPreview.packageName, lutId);
                        this.filterAdapter.setSelectedLut(filterPreview.packageName, lutId);

                        // Analytics
                        final HashMap<String, String> map2 = new HashMap<>();
                        map2.put("package", filterPreview.packageName);
                        Analytics.logEvent(this.activity, "edit_filter_click_to_apply", map2);
                        Analytics.trackEvent(this.activity, "edit_filter_click_to_apply", "click", filterPreview.packageName);
                    }
                }
            }
        }
    }

    public final boolean isBlurEdgeOn() {
        return this.blurEdgeOn;
    }

    public final boolean isDarkEdgeOn() {
        return this.darkEdgeOn;
    }

    /**
     * Each call loads fresh drawables, so an option that is off shows the untinted icon.
     */
    final void updateEdgeIcons() {
        final Resources resources = this.activity.getResources();

        Drawable edgeDrawable = resources.getDrawable(R.drawable.ic_blur_edge);
        if (edgeDrawable != null && this.blurEdgeOn) {
            edgeDrawable = DrawableCompat.wrap(edgeDrawable);
            final int logoColor = resources.getColor(R.color.label_pink);
            // mutate() makes the pink tint apply to this drawable instance only, not to the shared
            // resource state used by later untinted loads.
            DrawableCompat.setTint(edgeDrawable.mutate(), logoColor);
        }

        if (this.blurEdgeView != null) {
            this.blurEdgeView.setImageDrawable(edgeDrawable);
        }

        edgeDrawable = resources.getDrawable(R.drawable.ic_dark_edge);
        if (edgeDrawable != null && this.darkEdgeOn) {
            edgeDrawable = DrawableCompat.wrap(edgeDrawable);
            final int logoColor = resources.getColor(R.color.label_pink);
            DrawableCompat.setTint(edgeDrawable.mutate(), logoColor);
        }

        if (this.darkEdgeView != null) {
            this.darkEdgeView.setImageDrawable(edgeDrawable);
        }
    }

    final void updateCategoryVisibility() {
        if (this.filterAdapter != null) {
            final int mode = this.filterAdapter.getMode();
            // Mode 1 shows the shop button and hides back; mode 2 does the reverse. Other modes
            // leave both buttons as they are.
            switch (mode) {
                case 1: {
                    if (this.shopButton != null) {
                        this.shopButton.setVisibility(View.VISIBLE);
                    }

                    if (this.backButton != null) {
                        this.backButton.setVisibility(View.GONE);
                    }

                    break;
                }

                case 2: {
                    if (this.shopButton != null) {
                        this.shopButton.setVisibility(View.GONE);
                    }

                    if (this.backButton != null) {
                        this.backButton.setVisibility(View.VISIBLE);
                    }

                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    /**
     * At most one label turns pink, the one matching the adapter's category; an unknown or null
     * category leaves all three white.
     */
    final void updateCategoryTextColors() {
        if (this.filterAdapter != null) {
            final String category = this.filterAdapter.getCategory();

            final Resources resources = this.activity.getResources();
            final int normalColor = resources.getColor(android.R.color.white);
            final int selectedColor = resources.getColor(R.color.label_pink);

            if ("portrait".equals(category)) {
                final TextView textView = this.findMenuTextView(R.id.edit_filter_menu_portrait);

                if (textView != null) {
                    textView.setTextColor(selectedColor);
                }
            }
            else {
                final TextView textView = this.findMenuTextView(R.id.edit_filter_menu_portrait);

                if (textView != null) {
                    textView.setTextColor(normalColor);
                }
            }

            if ("scenery".equals(category)) {
                final TextView textView = this.findMenuTextView(R.id.edit_filter_menu_scenery);

                if (textView != null) {
                    textView.setTextColor(selectedColor);
                }
            }
            else {
                final TextView textView = this.findMenuTextView(R.id.edit_filter_menu_scenery);

                if (textView != null) {
                    textView.setTextColor(normalColor);
                }
            }

            if ("food".equals(category)) {
                final TextView textView = this.findMenuTextView(R.id.edit_filter_menu_food);

                if (textView != null) {
                    textView.setTextColor(selectedColor);
                }
            }
            else {
                final TextView textView = this.findMenuTextView(R.id.edit_filter_menu_food);

                if (textView != null) {
                    textView.setTextColor(normalColor);
                }
            }
        }
    }

    /**
     * The id is looked up across the whole activity. A TextView is returned only when the view
     * exists, has children and its first child is a TextView; otherwise the result is null.
     */
    private TextView findMenuTextView(int viewId) {
        TextView result = null;

        final MaterialRippleLayout rippleLayout = (MaterialRippleLayout)this.activity.findViewById(viewId);
        if (rippleLayout != null && rippleLayout.getChildCount() != 0) {
            final View childView = rippleLayout.getChildAt(0);
            if (childView != null && childView instanceof TextView) {
                result = (TextView)childView;
            }
        }

        return result;
    }

    /**
     * Only a non-null bitmap for which isSizeInvalid returns false is used. The target size is the
     * 64 x 80 dp preview item, converted to pixels.
     */
    public final void setPreviewImage(Bitmap bitmap) {
        // The bitmap is scaled by one factor on both sides, so its aspect ratio is kept.
        if (bitmap != null && !Analytics.isSizeInvalid(new int[]{bitmap.getWidth(), bitmap.getHeight()})) {
            final GPUImageView imageView = this.imagePreview;

            if (imageView != null) {
                final int menuIconWidth = AnimationUtil.dpToPx(this.activity, 64);
                final int menuIconHeight = AnimationUtil.dpToPx(this.activity, 80);
                new StringBuilder("target preview image width: ").append(menuIconWidth);
                new StringBuilder("target preview image height: ").append(menuIconHeight);
                final float scaleFactor = Analytics.fitScale(bitmap, menuIconWidth, menuIconHeight);

                // The int cast truncates: e.g. a factor of 0.3 on a 201 x 301 bitmap gives 60 x
                // 90.
                final int destWidth = (int)(scaleFactor * bitmap.getWidth());
                final int destHeight = (int)(scaleFactor * bitmap.getHeight());
                final Bitmap destBitmap = Analytics.scaleBitmap(destWidth, destHeight, bitmap);

                imageView.a(b_2.b);
                imageView.a(destBitmap);
            }
        }
    }

    /**
     * cancel(true) also interrupts the worker thread. generatePreviews checks isCancelled between
     * steps, so it stops before its next LUT or render.
     */
    final void cancelPreviewTask() {
        if (Utils.isAsyncTaskRunning(this.previewTask)) {
            this.previewTask.cancel(true);
        }

        // Cleared whether or not the task was running, so the next check starts from null.
        this.previewTask = null;
    }
}
