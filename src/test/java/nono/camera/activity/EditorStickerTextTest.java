/*
 * Drives the photo editor through the same intents the app uses and checks stickers, quotes and
 * text on its overlay. A @Before step starts the editor on a generated photo, lays out the window
 * before the photo arrives, and waits for it to load. Each test clicks a menu item and takes the
 * activity-for-result request from the shadow. It then feeds back a picked file or the text
 * screen's result through receiveResult and inspects the overlay. Touches go through the content
 * frame as real MotionEvents. Sticker geometry is read back from the matrices that saveState
 * writes into a Bundle, mapped to the sticker's corners.
 */
package nono.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import nono.camera.data.TextMetadata;
import nono.camera.editor.menu.PhotoEditor;
import nono.camera.sticker.ImageSticker;
import nono.camera.sticker.ImageSticker2;
import nono.camera.sticker.StickerData;
import nono.camera.sticker.StickerOverlay;
import nono.camera.sticker.TextSticker;
import snap.foto.editor.doggy.face.collage.R;

/**
 * Stickers, quotes and text in the photo editor, opened as the app opens it, with the picked
 * files and the text screen's answers handed back through onActivityResult.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorStickerTextTest {

    private Context app;
    private ActivityController<EditorActivity> controller;
    private EditorActivity editor;

    @Before
    public void openEditor() throws Exception {
        // The editor writes to external storage, so it is reported as mounted before the activity
        // is built.
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Uri photo = png("photo.png", 600, 400, Color.BLUE);
        Intent intent = new Intent("snap.foto.editor.doggy.face.collage.editor.EditPhoto", photo)
                .setClass(app, EditorActivity.class).putExtra("edit_session", "session");
        // Only create runs here, so that layOut can measure the window before start and resume
        // bring the photo's load answer in.
        controller = Robolectric.buildActivity(EditorActivity.class, intent).create();
        editor = controller.get();
        layOut();
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        // Every test starts from a loaded, drawn photo, so touch positions and overlay state are
        // settled.
        waitForPhoto();
    }

    @Test
    public void addStickerThenMoveScaleRotateFlipAndDelete() throws Exception {
        // Request code 3 is the one the editor uses for the sticker picker; the same code goes
        // back in answer so onActivityResult routes the file to the sticker path.
        Intent pick = clickMenu(R.id.photo_edit_first_menu_sticker, 3);
        assertEquals(ResourceCenterActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("snap.foto.editor.doggy.face.collage.sticker.local.Select", pick.getAction());
        // the built-in art, as the sticker list hands it on
        File art = new File(app.getFilesDir(), "builtin.png");
        // The file is copied out of the assets so it can be handed over as a file Uri and decoded
        // for its true width and height, which corners needs.
        try (InputStream in = app.getAssets().open("sticker/builtin_basic/data/1.png")) {
            Files.copy(in, art.toPath());
        }
        Bitmap image = BitmapFactory.decodeFile(art.getPath());
        int w = image.getWidth(), h = image.getHeight();
        answer(pick, 3, new Intent().setData(Uri.fromFile(art)));

        StickerOverlay overlay = overlay();
        assertTrue(overlay.getSelected() instanceof ImageSticker);
        // box holds x,y pairs for top left, top right, bottom right and bottom left; the midpoint
        // of box[0..1] and box[4..5] is the sticker's centre.
        float[] box = corners(overlay, "sticker_bitmap_matrix_0", w, h);

        // drag the body
        float cx = (box[0] + box[4]) / 2, cy = (box[1] + box[5]) / 2;
        swipe(cx, cy, cx - 80, cy - 60);
        float[] moved = corners(overlay, "sticker_bitmap_matrix_0", w, h);
        // A drag of (-80, -60) must shift the top-left corner by the same amount, within one
        // pixel, so the move did not scale or turn it.
        assertEquals(box[0] - 80, moved[0], 1f);
        assertEquals(box[1] - 60, moved[1], 1f);

        // the zoom handle (bottom right) pulled outwards scales and turns it
        swipe(moved[4], moved[5], moved[4] + 150, moved[5] + 50);
        float[] zoomed = corners(overlay, "sticker_bitmap_matrix_0", w, h);
        // A side length is the distance between the top-left and top-right corners; after the zoom
        // it must be more than 10% longer.
        float oldSide = (float) Math.hypot(moved[2] - moved[0], moved[3] - moved[1]);
        float newSide = (float) Math.hypot(zoomed[2] - zoomed[0], zoomed[3] - zoomed[1]);
        assertTrue(newSide > oldSide * 1.1f);
        // The top edge's two y values must now differ by more than half a pixel, which shows the
        // sticker turned as well as grew.
        assertNotEquals(0f, zoomed[3] - zoomed[1], 0.5f);

        // the flip handle (top right)
        tap(zoomed[2], zoomed[3]);
        Bundle state = new Bundle();
        overlay.saveState(state);
        assertTrue(state.getBoolean("sticker_bitmap_flip_0"));

        // the delete handle (top left)
        tap(zoomed[0], zoomed[1]);
        assertNull(overlay.getSelected());
        state = new Bundle();
        overlay.saveState(state);
        // With the only sticker deleted, the saved type list is empty rather than missing.
        assertEquals(0, state.getIntArray("sticker_type_list").length);
    }

    @Test
    public void addQuoteThenSetItsColourAndOpacity() throws Exception {
        Intent pick = clickMenu(R.id.photo_edit_first_menu_quote, 4);
        assertEquals("snap.foto.editor.doggy.face.collage.quote.local.Select", pick.getAction());
        // The quote path uses request code 4 and a 120 by 60 image, so the corners below are
        // mapped over those sizes.
        answer(pick, 4, new Intent().setData(png("quote.png", 120, 60, Color.BLACK)));
        StickerOverlay overlay = overlay();
        ImageSticker2 quote = (ImageSticker2) overlay.getSelected();

        // the edit handle (bottom left) opens the quote panel
        float[] box = corners(overlay, "sticker_quote_matrix_0", 120, 60);
        tap(box[6], box[7]);
        // Two seconds of looper time let the quote panel finish appearing before its seek bar is
        // looked up.
        idle(2000);
        View panel = editor.findViewById(R.id.photo_edit_second_quote_seek_bar);
        assertNotNull(panel);
        SeekBar seekBar = (SeekBar) panel;
        // The listener is called directly with fromUser true, as a user drag would; the quote's
        // colour alpha must then read 128.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        assertEquals(128, Color.alpha(quote.getColor()));

        // the first colour after the header
        ViewGroup list = editor.findViewById(R.id.photo_edit_second_quote_color_list);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        row.getChildAt(1 + 14).performClick();
        idle(100);
        // Picking a colour switches on the colour filter and keeps the alpha of 128 set by the
        // bar, so only the RGB part is replaced.
        assertTrue(quote.isColorFilterEnabled());
        assertEquals(Color.argb(128, 255, 0, 0), quote.getColor());
    }

    @Test
    public void addTextThroughTheTextScreenAndEditItAgain() throws Exception {
        Intent open = clickMenu(R.id.photo_edit_first_menu_text, 5);
        assertEquals(EditTextActivity.class.getName(), open.getComponent().getClassName());

        // The text screen is built from the editor's own request intent, so it gets whatever
        // extras the editor sent.
        EditTextActivity screen = Robolectric.buildActivity(EditTextActivity.class, open).setup().get();
        screen.getEditText().setText("Hello");
        pickFont(screen, 2);                                        // osp_din from the assets
        pickSwatch(screen, R.id.edit_text_stroke, 14);        // red stroke, width 5
        pickSwatch(screen, R.id.edit_text_inner_shadow, 0);   // white inner shadow
        pickSwatch(screen, R.id.edit_text_drop_shadow, 4);    // black drop shadow
        pickSwatch(screen, R.id.edit_text_background_color, 34);
        pickSwatch(screen, R.id.edit_text_color, 32);
        // The align item opens its panel first, and only then does the left-align button exist to
        // be clicked.
        clickItem(screen, R.id.edit_text_align);
        screen.findViewById(R.id.edit_text_align_left).performClick();
        clickItem(screen, R.id.edit_text_done);
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        Intent result = shadow.getResultIntent();

        // The result extras are read back through TextMetadata, the same type the editor uses, so
        // each picked option is checked field by field.
        TextMetadata sent = new TextMetadata();
        sent.loadFromBundle(result.getExtras());
        assertEquals("Hello", sent.content);
        assertEquals("font/osp_din/osp_din.ttf", sent.fontFile);
        assertEquals(5, sent.strokeWidth);
        assertEquals(0xFFFF0000, sent.strokeColor);
        assertEquals(5, sent.innerShadowRadius);
        assertEquals(10, sent.dropShadowRadius);
        assertEquals(0xFFFFFFFF, sent.innerShadowColor);
        assertEquals(127, Color.alpha(sent.backgroundColor));
        assertEquals(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL, sent.textAlign);

        // Feeding the text screen's result back under request code 5 makes the editor add a
        // TextSticker and select it.
        answer(open, 5, result);
        StickerOverlay overlay = overlay();
        TextSticker text = (TextSticker) overlay.getSelected();
        assertEquals("Hello", text.getMeta().content);
        Bitmap screenShot = draw();
        // More than 20 pure red pixels in a full-window render show that the stroke is drawn, not
        // just stored.
        assertTrue("the red stroke shows on the photo", countColour(screenShot, 0xFFFF0000) > 20);

        // a second tap on the selected text opens the text screen with its matrix
        text.getMatrix().postTranslate(10, 0);
        // The draw after moving the matrix lets the overlay work from the new position before the
        // tap.
        draw();
        tap(text.getCenterX(), text.getCenterY());
        // The re-edit request must come under code 6, kept apart from code 5 used for new text.
        Intent again = started(6);
        float[] matrix = again.getFloatArrayExtra("text_matrix");
        assertNotNull(matrix);
        assertEquals("Hello", again.getStringExtra("text_content"));
        // The sticker is deselected while the text screen is open.
        assertNull(overlay.getSelected());

        EditTextActivity second = Robolectric.buildActivity(EditTextActivity.class, again).setup().get();
        second.getEditText().setText("Bye");
        clickItem(second, R.id.edit_text_done);
        answer(again, 6, shadowOf(second).getResultIntent());
        TextSticker updated = (TextSticker) overlay.getSelected();
        assertEquals("Bye", updated.getMeta().content);
        // Only the content was changed on the second screen, so a stroke width still at 5 shows
        // that the screen was filled from the sticker's existing metadata.
        assertEquals(5, updated.getMeta().strokeWidth);
        float[] values = new float[9];
        updated.getMatrix().getValues(values);
        // The sticker's x translation must match the matrix sent out, so the earlier 10-pixel
        // shift comes back after the re-edit.
        assertEquals(matrix[Matrix.MTRANS_X], values[Matrix.MTRANS_X], 0.01f);
    }

    @Test
    public void stickersSurviveASavedStateRoundTrip() throws Exception {
        answer(clickMenu(R.id.photo_edit_first_menu_sticker, 3), 3, new Intent().setData(png("s.png", 100, 80, Color.RED)));
        answer(clickMenu(R.id.photo_edit_first_menu_quote, 4), 4, new Intent().setData(png("q.png", 120, 60, Color.BLACK)));
        ((ImageSticker2) overlay().getSelected()).setTintColor(Color.GREEN);
        TextMetadata meta = new TextMetadata();
        meta.content = "Kept";
        meta.strokeWidth = 3;
        Bundle result = new Bundle();
        meta.saveToBundle(result);
        answer(clickMenu(R.id.photo_edit_first_menu_text, 5), 5, new Intent().putExtras(result));
        Bundle before = new Bundle();
        overlay().saveState(before);

        // recreate builds a new activity, which restores from the saved instance state, so the
        // fields are fetched again and the layout and photo wait repeated.
        controller.recreate();
        editor = controller.get();
        layOut();
        waitForPhoto();
        // Stickers may come back later than the photo, so this polls up to 500 times, sleeping 20
        // ms of real time and 20 ms of looper time, until three are present.
        for (int i = 0; i < 500 && stickerCount() < 3; i++) {
            Thread.sleep(20);
            idle(20);
        }
        Bundle after = new Bundle();
        overlay().saveState(after);

        int[] was = before.getIntArray("sticker_type_list");
        int[] is = after.getIntArray("sticker_type_list");
        assertEquals(3, is.length);
        // Order after restore may differ, so each sticker is found by its type code in the list: 1
        // for the image, 2 for the text, 4 for the quote, as used here.
        int text = indexOf(is, 2), quote = indexOf(is, 4), image = indexOf(is, 1);
        assertEquals("Kept", after.getString("sticker_text_content_" + text));
        assertEquals(3, after.getInt("sticker_text_stroke_width_" + text));
        assertEquals(Color.GREEN, after.getInt("sticker_quote_color_" + quote));
        assertTrue(after.getBoolean("sticker_quote_use_color_filter_" + quote));
        // The image's matrix before and after is compared by its own index in each list, within
        // 0.01 per value.
        assertArrayEquals(before.getFloatArray("sticker_bitmap_matrix_" + indexOf(was, 1)),
                after.getFloatArray("sticker_bitmap_matrix_" + image), 0.01f);
        assertArrayEquals(before.getFloatArray("sticker_text_matrix_" + indexOf(was, 2)),
                after.getFloatArray("sticker_text_matrix_" + text), 0.01f);
    }

    @Test
    public void restoreDropsEntriesWithMissingKeysOrEmptyValues() {
        Bundle bundle = new Bundle();
        // Five entries are declared, one per type code, and each is given a flaw or an unknown
        // code, so restoreState must drop every one.
        bundle.putIntArray("sticker_type_list", new int[]{1, 2, 4, 3, 9});
        bundle.putString("sticker_bitmap_uri_0", "file:///a.png");
        bundle.putFloatArray("sticker_bitmap_matrix_0", new float[9]);   // flip key missing
        new TextMetadata().saveToBundle(bundle);
        bundle.putString("sticker_quote_uri_2", "");
        bundle.putFloatArray("sticker_quote_matrix_2", new float[9]);
        bundle.putBoolean("sticker_quote_use_color_filter_2", true);
        bundle.putInt("sticker_quote_color_2", 1);
        bundle.putInt("sticker_typography_template_index_3", 999);
        bundle.putString("sticker_typography_content_3", "x");
        java.util.List<StickerData> restored = new java.util.ArrayList<>();
        StickerOverlay.restoreState(bundle, restored);
        // The list starts empty, so an empty result means nothing was added for any of the five
        // entries.
        assertTrue(restored.isEmpty());

        bundle.putBoolean("sticker_bitmap_flip_0", true);
        bundle.putString("sticker_quote_uri_2", "file:///q.png");
        // The same list is passed again; it was still empty, so the size below counts only this
        // second call.
        StickerOverlay.restoreState(bundle, restored);
        // Only the image entry, now with its flip key, and the quote entry, now with a non-empty
        // uri, come back, in that order.
        assertEquals(2, restored.size());
        assertTrue(restored.get(0).flipped);
        assertTrue(restored.get(1).useColorFilter);
        assertEquals(1, restored.get(1).textColor);
    }

    // ---- helpers

    private StickerOverlay overlay() {
        // The overlay is looked up again on each call, so it follows the new editor after
        // recreate.
        return ((PhotoEditor) editor.editSession).getStickerManager();
    }

    private int stickerCount() {
        Bundle bundle = new Bundle();
        overlay().saveState(bundle);
        // Each sticker adds one code to this list, so its length is the sticker count.
        return bundle.getIntArray("sticker_type_list").length;
    }

    private Uri png(String name, int w, int h, int colour) throws Exception {
        return Uri.fromFile(EditorScreens.photo(app.getFilesDir(), name, w, h, colour));
    }

    private void idle(long ms) {
        // Robolectric's main looper is paused; this advances its clock by ms and runs every task
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The first frame is laid out before the photo, which takes at least 200 ms to load, comes
     * back, as on a device; Robolectric's clock would otherwise run the load's answer first.
     */
    private void layOut() {
        View decor = editor.getWindow().getDecorView();
        android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    private void waitForPhoto() throws Exception {
        PhotoEditor photo = (PhotoEditor) editor.editSession;
        // Up to 500 rounds of 20 ms real sleep and 20 ms looper time give the load, which finishes
        // outside the main looper, about ten seconds.
        for (int i = 0; i < 500 && photo.getContentLayer().getBitmap() == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("the photo loaded", photo.getContentLayer().getBitmap() != null);
        // After the bitmap appears, half a second more lets posted layout work run before the
        // first draw.
        idle(500);
        draw();
    }

    private Intent clickMenu(int id, int requestCode) {
        editor.findViewById(id).performClick();
        idle(2000);
        return started(requestCode);
    }

    private Intent started(int requestCode) {
        idle(2000);
        // This takes the oldest queued request, so each call consumes one; the code check catches
        // a request from the wrong path.
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("an activity was started", next);
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    private void answer(Intent request, int requestCode, Intent data) {
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, data);
        // After the result, two seconds of looper time let posted work finish, and the draw brings
        // the overlay up to date.
        idle(2000);
        draw();
    }

    private Bitmap draw() {
        View decor = editor.getWindow().getDecorView();
        // The whole window is rendered into a fresh ARGB bitmap at its laid-out size; with native
        // graphics the pixels are real.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int countColour(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == colour) n++;
        return n;
    }

    /** The four mapped corners, clockwise from top left, as saveState writes the matrix. */
    private static float[] corners(StickerOverlay overlay, String key, int w, int h) {
        Bundle bundle = new Bundle();
        overlay.saveState(bundle);
        Matrix matrix = new Matrix();
        matrix.setValues(bundle.getFloatArray(key));
        // The corners (0,0), (w,0), (w,h), (0,h) are mapped in place by the saved matrix; for a
        // 120 by 60 quote at identity they stay as given.
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    /** x and y are in the photo's frame, which sits centred in the content frame that is touched. */
    private void touch(int action, long down, float x, float y) {
        FrameLayout content = editor.contentLayout;
        View photo = content.getChildAt(0);
        // The down time is shared by every event of one gesture, so the views see DOWN, MOVE and
        // UP as one stroke.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                x + photo.getLeft(), y + photo.getTop(), 0);
        content.dispatchTouchEvent(event);
        event.recycle();
    }

    private void swipe(float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        // One MOVE goes straight to the end point, so the sticker gets the whole offset in a
        // single step.
        touch(MotionEvent.ACTION_DOWN, down, x0, y0);
        touch(MotionEvent.ACTION_MOVE, down, x1, y1);
        touch(MotionEvent.ACTION_UP, down, x1, y1);
        idle(100);
        draw();
    }

    private void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y);
        touch(MotionEvent.ACTION_UP, down, x, y);
        idle(100);
        draw();
    }

    private static void clickItem(EditTextActivity screen, int id) {
        // The ripple hands clicks to its one child.
        ((ViewGroup) screen.findViewById(id)).getChildAt(0).performClick();
        // 400 ms of looper time lets the panel opened by the click finish showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens the font panel, waits for the font list and picks a font of the first page. */
    private static void pickFont(EditTextActivity screen, int index) throws InterruptedException {
        clickItem(screen, R.id.edit_text_font);
        ViewGroup pager = screen.findViewById(R.id.edit_text_font_view_pager);
        // The font list fills in later, so this polls up to 100 times with 20 ms sleeps and 50 ms
        // of looper time until the pager has a page.
        for (int i = 0; i < 100 && pager.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        ((ViewGroup) page.getChildAt(index / 5)).getChildAt(index % 5).performClick();
    }

    /** Opens a panel of the text screen and picks a swatch of its palette. */
    private static void pickSwatch(EditTextActivity screen, int item, int swatch) {
        clickItem(screen, item);
        ViewGroup panel = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.edit_text_bottom_bar_second)).getChildAt(0);
        // the first child is the bar row, then rows of ten swatches
        ViewGroup row = (ViewGroup) panel.getChildAt(1 + swatch / 10);
        row.getChildAt(swatch % 10).performClick();
    }

    private static int indexOf(int[] types, int type) {
        // Only the first sticker of a type is found; a missing type fails the test.
        for (int i = 0; i < types.length; i++) if (types[i] == type) return i;
        throw new AssertionError("no sticker of type " + type);
    }

    private static void assertArrayEquals(float[] expected, float[] actual, float delta) {
        org.junit.Assert.assertArrayEquals(expected, actual, delta);
    }
}
