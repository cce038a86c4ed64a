/*
 * Ends a score label's hold: it removes the label's float animation from the seat's list in
 * animationCache, so the next label for that seat starts lower, then posts a ScoreHideTask to hide
 * the label.
 */
package org.brironor.layout;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Vector;

import org.brironor.widget.FontView;

final class ScoreFadeListener
implements android.view.animation.Animation.AnimationListener{
	final OnTopScoreRunnable owner;
	private final Vector animations;
	final TranslateAnimation animation;
	final FontView view;
	
	ScoreFadeListener(OnTopScoreRunnable ontopscorerunnable, Vector vector, TranslateAnimation translateanimation, FontView fontview){
		owner = ontopscorerunnable;
		animations = vector;
		animation = translateanimation;
		view = fontview;
	}
	
	public final void onAnimationStart(Animation animation1){}
	
	public final void onAnimationEnd(Animation animation1){
		// The float animation is removed, not this hold animation, because the Vector holds only
		// the float animations added by OnTopScoreRunnable.
		animations.remove(animation);
		owner.layout.post(new ScoreHideTask(this));
	}
	
	public final void onAnimationRepeat(Animation animation1){}
}
