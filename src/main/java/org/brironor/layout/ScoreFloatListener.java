/*
 * Links the two phases of a score label: when the upward float ends, the same FontView starts the
 * hold animation passed in. Without this step, ScoreFadeListener would never remove the label's
 * entry or hide it.
 */
package org.brironor.layout;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.brironor.widget.FontView;

final class ScoreFloatListener
implements android.view.animation.Animation.AnimationListener{
	final OnTopScoreRunnable owner;
	private final FontView view;
	final TranslateAnimation nextAnimation;
	
	ScoreFloatListener(OnTopScoreRunnable ontopscorerunnable, FontView fontview, TranslateAnimation translateanimation){
		owner = ontopscorerunnable;
		view = fontview;
		nextAnimation = translateanimation;
	}
	
	public final void onAnimationStart(Animation animation){}
	
	public final void onAnimationEnd(Animation animation){
		view.startAnimation(nextAnimation);
	}
	
	public final void onAnimationRepeat(Animation animation){}
}
