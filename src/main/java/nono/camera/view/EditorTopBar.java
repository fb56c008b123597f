/*
 * Top bar of the editor screen, with back and forward controls, a title and a forward label.
 * onFinishInflate binds the texts and attaches the click listeners. handleClick maps the back and
 * forward ids to cancelEdit and confirmEdit on the hosting EditorActivity, and setMode switches
 * the title and label between the editing and after-save states.
 */
package nono.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import nono.camera.activity.EditorActivity;

import snap.foto.editor.doggy.face.collage.R;

public class EditorTopBar extends FrameLayout {

    private TextView titleText;
    private TextView forwardText;

    // Forwards a top bar click to the hosting editor activity
    static void handleClick(EditorTopBar bar, int id) {
        // In any context that is not an EditorActivity, such as a wrapped context, the click is
        // dropped; ids other than back and forward are ignored as well.
        if (bar.getContext() instanceof EditorActivity) {
            EditorActivity activity = (EditorActivity) bar.getContext();
            switch (id) {
                case R.id.editor_top_bar_back:
                    activity.cancelEdit();
                    break;
                case R.id.editor_top_bar_forward:
                    activity.confirmEdit();
                    break;
                default:
                    break;
            }
        }
    }

    public EditorTopBar(Context context) {
        super(context);
    }

    public EditorTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = (TextView) findViewById(R.id.editor_top_bar_title);
        forwardText = (TextView) findViewById(R.id.editor_top_bar_forward_text);
        findViewById(R.id.editor_top_bar_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.editor_top_bar_forward).setOnClickListener(new ForwardClickListener(this));
    }

    /**
     * Mode 0 shows the edit title with a save-and-share label and forward icon; mode 1 shows the
     * save-and-share title with a home label and icon. Any other value leaves the texts as they
     * are. Call it only after onFinishInflate, which assigns the text fields.
     */
    public final void setMode(int flag) {
        switch (flag) {
            default:
                break;
            case 0:
                titleText.setText(R.string.edit);
                forwardText.setText(R.string.save_and_share);
                forwardText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_forward, 0);
                break;
            case 1:
                titleText.setText(R.string.save_and_share);
                forwardText.setText(R.string.home);
                forwardText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_home, 0);
                break;
        }
    }
}
