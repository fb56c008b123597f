// Stand-in for GPUImage's "picture saved" callback (see GPUImageView).
package jp.co.cyberagent.android.gpuimage;

import android.net.Uri;

public interface ad {
    /** Called with the saved file's URI, or null when it could not be written. */
    void a(Uri uri);
}
