package carbon.animation;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Fades the image in: alpha follows the animated value and saturation follows it through the
 * interpolator, so colour arrives after the shape. The filter is cleared when the animator ends.
 */
class ShowImageListener implements ValueAnimator.AnimatorUpdateListener {
    final ValueAnimator animator;
    private final Interpolator interpolator;
    final ImageView imageView;

    ShowImageListener(ValueAnimator animator, Interpolator interpolator, ImageView imageView) {
        this.animator = animator;
        this.interpolator = interpolator;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        ViewHelper.setAlpha(imageView, value);
        if (animator.getAnimatedFraction() >= 1f) {
            imageView.clearColorFilter();
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(interpolator.getInterpolation(value));
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }
}
