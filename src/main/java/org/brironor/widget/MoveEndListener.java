package org.brironor.widget;

import android.view.animation.Animation;

import org.brironor.listener.ConnectionListener;

/**
 * End of the second stage of moveToWithCallback. It clears animating and signals the finish of the move
 * whose start ChainAnimationListener signalled.
 */
final class MoveEndListener
  implements Animation.AnimationListener
{
  final CardView view;
  final ConnectionListener callback;
  
  MoveEndListener(CardView card, ConnectionListener moveListener)
  {
    view = card;
    callback = moveListener;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
	    view.animating = false;
	    if (callback != null)
	      callback.onMoveFinished();
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
	  
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {
	  
  }
}
