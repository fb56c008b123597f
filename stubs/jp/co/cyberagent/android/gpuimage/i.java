// Stand-in for GPUImage's hue filter (see GPUImageFilter): it keeps its value.
package jp.co.cyberagent.android.gpuimage;

public class i extends GPUImageFilter {

    private float value;

    public i(float value) {
        this.value = value;
    }

    /** Sets the hue. */
    public void a(float value) {
        this.value = value;
    }

    /** The hue. */
    public float c() {
        return value;
    }
}
