/*
 * Replaces the workspace's text with a randomly chosen quote from the app's quote array on a
 * click, then records the click with the analytics library.
 */
package nono.camera.activity.edittext;

import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Random;

import carbon.Analytics;

import snap.foto.editor.doggy.face.collage.R;

final class RandomClickListener implements View.OnClickListener {
    private EditTextWorkspace owner;

    RandomClickListener(EditTextWorkspace workspace) {
        this.owner = workspace;
    }

    @Override
    public final void onClick(View v) {
        EditText textEdit = (EditText) this.owner.activity.findViewById(
                R.id.tg_edit_text_workspace_content);
        if (null != textEdit) {
            String[] quotesArray = this.owner.activity.getResources().getStringArray(R.array.quotes);
            Random randomGen = new Random();
            // nextInt picks an index from 0 to length-1 with equal chance; an empty quote array
            // would make nextInt throw.
            String randomQuote = quotesArray[randomGen.nextInt(quotesArray.length)];

            textEdit.setText(randomQuote);
            // Moves the cursor to the end of the inserted quote.
            textEdit.setSelection(randomQuote.length());

            // The same click is reported twice, once with a parameter map and once with positional
            // arguments.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("target", "random_quotes");
            Analytics.logEvent(this.owner.activity, "tg_edit_text_click", params);
            Analytics.trackEvent(this.owner.activity, "tg_edit_text_click", "click", "random_quotes");
        }
    }
}
