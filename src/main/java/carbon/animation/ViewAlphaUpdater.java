package carbon.animation;

import android.view.View;

import com.d.a.aj;
import com.d.a.aq;

/**
 * Forwards the view and animation.g(), as a Float, to com.d.c.a_2.a.
 */
final class ViewAlphaUpdater implements aq{
    private View view;

    ViewAlphaUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void a(aj animation){
        com.d.c.a_2.a(view, (Float) animation.g());
    }
}
