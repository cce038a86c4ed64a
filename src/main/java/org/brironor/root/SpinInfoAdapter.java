package org.brironor.root;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.brironor.base.GameActivity;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;

/**
 * The prize table SpinInfoDialog shows: one cell per hand the last SPIN-INFO reply lists, with its
 * name (attribute 81) and the amount it pays (90), read as the Loc screen reads its slots.
 */
final class SpinInfoAdapter extends BaseAdapter {
	final GameActivity host;
	final Context context;

	SpinInfoAdapter(GameActivity host, Context context) {
		this.host = host;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return SpinScreen.prizes.size();
	}

	@Override
	public final Object getItem(int position) {
		return SpinScreen.prizes.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.WHITE);
		}
		Command prize = SpinScreen.prizes.get(position);
		cell.setText(prize.getParamByCode(81) + "\n"
				+ GameUtils.formatNumber(prize.getIntParamByCode(90), "."));
		return cell;
	}
}
