/*
 * Shows PurchaseDetail items as player rows with an avatar, a name, price and footer texts, a
 * status text, an online icon and VIP or star icons. The first three rows use a larger layout. The
 * mode field, set through setMode, decides which texts and icons appear. Missing avatars are
 * posted to a MessageHandler. Taps on a row's area_control view are forwarded to an
 * ItemActionListener together with that row's item.
 */
package org.brironor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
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

public final class VictoryAdapter extends ArrayAdapter implements
		View.OnClickListener {

	private ArrayList<PurchaseDetail> players;
	private LayoutInflater inflater;
	/**
	 * Replaced in the constructor by the money_point string resource, then passed to
	 * GameUtils.formatNumberWithUnit.
	 */
	private String moneyPoint = ".";
	private ItemActionListener listener;
	private Context context;
	private Map<String, Bitmap> bitmaps;
	/**
	 * Defaults to 0. A negative mode hides the footer row and shows the level as the price, while
	 * zero or above shows the formatted money as the price and extra in the footer. The left icon
	 * is left untouched for -1, taken from quantity for -2, and is a star from extra for any other
	 * value; -2 also hides the right icon.
	 */
	private int mode = 0;

	private Handler handler = new MessageHandler(this);

	public VictoryAdapter(Context context, ArrayList<PurchaseDetail> items,
			Map<String, Bitmap> cache) {

		super(context, R.layout.victory_list_item, items);

		this.context = context;
		this.players = items;
		Resources resources = this.context.getResources();
		this.moneyPoint = resources.getString(R.string.money_point);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bitmaps = cache;
	}

	/**
	 * Throws for an out-of-range position.
	 */
	private PurchaseDetail getPlayer(int position) {
		return players.get(position);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setListener(ItemActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return players.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlayer(position);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 1 and 2 are type 0 and use the top layout, and position 3 onward is type 1.
		// Together with getViewTypeCount returning 2, this stops ListView from recycling a row of
		// one layout into the other type.
		return position < 3 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ListItemHolder holder = null;

		int typeView = getItemViewType(position);
		int layoutId = typeView == 0 ? R.layout.victory_list_item_for_top
				: R.layout.victory_list_item;
		if (rowView == null) {

			rowView = inflater.inflate(layoutId, null);
			holder = new ListItemHolder();
			holder.avatar = (ImageView) rowView.findViewById(R.id.v_avatar);
			holder.iconRight = (ImageView) rowView.findViewById(R.id.v_vip);
			holder.name = (TextView) rowView.findViewById(R.id.v_uname);
			holder.priceRow = rowView.findViewById(R.id.v_playing_state);
			holder.price = (TextView) rowView.findViewById(R.id.v_level_gold);
			holder.detailRow = rowView.findViewById(R.id.area_control);
			holder.arrowImage = (ImageView) rowView
					.findViewById(R.id.v_require_state);
			holder.tag = (TextView) rowView.findViewById(R.id.v_status);
			holder.tagImage = (ImageView) rowView
					.findViewById(R.id.v_online_icon);
			holder.footerRow = rowView.findViewById(R.id.v_level_label);
			holder.footerText = (TextView) rowView
					.findViewById(R.id.v_priority_level_gold);
			holder.iconLeft = (ImageView) rowView.findViewById(R.id.v_gold_star);

			rowView.setTag(holder);
		} else {
			holder = (ListItemHolder) rowView.getTag();
		}

		// The click listener is this adapter, and onClick finds the row's item through the tag set
		// just below.
		holder.detailRow.setOnClickListener(this);

		PurchaseDetail item = getPlayer(position);

		// Any exception during binding is swallowed, leaving the row bound only up to the step
		// that failed.
		try {

			holder.detailRow.setTag(item);

			String nick = item.label != null ? item.label : null;
			// Top rows (type 0) show the name in upper case.
			if (typeView == 0 && nick != null) {
				nick = nick.toUpperCase();
			}

			holder.name.setText(nick);

			holder.footerRow.setVisibility(mode >= 0 ? View.VISIBLE : View.GONE);
			// With mode -1 and extra "12" this reads "(Level 12 )". With mode 0, the tag amount is
			// parsed as a long, formatted, and wrapped in "( " and " )".
			holder.price
					.setText(mode < 0 ? "(" + "Level " + item.extra + " "
							+ ")"
							: "("
									+ " "
									+ GameUtils.formatNumberWithUnit(
											GameUtils
													.parseLongOrDefault(item.tag),
											true, moneyPoint) + " " + ")");
			holder.footerText
					.setText(mode < 0 ? GameUtils.formatNumberWithUnit(
							GameUtils.parseLongOrDefault(item.tag), true,
							moneyPoint) : item.extra);

			if (mode != -1) {
				if (mode == -2) {
					int iconId = -1;
					ImageView iconLeft = holder.iconLeft;
					// quantity values 1, 2 and 3 each map to an icon. Any other value hides the
					// icon with INVISIBLE, which keeps its space.
					switch (item.quantity) {
					case 1:
						iconId = R.drawable.vip_bac2;
						break;
					case 2:
						iconId = R.drawable.vip_vang2;
						break;
					case 3:
						iconId = R.drawable.vip_kim_cuong2;
						break;
					default:
						break;
					}

					if (iconId != -1) {
						iconLeft.setImageResource(iconId);
						iconLeft.setVisibility(View.VISIBLE);
					}
					else {
						iconLeft.setVisibility(View.INVISIBLE);
					}
				} else {
					// extra is parsed as an int, with 0 as the fallback, and mapped to a large
					// star drawable.
					holder.iconLeft.setImageResource(GameUtils
							.getLargeStarDrawable(GameUtils.parseIntOrDefault(
									item.extra, 0)));
				}
			}

			ImageView view = holder.avatar;
			if (bitmaps != null) {
				// Avatars are keyed by item.message: a hit shows the bitmap, and a miss shows the
				// default image and posts the key to the handler.
				Bitmap bitmap = bitmaps.get(item.message);
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				} else {
					view.setImageResource(R.drawable.avatar_default);
					// ask the handler to load the missing avatar
					Message msg = handler.obtainMessage();
					msg.obj = item.message;
					msg.sendToTarget();
				}
			}

			boolean requireVip = mode == -2;
			view = holder.iconRight;
			if (!requireVip) {
				// getVipIcon returning -1 hides the right icon.
				int iconId = GameUtils.getVipIcon(item.quantity);
				if (iconId != -1) {
					view.setImageResource(iconId);
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
				}
			} else {
				view.setVisibility(View.GONE);
			}

			if (item.content == null || TextUtils.isEmpty(item.content)) {
				holder.tag.setText("");
			} else {

				CharSequence contents = ChatLogStore
						.getEmotionAdapter(context).toSpannable(item.content);
				holder.tag.setText(contents);
			}

			String playing_state = null;
			// hasLevel decides the status text, and also whether the price row and the tap area
			// are visible.
			boolean noPlaying = !item.hasLevel();
			if (noPlaying) {
				playing_state = item.content;
			} else {
				playing_state = String.format(
						getContext().getString(R.string.state_playing_game),
						GameNameUtils.getGameName(item.level, 0));
			}

			holder.tagImage
					.setImageResource(item.isEnabled() ? R.drawable.online_state
							: R.drawable.offline_state);
			holder.priceRow.setVisibility(item.hasLevel() ? View.VISIBLE
					: View.GONE);
			// Rows without a level keep the tap area's space, but an invisible view receives no
			// clicks.
			holder.detailRow.setVisibility(item.hasLevel() ? View.VISIBLE
					: View.INVISIBLE);
			holder.arrowImage.setVisibility(View.GONE);

			// The tag text set earlier is replaced here. Rows without a level show content through
			// the emotion adapter, and other rows show the formatted playing-game text.
			TextView textView = holder.tag;
			if (noPlaying) {
				textView.setText(ChatLogStore
						.getEmotionAdapter(context).toSpannable(
								playing_state));
			} else {
				textView.setText(playing_state);
			}
		} catch (Exception e) {
		}

		return rowView;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final void onClick(View view) {
		// Only the area_control view forwards clicks, and nothing is sent when the tagged item or
		// the listener is null.
		PurchaseDetail data = (PurchaseDetail) view.getTag();
		if (view.getId() != R.id.area_control)
			return;

		if (listener != null && data != null) {
			listener.onItemAction(view, data);
		}
	}
}
