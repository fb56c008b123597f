/*
 * Opens EditorActivity through the EditorScreens helpers with the photo, no-crop and collage
 * intents and drives each session's own menus. Clicks open and close panels, seek bars are moved
 * by calling their listeners, and list items are tapped, after which the session's layers are
 * read. The saved-state tests check that a no-crop layout survives a save and restore through a
 * second controller, and that layers saved with no photo restore empty. The collage test also
 * follows a cell tap to the crop screen and back, checking that the returned file replaces that
 * cell's photo.
 */
package nono.camera.editor.menu;

import static nono.camera.activity.EditorScreens.click;
import static nono.camera.activity.EditorScreens.collageIntent;
import static nono.camera.activity.EditorScreens.intent;
import static nono.camera.activity.EditorScreens.open;
import static nono.camera.activity.EditorScreens.panels;
import static nono.camera.activity.EditorScreens.photo;
import static nono.camera.activity.EditorScreens.session;
import static nono.camera.activity.EditorScreens.settle;
import static nono.camera.activity.EditorScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import nono.camera.activity.EditCropActivity;
import nono.camera.activity.EditorActivity;
import nono.camera.sticker.CollageLayer;
import nono.camera.sticker.ContentLayer;
import nono.camera.sticker.MaskedLayer;

import snap.foto.editor.doggy.face.collage.R;

/**
 * The three sessions' own tools, each opened from the home screen's intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorSessionsTest {
    /**
     * Gives each test fresh photo files, removed when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void mount() {
        // Reports external storage as mounted before any activity is built in this class.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void drag(EditorActivity editor, int seekBarId, int progress) {
        SeekBar bar = (SeekBar) editor.findViewById(seekBarId);
        // Calls the listener with fromUser set, rather than dispatching a touch, so the exact
        // progress reaches the session; nothing is settled, so callers settle when the change
        // starts background work.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /** Taps the item at a position (headers first) of an HListView. */
    private static void pick(EditorActivity editor, int listId, int position) {
        // The list's first child is the row of item views, so header items take the lowest
        // positions.
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(listId)).getChildAt(0);
        row.getChildAt(position).performClick();
        settle();
    }

    private static RectF bounds(MaskedLayer layer) {
        // Maps the layer bitmap's full rect through the layer matrix to get where it is drawn,
        // e.g. a 120 by 60 bitmap turned by 90 degrees maps to 60 by 120.
        RectF rect = new RectF(0, 0, layer.getBitmap().getWidth(), layer.getBitmap().getHeight());
        layer.getMatrix().mapRect(rect);
        return rect;
    }

    @Test
    public void photoFitModesPairWithAColourOrABlurredBackground() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 120, 60, Color.RED);
        EditorActivity editor = open(intent("EditPhoto", red));
        PhotoEditor photo = (PhotoEditor) session(editor);
        // the original mode loads on white
        assertEquals(1, photo.backgroundLayer.getMode());
        assertEquals(Color.WHITE, photo.backgroundLayer.getColor());

        // The fit item opens the fit panel, and its ripple items then set the content and
        // background modes.
        click(editor, R.id.photo_edit_first_menu_fit);
        click(editor, R.id.photo_edit_second_fit_fit_ripple);
        // Fit gives content mode 1 with background mode 0, blur radius 4 and a background bitmap.
        assertEquals(1, photo.contentLayer.getMode());
        assertEquals(0, photo.backgroundLayer.getMode());
        assertEquals(4, photo.backgroundLayer.getRadius());
        assertNotNull(photo.backgroundLayer.getBitmap());

        click(editor, R.id.photo_edit_second_fit_full_ripple);
        // Full gives content mode 2 and moves the background to mode 1.
        assertEquals(2, photo.contentLayer.getMode());
        assertEquals(1, photo.backgroundLayer.getMode());
        click(editor, R.id.photo_edit_second_fit_left_ripple);
        assertEquals(3, photo.contentLayer.getMode());
        click(editor, R.id.photo_edit_second_fit_right_ripple);
        assertEquals(4, photo.contentLayer.getMode());
        // Right gives content mode 4, and the background is back at mode 0.
        assertEquals(0, photo.backgroundLayer.getMode());

        click(editor, R.id.photo_edit_second_fit_done);
        // Done closes the second menu bar and keeps the last chosen mode.
        assertEquals(0, panels(editor).getChildCount());
        assertEquals(4, photo.contentLayer.getMode());
    }

    @Test
    public void noCropRotatesFlipsZoomsMovesAndSetsBlurBackgroundBorderAndFit() throws IOException {
        File blue = photo(folder.getRoot(), "blue.png", 120, 60, Color.BLUE);
        EditorActivity editor = open(intent("NoCrop", blue));
        NoCropPanel panel = (NoCropPanel) session(editor);
        MaskedLayer content = panel.getContentLayer();

        click(editor, R.id.no_crop_first_menu_rotate);
        RectF wide = bounds(content);
        click(editor, R.id.no_crop_second_rotate_rotate90_ripple);
        RectF turned = bounds(content);
        // A quarter turn swaps the drawn width and height to within half a pixel.
        assertEquals(wide.width(), turned.height(), 0.5f);
        assertEquals(wide.height(), turned.width(), 0.5f);
        click(editor, R.id.no_crop_second_rotate_zoom_in_ripple);
        // Zoom-in scales the drawn width by 1.04, e.g. 60 becomes 62.4.
        assertEquals(turned.width() * 1.04f, bounds(content).width(), 0.5f);
        RectF zoomed = bounds(content);
        click(editor, R.id.no_crop_second_rotate_left_ripple);
        // The left item moves the drawn bounds 10 pixels to the left.
        assertEquals(zoomed.left - 10, bounds(content).left, 0.5f);
        Matrix beforeFlip = new Matrix(content.getMatrix());
        click(editor, R.id.no_crop_second_rotate_flip_left_right_ripple);
        // The flip can keep the drawn bounds the same, so the matrix itself is compared.
        assertNotEquals(beforeFlip, content.getMatrix());
        click(editor, R.id.no_crop_second_rotate_done);
        // Closing the rotate panel leaves the content at mode 4.
        assertEquals(4, content.getMode());
        assertEquals(0, panels(editor).getChildCount());

        click(editor, R.id.no_crop_first_menu_blur);
        drag(editor, R.id.no_crop_second_blur_seek_bar, 7);
        // drag() does not settle, so settling here lets the blur change finish before the
        // background is read.
        settle();
        assertEquals(0, panel.getBackgroundLayer().getMode());
        assertEquals(7, panel.getBackgroundLayer().getRadius());
        click(editor, R.id.no_crop_second_blur_done);

        click(editor, R.id.no_crop_first_menu_background);
        // Colour list item 2 switches the background to colour mode 1.
        pick(editor, R.id.no_crop_second_background_color_list, 2);
        assertEquals(1, panel.getBackgroundLayer().getMode());
        int colour = panel.getBackgroundLayer().getColor();
        click(editor, R.id.no_crop_second_background_done);
        // The rendered corner pixel shows that colour, so the content does not cover pixel (1, 1).
        assertEquals(colour, panel.renderBitmap().getPixel(1, 1));

        click(editor, R.id.no_crop_first_menu_border);
        drag(editor, R.id.no_crop_second_border_border_seek_bar, 12);
        // A border drag sets the content layer's border width to the exact progress value.
        assertEquals(12, content.getBorderWidth());
        click(editor, R.id.no_crop_second_border_done);

        click(editor, R.id.no_crop_first_menu_fit);
        click(editor, R.id.no_crop_second_fit_full_ripple);
        // In the no-crop session full gives content mode 1, unlike the photo session, where it
        // gives mode 2.
        assertEquals(1, content.getMode());
        click(editor, R.id.no_crop_second_fit_done);
    }

    @Test
    public void noCropSavedStateComesBack() throws IOException {
        File blue = photo(folder.getRoot(), "blue.png", 120, 60, Color.BLUE);
        Intent intent = intent("NoCrop", blue);
        ActivityController<EditorActivity> first = start(intent, null);
        click(first.get(), R.id.no_crop_first_menu_rotate);
        click(first.get(), R.id.no_crop_second_rotate_rotate90_ripple);
        click(first.get(), R.id.no_crop_second_rotate_done);
        // The matrix is copied before the save, so later changes to the live layer cannot alter
        // the value being compared.
        Matrix turned = new Matrix(((NoCropPanel) session(first.get())).getContentLayer().getMatrix());
        Bundle state = new Bundle();
        first.saveInstanceState(state);

        // A second controller built with the same intent and the saved bundle must restore the
        // turned matrix and mode 4.
        EditorActivity again = start(intent, state).get();
        MaskedLayer content = ((NoCropPanel) session(again)).getContentLayer();
        assertEquals(4, content.getMode());
        assertEquals(turned, content.getMatrix());
    }

    @Test
    public void layersSavedBeforeTheirPhotoComeBackEmpty() {
        Bundle state = new Bundle();
        // An empty layer is saved, and the same bundle is restored into both layer types.
        new MaskedLayer().saveState(state);
        MaskedLayer masked = new MaskedLayer();
        masked.restoreState(state);
        assertNull(masked.getUri());
        // With no photo saved, both the URI and the matrix come back null.
        assertNull(masked.getMatrix());
        ContentLayer content = new ContentLayer();
        content.restoreState(state);
        assertNull(content.getUri());
    }

    @Test
    public void collageChangesTemplateBorderBackgroundAndReplacesACellThroughCrop() throws IOException {
        File red = photo(folder.getRoot(), "red.png", 60, 60, Color.RED);
        File blue = photo(folder.getRoot(), "blue.png", 60, 60, Color.BLUE);
        File green = photo(folder.getRoot(), "green.png", 60, 60, Color.GREEN);
        EditorActivity editor = open(collageIntent(red, blue, green));
        CollageWorkspace collage = (CollageWorkspace) session(editor);
        CollageLayer cells = collage.getCollageLayout();
        // Three picked photos give three collage cells.
        assertEquals(3, cells.getPhotoCount());

        RectF[] before = cells.getCollageRects();
        click(editor, R.id.collage_first_menu_template);
        pick(editor, R.id.collage_second_template_list, 1);
        RectF[] after = cells.getCollageRects();
        assertEquals(3, after.length);
        // Template list item 1 must move at least one of the three cells while keeping three.
        assertTrue(!before[0].equals(after[0]) || !before[1].equals(after[1]) || !before[2].equals(after[2]));
        click(editor, R.id.collage_second_template_down);

        click(editor, R.id.collage_first_menu_border);
        float border = cells.getBorderWidth();
        drag(editor, R.id.collage_second_border_border_seek_bar, 90);
        // A border drag to 90 must change the border width by more than 0.01.
        assertNotEquals(border, cells.getBorderWidth(), 0.01f);
        click(editor, R.id.collage_second_border_done);

        click(editor, R.id.collage_first_menu_background);
        pick(editor, R.id.collage_second_background_color_list, 3);
        int colour = collage.getBackgroundLayer().getColor();
        click(editor, R.id.collage_second_background_done);
        // The picked background colour stays after the panel is closed.
        assertEquals(colour, collage.getBackgroundLayer().getColor());

        click(editor, R.id.collage_first_menu_adjust);
        View frame = (View) collage.layerLayout.getParent();
        RectF cell = cells.getCollageRects()[0];
        // Cell rects are in layer-layout coordinates, so the layout's left and top are added to
        // place the tap in its parent frame, and the tap is dispatched to that parent.
        float x = collage.layerLayout.getLeft() + cell.centerX();
        float y = collage.layerLayout.getTop() + cell.centerY();
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop is started with the tapped cell's photo, which must no longer be among the cell
        // photos once the result arrives.
        Uri replaced = crop.intent.getData();
        File out = new File(Uri.parse(crop.intent.getStringExtra(Intent.EXTRA_TEXT)).getPath());
        // A yellow file written at the crop output path plays the crop's result.
        photo(out.getParentFile(), out.getName(), 60, 60, Color.YELLOW);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        settle();
        List<Uri> photos = Arrays.asList(cells.getPhotos());
        // The returned file takes a cell's place, and its index gives the cell rect to sample in
        // the rendered picture.
        int index = photos.indexOf(Uri.fromFile(out));
        assertTrue(index >= 0);
        assertFalse(photos.contains(replaced));
        RectF yellow = cells.getCollageRects()[index];
        Bitmap saved = collage.renderBitmap();
        assertEquals(Color.YELLOW, saved.getPixel((int) yellow.centerX(), (int) yellow.centerY()));
        // no highlight stroke is left round the cell
        for (int px = 0; px < yellow.centerX(); px++) {
            assertNotEquals(0xFF2E7DDF, saved.getPixel(px, (int) yellow.centerY()));
        }
    }
}
