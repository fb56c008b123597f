/*
 * Sets the text outline's color from the shared swatch grid and its width, from 0 to 25, from the
 * seek bar. It keeps both in TextMetadata and passes them to CustomEditText.setStroke, and the bar
 * opens at the saved strokeWidth.
 */
package nono.camera.editor.panel;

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

public final class StrokePanel extends PanelBase 
implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

  public StrokePanel(EditTextActivity activity) {
    super(activity);
  }
  
  @Override
  public final void show(FrameLayout view) {
    LinearLayout panel = (LinearLayout) LayoutInflater.from(activity)
        .inflate(R.layout.edit_text_second_color_panel, view, false);
    ((TextView)panel.findViewById(R.id.edit_text_color_panel_seek_bar_title)).setText(R.string.stroke);
    SeekBar seekBar = (SeekBar)panel.findViewById(R.id.edit_text_color_panel_seek_bar);
    // Width range is 0..25; setProgress clamps a larger saved width for display only.
    seekBar.setMax(25);
    seekBar.setOnSeekBarChangeListener(this);
    TextMetadata textMetadata = activity.getTextParams();
    int progress = textMetadata.strokeWidth;
    // Seeding is not fromUser, so opening the panel does not touch the stroke.
    seekBar.setProgress(progress);

    ColorPalettePanel.buildPalette(panel, this);
    view.addView(panel, FrameLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.edit_text_bottom_bar_second_height));
  }

  @Override
  public final void hide(FrameLayout view) {
    view.removeAllViews();
  }
  
  @Override
  public final void onClick(View v) {
    // Found only while a panel with the shared seek bar id is shown; otherwise the tap does
    // nothing.
    SeekBar seekBar = (SeekBar)activity.findViewById(R.id.edit_text_color_panel_seek_bar);
    if (seekBar != null) {
      Drawable drawable = v.getBackground();
      int color = 0;
      if (drawable instanceof ColorDrawable) {
        ColorDrawable colorDrawable = (ColorDrawable) drawable;
        color = colorDrawable.getColor();
      }
      TextMetadata textMeta = activity.getTextParams();
      CustomEditText editText = activity.getEditText();
      textMeta.strokeColor = color;
      // A color picked at width 0 gets width 5 so it can show. The programmatic setProgress is not
      // fromUser, so strokeWidth is set here too.
      if (seekBar.getProgress() == 0)
      {
        int progress = 5;
        seekBar.setProgress(progress);
        textMeta.strokeWidth = progress;
      }
      editText.setStroke(textMeta.strokeWidth, textMeta.strokeColor);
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
      // Unlike the shadow panels, a width of 0 is still passed to setStroke rather than skipped.
      textMeta.strokeWidth = progress;
      editText.setStroke(textMeta.strokeWidth, textMeta.strokeColor);
      editText.invalidate();
    }
  }

}
