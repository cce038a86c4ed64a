/*
 * Shows a list of TableConfig items in a ListView, each row with an icon and a title chosen from
 * the item's count plus four text fields. Rows use the view-holder pattern: a row is inflated once
 * and its child views are cached in its tag, and recycled rows reuse that tag. The adapter keeps
 * the same list it hands to ArrayAdapter, so getCount and getItem read it directly.
 */
package org.brironor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;

import org.brironor.model.TableConfig;
import org.brironor.utils.GameNameUtils;

public final class AchieveAdapter extends ArrayAdapter {

	private ArrayList<TableConfig> items;
	private LayoutInflater inflater;

	public AchieveAdapter(Context context, ArrayList<TableConfig> items) {
		super(context, R.layout.achieve_item_layout, items);

		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null instead of throwing for positions at or past the end, and getView then leaves
	 * that row unbound. Negative positions still throw.
	 */
	private TableConfig itemAt(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return itemAt(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		StatusViewHolder holder = null;
		if (rowView == null) {
			// Only freshly inflated rows get a holder, so any recycled convertView must already
			// carry the holder set here.
			rowView = inflater.inflate(R.layout.achieve_item_layout, null);
			holder = new StatusViewHolder();
			holder.statusIcon = (ImageView) rowView
					.findViewById(R.id.game_icon);
			holder.statusTitle = (TextView) rowView
					.findViewById(R.id.game_title);
			holder.statusValue1 = (TextView) rowView
					.findViewById(R.id.txt_win);
			holder.statusValue2 = (TextView) rowView
					.findViewById(R.id.txt_draw);
			holder.statusValue3 = (TextView) rowView
					.findViewById(R.id.txt_lose);
			holder.statusValue4 = (TextView) rowView
					.findViewById(R.id.txt_giveup);
			rowView.setTag(holder);
		} else {
			holder = (StatusViewHolder) rowView.getTag();
		}

		TableConfig item = itemAt(position);
		if (item != null) {
			ImageView icon = holder.statusIcon;
			int drawableId = -1;
			// count picks the icon. Values with no case of their own, such as 4, 10 or 12, fall
			// through to the default drawable.
			switch (item.count) {
			case 0:
				drawableId = R.drawable.x_tlmn;
				break;
			case 1:
				drawableId = R.drawable.x_phom;
				break;
			case 2:
				drawableId = R.drawable.x_xam;
				break;
			case 3:
				drawableId = R.drawable.x_mb;
				break;
				
			case 5:
				drawableId = R.drawable.x_dzach;
				break;
			case 6:
				drawableId = R.drawable.x_bc;
				break;
			case 7:
				drawableId = R.drawable.x_cg;
				break;
			case 8:
				drawableId = R.drawable.x_lieng;
				break;
			case 9:
				drawableId = R.drawable.x_poker;
				break;
			case 11:
				drawableId = R.drawable.x_3card;
				break;
			default:
				drawableId = R.drawable.x_xito;
				break;
			}

			icon.setImageResource(drawableId);
			holder.statusTitle.setText(GameNameUtils.getGameName(item.count, 0));
			// The four text views receive style, label, note and value, in that order.
			holder.statusValue1.setText(item.style);
			holder.statusValue2.setText(item.label);
			holder.statusValue3.setText(item.note);
			holder.statusValue4.setText(item.value);
		}
		return rowView;
	}
}
