/*
 * Sets the text's inner-shadow color from the shared swatch grid and its radius, from 0 to 25,
 * from the seek bar. It stores both in TextMetadata and applies them again to the CustomEditText.
 * The bar opens at the saved radius, and a radius of 0 leaves no inner shadow set.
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
import nono.camera.application.ScreenMetrics;
import nono.camera.data.TextMetadata;
import nono.camera.view.CustomEditText;

import snap.foto.editor.doggy.face.collage.R;

public final class InnerShadowPanel extends PanelBase 
implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

  public InnerShadowPanel(EditTextActivity activity) {
    super(activity);
  }
  
  @Override
  public final void show(FrameLayout view) {
    LinearLayout panel = (LinearLayout) LayoutInflater.from(activity)
        .inflate(R.layout.edit_text_second_color_panel, view, false);
    ((TextView)panel.findViewById(R.id.edit_text_color_panel_seek_bar_title)).setText(R.string.inner_shadow);
    SeekBar seekBar = (SeekBar)panel.findViewById(R.id.edit_text_color_panel_seek_bar);
    // Radius range is 0..25, half the drop shadow's; a larger saved radius is shown clamped while
    // textMeta keeps it.
    seekBar.setMax(25);
    seekBar.setOnSeekBarChangeListener(this);
    TextMetadata textMetadata = activity.getTextParams();
    int progress = textMetadata.innerShadowRadius;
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
    // Found only while a panel with the shared seek bar id is shown; otherwise the swatch tap is
    // ignored.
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
      textMeta.innerShadowColor = color;
      // At radius 0 a new color would show nothing, so the radius becomes 5. setProgress does not
      // report fromUser, so innerShadowRadius is written directly here.
      if (seekBar.getProgress() == 0)
      {
        int progress = 5;
        seekBar.setProgress(progress);
        textMeta.innerShadowRadius = progress;
      }
      // Cleared and then set from textMeta, so the chosen color is applied with the current
      // radius.
      editText.clearInnerShadow();
      editText.setInnerShadow(textMeta.innerShadowRadius, 0.0F, ScreenMetrics.editTextShadowY, textMeta.innerShadowColor);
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
      textMeta.innerShadowRadius = progress;
      editText.clearInnerShadow();
      // Dragging to 0 leaves the inner shadow cleared, while the color stays in textMeta for
      // later.
      if (progress > 0) {
        editText.setInnerShadow(textMeta.innerShadowRadius, 0.0F, ScreenMetrics.editTextShadowY, textMeta.innerShadowColor);
      }
      editText.invalidate();
    }
  }

}
