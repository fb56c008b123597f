// Stand-in for GPUImage's sharpness filter (see GPUImageFilter): it keeps its value.
package jp.co.cyberagent.android.gpuimage;

public class q extends GPUImageFilter {

    private float value;

    public q(float value) {
        this.value = value;
    }

    /** Sets the sharpness. */
    public void a(float value) {
        this.value = value;
    }

    /** The sharpness. */
    public float c() {
        return value;
    }
}
