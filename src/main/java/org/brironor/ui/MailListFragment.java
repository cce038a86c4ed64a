package org.brironor.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;

import org.brironor.root.AchieveActivity;
import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.MailAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.MessageData;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.SelectionCallback;
import org.brironor.widget.EndlessListview;

import b.a.a.d;
import b.a.a.f;

/**
 * This class is used to show the email list.
 */
public final class MailListFragment extends BaseFragment implements f {

	protected EndlessListview listView;
	/**
	 * the adapter also has a reference to this collection, so the add(),
	 * clear() should be done on this instance
	 * 
	 */
	protected ArrayList<MessageData> items = new ArrayList<MessageData>();
	private int unreadCount = 0;
	/**
	 * the adapter is based on the data set
	 */
	protected MailAdapter adapter;
	/**
	 * the scroll listener
	 */
	ScrollStateListener scrollListener;
	// the avatar cache
	private Map<String, Bitmap> imageCache = null;
	
	@Override
	public final int getLayoutId() {
		return R.layout.endless_list;
	}

	@Override
	public final void initViews(View view) {

		// view item
		listView = (EndlessListview)view
				.findViewById(R.id.list_view_id);

		// setImageCache must come before this, because the adapter keeps the map it gets here.
		adapter = new MailAdapter(getActivity(), items, imageCache);
		listView.setAdapter(adapter);

		listView.setEndlessScrollListener(new ListScrollListener(this));

		listView.setOnItemClickListener(new MailItemClickListener(this));

		adapter.setListener(new MailItemMenuListener(this));

	}

	@Override
	public final void a(d tag, int id) {
		// A menu without data does nothing. Ids 0, 1 and 2 match the action ids added by
		// MailItemMenuListener.
		final MessageData mail = (MessageData) tag.c();
		if (mail != null) {

			final int mailId = mail.gameId;
			final Resources res = getResources();
			switch (id) {
			// Spam and remove ask for confirmation first. View info opens directly with the mail's
			// sessionId.
			case 0: // spam
				final String msg = res.getString(R.string.qst_report_spam);
				SelectionCallback callback = new ReportSpamCallback(this, mailId);
				DialogFactory.showSimpleDialog(msg, callback, super.listener);
				break;
			case 1: // remove
				final String msg2 = res.getString(R.string.qst_remove_email);
				callback = new RemoveMailCallback(this, mailId);
				DialogFactory.showSimpleDialog(msg2, callback, super.listener);
				break;
			case 2: // view info
				Intent intent=new Intent(this.getActivity(),AchieveActivity.class);
				intent.putExtra("username_key",mail.sessionId);
				getActivity().startActivity(intent);
				break;	
			}
		}
	}

	/**
	 * the avatar images for the list
	 * 
	 * @param images
	 *            the images to bind
	 */
	public final void setImageCache(Map<String, Bitmap> images) {
		imageCache = images;
	}

	/**
	 * the scroll listener is notified of scroll state changes and loads
	 * 
	 * @param scrollListener
	 *            the scrollListener to set
	 */
	public final void setScrollListener(ScrollStateListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	public final void onMessage(CommandMessage message) {
		// received command mail list
		Command command = (Command) message.payload;

		switch (message.code) {
		// A page of mails. For example, start 10, count 10 and total 25 gives 20 < 25, so more can
		// load.
		case 41:
			final Map<String, String> row = command.getParams();
			final int start = GameUtils.parseIntOrDefault(translate(row,
					94), 0);
			final int count = GameUtils.parseIntOrDefault(translate(row,
					95), 0);
			final int total = GameUtils.parseIntOrDefault(translate(row,
					82), 0);
			final int unread = GameUtils.parseIntOrDefault(row
					.get("unread"), 0);
			// The page counts as first only when field 84 parses to -1. Only then is the unread
			// count taken from the reply.
			boolean isFilterEmpty = GameUtils.parseIntOrMin(translate(
					row, 84)) == -1;
			
			final boolean isFirstPage = isFilterEmpty;
			if (isFirstPage) {
				unreadCount = unread;
				if (pageListener != null) {
					pageListener.onUnreadCountChanged(unreadCount);
				}
			}	
						
			// disable endless list
			listView.setHasMore(start + count < total);
			// Start 0 replaces the list, and later pages are appended.
			if (start == 0) {
				// reset
				items.clear();
			}

			final Vector<Command> subs = command.getChildren();
			if (subs != null) {
				Command subCommand = null;
				MessageData mail = null;

				for (Iterator<Command> it = subs.iterator(); it.hasNext();) {
					subCommand = it.next();
					mail = new MessageData();
					// Only first-page mails are enabled. Other mails are marked isPrivate, so they
					// never count as unread.
					mail.isEnabled = isFirstPage;
					mail.readCommand(subCommand);
					// else the mail is readonly
					if (isFirstPage == false) {
						mail.isPrivate = true;
					}
					
					items.add(mail);

				} // end for
			}
			
			// No null check on the adapter, so list replies must arrive after initViews.
			adapter.notifyDataSetChanged();
			listView.onLoadCompleted();
			
			if (scrollListener != null) {
				// notify the container
				scrollListener.onPageListReady(this, listView);
			}
			
			break;

		
		// Marks the first mail with this id. Unread drops only when isPrivate was still false, so
		// a repeated message does not count twice.
		case 42:
			
			final int gameId = GameUtils.parseIntOrMin(translate(
					command.getParams(),
					81));
			MessageData mail = null;
			
			for (MessageData mailNew : items) {
				if (mailNew.gameId == gameId) {
					mail = mailNew;
					break;
				}
			}
			
			if (mail != null) {
				if (mail.isPrivate == false) {
					decrementUnread();
				}
				mail.isPrivate = true; // private
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			
			break;

		// Removes only the first mail with this id. Unread drops only if that mail was still
		// counted as unread.
		case 43: {
			final int mailId = GameUtils.parseIntOrDefault(translate(
					command.getParams(),
					81), -1);
			boolean shouldRefresh = false;
			for (Iterator<MessageData> it = items.iterator(); it.hasNext();) {
				mail = it.next();
				if (mail.gameId == mailId) {
					it.remove();
					// recount
					shouldRefresh = true;
					if (mail.isPrivate == false) {
						decrementUnread();
					}
					break;
				}
			}

			if (shouldRefresh && adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		}
		} // end switch

	}

	/**
	 * this method is used to decrement the unread number when one mail is read
	 * 
	 */
	private void decrementUnread() {
		// Only on the first tab (index -1), and the count is clamped at 0: 0 becomes -1, then 0.
		if (this.isFirstPage()) {
			unreadCount--;
			unreadCount = unreadCount < 0 ? 0 : unreadCount;
			if (this.pageListener != null) {
				this.pageListener.onUnreadCountChanged(unreadCount);
			}
		}
	}

	/**
	 * this method is used to refresh after a mail is read by user
	 */
	public final void refresh2() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public final int getPageSize() {
		// At least 10, otherwise the loaded count. For example, 23 loaded mails gives 23.
		int size = 10;
		if (adapter != null) {
			size = adapter.getCount();
			if (size <= 10) {
				size = 10; // reset
			}
		}
		return size;
	}
	
	public final boolean isFirstPage() {
		return this.getTabIndex() ==  - 1;
	}
}
