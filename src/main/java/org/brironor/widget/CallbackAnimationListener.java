/*
 * Bridges an Android animation to a WidgetAnimationListener. Only the end is forwarded, as
 * onWidgetAnimated with the card and the finished animation; start and repeat do nothing.
 */
package org.brironor.widget;

import android.view.animation.Animation;

import org.brironor.anim.WidgetAnimationListener;

final class CallbackAnimationListener
  implements Animation.AnimationListener
{
  final CardView view;
  final WidgetAnimationListener listener;
  
  CallbackAnimationListener(CardView card, WidgetAnimationListener animationListener)
  {
    view = card;
    listener = animationListener;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
	  listener.onWidgetAnimated(view, animation);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {
	  
  }
  
  @Override
  public final void onAnimationStart(Animation animation) {
	  
  }
}
