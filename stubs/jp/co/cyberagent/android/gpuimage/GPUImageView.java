// Stand-in for GPUImage's view (a GL ES 2 surface, which Robolectric can't run): a plain image view
// that shows its bitmap unchanged, keeps the filter it is given, and captures or saves that bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPUImageView extends ImageView {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the background colour, each channel 0 to 1. */
    public void a(float red, float green, float blue) {
        setBackgroundColor(Color.rgb(Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255)));
    }

    public void a(b_2 scaleType) {
        setScaleType(scaleType == b_2.b ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    public void a(Bitmap bitmap) {
        image = bitmap;
        setImageBitmap(bitmap);
    }

    public void a(GPUImageFilter filter) {
        this.filter = filter;
        b();
    }

    /** The filter last set. */
    public GPUImageFilter a() {
        return filter;
    }

    /** Redraws the image. */
    public void b() {
        postInvalidate();
    }

    /** A copy of the image shown, or null when there is none. */
    public Bitmap c() {
        return image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Writes the image, at width x height, to path and hands the file's URI to the listener (null
     * when there is no image or the file can't be written).
     */
    public void a(String path, Bitmap.CompressFormat format, int width, int height, ad listener) {
        Uri uri = null;
        if (image != null) {
            Bitmap out = Bitmap.createScaledBitmap(image, width, height, true);
            File file = new File(path);
            try (FileOutputStream stream = new FileOutputStream(file)) {
                if (out.compress(format, 100, stream)) {
                    uri = Uri.fromFile(file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.a(uri);
        }
    }
}
