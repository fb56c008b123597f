/*
 * Drives the filter screen on a 400 by 200 photo against a stub catalogue server that is started
 * before each test and stopped after it. Tests pick previews by package name and LUT id through
 * tapPreview. They then read the applied GPUImage chain as a list of simple class names, to see
 * which filters the choices and the blur-edge and dark-edge toggles add, and in what order. The
 * other tests check which activity is started by an online package preview and by the shop header.
 */
package nono.camera.activity;

import static nono.camera.activity.EditScreens.photo;
import static nono.camera.activity.EditScreens.start;
import static nono.camera.activity.EditScreens.tap;
import static nono.camera.activity.EditScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import nono.camera.catalog.FilterPreview;
import nono.camera.catalogue.CatalogueServer;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The filter screen (request 2 of the editors): builtin LUTs, intensity, blur and dark edge, the
 * online packages and the shop.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditFilterActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CatalogueServer server;
    private File output;

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Serves the files under stubs/catalogue.
        server = new CatalogueServer(new File("stubs/catalogue"));
        // Stores the string that server.start() returns under api_host; commit writes it
        // synchronously, so the value is in place before open starts the screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("api_host", server.start()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EditFilterActivity open() throws Exception {
        output = new File(folder.getRoot(), "out.png");
        EditFilterActivity filter = start(EditFilterActivity.class, photo(folder.getRoot(), 400, 200), output);
        // Idles the main looper until isFilterApplied reports false.
        waitFor(() -> !filter.isFilterApplied());
        return filter;
    }

    /** Taps the preview whose package (and, inside a package, LUT id) matches. */
    private static void tapPreview(EditFilterActivity filter, String packageName, String lutId) throws Exception {
        HListView list = (HListView) filter.findViewById(R.id.edit_filter_menu_preview_list);
        // Previews arrive from background work, so this idles the looper until a match shows, then
        // looks up its position again for the click.
        waitFor(() -> position(list, packageName, lutId) >= 0);
        ((ViewGroup) list.getChildAt(0)).getChildAt(position(list, packageName, lutId)).performClick();
        // Runs the work the click posted.
        EditScreens.idle();
    }

    private static int position(HListView list, String packageName, String lutId) {
        // Scans only the rows that are children of the list's first child. A row matches by
        // package and, when lutId is given, by its urlImage, so a null lutId takes the first row
        // of that package; -1 means none matched.
        for (int p = 0; p < ((ViewGroup) list.getChildAt(0)).getChildCount(); p++) {
            FilterPreview preview = (FilterPreview) list.g(p);
            if (preview != null && packageName.equals(preview.packageName)
                    && (lutId == null || lutId.equals(preview.urlImage))) {
                return p;
            }
        }
        return -1;
    }

    private static List<String> chain(EditFilterActivity filter) {
        // Collects the simple class names, in order, of the filters yielded by the group held in
        // the GPU image view, so tests can compare plain strings.
        List<String> names = new ArrayList<>();
        for (GPUImageFilter f : ((GPUImageFilterGroup) ((GPUImageView) filter.findViewById(R.id.edit_filter_gpu_image)).a()).c()) {
            names.add(f.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    public void builtinFilterWithIntensityAndEdgesIsSaved() throws Exception {
        EditFilterActivity filter = open();
        tapPreview(filter, "makalong", null);
        // Taps the package first, then its LUT 3; the chain changes asynchronously, so the test
        // waits until its head is j.
        tapPreview(filter, "makalong", "3");
        waitFor(() -> "j".equals(chain(filter).get(0)));
        // Dark edge is already in the chain without its toggle being tapped.
        assertEquals("[j, DarkEdgeFilter]", chain(filter).toString());

        SeekBar seekBar = (SeekBar) filter.findViewById(R.id.edit_filter_seek_bar);
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        seekBar.setProgress(40);
        // The listener is called by hand with fromUser true, as a drag would do, and the label
        // then shows 40.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 40, true);
        assertEquals("40", ((TextView) filter.findViewById(R.id.edit_filter_label)).getText().toString());

        tap(filter, R.id.edit_filter_menu_blur_edge_ripple);
        // Blur edge goes between the LUT filter and dark edge; the next tap removes dark edge and
        // keeps blur.
        assertEquals("[j, BaseFilter, DarkEdgeFilter]", chain(filter).toString());
        tap(filter, R.id.edit_filter_menu_dark_edge_ripple);
        assertEquals("[j, BaseFilter]", chain(filter).toString());

        tapPreview(filter, "makalong", "0");
        // LUT 0 puts a plain GPUImageFilter at the head, keeps blur edge and hides the intensity
        // bar.
        assertEquals("[GPUImageFilter, BaseFilter]", chain(filter).toString());
        assertEquals(View.GONE, seekBar.getVisibility());
        tapPreview(filter, "makalong", "5");
        // LUT 5 brings j back at the head.
        waitFor(() -> "j".equals(chain(filter).get(0)));

        tap(filter, R.id.edit_filter_menu_done);
        // Unlike crop, done finishes at once, and the saved picture keeps the photo's 400 by 200
        // size.
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(Uri.fromFile(output), shadowOf(filter).getResultIntent().getData());
        Bitmap saved = EditScreens.decode(output);
        assertEquals(400, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void onlinePackageOpensItsDownloadPage() throws Exception {
        EditFilterActivity filter = open();
        tapPreview(filter, "warm", null);
        // Tapping the warm package preview starts FilterPreviewActivity, with the package name in
        // the package_name extra.
        Intent page = shadowOf(filter).getNextStartedActivity();
        assertEquals(FilterPreviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("warm", page.getStringExtra("package_name"));
    }

    @Test
    public void shopOpensTheResourceCenterFilterTab() throws Exception {
        EditFilterActivity filter = open();
        tap(filter, R.id.edit_filter_menu_preview_list_header_shop);
        Intent shop = shadowOf(filter).getNextStartedActivity();
        assertEquals(ResourceCenterActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(20, shop.getIntExtra("resource_center_fragment_position", -1));
        assertEquals(22, shop.getIntExtra("filter_fragment_position", -1));
    }
}
