// Stand-in for GPUImage's saturation filter (see GPUImageFilter): it keeps its value.
package jp.co.cyberagent.android.gpuimage;

public class p extends GPUImageFilter {

    private float value;

    public p(float value) {
        this.value = value;
    }

    /** Sets the saturation. */
    public void a(float value) {
        this.value = value;
    }

    /** The saturation. */
    public float c() {
        return value;
    }
}
