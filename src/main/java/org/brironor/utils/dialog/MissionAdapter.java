/*
 * List adapter that draws MissionInfo rows, each showing a title and a tick icon for its done
 * state. It reads the same list object that MissionDialog fills and that MissionItemClickListener
 * changes. Rows therefore refresh only after notifyDataSetChanged is called on the adapter.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;

final class MissionAdapter extends ArrayAdapter {

	private ArrayList<MissionInfo> missions;

	private LayoutInflater inflater;

	public MissionAdapter(Context context, ArrayList<MissionInfo> data) {
		super(context, R.layout.mission_item_layout, data);
		this.missions = data;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns null for an index at or past the end. For example, index 3 of a three-item list
	 * gives null.
	 */
	private MissionInfo getMission(int index) {
		if (index < this.missions.size()) {
			return missions.get(index);
		}
		return null;
	}

	@Override
	public int getCount() {
		return this.missions.size();
	}

	@Override
	public Object getItem(int index) {
		return this.getMission(index);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MissionViewHolder holder = null;
		// Rows are recycled. A new view and holder are made only when no old view is given;
		// otherwise the holder stored in the view's tag is reused.
		if (view == null) {
			view = inflater.inflate(R.layout.mission_item_layout, null);
			holder = new MissionViewHolder();
			holder.stateIcon = (ImageView) view
					.findViewById(R.id.free_chip_state);
			holder.titleView = (TextView) view
					.findViewById(R.id.free_chip_title);
			view.setTag(holder);
		} else {
			holder = (MissionViewHolder) view.getTag();
		}
		MissionInfo mission = this.getMission(position);
		// With no mission at this position, the recycled row is returned with its old contents.
		if (mission == null) {
			return view;
		}
		holder.titleView.setText(mission.title);
		// A done mission gets the tick_ok drawable and any other mission gets the plain tick.
		holder.stateIcon
				.setImageResource((mission.doneTask) ? R.drawable.tick_ok
						: R.drawable.tick);
		return view;
	}
}
