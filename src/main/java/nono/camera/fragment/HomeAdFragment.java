/*
 * Shows one home-screen ad as a single image. newInstance puts the image URI string and an action
 * string into the arguments, and onCreateView loads the image with Glide into the inflated
 * ImageView. A click opens the action through Analytics.openLink and logs the click.
 */
package nono.camera.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import carbon.Analytics;

import snap.foto.editor.doggy.face.collage.R;

public final class HomeAdFragment extends Fragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ImageView imageView = (ImageView) inflater.inflate(R.layout.home_nono_ad, container, false);
        // Falls back to an empty string if the key is absent, though newInstance always sets it.
        final String imageUrl = getArguments().getString("url_image", "");
        Glide.with(this).load(Uri.parse(imageUrl)).centerCrop().placeholder(R.drawable.ic_loading_600x600).crossFade().into(imageView);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public final void onClick(View view) {
        final String action = getArguments().getString("url_action", "");
        new StringBuilder("click, action: ").append(action);
        Analytics.openLink(getActivity(), action);
        // The same click goes to two analytics calls: logEvent by name only, and trackEvent with
        // category "click" and no label.
        Analytics.logEvent(getActivity(), "home_ad_click");
        Analytics.trackEvent(getActivity(), "home_ad_click", "click", null);
    }

    public static HomeAdFragment newInstance(Uri imageUri, String action) {
        final Bundle bundle = new Bundle();
        bundle.putString("url_image", imageUri.toString());
        bundle.putString("url_action", action);
        final HomeAdFragment fragment = new HomeAdFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
