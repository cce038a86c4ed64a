package org.brironor.ui;

import android.view.View;
import android.widget.GridView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.BoardAdapter;
import org.brironor.handler.WeakReferenceHandler;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.CardItem;
import org.brironor.utils.GameUtils;

/**
 * The tables of one room, shown as a grid of BoardAdapter rows. Message 10 carries the tables as
 * children: 18 table id, 19 title, 25 players seated, 16 player limit, 139 seats, 155 locked, 17
 * shown and 20 bet. The root's 2 is the rules text a join shows first.
 */
public final class ListBoardPage extends BaseFragment {
	GridView gridView;
	OnItemChosenListener listener8;
	int categoryId;
	int rowIndex;
	int offset;
	String rules;
	private int columnCount = 4;
	private String filterKey = "";
	private BoardAdapter adapter;
	private ArrayList<CardItem> items = new ArrayList<CardItem>();
	private WeakReferenceHandler<ListBoardPage> slideHandler = new SlideInHandler(this, this);

	@Override
	public final int getLayoutId() {
		return R.layout.list_board_page;
	}

	/**
	 * The column count and the listener are read here, so their setters must run before the view
	 * is created.
	 */
	@Override
	public final void initViews(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setNumColumns(columnCount);
		adapter = new BoardAdapter(getActivity(), items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	/**
	 * Replaces every table with the reply's children, then reapplies the current filter key.
	 */
	@Override
	public final void onMessage(CommandMessage msg) {
		Command command = (Command) msg.payload;
		// Loaded pages send no request when selected again, until enableLoading.
		loadingEnabled = false;
		Map<String, String> params = command.getParams();
		if (params != null) {
			rules = translate(params, 2);
		}
		adapter.clearAll();
		Vector<Command> children = command.getChildren();
		if (children != null) {
			for (Command child : children) {
				params = child.getParams();
				int id = GameUtils.parseIntOrDefault(translate(params, 18), 0);
				// The table number shown is the id plus one.
				adapter.addItem(new CardItem(id, translate(params, 19),
						GameUtils.parseIntOrDefault(translate(params, 25), 0),
						GameUtils.parseIntOrDefault(translate(params, 16), 0),
						"1".equals(translate(params, 155)),
						"1".equals(translate(params, 17)),
						translate(params, 20), id,
						GameUtils.parseIntOrDefault(translate(params, 139), 4)));
			}
		}
		adapter.notifyDataSetChanged();
		setFilter(filterKey);
		slideHandler.sendEmptyMessage(0);
	}

	/**
	 * Keeps the key for later replies; with a view it filters and sorts the tables at once.
	 */
	public final void setFilter(String key) {
		filterKey = key;
		if (adapter != null) {
			adapter.getFilter().filter(key);
		}
	}

	public final void scrollToTop() {
		if (gridView != null) {
			gridView.setSelection(0);
		}
	}

	public final void setListener(OnItemChosenListener listener) {
		this.listener8 = listener;
	}

	public final void setColumnCount(int count) {
		this.columnCount = count;
	}

	public final void setCategory(int category) {
		this.categoryId = category;
	}

	public final void setRowIndex(int index) {
		this.rowIndex = index;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}
}
