/*
 * Under an opacity title, edits the text background color: swatches choose its RGB and the seek
 * bar, from 0 to 100, chooses its alpha. Both are written to TextMetadata.backgroundColor and to
 * the CustomEditText background. show seeds the bar from the current background alpha and builds
 * the swatches with ColorPalettePanel.buildPalette, and hide empties the container.
 */
package nono.camera.editor.panel;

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

public final class TextAlphaPanel extends PanelBase 
implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

  public TextAlphaPanel(EditTextActivity activity) {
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
    // Alpha 0..255 is mapped to 0..100 with truncation, so a fully transparent background opens
    // the bar at 0.
    int progress = (int)(100.0f * (float)Color.alpha(textMetadata.backgroundColor)/255.0f);
    seekBar.setProgress(progress);
    
    ColorPalettePanel.buildPalette(panel, this);
    view.addView(panel, FrameLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.edit_text_bottom_bar_second_height));
  }

  @Override
  public final void hide(FrameLayout view) {
    view.removeAllViews();
  }
  
  /**
   * Maps bar 0..100 to alpha 0..255: 100 gives 255 and 50 gives 127.
   */
  private static int toAlpha(int progress) {
    return (int)(255.0f * ((float)progress/100.0f));
  }

  @Override
  public final void onClick(View v) {
    // Looked up on the activity; when no panel with this id is shown, the tap is ignored.
    SeekBar seekBar = (SeekBar)activity.findViewById(R.id.edit_text_color_panel_seek_bar);
    if (seekBar != null) {
      Drawable drawable = v.getBackground();
      int color = 0;
      if (drawable instanceof ColorDrawable) {
        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        color = colorDrawable.getColor();
      }
      int progress = seekBar.getProgress();
      // A bar at 0 would make any swatch invisible, so it moves to 50, which is alpha 127.
      // setProgress is not fromUser, so the color is built here.
      if (progress == 0)
      {
        progress = 50;
        seekBar.setProgress(progress);
        int newColor = Color.argb(toAlpha(progress), Color.red(color), Color.green(color), Color.blue(color));
        color = newColor;
      }
      else
      {
        // Otherwise the swatch RGB takes the alpha the bar already shows.
        int newColor = Color.argb(toAlpha(progress), Color.red(color), Color.green(color), Color.blue(color));
        color = newColor;
      }
      TextMetadata textMeta = activity.getTextParams();
      CustomEditText editText = activity.getEditText();
      textMeta.backgroundColor = color;
      editText.setBackgroundColor(textMeta.backgroundColor);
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
    if (fromUser) {
      TextMetadata textMeta = activity.getTextParams();
      CustomEditText editText = activity.getEditText();
      int color = textMeta.backgroundColor;
      // A drag keeps the background's RGB and changes only its alpha; dragging to 0 hides the
      // background without losing its RGB.
      textMeta.backgroundColor = Color.argb(toAlpha(progress), Color.red(color), Color.green(color), Color.blue(color));
      editText.setBackgroundColor(textMeta.backgroundColor);
      editText.invalidate();
    }
  }

}
