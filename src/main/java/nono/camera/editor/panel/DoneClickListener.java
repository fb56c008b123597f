/*
 * Click handler that closes the background tool through the host's EditorCallback and leaves the
 * current background in place; with no callback, the tap does nothing.
 */
package nono.camera.editor.panel;

import android.view.View;

import nono.camera.editor.EditorCallback;

final class DoneClickListener implements View.OnClickListener {
  private NoCropBackgroundPanel panel;
  
  DoneClickListener(NoCropBackgroundPanel noCropBackgroundPanel)
  {
    this.panel = noCropBackgroundPanel;
  }
  
  @Override
  public final void onClick(View view)
  {
    EditorCallback host = this.panel.host.getHost();
    if (host != null)
      host.onClose();
  }
}
