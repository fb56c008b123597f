/*
 * Handles the plus button by starting an image pick over the media store's external images,
 * launched through the fragment so the result comes back to the fragment.
 */
package com.umeng.fb.ui;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

final class PlusButtonClickListener implements View.OnClickListener {

    private ConversationFragment fragment;

    PlusButtonClickListener(ConversationFragment aConversationFragment) {
        fragment = aConversationFragment;
    }

    @Override
    public final void onClick(View view) {
        // Picks a picture; onActivityResult takes request code 1 as the picture pick.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, 1);
    }
}
