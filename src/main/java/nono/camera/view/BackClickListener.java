package nono.camera.view;

import android.view.View;

/**
 * The top bar's back button: hands its click to EditorTopBar.handleClick.
 */
final class BackClickListener implements View.OnClickListener {
    private EditorTopBar bar;

    BackClickListener(EditorTopBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View view) {
        EditorTopBar.handleClick(bar, view.getId());
    }
}
