// Stand-in for GPUImage's two-input filter (see GPUImageFilter): it keeps its fragment shader and
// its second image.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class r extends GPUImageFilter {

    private Bitmap second;

    public r(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    /** Sets the second input image. */
    public void a(Bitmap second) {
        this.second = second;
    }
}
