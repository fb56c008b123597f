package nono.camera.view;

import android.view.View;

/**
 * The top bar's forward button: hands its click to EditorTopBar.handleClick.
 */
final class ForwardClickListener implements View.OnClickListener {
    private EditorTopBar bar;

    ForwardClickListener(EditorTopBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        EditorTopBar.handleClick(bar, view.getId());
    }
}
