/*
 * Adds the text-entry area to the edit-text screen, fills it with any text passed in through the
 * launching intent, and reads back the trimmed input. The random-quote button is wired to a
 * listener that reaches the text field through this object's activity.
 */
package nono.camera.activity.edittext;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import nono.camera.activity.TGEditTextActivity;

import snap.foto.editor.doggy.face.collage.R;

public final class EditTextWorkspace {

    /**
     * Package-visible so RandomClickListener can look up the text field through it.
     */
    TGEditTextActivity activity;

    public EditTextWorkspace(TGEditTextActivity activity) {
        this.activity = activity;
    }

    public final void addWorkspace() {
        LinearLayout root = (LinearLayout) this.activity.findViewById(R.id.tg_edit_text_root);
        if (null != root) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            View view = inflater.inflate(R.layout.activity_tg_edit_text_workspace, root, false);

            // Zero height with weight 1 lets the workspace take whatever height the root's other
            // children leave.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1;
            root.addView(view, layoutParams);

            view.findViewById(R.id.tg_edit_text_workspace_random)
                    .setOnClickListener(new RandomClickListener(this));
        }

        // Prefill runs even when the root is missing, and is skipped for a null intent or a null
        // or empty extra.
        Intent intent = this.activity.getIntent();
        if (null != intent) {
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(text)) {
                EditText textEdit = (EditText) this.activity.findViewById(
                        R.id.tg_edit_text_workspace_content);
                if (null != textEdit) {
                    textEdit.setText(text);
                    // Places the cursor after the prefilled text so typing continues at the end.
                    textEdit.setSelection(text.length());
                }
            }
        }
    }

    public final String getInputText() {
        String inputText = null;
        EditText textEdit = (EditText) this.activity.findViewById(
                R.id.tg_edit_text_workspace_content);
        if (null != textEdit) {
            // Surrounding whitespace is trimmed, so "  hi " comes back as "hi"; without the field
            // the method returns an empty string, never null.
            inputText = textEdit.getText().toString().trim();
        }
        return null == inputText ? "" : inputText;
    }

}
