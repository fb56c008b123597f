/*
 * Lists downloadable quote packages page by page and lets the user preview, download and use them.
 * The PaginationListView requests pages through onRefreshRequest and onLoadMoreRequest, and each
 * request starts a QuoteListTask. Tapping an item's image opens a QuotePreviewPopup; tapping its
 * text, or the popup's action, uses an installed quote or starts a QuoteDownloadTask. Progress and
 * results return through the static helpers, which drive a progress dialog and mark the adapter
 * item installed. Using a quote looks up its stored path in the content provider and hands a file
 * Uri to the activity, and at most one list task and one download task are held at a time.
 */
package nono.camera.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import nono.camera.activity.ResourceCenterActivity;
import nono.camera.adapter.OnlineQuoteAdapter;
import nono.camera.catalog.PackageQuote;
import nono.camera.catalog.QuoteLocal;
import nono.camera.provider.ProviderContract;
import nono.camera.storage.StorageManager;
import nono.camera.util.Utils;
import nono.camera.widget.PaginationCallback;
import nono.camera.widget.PaginationListView;
import nono.camera.widget.QuoteActionListener;
import nono.camera.widget.QuotePreviewPopup;

import snap.foto.editor.doggy.face.collage.R;

import carbon.Analytics;

public final class QuoteOnlineFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        PaginationCallback,
        QuoteActionListener {
    private SwipeRefreshLayout refreshLayout;
    PaginationListView listView;
    /**
     * Package-private because onDownloadFinished and UseQuoteCallback look up items in it. It is
     * replaced on each swipe refresh, and those readers go through this field, so they always see
     * the current adapter.
     */
    OnlineQuoteAdapter adapter;
    private QuotePreviewPopup previewPopup;
    /**
     * Read and replaced by the static download helpers. It is null after onCreateView and after
     * onDestroyView.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;
    private QuoteListTask listTask;
    private QuoteDownloadTask downloadTask;
    /**
     * The page number passed to each QuoteListTask. It is reset to 0 on refresh; no other method
     * here changes it.
     */
    int page;

    /**
     * The bar is updated only while the dialog is showing, so progress that arrives after a cancel
     * or dismissal is dropped. Values are on the 0 to 100 scale set in showDownloadDialog.
     */
    static void updateDownloadProgress(QuoteOnlineFragment fragment, int progress) {
        String info = "on download in progress: " + progress;
        if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.setProgress(progress);
        }
    }

    /**
     * The result is applied only if the activity is attached, the package name is non-empty and
     * the progress dialog is still showing. A download whose dialog was already cancelled
     * therefore changes neither the dialogs nor the adapter. On success, the dialog's Use button
     * returns to useQuote through UseQuoteCallback.
     */
    static void onDownloadFinished(QuoteOnlineFragment fragment, String packageName, boolean success) {
        String info = "on download finished, result: " + success;
        Activity activity = fragment.getActivity();
        if (null != activity && !TextUtils.isEmpty(packageName)
                && null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            if (success) {
                new com.afollestad.materialdialogs.MaterialDialog.Builder(activity).content(R.string.download_success2).positiveText(R.string.use)
                        .onPositive(new UseQuoteCallback(fragment, packageName)).negativeText(R.string.done)
                        .negativeColor(activity.getResources().getColor(R.color.label_gray)).show();
                Analytics.logEvent(activity, "download_quote_success");
                Analytics.trackEvent(activity, "download_quote_success", "download", null);
            } else {
                new com.afollestad.materialdialogs.MaterialDialog.Builder(activity).content(R.string.download_failure).positiveText(R.string.ok).show();
            }
            if (null != fragment.adapter) {
                PackageQuote quote = fragment.adapter.findItem(packageName);
                if (null != quote) {
                    // installed is also set to false on failure, and the list is redrawn so the
                    // item reflects the outcome.
                    quote.installed = success;
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Any showing dialog is dismissed before it is replaced, so only one progress dialog is held.
     * The bar is determinate with a maximum of 100.
     */
    static void showDownloadDialog(QuoteOnlineFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (null != activity) {
            if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            fragment.progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity).title(R.string.downloading)
                    .progress(false, 100, false)
                    .cancelListener(new QuoteCancelListener(fragment)).build();
            // Touches outside the dialog do not cancel it, so cancellation comes only through the
            // cancel listener, which stops the download task.
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("QuoteOnlineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("QuoteOnlineFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quote_online_fragment, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.quote_online_fragment_list_refresh);
        refreshLayout.setOnRefreshListener(this);
        this.adapter = new OnlineQuoteAdapter(this.getContext());
        this.adapter.setClickListener(this);
        listView = (PaginationListView) rootView.findViewById(R.id.quote_online_fragment_list);
        listView.setPaginationCallback(this);
        listView.setAdapter(this.adapter);
        // Resets all per-view state, so a recreated view starts at page 0 with no tasks, popup or
        // dialog.
        this.previewPopup = null;
        this.progressDialog = null;
        this.page = 0;
        this.listTask = null;
        this.downloadTask = null;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached and fields are nulled, so later callbacks find null listView or
        // adapter and do nothing. Both tasks are cancelled after the adapter is released.
        refreshLayout.setOnRefreshListener(null);
        refreshLayout = null;
        listView.setAdapter(null);
        listView = null;
        adapter.setClickListener((View.OnClickListener) null);
        adapter = null;
        this.cancelListTask();
        this.cancelDownloadTask();
        // A popup that is still showing is dismissed and unlinked from this fragment before the
        // reference is dropped.
        if (null != this.previewPopup && this.previewPopup.isShowing()) {
            this.previewPopup.dismiss();
            this.previewPopup.setActionListener((QuoteActionListener) null);
        }
        this.previewPopup = null;
        if (null != this.progressDialog && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        {
            // Clears the children of the root frame if the view is still reachable at this point.
            View rootView = this.getView();
            if (null != rootView) {
                FrameLayout root = (FrameLayout) rootView.findViewById(R.id.quote_online_root);
                if (null != root) {
                    root.removeAllViews();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        {
            if (null != this.listView) {
                // A refresh installs a fresh adapter, and the list asks for its first page. The spinner
                // stops at once, not when loading completes.
                this.adapter = new OnlineQuoteAdapter(this.getContext());
                this.adapter.setClickListener(this);
                this.listView.setAdapter(adapter);
            }
        }
        if (null != refreshLayout) {
            this.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        {
            TextView textView = null;
            // An image or text view from either item slot is mapped to that slot's text view,
            // whose tag holds the package name. Any other view id leaves textView null, and the
            // click is ignored.
            switch (v.getId()) {
                case R.id.quote_online_fragment_list_item_image_1:
                    textView = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.quote_online_fragment_list_item_text_1);
                    break;
                case R.id.quote_online_fragment_list_item_image_2:
                    textView = (TextView) ((RelativeLayout) v.getParent()).findViewById(R.id.quote_online_fragment_list_item_text_2);
                    break;
                case R.id.quote_online_fragment_list_item_text_1:
                case R.id.quote_online_fragment_list_item_text_2:
                    textView = (TextView) v;
                    break;
            }
            if (null != textView) {
                Object tag = textView.getTag();
                if (null != tag && (tag instanceof String)) {
                    String packageName = (String) tag;
                    if (null != listView && null != adapter) {
                        // Find the quote for this package
                        PackageQuote quote = adapter.findItem(packageName);
                        if (null != quote) {
                            quote.toString();
                            switch (v.getId()) {
                                case R.id.quote_online_fragment_list_item_image_1:
                                case R.id.quote_online_fragment_list_item_image_2:
                                    if (null != quote) {
                                        FragmentActivity activity = this.getActivity();
                                        if (null != activity) {
                                            // A preview opens only when no popup is showing, so
                                            // repeated taps do not stack popups.
                                            if (null == previewPopup || !previewPopup.isShowing()) {
                                                previewPopup = new QuotePreviewPopup(activity);
                                                previewPopup.setAnchorView(listView);
                                                previewPopup.setActionListener(this);
                                                previewPopup.setQuote(quote);
                                                previewPopup.showPreview();
                                            }
                                        }
                                    }
                                    break;
                                case R.id.quote_online_fragment_list_item_text_1:
                                case R.id.quote_online_fragment_list_item_text_2:
                                    // A text tap acts without a preview: it uses the quote if it
                                    // is installed and downloads it otherwise.
                                    if (quote.installed) {
                                        useQuote(quote);
                                    } else {
                                        this.downloadQuote(quote);
                                    }

                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onQuoteItemAction(PackageQuote quote, QuoteLocal local) {
        // This is the action from the preview popup. The QuoteLocal argument is not used, and the
        // quote is used or downloaded by the same rule as a text tap.
        if (null != quote) {
            if (quote.installed) {
                useQuote(quote);
            } else {
                downloadQuote(quote);
            }
        }
    }

    @Override
    public void onRefreshRequest() {
        if (null != listView) {
            listView.setLoadState(1);
            // The running list task is cancelled first, so only the newest request can deliver a
            // page.
            this.cancelListTask();
            // A refresh restarts from page 0. onLoadMoreRequest reuses the current page value.
            this.page = 0;
            listTask = new QuoteListTask(this);
            // Runs on the thread pool executor, so it is not queued behind other AsyncTasks on the
            // default serial executor.
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.page);
        }
    }

    @Override
    public void onLoadMoreRequest() {
        if (null != listView) {
            listView.setLoadState(1);
            this.cancelListTask();
            listTask = new QuoteListTask(this);
            listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.page);
        }
    }

    /**
     * Cancels the task only if it is still running, but always clears the reference, so a finished
     * task is forgotten as well.
     */
    private void cancelListTask() {
        if (Utils.isAsyncTaskRunning(this.listTask)) {
            this.listTask.cancel(true);
        }
        this.listTask = null;
    }

    /**
     * Package-private so QuoteCancelListener can call it; onDestroyView calls it too.
     */
    final void cancelDownloadTask() {
        if (Utils.isAsyncTaskRunning(this.downloadTask)) {
            this.downloadTask.cancel(true);
        }
        this.downloadTask = null;
    }

    private void downloadQuote(PackageQuote quote) {
        if (null != quote) {
            // While a download runs, further requests are ignored, not queued. A quote also needs
            // a package name, a non-zero server id and a preview image; otherwise nothing starts
            // and no message is shown.
            if (Utils.isAsyncTaskRunning(this.downloadTask)) {
                // NOP
            } else if (TextUtils.isEmpty(quote.packageName) ||
                    quote.serverId == 0 ||
                    TextUtils.isEmpty(quote.previewImage)) {
                // NOP
            } else {
                String info = "download quote, package name: " + quote.packageName;
                this.downloadTask = new QuoteDownloadTask(this);
                this.downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, quote);
            }
        }
    }

    /**
     * Package-private for UseQuoteCallback. With no stored path (empty package name, no context,
     * no provider row, or a query error) it does nothing, and no analytics are logged either.
     */
    final void useQuote(PackageQuote quote) {
        if (null != quote) {
            String info = "use quote, package name: " + quote.packageName;
            String quotePath = this.getQuotePath(quote.packageName);
            if (TextUtils.isEmpty(quotePath)) {
                // NOP
            } else {
                info = "quote file path: " + quotePath;
                boolean activityResult = false;
                // Check whether the caller expects a result
                {
                    {
                        Activity activity = this.getActivity();
                        if (null != activity) {
                            Intent intent = activity.getIntent();
                            if (null != intent) {
                                String action = intent.getAction();
                                // Only when the launching Intent has this exact action is the
                                // quote returned as an activity result. Any other launch hands it
                                // to ResourceCenterActivity instead.
                                if (!TextUtils.isEmpty(action) && action.equals("snap.foto.editor.doggy.face.collage.quote.local.Select")) {
                                    activityResult = true;
                                }
                            }
                        }
                    }
                }
                if (activityResult) {
                    Activity activity = this.getActivity();
                    if (null != activity) {
                        Intent intent = new Intent();
                        intent.setData(Uri.fromFile(new File(quotePath)));
                        // The result carries a file Uri for the resolved path. The activity
                        // finishes only if it is a ResourceCenterActivity; otherwise the result is
                        // set and it stays open.
                        activity.setResult(Activity.RESULT_OK, intent);
                        if (activity instanceof ResourceCenterActivity) {
                            ((ResourceCenterActivity) activity).finish();
                        }
                    }
                } else {
                    FragmentActivity activity = this.getActivity();
                    // Outside select mode, only a ResourceCenterActivity host receives the Uri.
                    // Any other host gets nothing, but the analytics below are still logged.
                    if (null != activity && activity instanceof ResourceCenterActivity) {
                        ((ResourceCenterActivity) activity).handleUri(Uri.fromFile(new File(quotePath)));
                    }
                }
                // Analytics
                {
                    HashMap params = new HashMap<>();
                    params.put("package_name", quote.packageName);
                    Analytics.logEvent(this.getActivity(), "quote_click", params);
                    Analytics.trackEvent(this.getActivity(), "quote_click", "click", quote.packageName);
                }
            }
        }
    }

    /**
     * Returns null when the package name is empty, the fragment has no context, no provider row
     * matches, or the query throws. Otherwise the first matching row's type and the package name
     * are resolved to a path by the quote storage.
     */
    private String getQuotePath(String packageName) {
        String path = null;
        {
            if (TextUtils.isEmpty(packageName)) {
                // NOP
            } else {
                Context context = this.getContext();
                if (null != context) {
                    Cursor cursor = null;
                    try {
                        ContentResolver resolver = context.getContentResolver();
                        String selection = "package_name=?";
                        String[] selectionArgs = {packageName};
                        cursor = resolver.query(ProviderContract.quoteUri, ProviderContract.QUOTE_COLUMNS,
                                selection, selectionArgs, null);
                        if (null != cursor) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                // Column 3 is read by position, so this depends on the order of
                                // ProviderContract.QUOTE_COLUMNS.
                                String type = cursor.getString(3);
                                path = StorageManager.getQuoteStorage(context).resolveNestedPath(packageName, type);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != cursor) {
                            // The cursor is closed on both the normal path and the exception path.
                            cursor.close();
                        }
                    }
                }
            }
        }
        return path;
    }
}
