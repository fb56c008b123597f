/*
 * Fills the feedback fragment's text field with the value saved for the contact type the spinner
 * now shows, looked up through the fragment's contactKeys at the selected position.
 */
package com.umeng.fb.ui;

import android.view.View;
import android.widget.AdapterView;

final class ContactTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    private ConversationFragment fragment;

    ContactTypeSelectedListener(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shows the value stored under the selected contact type, or an empty field.
        String value = fragment.getContactValue(fragment.contactKeys[position]);
        fragment.editText.setText(value == null ? "" : value);
        // Puts the cursor after the last character so typing continues the shown value.
        fragment.editText.setSelection(fragment.editText.getText().length());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
