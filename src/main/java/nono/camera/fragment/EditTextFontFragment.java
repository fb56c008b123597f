/*
 * Builds a grid of font choices for a text editor and applies the one the user taps. newInstance
 * stores a PackageInfo array, and onCreateView lays out fifteen cells from it in three rows of
 * five, tagging each cell with its array index. onClick reads that tag back and looks up the same
 * array entry. Depending on its ordering value, it loads a Typeface from assets or from a file
 * into the host EditTextActivity's edit text and TextMetadata, or it opens ResourceCenterActivity.
 * createFontView chooses each cell's icon and labels from the same ordering values.
 */
package nono.camera.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Locale;

import nono.camera.activity.EditTextActivity;
import nono.camera.activity.ResourceCenterActivity;
import nono.camera.catalog.PackageInfo;
import nono.camera.data.TextMetadata;
import nono.camera.provider.ProviderContract;

import snap.foto.editor.doggy.face.collage.R;

import carbon.Analytics;

public final class EditTextFontFragment extends Fragment implements View.OnClickListener {
    /**
     * The list is kept in a plain field, not in fragment arguments, so it exists only on an
     * instance built here. A fragment created any other way has null fonts and shows the empty
     * layout.
     */
    public static EditTextFontFragment newInstance(PackageInfo[] infos) {
        EditTextFontFragment f = new EditTextFontFragment();
        f.fonts = infos;
        return f;
    }

    /**
     * Shared by onCreateView and onClick: a cell's tag is an index into this array, so the array
     * must not be replaced or reordered while the cells exist.
     */
    private PackageInfo[] fonts = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.edit_text_second_font_fragment, container, false);
        // When fonts is non-null, indexes 0 through 14 are read unconditionally, so the array
        // needs at least 15 entries. Null entries are allowed and become blank cells.
        if (null != fonts) {
            LinearLayout.LayoutParams lp_layout = null;
            LinearLayout.LayoutParams lp_text = null;
            // Row 1
            LinearLayout row1 = new LinearLayout(getContext());
            {
                View cell = this.createFontView(inflater, fonts[0]);
                // The tag is the array index that onClick uses to find this cell's font, so it
                // must match the index passed to createFontView just above.
                cell.setTag(0);
                cell.setOnClickListener(this);
                // One params object with width 0 and weight 1 is reused for every cell in all
                // three rows, so the five cells of a row split its width equally, a fifth each.
                lp_text = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                );
                row1.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[1]);
                cell.setTag(1);
                cell.setOnClickListener(this);
                row1.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[2]);
                cell.setTag(2);
                cell.setOnClickListener(this);
                row1.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[3]);
                cell.setTag(3);
                cell.setOnClickListener(this);
                row1.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[4]);
                cell.setTag(4);
                cell.setOnClickListener(this);
                row1.addView(cell, lp_text);

                // Created only inside the first row's block but reused for rows 2 and 3, so row 1
                // must be built first.
                lp_layout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                rootView.addView(row1, lp_layout);
            }

            // Row 2
            LinearLayout row2 = new LinearLayout(getContext());
            {
                View cell = this.createFontView(inflater, fonts[5]);
                cell.setTag(5);
                cell.setOnClickListener(this);
                row2.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[6]);
                cell.setTag(6);
                cell.setOnClickListener(this);
                row2.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[7]);
                cell.setTag(7);
                cell.setOnClickListener(this);
                row2.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[8]);
                cell.setTag(8);
                cell.setOnClickListener(this);
                row2.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[9]);
                cell.setTag(9);
                cell.setOnClickListener(this);
                row2.addView(cell, lp_text);

                rootView.addView(row2, lp_layout);
            }

            // Row 3
            LinearLayout row3 = new LinearLayout(getContext());
            {
                View cell = this.createFontView(inflater, fonts[10]);
                cell.setTag(10);
                cell.setOnClickListener(this);
                row3.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[11]);
                cell.setTag(11);
                cell.setOnClickListener(this);
                row3.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[12]);
                cell.setTag(12);
                cell.setOnClickListener(this);
                row3.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[13]);
                cell.setTag(13);
                cell.setOnClickListener(this);
                row3.addView(cell, lp_text);

                cell = this.createFontView(inflater, fonts[14]);
                cell.setTag(14);
                cell.setOnClickListener(this);
                row3.addView(cell, lp_text);

                rootView.addView(row3, lp_layout);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Typeface tf = null;
        Object tag = v.getTag();
        // An Integer tag is used directly as an index into fonts, so only tags set in onCreateView
        // should reach this point.
        if (null == tag || !(tag instanceof Integer)) {
            return;
        }
        int tagIndex = (Integer) tag;
        PackageInfo info = fonts[tagIndex];
        if (null == info) {
            return;
        }
        Activity activity = this.getActivity();
        // Only an EditTextActivity host is handled; with any other activity the click has no
        // effect.
        if (activity instanceof EditTextActivity) {
            EditTextActivity We_04_Track = (EditTextActivity) activity;
            String msg = null;
            // ordering decides how the font is obtained. A value other than 0, 1 or 2 matches no
            // case, and nothing happens.
            switch (info.ordering) {
                // Font bundled in the assets
                case 0:
                    msg = String.format("local font: %s", info.packageCategory);
                    // For bundled fonts, packageCategory is an asset path. If the asset is missing
                    // or unreadable, tf stays null and the editor and its TextMetadata keep the
                    // previous font.
                    try {
                        tf = Typeface.createFromAsset(this.getActivity().getAssets(), info.packageCategory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != tf) {
                        We_04_Track.getEditText().setTypeface(tf);
                        TextMetadata tp = We_04_Track.getTextParams();
                        // fontFile and fontType are set together, so the stored path is always
                        // paired with the ordering that says whether it is an asset path (0) or a
                        // file path (1).
                        tp.fontFile = info.packageCategory;
                        tp.fontType = info.ordering;
                    }
                    // Analytics
                    {
                        // Analytics are logged even when the typeface failed to load. The target
                        // joins ordering and package name; for example, ordering 0 with package
                        // name "serif" gives "0-serif".
                        HashMap params = new HashMap<>();
                        String t = String.format(Locale.US, "%d-%s", info.ordering, info.packageName);
                        params.put("target", t);
                        Analytics.logEvent(this.getActivity(), "edit_text_font_click", params);
                        Analytics.trackEvent(this.getActivity(), "edit_text_font_click", "click", t);
                    }
                    break;
                // Downloaded font file
                case 1:
                    msg = String.format("online font: %s", info.packageCategory);
                    try {
                        // For downloaded fonts, packageCategory is a filesystem path. A failed
                        // load leaves tf null, as in the asset case.
                        tf = Typeface.createFromFile(info.packageCategory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != tf) {
                        We_04_Track.getEditText().setTypeface(tf);
                        TextMetadata tp = We_04_Track.getTextParams();
                        tp.fontFile = info.packageCategory;
                        tp.fontType = info.ordering;
                    }
                    // Clear the "new" flag once the font has been used
                    if (info.needDownload && !TextUtils.isEmpty(info.packageName)) {
                        // needDownload doubles as the "new" badge flag that createFontView reads.
                        // The provider row for this package gets show_new=0, then the in-memory
                        // flag is cleared so later clicks skip the update. This happens even if
                        // the typeface failed to load. An empty package name skips both steps, so
                        // the badge stays.
                        ContentResolver resolver = activity.getContentResolver();
                        {
                            String selection = "package_name=?";
                            String[] selectionArgs = {info.packageName};
                            ContentValues cv = new ContentValues();
                            cv.put("show_new", 0);
                            resolver.update(ProviderContract.fontUri, cv, selection, selectionArgs);
                        }
                        info.needDownload = false;
                    }
                    // Analytics
                    {
                        HashMap params = new HashMap<>();
                        String t = String.format(Locale.US, "%d-%s", info.ordering, info.packageName);
                        params.put("target", t);
                        Analytics.logEvent(this.getActivity(), "edit_text_font_click", params);
                        Analytics.trackEvent(this.getActivity(), "edit_text_font_click", "click", t);
                    }
                    break;
                // "More fonts" entry
                case 2:
                    {
                        // The "more fonts" cell only starts ResourceCenterActivity with two fixed
                        // position extras. Nothing is applied to the editor and no analytics are
                        // logged.
                        Intent intent = new Intent(this.getActivity(), ResourceCenterActivity.class);
                        intent.putExtra("resource_center_fragment_position", 10);
                        intent.putExtra("font_fragment_position", 12);
                        this.getActivity().startActivity(intent);
                    }
                    break;
            }
        }
    }

    private View createFontView(LayoutInflater inflater, PackageInfo info) {
        View resultView = null;
        String msg = null;
        if (null == info) {
            // A null entry becomes an empty plain View. It still takes its weighted slot, so the
            // other cells keep their columns.
            resultView = new View(getContext());
        } else {
            // Inflated without a parent; the row supplies layout params when it adds the cell.
            resultView = inflater.inflate(
                    R.layout.edit_text_second_font_fragment_unit, null, false);
            ImageView icon = (ImageView) resultView.findViewById(R.id.edit_text_second_font_fragment_unit_icon);
            TextView labelNew = (TextView) resultView.findViewById(R.id.edit_text_second_font_fragment_unit_label_new);
            TextView title = (TextView) resultView.findViewById(R.id.edit_text_second_font_fragment_unit_title);
            msg = String.format("icon file: %s", info.packageTitle);
            switch (info.ordering) {
                case 0:
                    Glide.with(this.getContext())
                            .load("file:///android_asset/" + info.packageTitle)
                            .fitCenter()
                            .crossFade()
                            .into(icon);
                    labelNew.setVisibility(View.GONE);
                    title.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    Glide.with(this.getContext())
                            .load(info.packageTitle)
                            .fitCenter()
                            .crossFade()
                            .into(icon);
                    // The badge appears only for downloaded fonts, and only while needDownload is
                    // true; onClick clears that flag on first use.
                    labelNew.setVisibility(info.needDownload ? View.VISIBLE : View.GONE);
                    title.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    icon.setImageResource(R.drawable.ic_more_font);
                    labelNew.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return resultView;
    }
}
