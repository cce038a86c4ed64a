/*
 * Holds a friend row's name text and avatar image so FriendAdapter can skip repeated findViewById
 * calls.
 */
package org.brironor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FriendViewHolder {
	public TextView name;
	public ImageView icon;
}
