// Stand-in for GPUImage's contrast filter (see GPUImageFilter): it keeps its value.
package jp.co.cyberagent.android.gpuimage;

public class d extends GPUImageFilter {

    private float value;

    public d(float value) {
        this.value = value;
    }

    /** Sets the contrast. */
    public void a(float value) {
        this.value = value;
    }

    /** The contrast. */
    public float c() {
        return value;
    }
}
