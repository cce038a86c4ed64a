package org.brironor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.FriendAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ActionInfo;

/**
 * A list of friends to pick from; each reply's children are the friends (35 name, 6 avatar key).
 * The empty label shows while the list is empty.
 */
public final class CommandListPage extends BaseFragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private View emptyLabel;
	private FriendAdapter adapter;
	private ArrayList<ActionInfo> items = new ArrayList<ActionInfo>();
	private CommandSelectListener selectListener;
	private Map<String, Bitmap> bitmaps;

	@Override
	public final int getLayoutId() {
		return R.layout.listview;
	}

	/**
	 * The listener and the bitmaps are read here, so both setters must run before the view is
	 * created.
	 */
	@Override
	public final void initViews(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.list_view_id);
		emptyLabel = rootView.findViewById(R.id.empty_label_id);
		adapter = new FriendAdapter(getActivity(), items, bitmaps);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onMessage(CommandMessage msg) {
		Command command = (Command) msg.payload;
		loadingEnabled = false;
		items.clear();
		Vector<Command> children = command.getChildren();
		if (children != null) {
			for (Command child : children) {
				ActionInfo item = new ActionInfo();
				item.parse(child);
				items.add(item);
			}
		}
		adapter.notifyDataSetChanged();
		emptyLabel.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectListener != null && position < items.size()) {
			selectListener.onItemChosen(items.get(position));
		}
	}

	public final void setListener(CommandSelectListener listener) {
		this.selectListener = listener;
	}

	public final void setBitmaps(Map<String, Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}
}
