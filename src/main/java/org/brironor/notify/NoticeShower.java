/*
 * Shows one notice on the Handler's thread. It plays the drop-down sound, tags the layout with the
 * notice, sets the subtitle and picks an icon by notice type. It then starts the drop-down
 * animation, whose end listener hides the layout and reopens the queue. Types 1 and 2 get an icon
 * that keeps pulsing in opacity and size; any other type hides the icon.
 */
package org.brironor.notify;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.songbai.online.R;

import org.brironor.message.MessageItem;
import org.brironor.sound.SoundManager;

final class NoticeShower implements Runnable {
    final NoticeQueue owner;
    final LinearLayout layout;
    final MessageItem notice;

    NoticeShower(NoticeQueue owner, LinearLayout layout, MessageItem notice) {
        this.owner = owner;
        this.layout = layout;
        this.notice = notice;
    }

    @Override
    public final void run() {
        SoundManager.playDropDown();

        this.layout.setTag(this.notice);
        this.owner.text.setText(this.notice.subtitle);

        // -1 means no icon was chosen for this type.
        int imgType = -1;
        switch (notice.type) {
        case 1: {
            imgType = R.drawable.dropdown_emaill;
            break;
        }
        case 2: {
            imgType = R.drawable.dropdown_friend;
            break;
        }

        }
        if (imgType != -1) {
            owner.icon.setImageResource(imgType);
            owner.icon.setVisibility(View.VISIBLE);

            // Both parts run 400 ms and repeat forever in reverse: alpha goes between 0.5 and 1,
            // and scale between 0.8 and 1.1 around the icon's centre. The icon keeps pulsing until
            // a later notice without an icon clears the animation.
            AnimationSet animationSet = new AnimationSet(true);
            Animation alphaAnim = new AlphaAnimation(0.5F, 1.0F);
            alphaAnim.setRepeatCount(Animation.INFINITE);
            alphaAnim.setRepeatMode(Animation.REVERSE);
            alphaAnim.setDuration(400);
            animationSet.addAnimation(alphaAnim);

            ScaleAnimation scaleAnim = new ScaleAnimation(0.8F, 1.1F, 0.8F,
                    1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleAnim.setDuration(400);
            scaleAnim.setRepeatCount(Animation.INFINITE);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            animationSet.addAnimation(scaleAnim);

            owner.icon.startAnimation(animationSet);

        } else {
            owner.icon.clearAnimation();
            owner.icon.setVisibility(View.GONE);
        }

        // take has already cleared ready; setting it false again keeps the gate closed while this
        // notice shows. The notify wakes the worker, which finds ready false and waits again.
        synchronized (owner.lock) {
            boolean bool = false;
            owner.ready = bool;
            String str = "====== NOTIFY ONE NOTIFY SUCCESS ====== " + bool;

            this.owner.lock.notify();
        }

        Animation dropAnimation = AnimationUtils.loadAnimation(
                this.owner.context, R.anim.dropdown_anim);

        // This listener's onAnimationEnd is the only code shown that sets ready back to true. When
        // layout is null the animation never starts, so ready stays false and take hands out no
        // further notice.
        dropAnimation
                .setAnimationListener(new AnimationEndListener(this));

        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            layout.startAnimation(dropAnimation);
        }

    }
}
