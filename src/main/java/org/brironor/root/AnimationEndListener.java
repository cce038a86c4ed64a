/*
 * Adapts an Android animation listener to a page callback: when the animation ends it calls
 * onPageHidden on the callback, if one was given, and does nothing on start or repeat.
 */
package org.brironor.root;

import android.view.animation.Animation;

import org.brironor.anim.PageCallback;

final class AnimationEndListener implements Animation.AnimationListener {
	final ListBoardActivity owner;
    final PageCallback listener;

    AnimationEndListener(ListBoardActivity activity, PageCallback callback) {
        this.owner = activity;
        this.listener = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.listener != null) {
            this.listener.onPageHidden();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
