/*
 * Carries a sticker-quote Uri through a gallery pick into the photo editor. editWithStickerQuote
 * stores the Uri and opens GalleryActivity with request code 0. handleActivityResult then starts
 * EditorActivity with the picked photo, the quote and an edit-session name. saveState and
 * restoreState keep the pending Uri across activity recreation while the gallery is open.
 */
package nono.camera.activity.stickerquote;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import nono.camera.activity.EditorActivity;
import nono.camera.activity.GalleryActivity;
import nono.camera.activity.ResourceCenterActivity;
import nono.camera.util.EditSessionUtils;
import nono.camera.util.Utils;

public final class StickerQuoteController {
    /**
     * Resource center.
     */
    private ResourceCenterActivity activity;

    /**
     * Sticker of quote path.
     */
    private Uri stickerQuoteUri;

    public StickerQuoteController(ResourceCenterActivity activity) {
        this.activity = activity;
    }

    /**
     * Restore state from bundle object.<p/>
     * It's safe for parameter of null.
     *
     * @param savedInstanceState Restore state bundle to be got.
     */
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key yields the empty default, which leaves the current field unchanged
            // rather than setting it to null.
            String stickerQuoteUri = savedInstanceState.getString("sticker_quote_uri", "");
            if (!TextUtils.isEmpty(stickerQuoteUri)) {
                this.stickerQuoteUri = Uri.parse(stickerQuoteUri);
            }
        }
    }

    /**
     * Save state to bundle object. It's safe for parameter of null.
     *
     * @param outState Save state bundle to put states.
     */
    public final void saveState(Bundle outState) {
        if (outState != null && stickerQuoteUri != null && !TextUtils.isEmpty(stickerQuoteUri.toString())) {
            outState.putString("sticker_quote_uri", stickerQuoteUri.toString());
        }
    }

    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an unknown request code returns false, which tells the caller this controller did
        // not handle the result.
        boolean result = true;

        new StringBuilder("on activity result, request: ").append(requestCode)
                .append(", result: ").append(resultCode);

        switch (requestCode) {
            // photo picked from gallery
            case 0:
                new StringBuilder("onActivityResult, mStickerQuoteUri: ").append(stickerQuoteUri);

                // A cancelled pick skips the editor but still reaches the step below that clears
                // the pending Uri.
                if (resultCode == Activity.RESULT_OK) {
                    Uri photoUri = data.getData();

                    new StringBuilder("edit photo uri: ").append(photoUri);

                    Intent editPhotoIntent =
                            new Intent(activity, EditorActivity.class);
                    editPhotoIntent.setAction("snap.foto.editor.doggy.face.collage.editor.EditPhoto");
                    editPhotoIntent.setData(photoUri);
                    // The sticker_quote extra is left out when no quote is pending.
                    if (stickerQuoteUri != null) {
                        editPhotoIntent.putExtra("sticker_quote",
                                stickerQuoteUri.toString());
                    }

                    String unitPhotoPath = Utils.convertUriToFilePath(activity, photoUri);
                    // A photo that is part of an existing edit session reopens that session by
                    // name; any other photo gets a newly generated session name.
                    if (EditSessionUtils.isEditSessionUnit(activity, unitPhotoPath)) {
                        String editSessionName = EditSessionUtils.parseEditSessionNameFromUnitPath(
                                activity, unitPhotoPath);
                        editPhotoIntent.putExtra("edit_session",
                                editSessionName);
                    } else {
                        editPhotoIntent.putExtra("edit_session",
                                EditSessionUtils.newEditSessionName());
                    }

                    activity.startActivity(editPhotoIntent);
                }

                // Cleared after every request-0 result, success or not, so a later pick made
                // without editWithStickerQuote carries no old quote.
                stickerQuoteUri = null;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Edit an photo with sticker quote.<p/>
     * It opens the gallery to pick the photo to edit.
     */
    public final void editWithStickerQuote(Uri stickerQuoteUri) {
        new StringBuilder("editWithStickerQuotePath, path: ").append(stickerQuoteUri);

        // Stored before the gallery opens, because handleActivityResult reads it when request 0
        // returns.
        this.stickerQuoteUri = stickerQuoteUri;

        Intent gallery = new Intent(activity, GalleryActivity.class);

        activity.startActivityForResult(gallery, 0);
    }
}
