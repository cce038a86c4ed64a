/*
 * Listener told when a card widget is animated and when it is shown.
 */
package org.brironor.anim;

import android.view.animation.Animation;

import org.brironor.widget.CardView;

public interface WidgetAnimationListener {
    void onWidgetAnimated(CardView cardWidget, Animation animation);

    void onWidgetShown(CardView cardWidget);
}
