// Stand-in for GPUImage's brightness filter (see GPUImageFilter): it keeps its value.
package jp.co.cyberagent.android.gpuimage;

public class c_2 extends GPUImageFilter {

    private float value;

    public c_2(float value) {
        this.value = value;
    }

    /** Sets the brightness. */
    public void a(float value) {
        this.value = value;
    }

    /** The brightness. */
    public float c() {
        return value;
    }
}
