/*
 * Scroll view whose header and first child can be dragged down past the top and spring back on
 * release. onInterceptTouchEvent feeds every event to onTouchEvent as well, so pull tracking sees
 * moves that would otherwise go to children. Once a downward pull starts at scroll 0, the header
 * moves a quarter of the finger's travel and the content half, and release animates both back to
 * the bounds saved when the pull began. setHeaderView must be called before the first touch,
 * because the down handler reads the header's edges.
 */
package nono.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import snap.foto.editor.doggy.face.collage.R;

public class PullScrollView extends ScrollView {
    private View headerView;
    private View contentView;
    /**
     * Content bounds from before the pull; empty means no pull is in progress. They are filled on
     * the first pulling move and cleared on release.
     */
    private Rect originalBounds;

    private PointF touchDownPoint;

    private int downTop;
    private int downBottom;

    private int currentTop;
    private int currentBottom;

    /**
     * Read from the styled attributes: -1 when an attribute is absent, and 0 when the view is
     * built without attributes.
     */
    private int topPullLimit;
    private int bottomPullLimit;

    private boolean pulling;
    private int pullState;

    /**
     * Set when scrolling reaches the top and consumed by the next qualifying move, which then
     * moves the pull's starting point.
     */
    private boolean atTop;

    public PullScrollView(Context context) {
        super(context);
        originalBounds = new Rect();
        touchDownPoint = new PointF();

        pulling = false;
        atTop = false;
        pullState = PullState.NONE;

        initAttributes(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalBounds = new Rect();
        touchDownPoint = new PointF();

        pulling = false;
        atTop = false;
        pullState = PullState.NONE;

        initAttributes(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalBounds = new Rect();
        touchDownPoint = new PointF();

        pulling = false;
        atTop = false;
        pullState = PullState.NONE;

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOverScrollMode(OVER_SCROLL_NEVER);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullScrollView);

            if (a != null) {
                topPullLimit = (int)a.getDimension(1, -1.0f);
                bottomPullLimit = (int)a.getDimension(2, -1.0f);
                a.recycle();
            }
        }
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (getScrollY() == 0) {
            atTop = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        onTouchEvent(ev);
        // Intercepts only while pulling, which takes the rest of the gesture away from children.
        return pulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (contentView != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownPoint.set(event.getX(), event.getY());

                    downTop = headerView.getTop();
                    currentTop = downTop;

                    downBottom = headerView.getBottom();
                    currentBottom = downBottom;
                    return super.onTouchEvent(event);
                case MotionEvent.ACTION_MOVE:
                    float deltaYAbs = Math.abs(event.getY() - touchDownPoint.y);
                    float deltaXAbs = Math.abs(event.getX() - touchDownPoint.x);
                    // Ignores moves of 10 px or less and moves that are mostly sideways, so taps
                    // and horizontal swipes pass through.
                    if (deltaYAbs > 10 && deltaYAbs > deltaXAbs) {
                        headerView.clearAnimation();
                        contentView.clearAnimation();

                        if (getScrollY() == 0) {
                            pullState = PullState.NONE;

                            if (atTop) {
                                atTop = false;
                                // Starts the pull delta where scrolling hit the top rather than at
                                // the original down point, so content scrolled back to the top
                                // does not jump by the earlier travel.
                                touchDownPoint.y = event.getY();
                            }
                        }

                        float deltaY = event.getY() - touchDownPoint.y;

                        // Direction is chosen only from NONE, which is reset on every move while
                        // at scroll 0, so once scrolled away from the top the first direction
                        // holds.
                        if (deltaY < 0.0f && pullState == PullState.NONE) {
                            pullState = PullState.PULL_UP;
                        } else if (deltaY > 0.0f && pullState == PullState.NONE) {
                            pullState = PullState.PULL_DOWN;
                        }

                        if (pullState == PullState.PULL_UP) {
                            deltaY = (deltaY < 0.0f) ? deltaY : 0.0f;

                            pulling = false;
                        } else if (pullState == PullState.PULL_DOWN) {
                            // Pulling starts once the finger's travel reaches the remaining scroll
                            // offset, which at the top means any downward travel.
                            if (getScrollY() <= deltaY) {
                                pulling = true;
                            }

                            if (deltaY < 0.0f) {
                                deltaY = 0.0f;
                            } else if (deltaY > topPullLimit) {
                                deltaY = topPullLimit;
                            }
                        }

                        if (pulling) {
                            if (originalBounds.isEmpty()) {
                                originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
                            }

                            // Example: deltaY 200 moves the header 50 px and the content 100 px.
                            float headerDelta  = deltaY * 0.5f * 0.5f;

                            currentTop = (int)(downTop + headerDelta);
                            currentBottom = (int)(downBottom + headerDelta);

                            int bottomDiff = currentBottom - bottomPullLimit;

                            float contentDelta = deltaY * 0.5f;

                            int contentTop = (int)(originalBounds.top + contentDelta);
                            int contentBottom = (int)(originalBounds.bottom + contentDelta);

                            // Layout is applied only while the content top stays at or above the
                            // header bottom minus bottomPullLimit. Example: a header bottom of 600
                            // moving to 650 with limit 100 gives 550, and a content top of 400 +
                            // 100 = 500 passes.
                            if (contentTop <= bottomDiff) {
                                contentView.layout(originalBounds.left, contentTop, originalBounds.right, contentBottom);
                                headerView.layout(headerView.getLeft(), currentTop, headerView.getRight(), currentBottom);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (!originalBounds.isEmpty() && pulling) {
                        // Each view is laid back at rest at once, and a 200 ms translation runs
                        // from its pulled offset to zero, so it appears to slide back.
                        TranslateAnimation ta1 = new TranslateAnimation(0, 0, Math.abs(downTop - currentTop), 0);
                        ta1.setDuration(200);
                        headerView.startAnimation(ta1);
                        headerView.layout(headerView.getLeft(), downTop, headerView.getRight(), downBottom);

                        // The offset is read before the relayout below, while the content still
                        // sits at its pulled top.
                        TranslateAnimation ta2 = new TranslateAnimation(0, 0, contentView.getTop() - originalBounds.top, 0);
                        ta2.setDuration(200);
                        contentView.startAnimation(ta2);
                        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);

                        originalBounds.setEmpty();
                    }

                    if (getScrollY() == 0) {
                        pullState = PullState.NONE;
                    }

                    pulling = false;
                    break;
            }
        }

        // Outside a pull, ScrollView handles the event; any exception it throws is printed and the
        // event is reported as not consumed.
        if (!pulling) {
            boolean consumed = false;

            try {
                consumed = super.onTouchEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return consumed;
        }

        // During a pull the event is consumed here and ScrollView does not see it.
        return pulling;
    }
}
