// Stand-in for GPUImage's exposure filter (see GPUImageFilter): it keeps its value.
package jp.co.cyberagent.android.gpuimage;

public class e extends GPUImageFilter {

    private float value;

    public e(float value) {
        this.value = value;
    }

    /** Sets the exposure. */
    public void a(float value) {
        this.value = value;
    }

    /** The exposure. */
    public float c() {
        return value;
    }
}
