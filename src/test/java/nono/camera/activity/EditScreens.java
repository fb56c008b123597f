package nono.camera.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Starts the crop, adjust and filter screens as the editors do: data is the photo, EXTRA_TEXT the
 * output file's Uri.
 */
final class EditScreens {

    static <T extends Activity> T start(Class<T> screen, File photo, File output) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.setData(Uri.fromFile(photo));
        intent.putExtra(Intent.EXTRA_TEXT, Uri.fromFile(output).toString());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** A PNG of the given size, left half red, right half blue. */
    static File photo(File folder, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(0xffff0000);
        canvas.clipRect(width / 2, 0, width, height, android.graphics.Region.Op.REPLACE);
        canvas.drawColor(0xff0000ff);
        File file = new File(folder, "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background tasks post their results). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** Lays out and draws the screen once, as a frame would. */
    static void draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
    }

    /** Taps a menu entry; a ripple hands its clicks to its one child. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1 && !view.hasOnClickListeners()) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        assertTrue(view.performClick());
        idle();
    }
}
