/*
 * Lists the quotes stored on the device and lets the user preview, use or delete them. A
 * CursorLoader reads the quote provider into a LocalQuoteAdapter, whose items have two slots (ids
 * ending _1 and _2) and send clicks back here. The package name tagged on each text view picks the
 * quote. Image taps open a preview popup, text taps and the popup's action use the quote, and
 * trash taps confirm before DeleteQuoteCallback starts a delete task held in deleteTask.
 */
package nono.camera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

import carbon.Analytics;
import nono.camera.activity.ResourceCenterActivity;
import nono.camera.adapter.LocalQuoteAdapter;
import nono.camera.catalog.PackageQuote;
import nono.camera.catalog.QuoteLocal;
import nono.camera.provider.ProviderContract;
import nono.camera.storage.StorageManager;
import nono.camera.task.DeleteQuoteTask;
import nono.camera.util.BuiltinLoader;
import nono.camera.widget.QuoteActionListener;
import nono.camera.widget.QuotePreviewPopup;

import snap.foto.editor.doggy.face.collage.R;

public final class QuoteLocalFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener, QuoteActionListener {

    private LocalQuoteAdapter adapter;
    private QuotePreviewPopup quotePopup;
    /**
     * Package-private so DeleteQuoteCallback can read and replace it. It is cleared whenever a
     * view is created or destroyed.
     */
    DeleteQuoteTask deleteTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts at fragment creation, before the view and the quote loader exist.
        BuiltinLoader.getInstance().startLoad(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the tracked page spans the time the fragment is
        // resumed.
        Analytics.onPageStart("QuoteLocalFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        Analytics.onPageEnd("QuoteLocalFragment");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.quote_local_fragment, container, false);

        final ListView listView = (ListView) view.findViewById(R.id.quote_local_fragment_list);
        // A fresh adapter is made for each view, and it stays empty until the loader delivers a
        // cursor.
        adapter = new LocalQuoteAdapter(getContext());
        adapter.setClickListener(this);
        listView.setAdapter(adapter);

        // Resets state left from any earlier view of this instance, so a popup or task from that
        // view is no longer tracked.
        quotePopup = null;
        deleteTask = null;
        // Loader 0 is the only id the callbacks below handle. If it already exists, initLoader
        // reuses it and delivers its last cursor again instead of querying anew.
        getLoaderManager().initLoader(0, null, this);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        final View view = getView();
        if (view != null && view instanceof ListView) {
            ((ListView) view).setAdapter(null);
        }

        // Unhooking the listener keeps the adapter from calling into this fragment after the view
        // is gone.
        adapter.setClickListener(null);
        adapter = null;
        // Only a showing popup is dismissed and unhooked, but the reference is dropped either way.
        if (quotePopup != null && quotePopup.isShowing()) {
            quotePopup.dismiss();
            quotePopup.setActionListener(null);
        }
        quotePopup = null;
        deleteTask = null;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        new StringBuilder("onCreateLoader, id: ").append(id);

        Loader loader = null;
        switch (id) {
            case 0: {
                // Rows are sorted by type descending, then update_time descending, which groups
                // them by type with the newest first within each group. Any other id gets a null
                // loader.
                loader = new CursorLoader(getContext(), ProviderContract.quoteUri, ProviderContract.QUOTE_COLUMNS, null, null, String.format("%s DESC, %s DESC", "type", "update_time"));
                break;
            }
        }
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        final int id = loader.getId();
        new StringBuilder("onLoadFinished, id: ").append(id);

        switch (id) {
            case 0: {
                // The adapter is null after onDestroyView, so a cursor that arrives then is not
                // handed to it.
                if (adapter != null) {
                    adapter.setCursor((Cursor) data);
                }
                break;
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        final int id = loader.getId();
        new StringBuilder("onLoaderReset, id: ").append(id);

        switch (id) {
            case 0: {
                if (adapter != null) {
                    // Clearing the cursor stops the adapter from using one that the loader is
                    // about to close.
                    adapter.setCursor(null);
                }
                break;
            }
        }
    }

    /**
     * Handles clicks from all six item views. Image and trash taps look up the text view of the
     * same slot in their parent RelativeLayout, because only the text views carry the package name
     * as a tag. The view id then selects preview, use or delete.
     */
    @Override
    public final void onClick(View view) {
        TextView textView = null;
        switch (view.getId()) {
            case R.id.quote_local_fragment_list_item_image_1:
            case R.id.quote_local_fragment_list_item_trash_1: {
                final RelativeLayout parent = (RelativeLayout) view.getParent();
                textView = (TextView) parent.findViewById(R.id.quote_local_fragment_list_item_text_1);
                break;
            }
            case R.id.quote_local_fragment_list_item_image_2:
            case R.id.quote_local_fragment_list_item_trash_2: {
                final RelativeLayout parent = (RelativeLayout) view.getParent();
                textView = (TextView) parent.findViewById(R.id.quote_local_fragment_list_item_text_2);
                break;
            }
            case R.id.quote_local_fragment_list_item_text_1:
            case R.id.quote_local_fragment_list_item_text_2: {
                textView = (TextView) view;
                break;
            }
        }

        if (textView != null) {
            // Items without a String tag are ignored, as are all clicks once the adapter is gone.
            final Object object = textView.getTag();
            if (object != null && object instanceof String) {
                final String packageName = (String) object;
                new StringBuilder("quote package name: ").append(packageName);

                if (adapter != null) {
                    final QuoteLocal quote = adapter.findItem(packageName);
                    quote.toString();

                    switch (view.getId()) {
                        case R.id.quote_local_fragment_list_item_image_1:
                        case R.id.quote_local_fragment_list_item_image_2: {
                            final FragmentActivity activity = getActivity();
                            if (activity != null) {
                                // A new popup is built only when none is showing, so taps during a
                                // preview are ignored. It is anchored to the fragment's root view
                                // and reports its action to onQuoteItemAction.
                                if (quotePopup == null || !quotePopup.isShowing()) {
                                    final View anchor = getView();
                                    quotePopup = new QuotePreviewPopup(activity);
                                    quotePopup.setAnchorView(anchor);
                                    quotePopup.setActionListener(this);
                                    quotePopup.setQuote(quote);
                                    quotePopup.showPreview();
                                }
                            }
                            break;
                        }
                        case R.id.quote_local_fragment_list_item_text_1:
                        case R.id.quote_local_fragment_list_item_text_2: {
                            useQuote(quote);
                            break;
                        }
                        case R.id.quote_local_fragment_list_item_trash_1:
                        case R.id.quote_local_fragment_list_item_trash_2: {
                            if (quote != null) {
                                new StringBuilder("delete quote, package name: ").append(quote.packageName);
                                // A quote with an empty package name gets no dialog, since
                                // deletion is keyed by that name.
                                if (!TextUtils.isEmpty(quote.packageName)) {
                                    // The positive button runs DeleteQuoteCallback with the
                                    // package name, and the negative button registers no callback.
                                    new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity()).content(R.string.delete_desc).positiveText(R.string.delete).onPositive(new DeleteQuoteCallback(this, quote.packageName)).negativeText(R.string.cancel).show();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called through the listener given to the preview popup, and uses the quote the same way a
     * text tap does.
     */
    @Override
    public final void onQuoteItemAction(PackageQuote package_quote, QuoteLocal quote) {
        if (quote != null) {
            useQuote(quote);
        }
    }

    /**
     * Resolves the quote's file in quote storage from its package name and file name, then either
     * returns it to the caller or opens it, and logs a quote_click event. Nothing happens when the
     * quote or the activity is null.
     */
    private void useQuote(QuoteLocal quote) {
        if (quote != null) {
            final Activity activity = getActivity();
            if (activity != null) {
                new StringBuilder("use quote, package name: ").append(quote.packageName);
                final String quotePath = StorageManager.getQuoteStorage(activity).resolveNestedPath(quote.packageName, quote.quoteFile);
                new StringBuilder("quote file path: ").append(quotePath);

                boolean performPick = false;
                final Activity parent = getActivity();
                if (parent != null) {
                    final Intent intent = parent.getIntent();
                    if (intent != null) {
                        final String action = intent.getAction();
                        // A pick is performed only when the host was launched with the quote
                        // Select action. Any other action, or none, means the quote is opened in
                        // place.
                        if (!TextUtils.isEmpty(action) && action.equals("snap.foto.editor.doggy.face.collage.quote.local.Select")) {
                            performPick = true;
                        }
                    }
                }

                if (performPick) {
                    final Intent intent = new Intent();
                    intent.setData(Uri.fromFile(new File(quotePath)));
                    activity.setResult(Activity.RESULT_OK, intent);
                    if (activity instanceof ResourceCenterActivity) {
                        ((ResourceCenterActivity) activity).finish();
                    }
                } else {
                    // Other hosts are left unchanged; only ResourceCenterActivity receives the
                    // URI.
                    if (activity instanceof ResourceCenterActivity) {
                        ((ResourceCenterActivity) activity).handleUri(Uri.fromFile(new File(quotePath)));
                    }
                }

                // log quote click event
                final HashMap<String, String> extras = new HashMap<>();
                // Logged after either branch, with the package name as both the extras entry and
                // the trackEvent label.
                extras.put("package_name", quote.packageName);
                Analytics.logEvent(getActivity(), "quote_click", extras);
                Analytics.trackEvent(getActivity(), "quote_click", "click", quote.packageName);
            }
        }
    }
}
