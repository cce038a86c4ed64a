/*
 * Runs on the Timer's thread and only posts message 222, leaving the view work to the handler.
 */
package org.brironor.widget;

import java.util.TimerTask;

final class ProgressTimerTask2
  extends TimerTask
{
  final CenterProgress toast;
  
  ProgressTimerTask2(CenterProgress progress)
  {
    toast = progress;
  }
  
  @Override
  public final void run()
  {
	  toast.handler.sendEmptyMessage(222);
  }
}
