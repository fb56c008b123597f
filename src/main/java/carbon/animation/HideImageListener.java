package carbon.animation;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Fades the image out as ShowImageListener fades it in, then makes it invisible when the animator
 * ends.
 */
final class HideImageListener extends ShowImageListener {

    HideImageListener(ValueAnimator animator, Interpolator interpolator, ImageView imageView) {
        super(animator, interpolator, imageView);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        super.onAnimationUpdate(animation);
        if (animator.getAnimatedFraction() >= 1f) {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
