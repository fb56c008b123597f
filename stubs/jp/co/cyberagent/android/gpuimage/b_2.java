// Stand-in for GPUImage's scale types (see GPUImageView): a fits the whole image inside the view,
// b fills the view and crops the overflow.
package jp.co.cyberagent.android.gpuimage;

public enum b_2 {
    a, b
}
