// Stand-in for the Umeng feedback SDK (its pull-to-refresh layout), which can't be had here: a
// SwipeRefreshLayout that shows each touch it sees to a listener before handling it.
package com.umeng.fb.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class InterceptTouchSwipeRefreshLayout extends SwipeRefreshLayout {
    private View.OnTouchListener interceptTouchListener;

    public InterceptTouchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        interceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (interceptTouchListener != null) {
            interceptTouchListener.onTouch(this, event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
