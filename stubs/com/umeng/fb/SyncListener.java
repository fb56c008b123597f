// Stand-in for the Umeng feedback SDK (its sync callback), which can't be had here.
package com.umeng.fb;

import java.util.List;

public interface SyncListener {
    void onResult(List list);
}
