/*
 * Click handler bound to one seat entry of the avatar pager. On click it passes that entry to the
 * adapter's select listener, if one is set.
 */
package org.brironor.adapter;

import android.view.View;

import org.brironor.model.SeatInfo;

final class AvatarClickListener implements View.OnClickListener {
    final AvatarPagerAdapter owner;
    final SeatInfo item;

    AvatarClickListener(AvatarPagerAdapter owner, SeatInfo item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.selectListener != null) {
            this.owner.selectListener.onSelect(this.item);
        }
    }
}
