/*
 * Runs the home screen's jobs as a user would start them from the launcher. Before each test, two
 * small PNGs in a Camera folder are served through a registered media provider. Buttons are
 * clicked on the launched activity, and the requests it starts are answered through the shadow's
 * receiveResult, sometimes by running the gallery for real. The tests then check which editor or
 * screen comes next and what it is given. The photo, idle and tapPhoto helpers are also used by
 * GalleryActivityTest.
 */
package nono.camera.activity;

import static nono.camera.catalogue.LocalCatalogue.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import nono.camera.catalogue.LocalCatalogue;
import nono.camera.config.AppPrefs;
import nono.camera.fragment.HomeAdFragment;
import nono.camera.media.MediaStoreProvider;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The home jobs, from the launcher and its buttons, with photos served by the media stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder photos = new TemporaryFolder();
    @Rule
    public LocalCatalogue catalogue = new LocalCatalogue();

    @Before
    public void setUp() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File camera = photos.newFolder("Camera");
        photo(camera, "a.png");
        photo(camera, "b.png");
        // Registered under the media authority, so MediaStore queries read the temporary folder.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreProvider(photos.getRoot()));
    }

    static File photo(File folder, String name) throws IOException {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 blank bitmap compressed as PNG is enough for a file the gallery can list
            // and decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void idle() {
        // Runs every task queued on the paused main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent checks that the manifest's launcher entry is HomeActivity
        // before it is built.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main).setup().get();
        idle();
        return home;
    }

    /** Taps the photo in the given row and column of the gallery. */
    static void tapPhoto(GalleryActivity gallery, int position, int column) {
        ListView list = (ListView) gallery.findViewById(R.id.gallery_photo_list);
        View row = list.getChildAt(position);
        // The row is split into three columns and x falls at the centre of one: column 1 gives
        // half the row width.
        float x = row.getWidth() * (column + 0.5f) / 3;
        // A down event at that x reaches the row before the list's item click.
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        list.performItemClick(row, position, position);
    }

    /** Clicks a home button that opens the gallery and answers with the gallery's result. */
    private static Intent pickThroughGallery(HomeActivity home, int button, int requestCode, String action) {
        home.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(GalleryActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(action, request.intent.getAction());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, request.intent).setup().get();
        idle();
        tapPhoto(gallery, 0, 0);
        // A null action means single pick, where one tap finishes the gallery; with an action, a
        // second photo is tapped and Next sends both.
        if (action != null) {
            tapPhoto(gallery, 0, 1);
            gallery.findViewById(R.id.gallery_toolbar_next).performClick();
        }
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        // The gallery's own result intent goes back to home under the original request, so home's
        // onActivityResult sees what a real pick returns.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    private static Intent nextStarted(HomeActivity home, Class<?> target) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(new ComponentName(home, target), intent.getComponent());
        return intent;
    }

    private static String banner(HomeActivity home) {
        String banner = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeAdFragment) {
                // If several banner fragments exist, the last one's image url is returned; with
                // none, null.
                banner = fragment.getArguments().getString("url_image");
            }
        }
        return banner;
    }

    @Test
    public void startShowsMenuPagerAndDefaultBanner() throws Exception {
        // the catalogue out of reach: no home ads arrive, the bundled banner stays
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host", "http://127.0.0.1:1").commit();
        HomeActivity home = launch();
        ViewPager menu = (ViewPager) home.findViewById(R.id.home_menu_view_pager);
        assertEquals(2, menu.getAdapter().getCount());
        assertTrue(home.findViewById(R.id.home_view_pager_root).isShown());
        assertEquals("file:///android_asset/home/ad1.png", banner(home));

        // reached, the catalogue's home ad replaces it once synced
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host", catalogue.host).commit();
        final HomeActivity again = launch();
        // waitFor keeps checking until the banner url becomes the catalogue rule's home banner
        // image.
        waitFor(() -> (catalogue.host + "/files/home/banner1/image.png").equals(banner(again)));
    }

    @Test
    public void cameraShotOpensEditorAndCancelPurgesSession() throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        HomeActivity home = launch();

        home.findViewById(R.id.home_menu_view_pager_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(0, capture.requestCode);
        File shot = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The shot is written to the path the request named in EXTRA_OUTPUT, as a camera app would
        // before returning.
        photo(shot.getParentFile(), shot.getName());
        // The result carries no data, so home must use the output path it chose itself.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = nextStarted(home, EditorActivity.class);
        assertEquals("snap.foto.editor.doggy.face.collage.editor.EditPhoto", editor.getAction());
        assertEquals(Uri.fromFile(shot), editor.getData());
        // The session name is the name of the folder holding the shot.
        assertEquals(shot.getParentFile().getName(), editor.getStringExtra("edit_session"));

        home.findViewById(R.id.home_menu_view_pager_camera).performClick();
        capture = shadowOf(home).getNextStartedActivityForResult();
        File session = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).getParentFile();
        assertTrue(session.isDirectory());
        // A cancelled capture must delete the session folder made for that shot.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertFalse(session.exists());
    }

    @Test
    public void singlePickButtonsOpenTheirEditors() {
        HomeActivity home = launch();
        // Request codes 1, 2 and 4 each lead to a different editor action or activity from the
        // same single pick.
        Intent picked = pickThroughGallery(home, R.id.home_menu_view_pager_pro_edit, 1, null);
        Intent editor = nextStarted(home, EditorActivity.class);
        assertEquals("snap.foto.editor.doggy.face.collage.editor.EditPhoto", editor.getAction());
        assertEquals(picked.getData(), editor.getData());
        assertTrue(editor.getStringExtra("edit_session").startsWith("es_"));

        pickThroughGallery(home, R.id.home_menu_view_pager_nocrop, 2, null);
        assertEquals("snap.foto.editor.doggy.face.collage.editor.NoCrop", nextStarted(home, EditorActivity.class).getAction());

        pickThroughGallery(home, R.id.home_menu_view_pager_typography, 4, null);
        assertTrue(nextStarted(home, TGEditorActivity.class).hasExtra("edit_session"));
    }

    @Test
    public void collagePicksSeveralPhotosForTheCollageEditor() {
        HomeActivity home = launch();
        Intent picked = pickThroughGallery(home, R.id.home_menu_view_pager_collage, 3,
                "snap.foto.editor.doggy.face.collage.gallery.MultiSelect");
        // Two photos were tapped, so two paths come back, and the editor gets them in order as
        // collage_paths.
        assertEquals(2, picked.getStringArrayExtra("selected_paths").length);
        Intent editor = nextStarted(home, EditorActivity.class);
        assertEquals("snap.foto.editor.doggy.face.collage.editor.Collage", editor.getAction());
        assertEquals(picked.getStringArrayExtra("selected_paths")[1], editor.getStringArrayExtra("collage_paths")[1]);
    }

    @Test
    public void storeAndQuoteOpenTheResourceCenter() {
        HomeActivity home = launch();
        home.findViewById(R.id.home_menu_view_pager_store).performClick();
        Intent store = nextStarted(home, ResourceCenterActivity.class);
        assertTrue(store.getBooleanExtra("open_drawer_on_launch", false));
        assertEquals(0, store.getIntExtra("resource_center_fragment_position", -1));
        assertEquals(2, store.getIntExtra("sticker_fragment_position", -1));

        home.findViewById(R.id.home_menu_view_pager_quote).performClick();
        Intent quote = nextStarted(home, ResourceCenterActivity.class);
        assertEquals(30, quote.getIntExtra("resource_center_fragment_position", -1));
        assertEquals(32, quote.getIntExtra("quote_fragment_position", -1));
    }

    @Test
    public void ratePromptOnTheSetLaunchOpensTheMarketAndRecordsRated() {
        AppPrefs prefs = AppPrefs.getInstance();
        int interval = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.home_dialog_rate_interval);
        // The entry count is set one below the interval and the rate count to zero; the prompt is
        // expected on this launch.
        prefs.setEnterHomeCount(interval - 1);
        prefs.setHomeDialogRateCount(0);
        HomeActivity home = launch();
        // Half a second of looper time lets a delayed dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(prefs.isRated());
        // Accepting opens the store page for this package, marks the app rated and raises the
        // shown count to 1.
        assertEquals(1, prefs.getHomeDialogRateCount());

        prefs.setEnterHomeCount(2 * interval - 1);
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Even on this set launch, no new dialog is shown now that the app is recorded as rated.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void billingAnswersUnpaid() {
        AppPrefs.getInstance().setIabRemoveAds(true);
        launch();
        // The remove-ads flag was set true beforehand and reads false after launch, so the
        // launch's billing check cleared it.
        assertFalse(AppPrefs.getInstance().isIabRemoveAds());
    }
}
