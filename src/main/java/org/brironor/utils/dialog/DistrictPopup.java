/*
 * Popup that lists one ChipInfo for each child of the Command it was built with. Clicking a row
 * goes through DistrictItemClickListener to the DistrictListener. bindViews builds each ChipInfo
 * from its child command and names it with a formatted, upper-cased label based on its id. The
 * popup sizes itself to its content.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Vector;

import org.brironor.adapter.DistrictAdapter;
import org.brironor.handler.card.Command;
import org.brironor.model.ChipInfo;
import org.brironor.utils.GameUtils;

public final class DistrictPopup extends BasePopupWindow {
	private Command command;
	/**
	 * This list is shared by the adapter and the click listener, so row positions and list indexes
	 * match.
	 */
	ArrayList<ChipInfo> districts = new ArrayList<ChipInfo>(2);
	private ListView listView;
	private DistrictAdapter adapter;
	DistrictListener listener;

	public DistrictPopup(DialogHost host, Command command) {
		super(host);
		this.command = command;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.district_layout;
	}

	@Override
	public final void bindViews(View v) {
		listView = (ListView) v.findViewById(R.id.list_view_id);
		adapter = new DistrictAdapter(v.getContext(), districts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DistrictItemClickListener(this));

		// A command with no children leaves the list empty and skips the refresh.
		final Vector<Command> list = command.getChildren();
		if (!list.isEmpty()) {
			final int len = list.size();
			for (int p = 0; p < len; p++) {
				final Command chip = list.get(p);
				final ChipInfo info = new ChipInfo();
				info.applyCommand(chip);
				final int id = info.getId();
				// The label uses id + 1, so a chip with id 0 gets the number 1. The whole
				// formatted string is then upper-cased.
				info.setName(GameUtils.formatTemplate(getString2(R.string.district_formater), id + 1).toUpperCase());
				districts.add(info);
			}

			if (adapter != null) {
				// The adapter was created on this same list before it was filled, so it must be
				// told the data changed.
				adapter.notifyDataSetChanged();
			}
		}
	}

	public final void setListener(DistrictListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void setupWindowSize() {
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
