/*
 * List adapter for the history dialog, built from one history reply. The reply's attribute 84
 * picks the mode, with 0 or absent meaning simple. Each child command becomes a LocRequest; a
 * child that throws while being parsed is printed and skipped, so the list can be shorter than the
 * reply.
 */
package org.brironor.root;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.GameUtils;

final class LogAdapter extends BaseAdapter {

	final LocScreen2 screen;
	ArrayList<LocRequest> items = new ArrayList<LocRequest>();
	boolean isSimpleLog;

	LayoutInflater inflater;

	public LogAdapter(LocScreen2 locScreen2, Context context, Command command) {
		this.screen = locScreen2;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Map<String, String> params = command.getParams();
		isSimpleLog = GameUtils.parseIntOrDefault(AttrNames.getInstance()
				.getAttribute(params, 84), 0) == 0;

		Vector<Command> listReq = command.getChildren();
		if (listReq != null) {
			for (Command req : listReq) {
				params = req.getParams();
				try {
					LocRequest loc = new LocRequest(screen, req, isSimpleLog);
					items.add(loc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int index) {
		return this.items.get(index);
	}

	@Override
	public final long getItemId(int index) {
		// Items have no stable ids; every row reports 0.
		return 0;
	}

	/**
	 * Sets or clears the align-parent-right rule on one child of a row; passing 0 removes the
	 * rule, leaving the view at the left.
	 */
	private static void alignRuleRight(int resId, View view, boolean alignRight) {
		View v = view.findViewById(resId);
		int right = alignRight ? RelativeLayout.TRUE : 0;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, right);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = this.inflater.inflate(R.layout.loc_log_item, null);
			// Alignment is set only when a row is inflated; recycled rows already carry it, which
			// holds because the mode is fixed for the adapter's lifetime.
			if (!isSimpleLog) {
				alignRuleRight(R.id.name, view, true);
				alignRuleRight(R.id.moneygroup, view, false);
				alignRuleRight(R.id.line, view, false);
				alignRuleRight(R.id.time, view, false);
			}
		}
		LocRequest item = (LocRequest) getItem(position);
		TextView name_v = (TextView) view.findViewById(R.id.name);
		// The two texts swap places by mode: simple mode puts primary in the name field and
		// secondary in the time field, and the other mode does the reverse.
		name_v.setText(isSimpleLog ? item.primary : item.secondary);

		TextView count_v = (TextView) view.findViewById(R.id.time);
		count_v.setText(!isSimpleLog ? item.primary : item.secondary);

		TextView persist_v = (TextView) view.findViewById(R.id.money);
		persist_v.setText(GameUtils.formatCompactNumber(item.amount, "."));

		return view;
	}

}
