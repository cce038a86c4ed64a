/*
 * A page callback that swaps the fragment's avatar to a new bitmap, but only when onPageHidden
 * fires; onPageShown does nothing.
 */
package org.brironor.ui;

import android.graphics.Bitmap;

import org.brironor.anim.PageCallback;

final class AvatarSwapCallback implements PageCallback {
    final Bitmap bitmap;
    final ProfileInfoFragment owner;

    AvatarSwapCallback(ProfileInfoFragment owner, Bitmap newAvatar) {
        this.owner = owner;
        this.bitmap = newAvatar;
    }

    @Override public final void onPageShown() {
    }

    @Override
    public final void onPageHidden() {
        owner.avatarView.setImageBitmap(bitmap);
        // setAvatar reads this tag to choose the animated path on its next call.
        owner.avatarView.setTag(bitmap);
    }
}
