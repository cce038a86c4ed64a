package org.brironor.widget;

import android.view.animation.Animation;

import org.brironor.listener.ConnectionListener;

/**
 * Brackets a tracked translate. Start sets animating and signals the caller's move start; end
 * removes the pending entry, signals the finish and clears animating.
 */
final class MoveAnimationListener
  implements Animation.AnimationListener
{
  final CardView view;
  final ConnectionListener callback;
  
  MoveAnimationListener(CardView card, ConnectionListener moveListener)
  {
    view = card;
    callback = moveListener;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
	    view.pendingCallbacks.remove(animation);
	    if (callback != null)
	      callback.onMoveFinished();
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
	      callback.onMoveStarted();
  }
}
