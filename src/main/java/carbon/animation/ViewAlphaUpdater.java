package carbon.animation;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Forwards the view and the animated value, as a Float, to ViewHelper.setAlpha.
 */
final class ViewAlphaUpdater implements ValueAnimator.AnimatorUpdateListener{
    private View view;

    ViewAlphaUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation){
        ViewHelper.setAlpha(view, (Float) animation.getAnimatedValue());
    }
}
