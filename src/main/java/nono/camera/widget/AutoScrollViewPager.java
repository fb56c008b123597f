/*
 * Advances a ViewPager one page per interval with a Runnable that reposts itself. startAutoScroll
 * posts the first step, each step posts the next while autoScrolling stays true, and
 * stopAutoScroll clears the flag and removes the queued step.
 */
package nono.camera.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to its next page (wrapping to the first) every interval while auto
 * scrolling is started.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 5000L;
    private boolean autoScrolling;

    /**
     * Example with 3 pages: from page 2, (2+1)%3 = 0 wraps to the first. With no adapter or a
     * single page it skips turning but keeps rescheduling.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoScrolling && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            if (autoScrolling) {
                postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect at the next repost; a step that is already queued keeps its old delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    public void startAutoScroll(long delay) {
        // Clearing any pending step first stops repeated starts from running several loops at
        // once, which would turn pages faster.
        removeCallbacks(scrollStep);
        autoScrolling = true;
        postDelayed(scrollStep, delay);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollStep);
    }
}
