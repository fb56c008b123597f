/*
 * Shows a single image given as a Uri. newInstance puts the Uri's string form into the arguments,
 * which the system keeps when it recreates the fragment. onCreateView reads that string back and
 * loads the image with Glide into a new ImageView.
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

public final class ImagePreviewFragment extends Fragment {

    /**
     * The uri must be non-null; its string form is stored because the arguments are kept in a
     * Bundle.
     */
    public static ImagePreviewFragment newInstance(Uri uri) {
        Bundle args = new Bundle();
        args.putString("url_image", uri.toString());

        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = new ImageView(getContext());

        Bundle args = getArguments();
        String urlImage = args.getString("url_image");
        // Glide.with(this) ties the request to this fragment's lifecycle, so loading stops along
        // with the fragment.
        Glide.with(this)
                .load(Uri.parse(urlImage))
                .crossFade().into(view);

        return view;
    }

}
