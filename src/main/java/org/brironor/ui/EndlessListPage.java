package org.brironor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import b.a.a.d;
import b.a.a.f;

import org.brironor.adapter.VictoryAdapter;
import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.handler.WeakReferenceHandler;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PurchaseDetail;
import org.brironor.root.AchieveActivity;
import org.brironor.utils.GameUtils;
import org.brironor.widget.EndlessListview;
import org.brironor.widget.ScrollListener;

/**
 * One ranking list, paged as the user scrolls. The type is the tab: -2 VIP (reply 120), -1 rich
 * (reply 67), otherwise a game id (reply 66). Each reply carries 94 start, 95 count and 82 total.
 */
public final class EndlessListPage extends BaseFragment implements f, ScrollListener {
	protected EndlessListview listView;
	protected VictoryAdapter adapter;
	protected ArrayList<PurchaseDetail> items = new ArrayList<PurchaseDetail>();
	private int type;
	private WeakReferenceHandler<EndlessListPage> refreshHandler = new RefreshHandler(this, this);

	@Override
	public final int getLayoutId() {
		return R.layout.endless_list;
	}

	/**
	 * Avatars come from the activity's image cache, which cacheAndShowImage fills before onUpdate.
	 */
	@Override
	public final void initViews(View rootView) {
		listView = (EndlessListview) rootView.findViewById(R.id.list_view_id);
		adapter = new VictoryAdapter(getActivity(), items,
				((GameActivity) getActivity()).getImageCache());
		adapter.setMode(type);
		adapter.setListener(new ItemMenuListener(this));
		listView.setAdapter(adapter);
		listView.setEndlessScrollListener(this);
		listView.setOnItemClickListener(new AchieveClickListener(this));
	}

	/**
	 * Start 0 replaces the rows; any other start appends them.
	 */
	@Override
	public final void onMessage(CommandMessage msg) {
		Command command = (Command) msg.payload;
		loadingEnabled = false;
		Map<String, String> params = command.getParams();
		int start = GameUtils.parseIntOrDefault(translate(params, 94), 0);
		int count = GameUtils.parseIntOrDefault(translate(params, 95), 0);
		int total = GameUtils.parseIntOrDefault(translate(params, 82), 0);
		listView.setHasMore(start + count < total);
		if (start == 0) {
			items.clear();
		}
		Vector<Command> children = command.getChildren();
		if (children != null) {
			for (Command child : children) {
				PurchaseDetail item = new PurchaseDetail();
				item.parseCommand(child);
				items.add(item);
			}
		}
		adapter.notifyDataSetChanged();
		listView.onLoadCompleted();
	}

	/**
	 * Redraws the rows shortly after an image arrives.
	 */
	@Override
	public final void onUpdate(int msgType, String groupName, String resName, Bitmap bmp) {
		refreshHandler.sendEmptyMessageDelayed(0, 100L);
	}

	public final void setType(int type) {
		this.type = type;
		if (adapter != null) {
			adapter.setMode(type);
		}
	}

	/**
	 * Asks for the page that follows the rows already shown, with the same request as the tab.
	 */
	@Override
	public final void onScrollFinished() {
		int start = items.size();
		if (type == -2) {
			CommandSender.getInstance().requestVipRanking(start);
		} else if (type == -1) {
			CommandSender.getInstance().requestRichRanking(start);
		} else {
			CommandSender.getInstance().requestGameRanking(start, type);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Item 2 joins the player's table; item 0 opens the player's achievements.
	 */
	@Override
	public final void a(d menu, int itemId) {
		PurchaseDetail item = (PurchaseDetail) menu.c();
		if (item == null) {
			return;
		}
		switch (itemId) {
		case 0:
			Intent intent = new Intent(getActivity(), AchieveActivity.class);
			intent.putExtra("username_key", item.label);
			startActivity(intent);
			break;
		case 2:
			CommandSender.getInstance().joinTable(item.level, item.group,
					item.timeout, item.repeatCount, item.rank, item.slot, -1, null, true);
			break;
		default:
			break;
		}
	}
}
