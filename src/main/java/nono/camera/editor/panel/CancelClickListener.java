/*
 * Click handler that passes a cancel tap to the panel's getHost, which restores the opening
 * background and then closes the tool.
 */
package nono.camera.editor.panel;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
  private NoCropBackgroundPanel panel;
  
  CancelClickListener(NoCropBackgroundPanel noCropBackgroundPanel)
  {
    this.panel = noCropBackgroundPanel;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.panel.getHost();
  }
}
