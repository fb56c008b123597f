/*
 * Drives the resource center and its preview screens end to end under Robolectric, starting each
 * activity with the same intent extras its callers set and asserting on what the user would see or
 * what lands on disk. Each test starts ResourceCenterActivity through start, then locates the
 * shown fragment through find, which polls the whole fragment tree, child managers included, until
 * a matching fragment has a view. Every asynchronous result (paged lists, downloads, deletions,
 * loaded previews) is awaited with waitFor before any assertion. Downloads are checked as files
 * under the app's external files folders and, for stickers, as a row in the content provider.
 */
package nono.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static nono.camera.catalogue.LocalCatalogue.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.widget.SnackBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nono.camera.activity.EditTextActivity;
import nono.camera.activity.EditorActivity;
import nono.camera.activity.FilterPreviewActivity;
import nono.camera.activity.FontPreviewActivity;
import nono.camera.activity.GalleryActivity;
import nono.camera.activity.PreviewActivity;
import nono.camera.activity.ResourceCenterActivity;
import nono.camera.activity.StickerPreviewActivity;
import nono.camera.adapter.LocalQuoteAdapter;
import nono.camera.catalog.PackageFilter;
import nono.camera.catalog.PackageFont;
import nono.camera.catalog.PackageSticker;
import nono.camera.catalog.StickerLocalTitle;
import nono.camera.catalogue.LocalCatalogue;
import nono.camera.config.AppPrefs;
import nono.camera.provider.ProviderContract;
import nono.camera.widget.PaginationListView;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The resource center's jobs, started with the extras its callers set, against the catalogue
 * stand-in serving stubs/catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceCenterTest {

    /**
     * The catalogue the app's pages and downloads are served from; its host field is written back
     * into the api_host preference when the retry test recovers, and waitFor, imported from the
     * same class, is the wait used for every asynchronous result below.
     */
    @Rule
    public LocalCatalogue catalogue = new LocalCatalogue();

    /**
     * The Robolectric application, used for preferences, external files folders, the content
     * resolver and the shadow package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Marks external storage as mounted before any activity starts, since every download and
        // deletion asserted here goes through getExternalFilesDir folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // Clears both builtin-setup flags on the AppPrefs singleton so no test starts with them
        // marked done; listsTheBuiltinStickersAndQuotes then expects the builtin files to be on
        // disk.
        AppPrefs.getInstance().setBuiltinStickerSetup(false);
        AppPrefs.getInstance().setBuiltinQuoteSetup(false);
    }

    @Test
    public void browsesOnlinePackagesPageByPage() throws Exception {
        // home's store button: the hot sticker tab
        ResourceCenterActivity store = start(new Intent().putExtra("open_drawer_on_launch", true)
                .putExtra("resource_center_fragment_position", 0).putExtra("sticker_fragment_position", 2));
        // With no argument given, find takes the first StickerHotFragment that has a view.
        final StickerHotFragment hot = find(store, StickerHotFragment.class);
        // Each poll moves the selection near the end, which lets the list ask for its next page,
        // until the footer reads no_more; only then is the whole list known.
        waitFor(() -> scrolledToTheEnd(hot.listView));
        assertEquals("[dogs, faces]", names(hot.listView).toString());
        // After a refresh the same two names, and not four, show that the reloaded pages replace
        // the old ones instead of being appended.
        hot.onRefresh();
        waitFor(() -> scrolledToTheEnd(hot.listView));
        assertEquals("[dogs, faces]", names(hot.listView).toString());
        // The sticker_fragment_position argument tells apart fragments of the same class; 3 picks
        // the category tab, whose list holds only faces.
        final StickerCategoryFragment emoji = find(store, StickerCategoryFragment.class, "sticker_fragment_position", 3);
        waitFor(() -> scrolledToTheEnd(emoji.listView));
        assertEquals("[faces]", names(emoji.listView).toString());

        // the filter screen's shop entry: all filters
        final FilterCategoryFragment filters = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 20).putExtra("filter_fragment_position", 22)),
                FilterCategoryFragment.class, "filter_fragment_position", 22);
        // Polled the same way as the sticker tabs, since the filter list pages in too.
        waitFor(() -> scrolledToTheEnd(filters.listView));
        assertEquals("[warm, meadow]", names(filters.listView).toString());

        // the text screen's "more fonts"
        final FontOnlineFragment fonts = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 10).putExtra("font_fragment_position", 12)), FontOnlineFragment.class);
        waitFor(() -> scrolledToTheEnd(fonts.listView));
        assertEquals("[light]", names(fonts.listView).toString());

        // home's quote button: the featured quotes
        final QuoteOnlineFragment quotes = find(start(new Intent().putExtra("open_drawer_on_launch", true)
                .putExtra("resource_center_fragment_position", 30).putExtra("quote_fragment_position", 32)), QuoteOnlineFragment.class);
        waitFor(() -> scrolledToTheEnd(quotes.listView));
        // Quotes are checked by count and by id instead of through names, which casts any item
        // that is neither a sticker nor a filter to PackageFont.
        assertEquals(2, quotes.adapter.getCount());
        assertNotNull(quotes.adapter.findItem("q3"));
    }

    @Test
    public void aRecreatedCenterKeepsTheChosenTabAlone() {
        ActivityController<ResourceCenterActivity> center = Robolectric.buildActivity(ResourceCenterActivity.class,
                new Intent(app, ResourceCenterActivity.class).putExtra("resource_center_fragment_position", 10)).setup();
        // Clicking drawer position 3 switches away from the font tab the intent asked for; the
        // title asserted below shows it lands on quotes.
        center.get().onItemClick(null, null, 3, 3);
        // Recreation restores the fragment manager's state; idling the main looper runs the
        // pending transactions before the container is inspected.
        center.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A single child shows the restored tab was not stacked on top of a fresh one built from
        // the launch extras.
        assertEquals(1, ((ViewGroup) center.get().findViewById(R.id.resource_center_fragment_container)).getChildCount());
        assertEquals(app.getString(R.string.quote), center.get().getSupportActionBar().getTitle());
    }

    @Test
    public void aFailedPageIsRetriedFromTheFooter() throws Exception {
        // Points api_host at a host the page requests fail against; commit writes synchronously,
        // so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_host", "http://127.0.0.1:1").commit();
        ResourceCenterActivity store = start(new Intent()
                .putExtra("resource_center_fragment_position", 0).putExtra("sticker_fragment_position", 2));
        final StickerHotFragment hot = find(store, StickerHotFragment.class);
        final TextView footer = (TextView) hot.listView.findViewById(R.id.pagination_list_footer);
        // The footer switches to tap_to_retry once the first page fails.
        waitFor(() -> store.getString(R.string.tap_to_retry).contentEquals(footer.getText()));
        // a preview's error bar says so and offers a retry
        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("package_name", "dogs")).setup().get();
        // The preview shares the failing host, so its snack bar is expected to leave the dismissed
        // state with an error.
        final SnackBar bar = (SnackBar) preview.findViewById(R.id.preview_snack_bar);
        waitFor(() -> bar.getState() != SnackBar.STATE_DISMISSED);
        // Child 0 of the bar holds the message and child 1 the action.
        assertEquals(preview.getString(R.string.error_desc), ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals(preview.getString(R.string.retry), ((TextView) bar.getChildAt(1)).getText().toString());

        // Restores the working host before either retry; both retries must then succeed without
        // the screens being restarted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("api_host", catalogue.host).commit();
        footer.performClick();
        waitFor(() -> scrolledToTheEnd(hot.listView));
        assertEquals("[dogs, faces]", names(hot.listView).toString());
        bar.getChildAt(1).performClick();
        final ViewGroup rows = (ViewGroup) preview.findViewById(R.id.preview_scroll_content);
        // One row in the scroll content means the package finally loaded.
        waitFor(() -> rows.getChildCount() == 1);
    }

    @Test
    public void previewDownloadsAndInstallsAStickerPackage() throws Exception {
        ResourceCenterActivity store = start(new Intent()
                .putExtra("resource_center_fragment_position", 0).putExtra("sticker_fragment_position", 2));
        final StickerHotFragment hot = find(store, StickerHotFragment.class);
        waitFor(() -> scrolledToTheEnd(hot.listView));
        // Position 0 is dogs, the first package listed; Robolectric records the started intent
        // without launching it, so it is replayed into a preview built by hand.
        hot.listView.performItemClick(null, 0, 0);
        Intent link = shadowOf(store).getNextStartedActivity();

        final StickerPreviewActivity preview = Robolectric.buildActivity(StickerPreviewActivity.class, link).setup().get();
        final View download = preview.findViewById(R.id.sticker_preview_download);
        // The download button only becomes visible once the package info has loaded, and goes away
        // once the install finished.
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        waitFor(() -> download.getVisibility() == View.GONE);

        File stickers = app.getExternalFilesDir("sticker");
        assertTrue(new File(stickers, "dogs/data/4.png").isFile());
        assertTrue(new File(stickers, "dogs/preview/1.png").isFile());
        // Only rows with deleted equal to 0 count, so a soft-deleted earlier row cannot satisfy
        // the check.
        Cursor row = app.getContentResolver().query(ProviderContract.stickerUri, ProviderContract.STICKER_COLUMNS,
                "package_name=? AND deleted=?", new String[] {"dogs", "0"}, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // Column 4 of STICKER_COLUMNS holds the package's sticker ids as a comma list; four ids
        // agree with the data/4.png file checked above.
        assertEquals("1,2,3,4", row.getString(4));
        row.close();

        // opened again, the preview knows the package is installed
        final StickerPreviewActivity again = Robolectric.buildActivity(StickerPreviewActivity.class, link).setup().get();
        // The info object can exist before it is filled, so the title is awaited too before
        // installed is read.
        waitFor(() -> again.getStickerInfo() != null && again.getStickerInfo().packageTitle != null);
        assertTrue(again.getStickerInfo().installed);
        assertEquals(View.GONE, again.findViewById(R.id.sticker_preview_download).getVisibility());
    }

    @Test
    public void downloadsAFontThenDeletesIt() throws Exception {
        // Leaves the light package downloaded, as the text screen's "more fonts" path would.
        downloadTheFont();

        // the local fonts: the download first, then the 14 builtins; its trash deletes it
        final FontLocalFragment local = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 10).putExtra("font_fragment_position", 11)), FontLocalFragment.class);
        final ListView list = (ListView) local.getView().findViewById(R.id.font_local_fragment_list);
        // 15 rows: the one download plus the 14 builtins.
        waitFor(() -> list.getCount() == 15);
        // Builds row 0 straight from the adapter, so its buttons can be clicked without layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Light", ((TextView) row.findViewById(R.id.font_local_fragment_list_item_title)).getText().toString());
        row.findViewById(R.id.font_local_fragment_list_item_trash).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The count drops back to 14 and the package folder is removed.
        waitFor(() -> list.getCount() == 14);
        assertFalse(new File(app.getExternalFilesDir("font"), "light").exists());
    }

    @Test
    public void aDownloadedFontShowsInTheTextScreensFontPanel() throws Exception {
        downloadTheFont();
        // the editor's text button opens the text screen; its font button opens the font panel
        EditTextActivity screen = Robolectric.buildActivity(EditTextActivity.class,
                new Intent(app, EditTextActivity.class)).setup().get();
        ((ViewGroup) screen.findViewById(R.id.edit_text_font)).getChildAt(0).performClick();
        // pages of 15 cells: "more", the download, then the 14 builtins
        final List<ViewGroup> cells = new ArrayList<>();
        // The panel's pages fill asynchronously, so cells are recounted on each poll: 1 "more"
        // cell, 1 download and 14 builtins give 16.
        waitFor(() -> fontCells(screen, cells) == 16);
        // Cell 0 is "more", so cell 1 is the downloaded font.
        cells.get(1).performClick();
        assertEquals(new File(app.getExternalFilesDir("font"), "light/light.ttf").getPath(),
                screen.getTextParams().fontFile);
    }

    @Test
    public void downloadsAFilterThenDeletesIt() throws Exception {
        // the filter screen's shop entry: the filter preview downloads the package
        ResourceCenterActivity shop = start(new Intent()
                .putExtra("resource_center_fragment_position", 20).putExtra("filter_fragment_position", 22));
        // The 22 argument picks the all-filters tab out of the filter fragments.
        final FilterCategoryFragment all = find(shop, FilterCategoryFragment.class, "filter_fragment_position", 22);
        waitFor(() -> scrolledToTheEnd(all.listView));
        // Position 1 is meadow, the second of [warm, meadow].
        all.listView.performItemClick(null, 1, 1);
        final FilterPreviewActivity preview = Robolectric.buildActivity(FilterPreviewActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        final View download = preview.findViewById(R.id.filter_preview_download);
        waitFor(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        waitFor(() -> download.getVisibility() == View.GONE);
        // The file under data shows the package was unpacked and not just fetched.
        assertTrue(new File(app.getExternalFilesDir("filter"), "meadow/data/2.ef").isFile());

        // the downloaded filters list it; its trash deletes it
        final FilterDownloadedFragment downloaded = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 20).putExtra("filter_fragment_position", 21)), FilterDownloadedFragment.class);
        // The downloaded-filters fragment's root view is the list itself.
        final ListView list = (ListView) downloaded.getView();
        // Exactly one filter is downloaded at this point.
        waitFor(() -> list.getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.filter_downloaded_fragment_list_item_trash).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> list.getCount() == 0);
        assertFalse(new File(app.getExternalFilesDir("filter"), "meadow").exists());
    }

    @Test
    public void downloadsAQuoteThenDeletesIt() throws Exception {
        // home's quote button: tapping a featured quote's label downloads it
        final QuoteOnlineFragment online = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 30).putExtra("quote_fragment_position", 32)), QuoteOnlineFragment.class);
        waitFor(() -> scrolledToTheEnd(online.listView));
        // Row 0 holds q1, the first featured quote.
        View row = online.adapter.getView(0, null, online.listView);
        row.findViewById(R.id.quote_online_fragment_list_item_text_1).performClick();
        // The online adapter marks the item installed once the download finished.
        waitFor(() -> online.adapter.findItem("q1").installed);
        assertTrue(new File(app.getExternalFilesDir("quote"), "q1/quote.png").isFile());

        // the local quotes list it first, with a trash button that deletes it
        final QuoteLocalFragment local = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 30).putExtra("quote_fragment_position", 31)), QuoteLocalFragment.class);
        final LocalQuoteAdapter quoteList = localQuotes(local);
        // 4 quotes: the three builtins plus q1.
        waitFor(() -> quoteList.getCount() == 4);
        View localRow = quoteList.getView(0, null, null);
        // The tag on the row's first text view carries the quote id, so q1 at position 0 shows the
        // download is listed ahead of the builtins.
        assertEquals("q1", localRow.findViewById(R.id.quote_local_fragment_list_item_text_1).getTag());
        localRow.findViewById(R.id.quote_local_fragment_list_item_trash_1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The count drops back to the three builtins and the q1 folder is removed.
        waitFor(() -> quoteList.getCount() == 3);
        assertFalse(new File(app.getExternalFilesDir("quote"), "q1").exists());
    }

    @Test
    public void listsTheBuiltinStickersAndQuotes() throws Exception {
        ResourceCenterActivity center = start(stickerSelect());
        final LocalStickerFragment local = find(center, LocalStickerFragment.class);
        final ListView list = (ListView) local.getView().findViewById(R.id.sticker_local_fragment_list);
        // At least a title row and one row of stickers; position 0 must be the builtin package's
        // title.
        waitFor(() -> list.getCount() >= 2);
        StickerLocalTitle title = (StickerLocalTitle) list.getItemAtPosition(0);
        assertEquals("builtin_basic", title.packageName);
        assertEquals("Basic", title.packageTitle);
        // The file under the builtin package's folder shows the builtin setup copied the stickers
        // out to external storage.
        assertTrue(new File(app.getExternalFilesDir("sticker"), "builtin_basic/data/4.png").isFile());

        final QuoteLocalFragment quotes = find(start(new Intent()
                .putExtra("resource_center_fragment_position", 30).putExtra("quote_fragment_position", 31)), QuoteLocalFragment.class);
        final LocalQuoteAdapter quoteList = localQuotes(quotes);
        // Three builtin quotes; findItem looks quotes up by id.
        waitFor(() -> quoteList.getCount() == 3);
        assertNotNull(quoteList.findItem("b6"));
        // The builtin quotes are copied out to external storage too.
        assertTrue(new File(app.getExternalFilesDir("quote"), "b1/2.es").isFile());
    }

    @Test
    public void deletesAStickerPackageFromItsDotMenu() throws Exception {
        ResourceCenterActivity center = start(stickerSelect());
        final LocalStickerFragment local = find(center, LocalStickerFragment.class);
        final ListView list = (ListView) local.getView().findViewById(R.id.sticker_local_fragment_list);
        waitFor(() -> list.getCount() >= 2);

        View title = list.getAdapter().getView(0, null, list);
        // The title row's dot button opens a popup menu.
        title.findViewById(R.id.sticker_local_fragment_list_title_dot).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with item 0, since the shadow popup is not clicked
        // through the view.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Zero rows show the title and its sticker rows all left with the package.
        waitFor(() -> list.getCount() == 0);
        assertFalse(new File(app.getExternalFilesDir("sticker"), "builtin_basic").exists());
    }

    @Test
    public void usesAStickerOrAQuote() throws Exception {
        // the editor's sticker button: a picked sticker goes back to the editor
        ResourceCenterActivity picker = start(stickerSelect());
        final LocalStickerFragment local = find(picker, LocalStickerFragment.class);
        final ListView list = (ListView) local.getView().findViewById(R.id.sticker_local_fragment_list);
        waitFor(() -> list.getCount() >= 2);
        // Clicking the title row first; the stickers row at position 1 is then built and its
        // second preview tapped.
        list.performItemClick(null, 0, 0);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.sticker_local_fragment_list_stickers_preview_2).performClick();
        ShadowActivity shadow = shadowOf(picker);
        // In picking mode the sticker is handed back as the result, and the center finishes.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result URI points at the chosen sticker's file, here the second one.
        assertTrue(shadow.getResultIntent().getData().getPath().endsWith("builtin_basic/data/2.png"));
        assertTrue(picker.isFinishing());

        // home's quote button: a local quote opens the gallery, then the editor with it
        ResourceCenterActivity center = start(new Intent()
                .putExtra("resource_center_fragment_position", 30).putExtra("quote_fragment_position", 31));
        final QuoteLocalFragment quotes = find(center, QuoteLocalFragment.class);
        final LocalQuoteAdapter quoteList = localQuotes(quotes);
        waitFor(() -> quoteList.getCount() == 3);
        View quoteRow = quoteList.getView(0, null, null);
        quoteRow.findViewById(R.id.quote_local_fragment_list_item_text_1).performClick();
        // Tapping a local quote asks for a photo from the gallery first.
        ShadowActivity.IntentForResult gallery = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        Uri photo = Uri.fromFile(new File(app.getCacheDir(), "photo.png"));
        // Feeds the photo back as if the gallery returned it, which lets the center go on to the
        // editor.
        shadowOf(center).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(center).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        // The editor gets the photo as its data and the quote's .es file path as the sticker_quote
        // extra.
        assertTrue(editor.getStringExtra("sticker_quote").endsWith("/2.es"));
    }

    @Test
    public void companionPreviewOffersTheInstall() throws Exception {
        final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
                new Intent().putExtra("package_name", "dogs")).setup().get();
        final ViewGroup rows = (ViewGroup) preview.findViewById(R.id.preview_scroll_content);
        // Waits for the package to load before reading the button label.
        waitFor(() -> rows.getChildCount() == 1);
        // Without the companion app the button offers install.
        assertEquals(preview.getString(R.string.install),
                ((TextView) preview.findViewById(R.id.preview_button)).getText().toString());

        // with the companion app installed, the package is to be activated
        PackageInfo companion = new PackageInfo();
        // The companion package's name; registering it in the shadow package manager makes it show
        // as installed.
        companion.packageName = "emoji.stickers.camera.stickers.dogs";
        companion.applicationInfo = new ApplicationInfo();
        companion.applicationInfo.packageName = companion.packageName;
        shadowOf(app.getPackageManager()).installPackage(companion);
        // the local list's companion row opens that page
        ResourceCenterActivity center = start(stickerSelect());
        final ListView list = (ListView) find(center, LocalStickerFragment.class).getView().findViewById(R.id.sticker_local_fragment_list);
        // The list now has 3 rows, the companion package's row being the third.
        waitFor(() -> list.getCount() == 3);
        // Position 2 is the companion row; it opens the preview page instead of a local view.
        list.performItemClick(null, 2, 0);
        Intent page = shadowOf(center).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), page.getComponent().getClassName());
        final PreviewActivity again = Robolectric.buildActivity(PreviewActivity.class, page).setup().get();
        final ViewGroup rows2 = (ViewGroup) again.findViewById(R.id.preview_scroll_content);
        // the button shows the state from onResume at once: wait for the loaded package instead
        waitFor(() -> rows2.getChildCount() == 1);
        // With the companion present the label reads activate.
        assertEquals(again.getString(R.string.activate),
                ((TextView) again.findViewById(R.id.preview_button)).getText().toString());
        again.findViewById(R.id.preview_button).performClick();
        // The activation intent is started asynchronously, so it is peeked until present and only
        // then taken.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent activate = shadowOf(again).getNextStartedActivity();
        assertEquals(companion.packageName, activate.getComponent().getPackageName());
        // The activate screen lives in the companion package, and the from extra names this app's
        // package.
        assertEquals("nono.camera.activity.ActivateActivity", activate.getComponent().getClassName());
        assertEquals(app.getPackageName(), activate.getStringExtra("from"));
    }

    /**
     * The custom action with sticker_fragment_position 1 opens the local sticker tab in picking
     * mode, which usesAStickerOrAQuote shows returns the tapped sticker as a result.
     */
    private static Intent stickerSelect() {
        // the editors' sticker button
        return new Intent("snap.foto.editor.doggy.face.collage.sticker.local.Select")
                .putExtra("resource_center_fragment_position", 0).putExtra("sticker_fragment_position", 1);
    }

    /**
     * Sets the component explicitly, so intents built here only with extras resolve to the center;
     * setup runs create, start and resume before returning.
     */
    private ResourceCenterActivity start(Intent intent) {
        intent.setClass(app, ResourceCenterActivity.class);
        return Robolectric.buildActivity(ResourceCenterActivity.class, intent).setup().get();
    }

    /**
     * A null argument name matches a fragment of the type whatever its arguments.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) throws Exception {
        return find(activity, type, null, 0);
    }

    /** The first fragment of this type (with this int argument) shown in the activity. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type, String arg, int value) throws Exception {
        // Polls until the fragment is shown, then repeats the search to return it, since the poll
        // only yields a boolean.
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), type, arg, value) != null);
        return find(activity.getSupportFragmentManager().getFragments(), type, arg, value);
    }

    /**
     * Depth-first search in manager order; a match needs a view and, when arg is given, arguments
     * holding that int.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type, String arg, int value) {
        for (Fragment f : fragments) {
            // A fragment whose view is not created yet is skipped, so a caller never gets a
            // fragment it cannot inspect.
            if (type.isInstance(f) && f.getView() != null
                    && (arg == null || f.getArguments().getInt(arg) == value)) {
                return type.cast(f);
            }
            // Only added fragments are searched for children, so the child manager is used only on
            // attached fragments.
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type, arg, value) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The text screen's "more fonts": the font preview downloads the "light" package. */
    private void downloadTheFont() throws Exception {
        ResourceCenterActivity store = start(new Intent()
                .putExtra("resource_center_fragment_position", 10).putExtra("font_fragment_position", 12));
        final FontOnlineFragment online = find(store, FontOnlineFragment.class);
        waitFor(() -> scrolledToTheEnd(online.listView));
        // Position 0 is light, the only online font.
        online.listView.performItemClick(null, 0, 0);
        final FontPreviewActivity preview = Robolectric.buildActivity(FontPreviewActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        final TextView button = (TextView) preview.findViewById(R.id.font_preview_download_button);
        // The download is only clicked once the preview has loaded the font's state.
        waitFor(() -> preview.getFontState() != null && preview.getFontState().fontFile != null);
        // The click goes to the ripple wrapper around the button, not to the label view.
        preview.findViewById(R.id.font_preview_download_button_ripple).performClick();
        // The label turns to downloaded once the install finished.
        waitFor(() -> preview.getString(R.string.downloaded).contentEquals(button.getText()));
        assertTrue(new File(app.getExternalFilesDir("font"), "light/light.ttf").isFile());
    }

    /** Collects the font panel's filled cells, page by page, and counts them. */
    private static int fontCells(EditTextActivity screen, List<ViewGroup> cells) {
        // waitFor calls this on each poll, so the list is rebuilt from scratch instead of growing.
        cells.clear();
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // Only font pages are read; any other fragment gives null rows and adds nothing.
            ViewGroup rows = page instanceof EditTextFontFragment ? (ViewGroup) page.getView() : null;
            for (int r = 0; rows != null && r < rows.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) rows.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    // Row children that are not view groups are not cells and are skipped.
                    if (row.getChildAt(c) instanceof ViewGroup) {
                        cells.add((ViewGroup) row.getChildAt(c));
                    }
                }
            }
        }
        return cells.size();
    }

    private static LocalQuoteAdapter localQuotes(QuoteLocalFragment fragment) {
        // The local quote fragment's list holds a LocalQuoteAdapter directly, with no footer
        // wrapper.
        return (LocalQuoteAdapter) ((ListView) fragment.getView().findViewById(R.id.quote_local_fragment_list)).getAdapter();
    }

    /** Scrolls the list to its end, as a user looking for more; true once it says there is no more. */
    private static boolean scrolledToTheEnd(PaginationListView list) {
        // The count includes the footer, so count - 2 is the last package: with dogs, faces and
        // the footer, count is 3 and the selection is 1, faces.
        list.setSelection(list.getCount() - 2);
        TextView footer = (TextView) list.findViewById(R.id.pagination_list_footer);
        // The footer text is the only end-of-list signal read here; a failed page shows
        // tap_to_retry instead and keeps this false.
        return list.getContext().getString(R.string.no_more).contentEquals(footer.getText());
    }

    private static List<String> names(PaginationListView list) {
        List<String> names = new ArrayList<>();
        // The pagination list wraps its adapter to carry the footer; the wrapped adapter is read
        // so the footer is not counted as an item.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            Object item = adapter.getWrappedAdapter().getItem(i);
            // Any item that is neither a sticker nor a filter package is cast to PackageFont, so
            // only these three list kinds can be named.
            names.add(item instanceof PackageSticker ? ((PackageSticker) item).packageName
                    : item instanceof PackageFilter ? ((PackageFilter) item).packageName : ((PackageFont) item).packageName);
        }
        return names;
    }
}
