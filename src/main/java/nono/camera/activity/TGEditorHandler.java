package nono.camera.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Applies results that onActivityResult posted with a delay. The activity is held weakly, so late
 * messages for a destroyed editor do nothing.
 */
final class TGEditorHandler extends Handler {
    private WeakReference activityRef;

    public TGEditorHandler(TGEditorActivity editorActivity) {
        activityRef = new WeakReference(editorActivity);
    }

    @Override
    public final void handleMessage(Message message) {
        TGEditorActivity activity = (TGEditorActivity) activityRef.get();
        if (activity == null) {
            super.handleMessage(message);
        } else {
            // The obj type must match the code: 2 is a Uri to reload, 1 is a sticker Uri for
            // saveImage, 4 is a String for applyText, 3 has none. Other codes are ignored.
            switch (message.what) {
                case 2:
                    Uri imageUri = (Uri) message.obj;
                    if (activity.editorPresenter != null) {
                        activity.editorPresenter.loadImage(imageUri);
                    }
                    break;
                case 1:
                    Uri uri = (Uri) message.obj;
                    if (activity.editorPresenter != null) {
                        activity.editorPresenter.saveImage(uri);
                    }
                    break;
                case 4:
                    String value = (String) message.obj;
                    if (activity.editorPresenter != null) {
                        activity.editorPresenter.applyText(value);
                    }
                    break;
                case 3:
                    // Posted by showEditorPopup when an ad is already loaded: place it in the popup.
                    activity.attachOverlay(activity.adHelper);
                    break;
                default:
                    break;
            }
        }
    }
}
