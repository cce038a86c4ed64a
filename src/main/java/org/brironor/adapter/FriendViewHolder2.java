package org.brironor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain holder of the avatar, name, status, message count, control area and online marker views of
 * one friend row.
 */
public final class FriendViewHolder2 {
    public ImageView avatar;
    public TextView username;
    public TextView status;
    public TextView countMsg;
    public View controlArea;
    public View onlineIcon;

    public FriendViewHolder2() {
        super();
    }
}
