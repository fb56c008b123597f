package carbon.animation;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Makes the view visible and sets its alpha and scale to the animated value.
 */
final class ShowScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    ShowScaleListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(view, value);
        ViewHelper.setScaleX(view, value);
        ViewHelper.setScaleY(view, value);
    }
}
