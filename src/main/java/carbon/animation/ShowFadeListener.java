package carbon.animation;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Makes the view visible and sets its alpha to the animated value.
 */
final class ShowFadeListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    ShowFadeListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setVisibility(View.VISIBLE);
        ViewHelper.setAlpha(view, (Float) animation.getAnimatedValue());
    }
}
