/*
 * Abstract base for panels tied to an EditTextActivity, which subclasses show into and hide from a
 * given FrameLayout holder.
 */
package nono.camera.editor.panel;

import android.widget.FrameLayout;

import nono.camera.activity.EditTextActivity;

public abstract class PanelBase {

    protected EditTextActivity activity;

    public PanelBase(EditTextActivity activity) {
        this.activity = activity;
    }

    public abstract void show(FrameLayout holder);

    public abstract void hide(FrameLayout holder);

}
