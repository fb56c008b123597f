/*
 * Lets the user pick the text color from a grid of swatches and set its opacity with a seek bar,
 * writing both into the activity's TextMetadata and the CustomEditText. show inflates the shared
 * color-panel layout, seeds the bar from the current alpha and builds the swatches through
 * buildPalette, which the other color panels in this package reuse. hide empties the container. A
 * swatch click combines that swatch's RGB with the bar's alpha, while a user drag keeps the
 * current RGB and changes only the alpha.
 */
package nono.camera.editor.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import nono.camera.activity.EditTextActivity;
import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

import snap.foto.editor.doggy.face.collage.R;

public final class ColorPalettePanel extends PanelBase 
implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  /**
   * Fifty ARGB swatch colors, which buildPalette lays out in array order as five rows of ten.
   */
  private static int[] colors = {
      -1, -4473925, -11645362, -14606047, -16579837, -11061, -23400, -180907, -2424778,
      -2228224, -2872, -71576, -283316, -36576, -65536, -3855, -8477, -26698, -49510, -65424, -1322265, -2253608,
      -3649361, -5046131, -9371507, -7417092, -8606995, -14328916, -14869621, -14221180, -6952200, -10754305,
      -16731181, -16741437, -16760960, -2428695, -5450810, -16534113, -16740738, -16749745, -3347804, -6367866,
      -6506961, -10188762, -14522831, -1713473, -2636401, -5799850, -8895958, -12570584
  };
  
  public ColorPalettePanel(EditTextActivity activity) {
    super(activity);
  }
  
  @Override
  public final void show(FrameLayout view) {
    LinearLayout panel = (LinearLayout) LayoutInflater.from(activity)
        .inflate(R.layout.edit_text_second_color_panel, view, false);
    ((TextView)panel.findViewById(R.id.edit_text_color_panel_seek_bar_title)).setText(R.string.opacity);
    SeekBar seekBar = (SeekBar)panel.findViewById(R.id.edit_text_color_panel_seek_bar);
    seekBar.setMax(100);
    seekBar.setOnSeekBarChangeListener(this);
    TextMetadata textMetadata = activity.getTextParams();
    // Maps alpha 0..255 onto the 0..100 bar, truncating: alpha 255 gives 100 and alpha 128 gives
    // 50.
    int progress = (int)(100.0f * (float)Color.alpha(textMetadata.textColor)/255.0f);
    // This setProgress is not fromUser, so onProgressChanged leaves the text color alone when the
    // panel opens.
    seekBar.setProgress(progress);
    
    buildPalette(panel, this);
    view.addView(panel, FrameLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.edit_text_bottom_bar_second_height));
  }
  
  @Override
  public final void hide(FrameLayout view) {
    view.removeAllViews();
  }
  
  // Adds rows of up to 10 equally weighted color swatches to the layout.
  public static void buildPalette(LinearLayout layout, View.OnClickListener clickListener) {
    Context context = layout.getContext();
    int n = 0;
    // Because this is a do-while, an empty array would still add one empty row; n carries across
    // rows, so each color is placed once.
    do {
      LinearLayout newRow = new LinearLayout(context);
      int i = 0;
      while (i < 10 && n < colors.length) {
        View v = new View(context);
        v.setBackgroundColor(colors[n]);
        v.setOnClickListener(clickListener);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        newRow.addView(v, params);
        ++n;
        ++i;
      }
      // Each row gets zero height and weight 1, so rows share the layout's height equally, just as
      // swatches share a row's width.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
      params.weight = 1;
      layout.addView(newRow, params);
    } while (n < colors.length);
  }

  /**
   * Inverse of the bar mapping: 100 gives 255, and 50 gives 127 after truncating 127.5.
   */
  private static int toAlpha(int progress) {
    return (int)(255.0f * ((float)progress/100.0f));
  }

  @Override
  public final void onClick(View v) {
    // The bar is looked up on the activity; while no panel with that id is shown, the click is
    // ignored.
    SeekBar seekBar = (SeekBar)activity.findViewById(R.id.edit_text_color_panel_seek_bar);
    if (seekBar != null) {
      Drawable drawable = v.getBackground();
      int color = 0;
      // Swatches get their color through setBackgroundColor; any other background leaves RGB at 0,
      // which gives black with the bar's alpha.
      if (drawable instanceof ColorDrawable) {
        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        color = colorDrawable.getColor();
      }
      int newColor = Color.argb(toAlpha(seekBar.getProgress()), Color.red(color), Color.green(color), Color.blue(color));
      color = newColor;

      TextMetadata textMeta = activity.getTextParams();
      CustomEditText editText = activity.getEditText();
      textMeta.textColor = color;
      editText.setTextColor(textMeta.textColor);
      editText.invalidate();
    }
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags apply; the programmatic setProgress in show reports fromUser as false.
    if (fromUser) {
      TextMetadata textMeta = activity.getTextParams();
      CustomEditText editText = activity.getEditText();
      int color = textMeta.textColor;
      textMeta.textColor = Color.argb(toAlpha(progress), Color.red(color), Color.green(color), Color.blue(color));
      editText.setTextColor(textMeta.textColor);
      editText.invalidate();
    }
  }

}
