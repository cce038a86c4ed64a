/*
 * Fragment that shows the friend list in an endless list view. The friends list is filled from
 * command messages: code 38 delivers a page of friends, 51 sets amount 1 on a named friend and 52
 * removes one. Row taps go to FriendItemClickListener, and row action menus go to
 * FriendItemMenuListener, whose choices arrive in a(). setAvatarCache, setListener and
 * disableActions must run before initViews, which reads their values once while building the
 * adapter and list.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.view.View;

import b.a.a.d;
import b.a.a.f;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.FriendListAdapter;
import org.brironor.handler.WeakReferenceHandler;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PurchaseDetail;
import org.brironor.command.CommandSender;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.DialogHost;
import org.brironor.widget.EndlessListview;

public final class FriendListFragment extends BaseFragment implements f {
	protected EndlessListview listView;
	protected ArrayList<PurchaseDetail> friends;
	protected FriendListAdapter adapter;
	public DialogHost dialogManager;
	/**
	 * Stays null unless setAvatarCache runs before initViews, the only place it is handed to the
	 * adapter.
	 */
	private Map<String, Bitmap> avatarCache = null;
	/**
	 * Read only in initViews, where it sets the adapter's showAvatar flag, so disableActions
	 * matters only before initViews.
	 */
	private boolean actionsEnabled = true;
	private boolean loadMoreEnabled = true;
	/**
	 * As a WeakReferenceHandler it holds this fragment weakly and drops messages once the fragment
	 * is collected.
	 */
	private WeakReferenceHandler<FriendListFragment> refreshHandler = new UpdateHandler(
			this, this);

	public FriendListFragment() {
		this.friends = new ArrayList<PurchaseDetail>();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.endless_list;
	}

	/**
	 * Returns the first friend whose label equals name, or null. Entries without a label are
	 * skipped.
	 */
	public final PurchaseDetail findFriendByName(String name) {
		// A null name matches nothing because equals(null) is false, and only the first of several
		// equal labels is returned.
		PurchaseDetail result = null;
		Iterator<PurchaseDetail> iterator = this.friends.iterator();
		while (iterator.hasNext()) {
			PurchaseDetail friend = iterator.next();
			if (friend.label != null && friend.label.equals(name)) {
				result = friend;
				break;
			}
		}
		return result;
	}

	@Override
	public final void onUpdate(int objectType, String name,
			String url, Bitmap avatar) {
		// The arguments are ignored; each call queues another message 0 for 100 ms later, and
		// Handler does not merge repeats, so a burst of updates yields one handled message per
		// call.
		this.refreshHandler.sendEmptyMessageDelayed(0, 100L);
	}

	@Override
	public final void initViews(View root) {
		this.listView = (EndlessListview) root.findViewById( R.id.list_view_id );
		this.adapter = new FriendListAdapter(this.getActivity(), this.friends,
				this.avatarCache);
		this.adapter.setShowAvatar(this.actionsEnabled);
		this.listView.setAdapter(this.adapter);
		// itemListener is read here only once, so setListener must come before initViews for
		// endless scrolling to reach it.
		this.listView.setEndlessScrollListener(this.itemListener);
		this.listView.setOnItemClickListener(new FriendItemClickListener(this));
		this.adapter.setListener(new FriendItemMenuListener(this));
	}

	@Override
	public final void a(d item, int itemId) {
		final PurchaseDetail friend = (PurchaseDetail) item.c();
		// A null result skips the switch; any other non-PurchaseDetail value makes the cast above
		// throw ClassCastException.
		if (friend != null) {
			switch (itemId) {
			case 0:
				// Id 0 hands the friend to itemListener.removeItem when a listener is set.
				if (this.itemListener != null) {
					this.itemListener.removeItem(friend);
				}
				break;
			case 1:
				String format = String.format( this.getResources().getString(R.string.qst_remove_friend), friend.label );
				// Id 1 asks for confirmation first, with the friend's label formatted into the
				// question; RemoveFriendCallback is attached to the dialog.
				DialogFactory.showSimpleDialog(format, new RemoveFriendCallback(this, friend), this.dialogManager);
				break;
			case 2:
				// Id 2 joins the friend's table using its level, group, timeout, repeatCount, rank
				// and slot, plus the fixed arguments -1, null and true.
				CommandSender.getInstance().joinTable(
						friend.level, friend.group, friend.timeout,
						friend.repeatCount, friend.rank, friend.slot, -1, null,
						true);

				break;
			case 3:
				// Id 3 accepts at once, without the dialog the row tap shows.
				CommandSender.getInstance().acceptFriend(friend.label);
				break;
			default:
				break;
			}
		}
	}

	public final void setAvatarCache(Map<String, Bitmap> avatarCache) {
		this.avatarCache = avatarCache;
	}

	public final void addFriend(PurchaseDetail detail) {
		friends.add(detail);
		// Before initViews the adapter is null, so only the list changes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * May be null; the tap, menu and message paths check it before use.
	 */
	public ItemListListener itemListener;

	public final void setListener(ItemListListener listener) {
		this.itemListener = listener;
	}

	@Override
	public final void onMessage(CommandMessage message) {
		boolean shouldNotify = false;
		Map<String, String> map;
		// The cast runs before the switch, so a non-Command payload throws ClassCastException even
		// for codes not handled here.
		Command command = (Command) message.payload;
		switch (message.code) {
		case 38:
			// Code 38 is a page of friends; listView and adapter are used without null checks, so
			// initViews must have run.
			this.loadingEnabled = false;
			map = command.getParams();
			int offset = GameUtils.parseIntOrDefault(this.translate(map, 94), 0);
			int limit = GameUtils.parseIntOrDefault(this.translate(map, 95), 0);
			int count = GameUtils.parseIntOrDefault(this.translate(map, 82), 0);
			// For offset 20, limit 20 and count 45 the test is 40 < 45, so more pages exist; at
			// offset 40 it is 60 < 45, false.
			this.listView.setHasMore(offset + limit < count);
			if (offset == 0) {
				// Offset 0 marks a first page, which replaces the list; later pages append to it.
				this.friends.clear();
			}
			Vector<Command> children = command.getChildren();
			if (children != null) {
				Iterator<Command> iterator = children.iterator();

				while (iterator.hasNext()) {
					Command child = iterator.next();
					PurchaseDetail friend = new PurchaseDetail();
					friend.parseCommand(child);
					this.friends.add(friend);
				}
				if (this.itemListener != null) {
					// setItems runs only when the page has children, and receives the whole
					// accumulated list, not just this page.
					this.itemListener.setItems(this.friends);
				}
			}
			this.adapter.notifyDataSetChanged();
			this.listView.onLoadCompleted();
			if (this.viewHelper != null) {
				this.viewHelper.onListCreated(this, this.listView);
			}
			break;
		case 51:
			map = command.getParams();
			// Code 51 reads a message (code 2) and a friend label (code 71), sets amount 1 on the
			// first friend with that label, refreshes and shows the message; with no match nothing
			// happens, and any exception is swallowed.
			String message51 = this.translate(map, 2);
			String labels51 = this.translate(map, 71);
			try {
				PurchaseDetail purchase = this.findFriendByName(labels51);
				if (purchase != null) {
					// Amount 1 is the state the row menu offers as remove and the row tap passes
					// to itemListener.addItem.
					purchase.amount = 1;
					this.adapter.notifyDataSetChanged();
					this.showToast(message51);
				}
			} catch (Exception e51) {
			}
			break;

		case 52:
			map = command.getParams();
			String message52 = this.translate(map, 2);
			String labels52 = this.translate(map, 71);
			// Code 52 removes, through the iterator, the first friend whose label matches code 71,
			// then refreshes and shows the code 2 message; with no match nothing is shown.
			Iterator<PurchaseDetail> iterator = this.friends.iterator();
			while (iterator.hasNext()) {
				PurchaseDetail detail = iterator.next();
				if (detail.label != null && detail.label.equals(labels52)) {
					shouldNotify = true;
					iterator.remove();
					break;
				}
			}
			if (shouldNotify) {
				if (this.adapter != null) {
					this.adapter.notifyDataSetChanged();
				}
				this.showToast(message52);
			}
			break;
		}
	}

	public final void setDialogManager(DialogHost dialog) {
		this.dialogManager = dialog;
	}

	public final void setLoadMoreEnabled(boolean enabled) {
		this.loadMoreEnabled = enabled;
	}

	public final void disableActions() {
		this.actionsEnabled = false;
	}

	@Override
	public final void refresh() {
		// Runs the base refresh, then redraws rows only if the adapter exists.
		super.refresh();
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
}
