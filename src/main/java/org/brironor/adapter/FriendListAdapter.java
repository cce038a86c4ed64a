/*
 * Renders PurchaseDetail entries as friend rows with a name, a money and level line, an avatar, a
 * VIP badge, a status or now-playing text and an icon for request or online state. Avatars come
 * from the optional avatarCache map. On a miss the default image is shown and the key is posted to
 * AvatarHandler, which asks ImageCache to load it. Taps on a row's area control reach onClick,
 * which takes the friend from the view tag and passes it to the FriendActionListener set through
 * setListener. The hideStatus flag is read on each getView, so changing it affects rows bound
 * afterwards.
 */
package org.brironor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;

import org.brironor.chat.ChatLogStore;
import org.brironor.model.PurchaseDetail;
import org.brironor.utils.GameNameUtils;
import org.brironor.utils.GameUtils;

public final class FriendListAdapter extends ArrayAdapter implements View.OnClickListener {
  // Fields.
  private Context context;
  private ArrayList<PurchaseDetail> friends;
  private LayoutInflater inflater;
  @SuppressWarnings("unused")
  private boolean selectionDisabled = false;
  @SuppressWarnings("unused")
  private boolean showAvatar = true;
  @SuppressWarnings("unused")
  private boolean showOffline = true;
  private FriendActionListener listener;
  /**
   * May be null; in that case getView leaves the avatar image as it is.
   */
  private Map<String, Bitmap> avatarCache;
  private boolean hideStatus = false;
  /**
   * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
   * that creates the adapter.
   */
  private AvatarHandler avatarHandler = new AvatarHandler(this);

  /**
   * Construct.
   * 
   * @param context
   *          The context.
   * @param friends
   *          Friends to be displayed.
   * @param avatarCache
   *          Actual avatar cache if necessary.
   */
  public FriendListAdapter(Context context, ArrayList<PurchaseDetail> friends, Map<String, Bitmap> avatarCache) {
    super(context, R.layout.friend_list_item, friends);
    this.context = context;
    this.friends = friends;
    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.avatarCache = avatarCache;
  }

  /**
   * Get an entity.
   * 
   * @param position
   *          Position of the element.
   * @return The element.
   */
  private PurchaseDetail getFriend(int position) {
    return friends.get(position);
  }

  /**
   * Disable selection.
   */
  public final void disableSelection() {
    selectionDisabled = true;
  }

  /**
   * Set listener.
   * 
   * @param listener
   *          The listener.
   */
  public final void setListener(FriendActionListener listener) {
    this.listener = listener;
  }

  /**
   * Set show avatar or not.
   * 
   * @param showAvatar
   *          <code>true</code> means show avatar.
   */
  public final void setShowAvatar(boolean showAvatar) {
    this.showAvatar = showAvatar;
  }

  /**
   * Set hide status or not.
   * 
   * @param hideStatus
   *          <code>true</code> means hide the area control.
   */
  public final void setHideStatus(boolean hideStatus) {
    this.hideStatus = hideStatus;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getCount() {
    return friends.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final Object getItem(int position) {
    return getFriend(position);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final View getView(final int position, View convertView, ViewGroup parent) {
    FriendViewHolder3 holder = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.friend_list_item, null);

      // Set holder.
      holder = new FriendViewHolder3();
      holder.avatar = (ImageView)convertView.findViewById(R.id.friend_avatar);
      holder.vipIcon = (ImageView)convertView.findViewById(R.id.v_vip);
      holder.username = (TextView)convertView.findViewById(R.id.friend_username);
      holder.gold = (TextView)convertView.findViewById(R.id.friend_gold);
      holder.playingState = convertView.findViewById(R.id.friend_playing_state);
      holder.status = (TextView)convertView.findViewById(R.id.friend_status);
      holder.onlineIcon = (ImageView)convertView.findViewById(R.id.friend_online_icon);
      holder.areaControl = convertView.findViewById(R.id.area_control);
      holder.requireState = (ImageView)convertView.findViewById(R.id.friend_require_state);
      convertView.setTag(holder);
    } else {
      holder = (FriendViewHolder3)convertView.getTag();
    }
    // When status is shown, the click listener is set again on every bind; when it is hidden, the
    // control is only made GONE.
    if (hideStatus == false) holder.areaControl.setOnClickListener(this);
    else holder.areaControl.setVisibility(View.GONE); // Hidden area control.

    // Do display.
    PurchaseDetail friend = getFriend(position);
    // The friend is first stored as the area control's tag so onClick can tell which row was
    // tapped. Any exception below is ignored and leaves the row partly filled.
    try {
      // Set friend to holder.
      holder.areaControl.setTag(friend);

      // User name.
      holder.username.setText(friend.label);

      // Gold.
      TextView txtGold = holder.gold;
      Context context = getContext();
      
      StringBuffer buffer = new StringBuffer();
      buffer.append("(");
      // friend.tag is parsed as a long with a fallback default and formatted with the money unit
      // string, so the line reads as the amount in parentheses, then the level label and
      // friend.extra.
      buffer.append(GameUtils.formatNumberWithUnit(GameUtils.parseLongOrDefault(friend.tag), true, context.getResources().getString(R.string.money_point)));
      buffer.append(")");
      
      buffer.append(" ")
            .append(context.getString(R.string.level))
            .append(" ")
            .append(friend.extra);
      
      txtGold.setText(buffer.toString());
  
      // friend.message is the key for both the cache lookup and the load request.
      if (avatarCache != null) {
        // Cache.
        Bitmap avatarImg = avatarCache.get(friend.message);
        if (avatarImg != null) {
          // In local cache.
          holder.avatar.setImageBitmap(avatarImg);
        } else {
          // Send avatar cache task.
          holder.avatar.setImageResource(R.drawable.avatar_default);
          // One message is posted on each miss, so binding the same uncached row again queues the
          // same key again.
          Message msg = avatarHandler.obtainMessage();
          msg.obj = friend.message;
          msg.sendToTarget();
        }
      }
  
      // VIP.
      ImageView imgVip = holder.vipIcon;
      int vipIcon = GameUtils.getVipIcon(friend.quantity);
      // A result of -1 means the quantity has no VIP badge, so the icon is hidden.
      if (vipIcon == -1) {
        imgVip.setVisibility(View.GONE);
      } else {
        imgVip.setImageResource(vipIcon);
        imgVip.setVisibility(View.VISIBLE);
      }
  
      // Status.
      if (friend.content != null && TextUtils.isEmpty(friend.content) == false) {
        holder.status.setText(ChatLogStore.getEmotionAdapter(this.context).toSpannable(friend.content));
      } else {
        holder.status.setText("");
      }
  
      // Check friend state.
      String text = null;
      boolean drawAsEmoji = false; // Need draw as a emoji text?
      // A friend who is in a game takes priority over request and online state. The text names the
      // game and is shown without emoticon conversion.
      if (friend.hasLevel()) {
        // On playing level.
        String gName = GameNameUtils.getGameName(friend.level, friend.repeatCount);
        text = String.format(getContext().getString(R.string.state_playing_game), gName);
        drawAsEmoji = false;
      } else {
        int state = -1;
        // From the branches below, amount 0 means an incoming request and 2 an outgoing one. Any
        // other value is treated as an ordinary friend.
        if (friend.amount == 0) {
          // Need agree the friend.
          text = getContext().getString(R.string.friend_require_in);
          state = R.drawable.friend_in;
          holder.requireState.setImageResource(state); // Display in icon area.
        } else if (friend.amount == 2) {
          // Outgoing friend request.
          text = getContext().getString(R.string.friend_require_out);
          state = R.drawable.friend_out;
          holder.requireState.setImageResource(state); // Display in icon area.
        } else {
          // Normal.
          text = friend.content;
          // Ordinary friends show their status content with emoticons, plus an online or offline
          // icon chosen by isEnabled.
          if (friend.isEnabled() == true) {
            state = R.drawable.online_state;
            drawAsEmoji = true;
          } else {
            // Offline.
            state = R.drawable.offline_state;
            drawAsEmoji = true;
          }
          holder.onlineIcon.setImageResource(state); // Display in icon area.
        }
      }
  
      // Online state.
      holder.playingState.setVisibility(friend.hasLevel() ? View.VISIBLE : View.GONE);
      // The request icon shows for a friend not in a game whose amount is not 1, and the online
      // icon only when amount is exactly 1. For example, amount 0 shows the incoming-request icon
      // and hides the online icon, while amount 1 does the reverse.
      holder.requireState.setVisibility(friend.hasLevel() || friend.amount == 1 ? View.INVISIBLE : View.VISIBLE);
      holder.onlineIcon.setVisibility(friend.hasLevel() || friend.amount != 1 ? View.INVISIBLE : View.VISIBLE);
      // This replaces the status text set earlier with the state text chosen above.
      holder.status.setText(drawAsEmoji ? ChatLogStore.getEmotionAdapter(this.context).toSpannable(text) : text);
    } catch (Exception e) {
      // Ignore.
    }

    return convertView;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onClick(View view) {
    // The tag is the friend set in getView. The id check limits forwarding to clicks on the area
    // control.
    PurchaseDetail friend = (PurchaseDetail)view.getTag();
    if (view.getId() == R.id.area_control && listener != null && friend != null) {
      listener.onFriendAction(view, friend);
    }
  }
}
