package nono.camera.anim;

import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Draws attention to a call-to-action button: it swells a little and settles back twice.
 */
public final class ButtonAnimator extends BaseViewAnimator {

    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.08f, 1f, 1.08f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.08f, 1f, 1.08f, 1f));
    }
}
