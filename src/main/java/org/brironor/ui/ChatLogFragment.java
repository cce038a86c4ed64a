/*
 * Shows the chat log as a list with one conversation per sender. The list is kept in entries,
 * which FriendAdapter2 reads directly. upsertEntry merges incoming messages, while clearAll and
 * the menu callback a remove entries. ChatLogListener is told when the list empties, when an entry
 * is removed and when a row is tapped. ChatLogItemClickListener handles row taps, and the
 * adapter's click listener is a ChatItemMenuListener.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;

import org.brironor.adapter.FriendAdapter2;
import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.handler.card.CommandMessage;

public final class ChatLogFragment extends BaseFragment
	implements b.a.a.f {
	private ListView listView;
	private FriendAdapter2 adapter;
	ArrayList<ChatMessageInfo> entries = new ArrayList<>();
	/**
	 * Must be set through setBitmaps before initViews. The adapter receives this map reference
	 * when it is built, and a later setBitmaps call changes only this field.
	 */
	private Map<String, Bitmap> bitmaps = null;
	public ChatLogListener chatLogListener;

	@Override
	public int getLayoutId() {
		return R.layout.list_log_chat;
	}

	@Override
	public final void onUpdate(int msgType, String groupName, String resName, Bitmap bmp) {
		super.onUpdate(msgType, groupName, resName, bmp);
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void initViews(View contentView) {
		this.listView = (ListView) contentView
				.findViewById(R.id.list_view_id);
		this.adapter = new FriendAdapter2(getActivity(),
				this.entries, this.bitmaps);
		this.listView.setAdapter(this.adapter);
		this.listView
				.setOnItemClickListener(new ChatLogItemClickListener(
						this));
		this.adapter
				.setClickListener(new ChatItemMenuListener(
						this));
	}

	public final void setBitmaps(Map<String, Bitmap> bitmaps) {
		this.bitmaps = bitmaps;
	}

	@Override
	public final void onMessage(CommandMessage msg) {
	}

	/**
	 * Text messages are matched by sender: an existing entry from the same sender is overwritten
	 * in place through copyFrom; otherwise the new entry goes to the front. For example, with [A,
	 * B], a text from B updates B at index 1, and a text from C gives [C, A, B]. Any other message
	 * only replaces the message of the entry whose sender equals its recipient, and it is dropped
	 * when no entry matches.
	 */
	public final void upsertEntry(ChatMessageInfo entry) {
		if (entry.isText()) {
			ChatMessageInfo toUpdate = null;
			for (ChatMessageInfo crt : this.entries) {
				if (crt.from.equals(entry.from)) {
					toUpdate = crt;
					break;
				}
			}
			if (toUpdate == null) {
				this.entries.add(0, entry);
			} else {
				toUpdate.copyFrom(entry);
			}
		} else {
			ChatMessageInfo ce = null;
			for (ChatMessageInfo crt : this.entries) {
				if (entry.to.equals(crt.from)) {
					ce = crt;
					break;
				}
			}
			if (ce != null) {
				ce.message = entry.message;
			}
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the live list that the adapter and ChatLogItemClickListener also use, not a copy.
	 */
	public ArrayList<ChatMessageInfo> getEntries() {
		return this.entries;
	}

	public final void setListener(ChatLogListener listener) {
		this.chatLogListener = listener;
	}

	@Override
	public void onReattach() {
		super.onReattach();
		// Detaching the adapter and attaching the same one again makes the ListView rebuild its
		// rows.
		this.listView.setAdapter(null);
		this.listView.setAdapter(this.adapter);
	}
	
	@Override
	public final void refresh() {
		super.refresh();
		notifyAdapter();
	}
	
	public final void notifyAdapter() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * chatType 0 also wipes the stored ChatLogStore; any other value clears only this list.
	 * Exceptions are discarded, so a failure part-way keeps the steps already done.
	 */
	public final void clearAll(int chatType) {
		try {
			if (chatType == 0) {
				ChatLogStore
						.getInstance().clearAll();
			}
			this.entries.clear();
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
			this.chatLogListener.onFragmentChanged(this);
		} catch (Exception e) {
		}
	}

	/**
	 * The item's c() result is cast to ChatMessageInfo. After the entry is removed, an empty list
	 * triggers onFragmentChanged, and a non-empty list triggers onEntryChanged with the removed
	 * entry. Any exception is discarded.
	 */
	@Override
	public final void a(b.a.a.d dropdownActionItem,
			int actionId) {
		try {
			ChatMessageInfo entry = (ChatMessageInfo) dropdownActionItem
					.c();
			if (entry != null) {
				switch (actionId) {
				case 3:
					ChatLogStore.getInstance().clearKey(
							entry.from);
					break;
				default:
					break;
				}
				this.entries.remove(entry);
				this.adapter.notifyDataSetChanged();
				if (this.entries.isEmpty()) {
					if (this.chatLogListener != null) {
						this.chatLogListener.onFragmentChanged(this);
					}
				} else {
					if (this.chatLogListener != null) {
						this.chatLogListener.onEntryChanged(entry);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
