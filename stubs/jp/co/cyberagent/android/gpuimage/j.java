// Stand-in for GPUImage's colour lookup (LUT) filter (see GPUImageFilter): it keeps its lookup
// bitmap and intensity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class j extends GPUImageFilter {

    private float intensity;
    private Bitmap lookup;

    public j() {
        this(1f);
    }

    public j(float intensity) {
        this.intensity = intensity;
    }

    /** Sets the lookup table image. */
    public void a(Bitmap lookup) {
        this.lookup = lookup;
    }

    /** Sets the intensity, 0 to 1. */
    public void a(float intensity) {
        this.intensity = intensity;
    }
}
