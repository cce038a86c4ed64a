package org.brironor.adapter;

import android.view.View;

import org.brironor.model.PurchaseDetail;

/**
 * Receives clicks on a friend row's area control together with that row's friend.
 */
public interface FriendActionListener {
  /**
   * On button click.
   * 
   * @param view
   *          Source view.
   * @param friend
   *          Clicked friend.
   */
  void onFriendAction(View view, PurchaseDetail friend);
}
