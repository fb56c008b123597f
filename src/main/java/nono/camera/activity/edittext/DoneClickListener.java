/*
 * Returns the activity's edited text to its caller on a click, then closes the activity.
 */
package nono.camera.activity.edittext;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    private EditTextMenu owner;

    DoneClickListener(EditTextMenu menu) {
        this.owner = menu;
    }

    @Override
    public final void onClick(View v) {
        Intent retIntent = new Intent();
        retIntent.putExtra(Intent.EXTRA_TEXT, this.owner.activity.getEditText());
        // The result is set before finish() so that the caller receives RESULT_OK with the text
        // under EXTRA_TEXT.
        this.owner.activity.setResult(Activity.RESULT_OK, retIntent);
        this.owner.activity.finish();
    }
}
