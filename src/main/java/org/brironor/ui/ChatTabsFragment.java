/*
 * Hosts the friends dialog as a tabbed pager with a friend list, an optional chat-log tab, an
 * optional single chat tab and an add-friend tab that stays last. The pages array holds the first
 * three under keys 0, 1 and 2, and every lookup of those tabs goes through it. Log and chat tabs
 * are inserted just before the add-friend tab, which gives the order friend, log, chat, add.
 * handleMessage routes server commands into these tabs, and the ChatLogListener and
 * ItemListListener callbacks let the log and friend pages open, replace or close tabs. Unread
 * counts live in ChatLogStore and surface as tab badges and, on dismiss, through UnreadListener.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.command.CommandSender;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PurchaseDetail;
import org.brironor.registry.GameState;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.BaseDialog;
import org.brironor.utils.dialog.DialogHost;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.MyTabPageIndicator;

public final class ChatTabsFragment extends BaseDialog implements ItemListListener, ChatLogListener {
    public DialogHost dialogHost;
    /**
     * Holds keys whose profile was requested after a successful command 29. A command 56 reply
     * adds a friend only for a key listed here, and the key is removed once used.
     */
    private final ArrayList<String> pendingKeys = new ArrayList<>();
    private ViewPager pager;
    TabPagerAdapter adapter;
    MyTabPageIndicator indicator;
    /**
     * Tab pages by role: 0 is the friend list, 1 the chat log and 2 the chat input. The add-friend
     * page is never stored here.
     */
    SparseArray<BaseFragment> pages = new SparseArray<>();
    /**
     * Read only in initViews, so setEnabled has an effect only when it is called before the view
     * is built.
     */
    private boolean enabled = true;
    /**
     * The page last selected, or null after that page is removed. Its tab index decides the
     * settings menu and whether an incoming message counts as unread.
     */
    BaseFragment currentPage = null;
    private Map<String, Bitmap> imageCache;
    private UnreadListener unreadListener;

    @Override
    public final int getLayoutId() {
        return R.layout.global;
    }

    @Override
    public final void initViews(View view) {
        View back = view.findViewById(R.id.v_back_button);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dismiss();
                }
            });
        }

        adapter = new TabPagerAdapter(getChildFragmentManager());
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        indicator = (MyTabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                // Selecting the chat tab marks its conversation read. The store's count for its
                // title is reset, the log badge is recomputed and the chat badge is cleared.
                BaseFragment page = (BaseFragment) adapter.getItem(position);
                currentPage = page;
                if (currentPage.getTabIndex() == 2) {
                    ChatLogStore.getInstance().resetCount(page.getTitle());
                    ChatLogFragment logPage = (ChatLogFragment) pages.get(1);
                    if (logPage != null) {
                        logPage.notifyAdapter();
                        indicator.setTabBadge(1, String.valueOf(ChatLogStore.getInstance().countActiveKeys()));
                    }
                    indicator.setTabBadge(2, "");
                }
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });

        // The friend list receives the dialog host, the avatar cache and this dialog as item
        // listener here, so setDialogHost and setBitmaps must be called before initViews.
        BaseFragment friendPage = new FriendListFragment();
        ((FriendListFragment) friendPage).disableActions();
        ((FriendListFragment) friendPage).setLoadMoreEnabled(enabled);
        friendPage.setTitle(getString(R.string.friend_list));
        friendPage.setData(String.valueOf(0));
        friendPage.setTabIndex(0);
        adapter.addItem(friendPage);
        pages.put(0, friendPage);
        currentPage = friendPage;
        ((FriendListFragment) friendPage).setAvatarCache(imageCache);
        ((FriendListFragment) friendPage).dialogManager = dialogHost;
        ((FriendListFragment) friendPage).itemListener = this;

        // The add-friend page is appended last. Later log and chat tabs are inserted at count - 1,
        // so it stays at the end.
        BaseFragment addPage = new AddFriendFragment();
        addPage.setTitle(getString(R.string.add_friend));
        addPage.setTabIndex(3);
        adapter.addItem(addPage);
        indicator.notifyDataSetChanged();

        view.getContext();
        // Restores the log and chat tabs from the stored recent messages without opening a chat
        // tab. If a log tab was created, it is then selected and its badge is shown.
        List<ChatMessageInfo> recent = ChatLogStore.getInstance().getRecent();
        if (!recent.isEmpty()) {
            for (ChatMessageInfo msg : recent) {
                if (msg != null) {
                    updateLogTab(msg.from, msg.resKey, msg, false);
                }
            }
            if (pages.get(1) != null) {
                indicator.setCurrentItem(1);
                indicator.setTabBadge(1, String.valueOf(ChatLogStore.getInstance().countActiveKeys()));
            }
        }

        view.findViewById(R.id.v_right_setting).setVisibility(View.VISIBLE);
        view.findViewById(R.id.v_right_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int tabIdx = 0;
                if (currentPage != null) {
                    tabIdx = currentPage.getTabIndex();
                }
                // The add-friend tab shows no menu.
                if (tabIdx == 3) {
                    return;
                }
                b.a.a.d dialog = new b.a.a.d(v.getContext(), 1);
                dialog.a(new b.a.a.a_2(2, getString(R.string.add_friend)));
                dialog.a(new b.a.a.a_2(0, getString(R.string.clear_history_chat)));
                // Option 1 is offered only while the log or chat tab is selected.
                if (tabIdx == 1 || tabIdx == 2) {
                    dialog.a(new b.a.a.a_2(1, getString(R.string.close_all_chat_tab)));
                }
                dialog.a(new b.a.a.f() {
                    @Override
                    public final void a(b.a.a.d dlg, int id) {
                        // Id 2 jumps to the last tab, which is the add-friend page. Any other id
                        // is passed to the log page's clearAll.
                        if (id == 2) {
                            indicator.setCurrentItem(adapter.getCount() - 1);
                        } else {
                            ChatLogFragment logPage = (ChatLogFragment) pages.get(1);
                            if (logPage != null) {
                                logPage.clearAll(id);
                            }
                        }
                    }
                });
                dialog.b(v);
            }
        });
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Creates the log tab on first use and places it before add-friend, then upserts the entry and
     * opens or refreshes the chat tab for it. With no message given, it takes the store's latest
     * message for the key, or else a new placeholder built from the key, the current user and
     * resKey. The resKey argument always overwrites the message's own value.
     */
    private void updateLogTab(String key, String resKey, ChatMessageInfo message, boolean active) {
        ChatLogFragment logPage = (ChatLogFragment) pages.get(1);
        if (logPage == null) {
            logPage = new ChatLogFragment();
            logPage.setBitmaps(imageCache);
            logPage.chatLogListener = this;
            logPage.setTitle(getString(R.string.all_log));
            logPage.setBitmaps(imageCache);
            adapter.addItem(logPage, adapter.getCount() - 1);
            logPage.setTabIndex(1);
            indicator.notifyDataSetChanged();
            pages.put(1, logPage);
        }

        if (message == null) {
            message = ChatLogStore.getInstance().latestFor(key);
            if (message == null) {
                message = new ChatMessageInfo();
                message.set(0, null, key, ChatLogStore.getInstance().getCurrentUser(), null, resKey);
            }
        }
        message.resKey = resKey;
        logPage.upsertEntry(message);
        upsertChatTab(message, active);
    }

    @Override
    public final void setItems(ArrayList<PurchaseDetail> items) {
        // Copies into each log entry the message of the first item whose label equals the entry's
        // sender. Entries with no match keep their resKey.
        ChatLogFragment logPage = (ChatLogFragment) pages.get(1);
        if (logPage != null) {
            for (ChatMessageInfo msg : logPage.getEntries()) {
                String key = msg.from;
                PurchaseDetail found = null;
                for (PurchaseDetail item : items) {
                    if (item.label != null && item.label.equals(key)) {
                        found = item;
                        break;
                    }
                }
                if (found != null) {
                    msg.resKey = found.message;
                }
            }
        }
    }

    public final void setBitmaps(Map<String, Bitmap> map) {
        this.imageCache = map;
    }

    /**
     * Replaces the chat tab when none exists or when its title belongs to another conversation,
     * and the new tab goes before add-friend. With keepOpen, the tab at count - 2 is selected; for
     * friend, log, chat, add that is 4 - 2 = 2, the chat tab. Without keepOpen, a new tab selects
     * the friend list (0) and a reused tab keeps the current selection.
     */
    private ChatInputFragment upsertChatTab(ChatMessageInfo message, boolean keepOpen) {
        ChatInputFragment chatPage = (ChatInputFragment) pages.get(2);
        if (chatPage == null || !chatPage.getTitle().equals(message.isText() ? message.from : message.to)) {
            if (chatPage != null) {
                removeTab(chatPage, 2, -1);
            }
            chatPage = new ChatInputFragment();
            chatPage.setBitmaps(imageCache);
            String title = message.type == 0 ? message.from : message.to;
            chatPage.setTitle(title);
            chatPage.setInfo(message);
            adapter.addItem(chatPage, adapter.getCount() - 1);
            chatPage.setTabIndex(2);
            indicator.notifyDataSetChanged();
            pages.put(2, chatPage);
            if (keepOpen) {
                int idx = adapter.getCount();
                if (idx > 2) {
                    indicator.setCurrentItem(idx - 2);
                }
            } else {
                indicator.setCurrentItem(0);
            }
        } else {
            chatPage.setBitmaps(imageCache);
            if (keepOpen) {
                int idx = adapter.getCount();
                if (idx > 2) {
                    indicator.setCurrentItem(idx - 2);
                }
            }
        }
        return chatPage;
    }

    @Override
    public final void onEntryChanged(ChatMessageInfo message) {
        // Closes the chat tab when the changed log entry belongs to its conversation, and leaves
        // the selection alone.
        BaseFragment chatPage = pages.get(2);
        if (chatPage != null) {
            String title = message.type == 0 ? message.from : message.to;
            if (title.equals(chatPage.getTitle())) {
                removeTab(chatPage, 2, -1);
            }
        }
    }

    /**
     * Opens the log entry and the chat tab for a friend item, then selects the chat tab.
     */
    @Override
    public final void addItem(PurchaseDetail item) {
        updateLogTab(item.label, item.message, null, true);
    }

    public final void setUnreadListener(UnreadListener listener) {
        this.unreadListener = listener;
    }

    /**
     * Closes the chat tab first, then the log tab, and selects the friend list.
     */
    @Override
    public final void onFragmentChanged(ChatLogFragment fragment) {
        BaseFragment chatPage = pages.get(2);
        if (chatPage != null) {
            removeTab(chatPage, 2, -1);
        }
        removeTab(fragment, 1, 0);
    }

    /**
     * Drops the page from both pages and adapter so the two stay in step. A selectedIdx of -1
     * keeps the current selection.
     */
    private void removeTab(BaseFragment page, int idx, int selectedIdx) {
        pages.remove(idx);
        adapter.removeItem(page);
        indicator.notifyDataSetChanged();
        if (currentPage == page) {
            currentPage = null;
        }
        if (selectedIdx != -1) {
            indicator.setCurrentItem(selectedIdx);
        }
    }

    @Override
    protected final void handleMessage(CommandMessage message) {
        int code = message.code;
        Command cmd = (Command) message.payload;
        switch (code) {
            // After the wait dialog closes, the command goes to the friend list.
            case 38: {
                WaitingDialogManager.getInstance().dismiss();
                BaseFragment page = pages.get(0);
                if (page != null) {
                    page.dispatchMessage(new CommandMessage(38, cmd));
                }
                break;
            }
            case 29: {
                WaitingDialogManager.getInstance().dismiss();
                Map<String, String> params = cmd.getParams();
                // Only a parsed value of 0 counts as success. The toast from attribute 2 is shown
                // either way.
                int error = GameUtils.parseIntOrMin(resolveString(params, 1));
                if (error == 0) {
                    String key = resolveString(params, 71);
                    pendingKeys.add(key);
                    CommandSender.getInstance().requestProfile(key);
                }
                showToast(resolveString(params, 2));
                break;
            }
            case 56: {
                WaitingDialogManager.getInstance().dismiss();
                FriendListFragment friendPage = (FriendListFragment) pages.get(0);
                if (friendPage != null) {
                    Map<String, String> params = cmd.getParams();
                    String key = resolveString(params, 35);
                    // Profiles not requested through case 29, such as those asked for by
                    // removeItem, are ignored here.
                    if (pendingKeys.contains(key)) {
                        PurchaseDetail item = new PurchaseDetail();
                        item.parse(params);
                        friendPage.addFriend(item);
                        pendingKeys.remove(key);
                    }
                }
                break;
            }
            case 31: {
                Map<String, String> params = cmd.getParams();
                int error = GameUtils.parseIntOrMin(resolveString(params, 1));
                if (error == 0) {
                    ChatMessageInfo info = new ChatMessageInfo();
                    info.from = resolveString(params, 87);
                    info.to = resolveString(params, 68);
                    info.message = resolveString(params, 67);
                    info.time = resolveString(params, 92);
                    info.type = GameUtils.parseIntOrMin(resolveString(params, 84));
                    // The conversation key is the sender when isText holds and the recipient
                    // otherwise. For a sender key, resKey is the matching friend's message; for a
                    // recipient key, it is GameState.currentScreen.
                    boolean fromIsKey = info.isText();
                    String key = fromIsKey ? info.from : info.to;

                    ChatInputFragment chatPage = (ChatInputFragment) pages.get(2);
                    FriendListFragment friendPage = (FriendListFragment) pages.get(0);
                    PurchaseDetail matchedFriend = null;
                    if (friendPage != null) {
                        matchedFriend = friendPage.findFriendByName(key);
                    }
                    // When no chat tab exists yet, the one created for this message is also
                    // selected.
                    boolean active = chatPage == null;
                    String resKey;
                    if (fromIsKey) {
                        resKey = matchedFriend == null ? null : matchedFriend.message;
                    } else {
                        resKey = GameState.currentScreen;
                    }
                    updateLogTab(key, resKey, info, active);

                    // Read again because updateLogTab may have created or replaced the chat tab.
                    chatPage = (ChatInputFragment) pages.get(2);
                    boolean sameChat = chatPage != null && key.equals(chatPage.getInfo().from);
                    if (sameChat) {
                        // The message counts as unread only when another tab is showing, and the
                        // chat badge then shows the key's count.
                        if (currentPage != null && currentPage.getTabIndex() != 2) {
                            ChatLogStore.getInstance().increment(key);
                            indicator.setTabBadge(2, String.valueOf(ChatLogStore.getInstance().getCount(key)));
                        }
                        int cnt = chatPage.getCount();
                        if (cnt != 0) {
                            ChatMessageInfo last = chatPage.getMessage(cnt - 1);
                            // The times carry only minutes, so diff is a whole number of minutes.
                            // One minute apart gives 60000 and merges; two minutes apart gives
                            // 120000 and starts a new bubble. If either time fails to parse, diff
                            // stays 0 and the messages merge.
                            Date date1 = GameUtils.parseDate(info.time, "HH:mm dd/MM/yyyy");
                            Date date2 = GameUtils.parseDate(last.time, "HH:mm dd/MM/yyyy");
                            long diff = 0L;
                            if (date1 != null && date2 != null) {
                                diff = date1.getTime() - date2.getTime();
                            }
                            // same sender and recipient within 100 seconds: append to the previous bubble
                            if (last.from.equals(info.from) && last.to.equals(info.to) && diff <= 100000L) {
                                // Merging decodes both Base64 bodies, joins them with a newline
                                // and re-encodes the result. The bubble then takes the newer time.
                                String msg1 = new String(Base64Util.decode(last.message));
                                String msg2 = new String(Base64Util.decode(info.message));
                                last.message = Base64Util.encode((msg1 + "\n" + msg2).getBytes());
                                last.time = info.time;
                                chatPage.refreshMessages();
                            } else {
                                chatPage.appendMessage(info);
                            }
                        } else {
                            chatPage.appendMessage(info);
                        }
                    } else {
                        // With no chat tab showing this conversation, the message is kept in
                        // ChatLogStore for later display.
                        ChatLogStore.getInstance().addMessage(info);
                        ChatLogStore.getInstance().getMessages(key).add(info);
                    }

                    // The log badge is refreshed after every successful message.
                    ChatLogFragment logPage = (ChatLogFragment) pages.get(1);
                    if (logPage != null) {
                        logPage.notifyAdapter();
                        indicator.setTabBadge(1, String.valueOf(ChatLogStore.getInstance().countActiveKeys()));
                    }
                } else {
                    showToast(resolveString(params, 2));
                }
                break;
            }
            case 55: {
                ChatInputFragment chatPage = (ChatInputFragment) pages.get(2);
                if (chatPage != null) {
                    Map<String, String> params = cmd.getParams();
                    String from = resolveString(params, 87);
                    int flag = GameUtils.parseIntOrMin(resolveString(params, 84));
                    // Typing notices apply only to the open conversation's peer. A flag of 0 shows
                    // the label, and any other value hides it.
                    if (chatPage.getInfo().from.equals(from)) {
                        chatPage.setTypingVisible(flag == 0);
                    }
                }
                break;
            }
            case 52: {
                // Commands 52 and 51 go unchanged to the friend list.
                BaseFragment currentFriendPage = pages.get(0);
                if (currentFriendPage != null) {
                    currentFriendPage.dispatchMessage(new CommandMessage(52, cmd));
                }
                break;
            }
            case 51: {
                BaseFragment currentFriendPage = pages.get(0);
                if (currentFriendPage != null) {
                    currentFriendPage.dispatchMessage(new CommandMessage(51, cmd));
                }
                break;
            }
            default:
                break;
        }
    }

    public final void setDialogHost(DialogHost host) {
        this.dialogHost = host;
    }

    /**
     * Must be called before initViews to reach the friend list.
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void refresh() {
        if (currentPage != null) {
            currentPage.refresh();
        }
    }

    @Override
    public final void onEntryClicked(ChatMessageInfo message) {
        String key = message.resKey;
        upsertChatTab(message, true);
    }

    @Override
    public final void removeItem(PurchaseDetail item) {
        // Requests the profile without adding the key to pendingKeys, so case 56 ignores the
        // reply.
        CommandSender.getInstance().requestProfile(item.label);
    }

    @Override
    public final void onScrollFinished() {
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // After the dialog is dismissed, the listener receives the store's count of active keys.
        if (unreadListener != null) {
            unreadListener.onUnreadChanged(ChatLogStore.getInstance().countActiveKeys());
        }
    }

    @Override
    public final void onDetach() {
        // Saves the chat store while an activity is still attached, before the fragment detaches.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ChatLogStore.getInstance().save(activity);
        }
        super.onDetach();
    }
}
