package carbon.animation;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Sets the view's alpha to the animated value; at 0 the view becomes invisible.
 */
final class HideFadeListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    HideFadeListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        ViewHelper.setAlpha(view, value);
        if (value == 0f) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
