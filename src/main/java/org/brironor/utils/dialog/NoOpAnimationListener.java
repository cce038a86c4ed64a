/*
 * Animation listener whose callbacks all do nothing, for popup animations that need no follow-up,
 * unlike DismissAnimationListener, which starts teardown when its animation ends.
 */
package org.brironor.utils.dialog;

import android.view.animation.Animation;

final class  NoOpAnimationListener implements Animation.AnimationListener
{

    final BasePopupWindow dialog;

    NoOpAnimationListener(BasePopupWindow  dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {}
    @Override
    public final void onAnimationRepeat(Animation animation){}
    @Override
    public final void onAnimationStart(Animation animation) {}

}
