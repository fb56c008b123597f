// Stand-in for GPUImage's filter group (see GPUImageFilter): it keeps its filters in order.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    /** The filters, in the order they were given. */
    public List<GPUImageFilter> c() {
        return filters;
    }
}
