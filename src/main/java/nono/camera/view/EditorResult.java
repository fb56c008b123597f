/*
 * Shows the result of saving an edit: a progress button, the saved file path, and share buttons
 * revealed in steps of zoom animations. onFinishInflate binds every child and hides the buttons,
 * leaving the first two rows invisible and the extras gone. Static helpers take the view as an
 * argument and drive the row reveals and the "more" toggle, and the shared animating flag makes
 * the toggle ignore taps mid-animation. Each step attaches a listener only to its last animation,
 * so that animation's end is the one the listener sees.
 */
package nono.camera.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import nono.camera.anim.CollapseAnimator;
import nono.camera.anim.ExpandAnimator;
import nono.camera.util.Utils;
import com.dd.CircularProgressButton;

import snap.foto.editor.doggy.face.collage.R;

public class EditorResult extends ScrollView {

    /**
     * Set by showSavedPath; it is null until then and reset to null on inflation.
     */
    Uri savedUri;

    /**
     * Shared busy flag; like the buttons it is package-private, so other classes in this package
     * can read and clear it.
     */
    boolean animating;
    private CircularProgressButton progressButton;

    private TextView savedPathText;
    private TextView shareText;
    MaterialRippleLayout messengerButton;
    MaterialRippleLayout facebookButton;
    MaterialRippleLayout instagramButton;
    MaterialRippleLayout twitterButton;
    MaterialRippleLayout whatsappButton;
    MaterialRippleLayout lineButton;
    MaterialRippleLayout snapchatButton;
    MaterialRippleLayout moreButton;
    ImageView moreImage;
    TextView moreText;
    MaterialRippleLayout kakaotalkButton;
    MaterialRippleLayout tumblrButton;
    MaterialRippleLayout pinterestButton;
    MaterialRippleLayout otherButton;

    private FrameLayout adContainer;

    // Expands or collapses the extra share buttons behind the "more" button
    static void toggleMoreButtons(EditorResult result) {
        // Taps that arrive while a sequence is animating are ignored. The flag is set here and
        // cleared by code outside this method when an animation ends.
        if (!result.animating) {
            result.animating = true;
            // Only kakaotalk's visibility decides the state, so the four extras must change
            // visibility together for the toggle to stay in step.
            boolean extrasVisible = result.kakaotalkButton != null
                    && result.kakaotalkButton.getVisibility() == VISIBLE;
            if (extrasVisible) {
                // Collapsing hides the extras at once, while the icon animation and its listener
                // run for 400 ms.
                YoYo.with(new CollapseAnimator()).duration(400L).withListener(new DismissListener(result)).playOn(result.moreImage);
                result.moreText.setText(R.string.more);
                if (result.kakaotalkButton != null) {
                    result.kakaotalkButton.setVisibility(GONE);
                    result.tumblrButton.setVisibility(GONE);
                    result.pinterestButton.setVisibility(GONE);
                    result.otherButton.setVisibility(GONE);
                }
            } else {
                // INVISIBLE gives the extras their layout space without drawing them. The icon
                // then expands for 450 ms, and the runnable is posted 50 ms later on the current
                // thread's looper.
                if (result.kakaotalkButton != null) {
                    result.kakaotalkButton.setVisibility(INVISIBLE);
                    result.tumblrButton.setVisibility(INVISIBLE);
                    result.pinterestButton.setVisibility(INVISIBLE);
                    result.otherButton.setVisibility(INVISIBLE);
                }
                YoYo.with(new ExpandAnimator()).duration(450L).withListener(new DismissListener(result)).playOn(result.moreImage);
                new Handler().postDelayed(new DelayedExpandRunnable(result), 50L);
            }
        }
    }

    // Reveals the first row of share buttons with a zoom animation
    static void showFirstRowButtons(EditorResult result) {
        // Setting the flag here blocks "more" taps while the row animates. Only the twitter
        // animation carries the listener, and all four run for 400 ms, so its end stands for the
        // whole row.
        if (result.messengerButton != null) {
            result.animating = true;
            result.messengerButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.messengerButton);
            result.facebookButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.facebookButton);
            result.instagramButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.instagramButton);
            result.twitterButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).withListener(new RetryListener(result)).playOn(result.twitterButton);
        }
    }

    // Reveals the second row of share buttons with a zoom animation
    static void showSecondRowButtons(EditorResult result) {
        if (result.whatsappButton != null) {
            // The second row ends the chained reveal; "more" taps are accepted once its last
            // animation ends.
            result.animating = true;
            result.whatsappButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.whatsappButton);
            result.lineButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.lineButton);
            result.snapchatButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.snapchatButton);
            result.moreButton.setVisibility(VISIBLE);
            // As in the first row, only the last button's 400 ms animation carries the listener.
            YoYo.with(Techniques.ZoomIn).duration(400L).withListener(new DismissListener(result)).playOn(result.moreButton);
        }
    }

    // Reveals the extra share buttons with a zoom animation
    static void showExtraButtons(EditorResult result) {
        // Unlike the row reveals, this leaves animating as toggleMoreButtons set it.
        if (result.kakaotalkButton != null) {
            result.kakaotalkButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.kakaotalkButton);
            result.tumblrButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.tumblrButton);
            result.pinterestButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.pinterestButton);
            result.otherButton.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomIn).duration(400L).playOn(result.otherButton);
        }
    }

    public EditorResult(Context context) {
        super(context);
    }

    public EditorResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorResult(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Resets savedUri and animating so a newly inflated view starts idle. Every findViewById
        // result is used at once, so the layout must contain each of these ids.
        super.onFinishInflate();
        savedUri = null;
        animating = false;
        progressButton = (CircularProgressButton) findViewById(R.id.editor_result_circular_progress_button);
        // Turns on the library's indeterminate progress mode before any setProgress call arrives.
        progressButton.setIndeterminateProgressMode(true);
        savedPathText = (TextView) findViewById(R.id.editor_result_saved_path);
        shareText = (TextView) findViewById(R.id.editor_result_share);
        messengerButton = (MaterialRippleLayout) findViewById(R.id.btn_messenger);
        // The first two rows start INVISIBLE so they keep their space, and revealing them does not
        // shift the layout. The extras start GONE and take no space until "more" expands them.
        messengerButton.setVisibility(INVISIBLE);
        messengerButton.setOnClickListener(new FacebookShareClickListener(this));
        facebookButton = (MaterialRippleLayout) findViewById(R.id.btn_facebook);
        facebookButton.setVisibility(INVISIBLE);
        facebookButton.setOnClickListener(new FacebookButtonClickListener(this));
        instagramButton = (MaterialRippleLayout) findViewById(R.id.btn_instagram);
        instagramButton.setVisibility(INVISIBLE);
        instagramButton.setOnClickListener(new InstagramShareClickListener(this));
        twitterButton = (MaterialRippleLayout) findViewById(R.id.btn_twitter);
        twitterButton.setVisibility(INVISIBLE);
        twitterButton.setOnClickListener(new TwitterShareClickListener(this));
        whatsappButton = (MaterialRippleLayout) findViewById(R.id.btn_whatsapp);
        whatsappButton.setVisibility(INVISIBLE);
        whatsappButton.setOnClickListener(new WhatsappShareClickListener(this));
        lineButton = (MaterialRippleLayout) findViewById(R.id.btn_line);
        lineButton.setVisibility(INVISIBLE);
        lineButton.setOnClickListener(new LineShareClickListener(this));
        snapchatButton = (MaterialRippleLayout) findViewById(R.id.btn_snapchat);
        snapchatButton.setVisibility(INVISIBLE);
        snapchatButton.setOnClickListener(new SnapchatShareClickListener(this));
        moreButton = (MaterialRippleLayout) findViewById(R.id.btn_more);
        moreImage = (ImageView) findViewById(R.id.btn_more_image);
        moreText = (TextView) findViewById(R.id.btn_more_text);
        moreButton.setVisibility(INVISIBLE);
        moreButton.setOnClickListener(new MoreShareClickListener(this));
        kakaotalkButton = (MaterialRippleLayout) findViewById(R.id.btn_kakaotalk);
        kakaotalkButton.setVisibility(GONE);
        kakaotalkButton.setOnClickListener(new KakaotalkShareClickListener(this));
        tumblrButton = (MaterialRippleLayout) findViewById(R.id.btn_tumblr);
        tumblrButton.setVisibility(GONE);
        tumblrButton.setOnClickListener(new TumblrShareClickListener(this));
        pinterestButton = (MaterialRippleLayout) findViewById(R.id.btn_pinterest);
        pinterestButton.setVisibility(GONE);
        pinterestButton.setOnClickListener(new PinterestShareClickListener(this));
        otherButton = (MaterialRippleLayout) findViewById(R.id.btn_other);
        otherButton.setVisibility(GONE);
        otherButton.setOnClickListener(new OtherShareClickListener(this));

        adContainer = (FrameLayout) findViewById(R.id.editor_result_ad_container);
    }

    public final FrameLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Makes the progress button visible; progress values arrive separately through setProgress.
     */
    public final void showProgress(int flag) {
        if (progressButton != null) {
            progressButton.setVisibility(VISIBLE);
        }
    }

    public final void setProgress(int progress) {
        // The null checks here and in the methods below cover calls made before onFinishInflate
        // has bound the views.
        if (progressButton != null) {
            progressButton.setProgress(progress);
        }
    }

    public final void showSavedPath(Uri uri) {
        if (savedPathText != null) {
            savedUri = uri;
            savedPathText.setVisibility(VISIBLE);
            // A null uri clears the text. Otherwise the saved_path string is filled with the file
            // path that Utils.convertUriToFilePath derives from the uri.
            String s = uri != null ? String.format(getResources().getString(R.string.saved_path),
                    Utils.convertUriToFilePath(getContext(), uri)) : null;
            savedPathText.setText(s);
            YoYo.with(Techniques.FadeIn).duration(400L).playOn(savedPathText);
        }
    }

    public final void showShareButton() {
        if (shareText != null) {
            // Raises animating before the 400 ms fade, so "more" taps are ignored from this point;
            // ShareReadyListener receives the end of the fade.
            animating = true;
            shareText.setVisibility(VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(400L).withListener(new ShareReadyListener(this)).playOn(shareText);
        }
    }
}
