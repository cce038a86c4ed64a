/*
 * Callback whose a() sets the held image view to the add_icon drawable.
 */
package org.brironor.ui;

import android.widget.ImageView;

import com.songbai.online.R;

final class AddIconCallback implements b.a.a.g {
    final FriendItemMenuListener owner;
    final ImageView imageView;

    AddIconCallback(FriendItemMenuListener adv, ImageView imageView) {
        this.owner = adv;
        this.imageView = imageView;
    }

    @Override
    public void a() {
        imageView.setImageResource(R.drawable.add_icon);
    }
}
