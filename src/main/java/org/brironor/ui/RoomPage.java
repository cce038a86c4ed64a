package org.brironor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.RoomListAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ScoredItem;
import org.brironor.utils.GameUtils;

/**
 * The rooms of one game in two lists: VIP rooms and free (training) rooms, the ones of level 0.
 * Message 9 carries the rooms as children: 24 room id, 25 load, 27 level and 200 position.
 */
public final class RoomPage extends BaseFragment implements AdapterView.OnItemClickListener,
		Animation.AnimationListener {
	private RoomPageListener roomListener;
	private ListView vipList;
	private ListView freeList;
	private RoomListAdapter vipAdapter;
	private RoomListAdapter freeAdapter;
	private ArrayList<ScoredItem> vipRooms = new ArrayList<ScoredItem>();
	private ArrayList<ScoredItem> freeRooms = new ArrayList<ScoredItem>();

	@Override
	public final int getLayoutId() {
		return R.layout.room_page;
	}

	/**
	 * The lists slide up into place; the listener hears when the slide has finished.
	 */
	@Override
	public final void initViews(View rootView) {
		vipList = (ListView) rootView.findViewById(R.id.vip_room_list);
		freeList = (ListView) rootView.findViewById(R.id.tranning_room_list);
		vipAdapter = new RoomListAdapter(getActivity(), vipRooms);
		freeAdapter = new RoomListAdapter(getActivity(), freeRooms);
		vipList.setAdapter(vipAdapter);
		freeList.setAdapter(freeAdapter);
		vipList.setOnItemClickListener(this);
		freeList.setOnItemClickListener(this);

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setInterpolator(new DecelerateInterpolator(1.5f));
		animation.setDuration(600);
		animation.setAnimationListener(this);
		rootView.startAnimation(animation);
	}

	/**
	 * Replaces both lists with the reply's rooms. Each room is named from its id, shown one-based.
	 */
	@Override
	public final void onMessage(CommandMessage msg) {
		Command command = (Command) msg.payload;
		loadingEnabled = false;
		vipRooms.clear();
		freeRooms.clear();
		Vector<Command> children = command.getChildren();
		if (children != null) {
			String format = getString(R.string.room_formater);
			for (Command child : children) {
				Map<String, String> params = child.getParams();
				int id = GameUtils.parseIntOrDefault(translate(params, 24), 0);
				int level = GameUtils.parseIntOrDefault(translate(params, 27), 0);
				ScoredItem room = new ScoredItem(id,
						GameUtils.formatTemplate(format, id + 1),
						GameUtils.parseIntOrDefault(translate(params, 25), 0),
						level,
						GameUtils.parseIntOrDefault(translate(params, 200), 0));
				if (level == 0) {
					freeRooms.add(room);
				} else {
					vipRooms.add(room);
				}
			}
		}
		vipAdapter.notifyDataSetChanged();
		freeAdapter.notifyDataSetChanged();
	}

	/**
	 * Passes the room with the ids of its list, so the table screen can page through them.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArrayList<ScoredItem> rooms = parent == vipList ? vipRooms : freeRooms;
		if (roomListener != null && position < rooms.size()) {
			int[] ids = new int[rooms.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = rooms.get(i).getId();
			}
			roomListener.onItemSelected(rooms.get(position), ids, position);
		}
	}

	public final void setListener(RoomPageListener listener) {
		this.roomListener = listener;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (roomListener != null) {
			roomListener.onSlideFinished();
		}
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
