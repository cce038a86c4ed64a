package org.brironor.widget;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import org.brironor.listener.ConnectionListener;

/**
 * The first stage's start sets animating and signals the move's start. Its end starts the second set,
 * which signals the move's finish through MoveEndListener.
 */
final class ChainAnimationListener
  implements Animation.AnimationListener
{
  final CardView view;
  final ConnectionListener callback;
  final AnimationSet nextSet;
  
  ChainAnimationListener(CardView card, ConnectionListener moveListener, AnimationSet animationSet)
  {
    view = card;
    callback = moveListener;
    nextSet = animationSet;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
	    view.startAnimation(nextSet);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
	  
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {
	  
	    view.animating = true;
	    if (callback != null)
	      callback.onMoveStarted();
	  
  }
}
