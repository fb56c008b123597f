/*
 * Fragment that lists installed stickers grouped under package titles, with native ads mixed in.
 * Loader 0, a StickerLoader, delivers a CursorResult to a StickerListAdapter, which a
 * MoPubAdAdapter wraps for the ListView. The loader restarts on every resume and, through
 * PackageChangeReceiver, when a matching sticker app is installed or removed. Row taps expand or
 * collapse groups or open a package link; a title's dot opens a menu whose delete choice goes
 * through a confirmation dialog to a StickerDeleteTask; sticker taps either return the sticker's
 * URI in select mode or show a help dialog.
 */
package nono.camera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.mopub.nativeads.MoPubAdAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import carbon.Analytics;
import nono.camera.activity.ResourceCenterActivity;
import nono.camera.adapter.StickerListAdapter;
import nono.camera.catalog.CursorResult;
import nono.camera.catalog.StickerLocalItem;
import nono.camera.catalog.StickerLocalMint;
import nono.camera.catalog.StickerLocalStickers;
import nono.camera.catalog.StickerLocalTitle;
import nono.camera.config.AppPrefs;
import nono.camera.task.StickerDeleteTask;
import nono.camera.task.StickerLoadTask;
import nono.camera.task.StickerLoader;
import nono.camera.util.Utils;
import nono.camera.widget.StickerDeleteListener;
import nono.camera.widget.StickerDotMenu;

import snap.foto.editor.doggy.face.collage.R;

public final class LocalStickerFragment extends Fragment implements
        LoaderManager.LoaderCallbacks,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        StickerDeleteListener {

    /**
     * Wraps adapter and is what the ListView holds, so list positions include ad rows; null
     * outside the view's lifetime.
     */
    private MoPubAdAdapter adAdapter;

    private StickerListAdapter adapter;

    /**
     * Package-private so StickerDeleteConfirm can check and replace it; it starts a new delete
     * only when this one is not running.
     */
    StickerDeleteTask deleteTask;

    private StickerLoadTask loadTask;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only receives broadcasts
     * while the view exists.
     */
    private PackageChangeReceiver packageReceiver;

    public LocalStickerFragment() {}

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is nono.camera.util.StickerLoader, a different class from the imported
        // nono.camera.task.StickerLoader used for loader 0, hence the full name.
        nono.camera.util.StickerLoader.getInstance().startLoad(getContext());
    }

    @Override
    public final void onResume() {
        super.onResume();

        Analytics.onPageStart("StickerLocalFragment");

        // restartLoader, not initLoader, so each resume runs a fresh query instead of reusing the
        // last result.
        getLoaderManager().restartLoader(0, null, this);

        // Ads load only when the ad-removal purchase is absent and the view, with its ad adapter,
        // has been created.
        if (!AppPrefs.getInstance().isIabRemoveAds() && adAdapter != null) {
            adAdapter.loadAds("YOUR_MOPUB_AD_UNIT_ID");
        }

        reloadStickers();
    }

    @Override
    public final void onPause() {
        super.onPause();

        Analytics.onPageEnd("StickerLocalFragment");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sticker_local_fragment, container, false);

        ListView listView = (ListView) view
                .findViewById(R.id.sticker_local_fragment_list);
        adapter = new StickerListAdapter(getContext());
        adapter.setClickListener(this);

        // The ad adapter wraps the sticker adapter, so the list's click positions and items come
        // from the wrapped list with ad rows included.
        adAdapter = new MoPubAdAdapter(getActivity(), adapter);
        // Maps the ad layout's view ids to the title, icon, call-to-action and privacy icon slots
        // the renderer fills.
        ViewBinder viewBinder = new ViewBinder.Builder(
                R.layout.sticker_local_fragment_list_native_ad)
                .titleId(R.id.sticker_local_fragment_list_native_ad_title)
                .iconImageId(R.id.sticker_local_fragment_list_native_ad_icon_image)
                .callToActionId(R.id.sticker_local_fragment_list_native_ad_cta)
                .privacyInformationIconImageId(
                        R.id.sticker_local_fragment_list_native_ad_privacy_information_icon_image)
                .build();
        MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(
                viewBinder);
        adAdapter.registerAdRenderer(renderer);

        listView.setAdapter(adAdapter);
        listView.setOnItemClickListener(this);

        // initialize and register broadcast receiver
        if (packageReceiver == null) {
            // The byte argument is ignored; it only selects the constructor visible from this
            // class.
            packageReceiver = new PackageChangeReceiver(this, (byte) 0);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter must name this scheme or it would
        // match none of them.
        filter.addDataScheme("package");
        getActivity().registerReceiver(packageReceiver, filter);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        View view = getView();
        ListView listView = null;
        if (view != null) {
            listView = (ListView) view
                    .findViewById(R.id.sticker_local_fragment_list);
        }
        if (listView != null) {
            listView.setAdapter(null);
        }
        // These calls assume onCreateView ran, since adapter and adAdapter are dereferenced
        // without a null check.
        adapter.setClickListener(null);
        adapter.setData(null);
        adapter = null;
        adAdapter.setAdLoadedListener(null);
        // Ads are cleared before the ad adapter is destroyed, then the wrapper is dropped.
        adAdapter.clearAds();
        adAdapter.destroy();
        adAdapter = null;
        // Only the references are cleared; neither task is cancelled here.
        deleteTask = null;
        loadTask = null;

        // Unregistering pairs with the registration in onCreateView; the field is then cleared so
        // the next view creates a new receiver.
        if (packageReceiver != null) {
            getActivity().unregisterReceiver(packageReceiver);
        }
        packageReceiver = null;

        if (view != null) {
            FrameLayout root = (FrameLayout) view
                    .findViewById(R.id.sticker_local_fragment_root);
            if (root != null) {
                root.removeAllViews();
            }
        }
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
                                  final int i,
                                  final long id) {
        // Clicks while adapter is null, that is outside the view's lifetime, are ignored.
        if (adapter == null || parent == null) {
            new StringBuilder("click item: ").append(i)
                    .append(", but adapter/adapter view is null");
            return;
        }

        Object obj = parent.getItemAtPosition(i);
        if (obj == null || !(obj instanceof StickerLocalItem)) {
            return;
        }

        if (obj instanceof StickerLocalTitle) {
            StickerLocalTitle title = (StickerLocalTitle) obj;
            if (title.expandable) {
                if (title.expanded) {
                    adapter.collapseGroup(title);
                } else {
                    adapter.expandGroup(title);
                }
            } else {
                if (!TextUtils.isEmpty(title.packageName)) {
                    Analytics.openLink(getActivity(),
                            "package_sticker://" + title.packageName);
                }
            }
        } else if (obj instanceof StickerLocalMint) {
            StickerLocalMint mint = (StickerLocalMint) obj;
            if (!TextUtils.isEmpty(mint.packageName)) {
                Analytics.openLink(getActivity(),
                        "package_sticker://" + mint.packageName);
            }
        } else if (obj instanceof StickerLocalStickers) {
            StickerLocalItem child = (StickerLocalItem) obj;
            StickerLocalTitle title = adapter.findTitleFor(child);
            if (title != null && title.expandable && !title.expanded) {
                adapter.expandGroup(title);
            }
        }
    }

    @Override
    public final void onClick(final View v) {
        // Views with the title-dot id carry a package name as their tag; every other view reaching
        // this listener is handled as a sticker image.
        switch (v.getId()) {
            case R.id.sticker_local_fragment_list_title_dot : {
                Object tag = v.getTag();
                if (tag == null) {
                    break;
                }
                if (!(tag instanceof String)) {
                    break;
                }
                String packageName = (String) tag;

                String packageTitle = null;
                if (adapter != null) {
                    packageTitle = adapter.findTitleName(packageName);
                }
                // The menu needs both a package name and a title the adapter knows, so a package
                // the adapter does not list gets no menu.
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(packageTitle)) {
                    break;
                }

                new StringBuilder("click dot, package name: ")
                        .append(packageName).append(", package title: ").append(packageTitle);
                StickerDotMenu popupMenu = new StickerDotMenu(getActivity());
                popupMenu.setAnchor(v);
                popupMenu.setPackage(packageName, packageTitle);
                popupMenu.setDeleteListener(this);
                popupMenu.show();
                break;
            }

            default : {
                Activity activity = getActivity();
                if (activity == null) {
                    break;
                }

                // Select mode holds only when the host activity was started with the action
                // "snap.foto.editor.doggy.face.collage.sticker.local.Select"; otherwise a tap
                // shows the help dialog.
                boolean isInSelectMode = false;
                if (activity != null) {
                    Intent i = activity.getIntent();
                    if (i != null) {
                        String action = i.getAction();
                        if (!TextUtils.isEmpty(action)) {
                            if ("snap.foto.editor.doggy.face.collage.sticker.local.Select".contentEquals(action)) {
                                isInSelectMode = true;
                            }
                        }
                    }
                }

                if (isInSelectMode) {
                    // The default branch casts v to ImageView, so any other view type routed here
                    // would throw ClassCastException.
                    ImageView imageView = (ImageView) v;
                    Uri uri = null;
                    if (adapter != null) {
                        uri = adapter.getPreviewUri(imageView);
                    }
                    if (uri != null) {
                        new StringBuilder("click on uri: ").append(uri);
                        Intent result = new Intent();
                        result.setData(uri);
                        // The result is set before finishing so the caller receives it; hosts
                        // other than ResourceCenterActivity get the result but are not finished
                        // here.
                        activity.setResult(Activity.RESULT_OK, result);
                        if (activity instanceof ResourceCenterActivity) {
                            ((ResourceCenterActivity) activity).finish();
                        }

                        // the package name is the grandparent folder of the sticker file
                        File file = new File(uri.toString());
                        // For a uri string ending in "pkg/dir/1.png", the first parent is "dir"
                        // and the second is "pkg"; a path with fewer than two parent levels leaves
                        // packageName empty.
                        File parent = file.getParentFile();
                        if (parent != null) {
                            parent = parent.getParentFile();
                        }
                        String packageName = "";
                        if (parent != null) {
                            packageName = parent.getName();
                        }
                        new StringBuilder("parse package and id from uri, pkg: ")
                                .append(packageName);

                        // The click is reported as both a logged event and a tracked event, keyed
                        // by the parsed package name.
                        HashMap map = new HashMap();
                        map.put("package_name", packageName);
                        Analytics.logEvent(getActivity(), "sticker_click", map);
                        Analytics.trackEvent(getActivity(), "sticker_click", "click", packageName);
                    }
                    break;
                }

                // Outside select mode a tap only shows the sticker description dialog; a failure
                // to show it is printed and ignored.
                try {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                            .content(R.string.sticker_desc)
                            .positiveText(R.string.ok)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Set as StickerDotMenu's delete listener; the deletion itself starts only when the user
     * confirms through StickerDeleteConfirm, and the cancel button does nothing.
     */
    @Override
    public final void onDeleteClick(final String packageName,
                                      final String packageTitle) {
        new StringBuilder("on delete click, package name: ")
                .append(packageName).append(", package title: ").append(packageTitle);

        new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .content(R.string.delete_desc)
                .positiveText(R.string.delete)
                .onPositive(new StickerDeleteConfirm(this, packageName, packageTitle))
                .negativeText(R.string.cancel)
                .show();
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        new StringBuilder("onCreateLoader, id: ").append(id);

        Loader loader = null;
        switch (id) {
            case 0 :
                loader = new StickerLoader(getActivity(), this);
                break;
            default :
                break;
        }

        return loader;
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        int id = loader.getId();
        new StringBuilder("onLoadFinished, id: ").append(id);

        switch (id) {
            case 0 :
                if (adapter != null) {
                    adapter.setData((CursorResult) data);
                }
                break;
            default :
                break;
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        int id = loader.getId();
        new StringBuilder("onLoaderReset, id: ").append(id);

        switch (id) {
            case 0 :
                if (adapter != null) {
                    adapter.setData(null);
                }
                break;
            default :
                break;
        }
    }

    /**
     * Returns the adapter's expanded ids, or a new empty list when there is no adapter.
     */
    public final List getStickers() {
        List list;
        if (adapter == null) {
            list = new ArrayList();
        } else {
            list = adapter.getExpandedIds();
        }

        return list;
    }

    /**
     * Skips the call while an earlier load is still running instead of cancelling it, so
     * overlapping requests from onResume and package removal collapse into one.
     */
    final void reloadStickers() {
        if (Utils.isAsyncTaskRunning(loadTask)) {
            return;
        }

        loadTask = new StickerLoadTask(getActivity());
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

}
