/*
 * Runs CenterProgress updates on the handler's thread. Message 222 toggles the progress bar's
 * visibility. If a callback is set, it also counts a tick and notifies the callback for the first
 * five ticks, with the flag true only on the first. Message 111 hides the whole view.
 */
package org.brironor.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler2
  extends Handler
{
  final CenterProgress toast;
  
  ProgressHandler2(CenterProgress progress)
  {
    toast = progress;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    int i = message.what;
    if (i == 222)
    {
      int j = View.INVISIBLE;
      if (!toast.progressBar.isShowing()) {
        j = View.VISIBLE;
      }
      toast.progressBar.setVisibility(j);
      if (toast.callback != null && toast.tick++ < 5)
      {
        toast.callback.onWidgetStateChangedWithFlags(null, toast.tick == 1, false);
      }
    }
    else if (i == 111)
    {
      toast.setVisibility(View.INVISIBLE);
    }
  }
}
