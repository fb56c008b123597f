/*
 * Shows a large preview of one quote in a full-screen, focusable popup and reports taps on its
 * action button. Callers set the quote, an optional anchor and the listener, then call
 * showPreview, which loads the image with Glide, picks the button label and shows the popup
 * centred. The two setQuote overloads leave at most one quote non-null, and onClick passes both
 * fields to the listener as they stand.
 */
package nono.camera.widget;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import nono.camera.catalog.PackageQuote;
import nono.camera.catalog.QuoteLocal;
import nono.camera.storage.StorageManager;

import snap.foto.editor.doggy.face.collage.R;

/**
 * A large preview of one quote, online (PackageQuote) or local (QuoteLocal), with an action button:
 * "use" for an installed or local quote, "download" for another. The button tells the
 * QuoteActionListener and closes the popup.
 */
public final class QuotePreviewPopup extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private View anchorView;
    private QuoteActionListener actionListener;
    private PackageQuote packageQuote;
    private QuoteLocal localQuote;

    public QuotePreviewPopup(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.quote_preview_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        // The whole content view and the action button share this listener, and onClick tells them
        // apart by id.
        getContentView().setOnClickListener(this);
        getContentView().findViewById(R.id.quote_preview_popup_action).setOnClickListener(this);
    }

    public void setAnchorView(View anchor) {
        this.anchorView = anchor;
    }

    public void setActionListener(QuoteActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Clearing the other quote here means showPreview and the listener see only the one set last.
     */
    public void setQuote(PackageQuote quote) {
        this.packageQuote = quote;
        this.localQuote = null;
    }

    public void setQuote(QuoteLocal quote) {
        this.localQuote = quote;
        this.packageQuote = null;
    }

    public void showPreview() {
        View content = getContentView();
        ImageView image = (ImageView) content.findViewById(R.id.quote_preview_popup_image);
        TextView action = (TextView) content.findViewById(R.id.quote_preview_popup_action);
        if (packageQuote != null) {
            Glide.with(activity).load(packageQuote.previewImage).into(image);
            // installed only picks the label; the listener gets the same call either way and has
            // to check the flag itself.
            action.setText(packageQuote.installed ? R.string.use : R.string.download);
        } else if (localQuote != null) {
            // The local preview image is resolved through the quote storage from the quote's
            // packageName and previewImage, then loaded as a file URI.
            String path = StorageManager.getQuoteStorage(activity)
                    .resolveNestedPath(localQuote.packageName, localQuote.previewImage);
            Glide.with(activity).load(Uri.fromFile(new File(path))).into(image);
            action.setText(R.string.use);
        } else {
            // With neither quote set, the popup is not shown at all.
            return;
        }
        // Without an anchor, the activity's decor view supplies the window that showAtLocation
        // needs.
        View anchor = anchorView != null ? anchorView : activity.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses the popup first; only the action button then tells the listener, and
        // only if one is set.
        dismiss();
        if (v.getId() == R.id.quote_preview_popup_action && actionListener != null) {
            actionListener.onQuoteItemAction(packageQuote, localQuote);
        }
    }
}
