package org.brironor.widget;

import android.view.animation.Animation;

import org.brironor.listener.ConnectionListener;

/**
 * Brackets a tracked translate. Start sets animating and opens the caller's connection; end
 * removes the pending entry, closes it and clears animating.
 */
final class MoveAnimationListener
  implements Animation.AnimationListener
{
  final CardView view;
  final ConnectionListener callback;
  
  MoveAnimationListener(CardView card, ConnectionListener connectionListener)
  {
    view = card;
    callback = connectionListener;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
	    view.pendingCallbacks.remove(animation);
	    if (callback != null)
	      callback.onConnectionClosed();
	    view.animating = false;
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
	  
  }
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
	    view.animating = true;
	    if (callback != null)
	      callback.onConnectionOpened();
  }
}
