/*
 * Runs the chat screen as a pager of tabs and routes server commands and chat messages into them.
 * The friend list and add-friend tabs are built at start; the all-log tab and a single chat
 * history tab are added on demand and always sit before the add-friend tab, which stays last. The
 * `tabs` map holds tab ids 0, 1 and 2 only, so the add-friend tab gets no broadcasts. Hint anchors
 * are cleared and rebuilt from the visible list rows whenever the page changes, scrolling stops or
 * a list is first drawn.
 */
package org.brironor.root;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.brironor.adapter.FriendViewHolder2;
import org.brironor.adapter.FriendViewHolder3;
import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.command.CommandSender;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.PurchaseDetail;
import org.brironor.registry.GameState;
import org.brironor.ui.AddFriendFragment;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.ChatInputFragment;
import org.brironor.ui.ChatLogFragment;
import org.brironor.ui.ChatLogListener;
import org.brironor.ui.FriendListFragment;
import org.brironor.ui.ItemListListener;
import org.brironor.ui.ViewHelper;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;
import org.brironor.utils.ImageCache;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.MyTabPageIndicator;

// Activity trò chuyện: quản lý các tab danh sách bạn, nhật ký chat, lịch sử chat và thêm bạn
public class ChatActivity extends GameActivity implements ViewPager.OnPageChangeListener, ItemListListener, ViewHelper, ChatLogListener {
    private ViewPager pager;
    TabPagerAdapter pagerAdapter;
    MyTabPageIndicator tabIndicator;
    // Các tab đang mở, khóa là chỉ số tab (0: bạn bè, 1: nhật ký chat, 2: lịch sử chat)
    SparseArray<BaseFragment> tabs = new SparseArray<>();
    /**
     * Set to null by removeTab when the removed fragment was current, so later checks never act on
     * a detached tab.
     */
    BaseFragment currentTab = null;
    // Tên người dùng đã gửi yêu cầu, chờ kết quả kết bạn
    private final ArrayList<String> pendingFriendNames = new ArrayList<>();

    // Mở hoặc cập nhật tab lịch sử trò chuyện với người trong chatMessage
    private ChatInputFragment showChatHistoryTab(ChatMessageInfo chatMessage, boolean refreshUI) {
        // The history tab is reused only for the same partner; a different partner replaces it, so
        // there is at most one history tab at a time.
        ChatInputFragment historyFragment = (ChatInputFragment) this.tabs.get(2);
        // The existing tab is reused only when its title equals the partner name.
        if (historyFragment != null && historyFragment.getTitle().equals(chatMessage.isText() ? chatMessage.from : chatMessage.to)) {
            historyFragment.setBitmaps(this.imageCache);
            if (refreshUI) {
                // Because the add-friend tab is always last, the history tab sits at count - 2;
                // with friends, log, history and add-friend, count is 4 and position 2 is
                // selected.
                int tabCount = this.pagerAdapter.getCount();
                if (tabCount > 2) {
                    this.tabIndicator.setCurrentItem(tabCount - 2);
                }
            }
        } else {
            // An old history tab for another partner is removed first, so id 2 never points to two
            // fragments.
            if (historyFragment != null) {
                removeTab(historyFragment, 2, -1);
            }
            historyFragment = new ChatInputFragment();
            historyFragment.setBitmaps(this.imageCache);
            historyFragment.setTitle(chatMessage.type == 0 ? chatMessage.from : chatMessage.to);
            historyFragment.setInfo(chatMessage);
            // Inserting at count - 1 keeps the add-friend tab last; with only the friend and
            // add-friend tabs present, the history tab lands at position 1 and count - 2 = 1
            // selects it.
            this.pagerAdapter.addItem(historyFragment, this.pagerAdapter.getCount() - 1);
            historyFragment.setTabIndex(2);
            this.tabIndicator.notifyDataSetChanged();
            this.tabs.put(2, historyFragment);
            if (refreshUI) {
                int tabCount = this.pagerAdapter.getCount();
                if (tabCount > 2) {
                    this.tabIndicator.setCurrentItem(tabCount - 2);
                }
            } else {
                // Without refreshUI the pager returns to the friend list, which is how replayed
                // recent chats are opened in the background.
                this.tabIndicator.setCurrentItem(0);
            }
        }
        return historyFragment;
    }

    // Mở tab nhật ký chat (All Log) nếu chưa có, thêm mục cho người dùng và mở tab lịch sử
    private ChatLogFragment openLogTab(String username, String resKey, ChatMessageInfo chatMessage, boolean refreshUI) {
        // The log tab is created once and inserted before the add-friend tab, just like the
        // history tab.
        ChatLogFragment logFragment = (ChatLogFragment) this.tabs.get(1);
        if (logFragment == null) {
            logFragment = new ChatLogFragment();
            logFragment.setViewHelper(this);
            logFragment.setBitmaps(this.imageCache);
            logFragment.setListener((ChatLogListener) this);
            logFragment.setTitle(ChatActivity.this.getString(R.string.all_log));
            this.pagerAdapter.addItem(logFragment, this.pagerAdapter.getCount() - 1);
            logFragment.setTabIndex(1);
            this.tabs.put(1, logFragment);
            this.tabIndicator.notifyDataSetChanged();
        }

        ChatMessageInfo targetInfo = chatMessage;
        // Without a message, the latest stored message for the user is used, or a new entry built
        // for the current user when none is stored.
        if (chatMessage == null) {
            targetInfo = ChatLogStore.getInstance().latestFor(username);
            if (targetInfo == null) {
                targetInfo = new ChatMessageInfo();
                targetInfo.set(0, null, username, ChatLogStore.getInstance().getCurrentUser(), null, resKey);
            }
        }
        // The resKey is written onto the passed message itself, so the caller's object and the
        // history tab see the new key.
        targetInfo.resKey = resKey;

        // The log keeps its own copy, so later edits to the history message, such as merged text,
        // do not change the log row.
        ChatMessageInfo copyInfo = new ChatMessageInfo();
        copyInfo.copyFrom(targetInfo);
        logFragment.upsertEntry(copyInfo);
        showChatHistoryTab(targetInfo, refreshUI);
        return logFragment;
    }

    // Gỡ một tab và chuyển tới vị trí targetIndex nếu khác -1
    private void removeTab(BaseFragment tabFragment, int tabId, int targetIndex) {
        // Removing from the map, adapter and indicator together keeps all three in step; the
        // optional targetIndex is applied only after the indicator has been refreshed.
        this.tabs.remove(tabId);
        this.pagerAdapter.removeItem(tabFragment);
        this.tabIndicator.notifyDataSetChanged();
        if (currentTab == tabFragment) {
            currentTab = null;
        }
        if (targetIndex != -1) {
            this.tabIndicator.setCurrentItem(targetIndex);
        }
    }

    // Gắn gợi ý cho các mục đang hiển thị trong danh sách của tab bạn bè hoặc nhật ký chat
    void updateTabItems(BaseFragment baseFragment, ListView listView) {
        // Only the friend tab (id 0) and the log tab (id 1) get hints, and any exception while
        // reading rows is swallowed, so a missing view or an unexpected tag just leaves hints out.
        if (baseFragment.getRootView() != null) {
            try {
                if (baseFragment.getTabIndex() == 0 || baseFragment.getTabIndex() == 1) {
                    ListView targetListView = listView;
                    if (targetListView == null) {
                        targetListView = (ListView) baseFragment.getRootView().findViewById(R.id.list_view_id);
                    }
                    int childCount = targetListView.getChildCount();
                    // An empty or not yet drawn list has no rows to anchor to.
                    if (childCount == 0) {
                        return;
                    }
                    FriendViewHolder3 viewHolder;
                    int index;
                    PurchaseDetail friendDetail;
                    // Friend rows choose their hints by state: a friend with a level gets playing
                    // and join, amount 0 gets wait-confirm, and any amount other than 2 gets
                    // online or offline plus settings; amount 2 gets no hint.
                    if (baseFragment.getTabIndex() == 0) {
                        for (index = 0; index < childCount; index++) {
                            viewHolder = (FriendViewHolder3) targetListView.getChildAt(index).getTag();
                            View controlArea = viewHolder.areaControl;
                            friendDetail = (PurchaseDetail) controlArea.getTag();
                            if (friendDetail.hasLevel()) {
                                addAnchorView("chat_frienditem_playing", true, viewHolder.playingState, R.string.chat_frienditem_playing);
                                addAnchorView("chat_frienditem_join", true, controlArea, R.string.chat_frienditem_join);
                            } else if (friendDetail.amount == 0) {
                                addAnchorView("chat_frienditem_waitconfirm", true, viewHolder.requireState, R.string.chat_frienditem_waitconfirm);
                            } else if (friendDetail.amount != 2) {
                                addAnchorView(friendDetail.isEnabled() ? "chat_frienditem_online" : "chat_frienditem_offline", true, viewHolder.onlineIcon, friendDetail.isEnabled() ? R.string.chat_frienditem_online : R.string.chat_frienditem_offline);
                                addAnchorView("chat_frienditem_setting", true, controlArea, R.string.chat_frienditem_setting);
                            }
                        }
                        return;
                    }
                    // In the log tab only the first visible row gets the settings hint, and only
                    // if it carries a holder.
                    FriendViewHolder2 historyHolder = (FriendViewHolder2) targetListView.getChildAt(0).getTag();
                    if (historyHolder != null) {
                        addAnchorView("chat_chathistoryitem_setting", false, historyHolder.controlArea, R.string.chat_chathistoryitem_setting);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Trả về layout của trang chat
    @Override
    protected final int getLayoutId() {
        return R.layout.global;
    }

    // Khi chọn tab: với tab lịch sử thì xoá số đếm chưa đọc, sau đó cập nhật gợi ý
    @Override
    public final void onPageSelected(int tabPosition) {
        // The current tab is updated before the history check, so later hint updates and the
        // settings menu read the new tab.
        hideKeyboard();
        BaseFragment selectedTab = (BaseFragment) this.pagerAdapter.getItem(tabPosition);
        this.currentTab = selectedTab;
        // Opening the history tab clears the unread count for its partner, then refreshes the log
        // list and sets the log badge to the number of active keys.
        if (currentTab.getTabIndex() == 2) {
            ChatLogStore.getInstance().resetCount(selectedTab.getTitle());
            ChatLogFragment chatLogFragment = (ChatLogFragment) this.tabs.get(1);
            if (chatLogFragment != null) {
                chatLogFragment.notifyAdapter();
                this.tabIndicator.setTabBadge(1, String.valueOf(ChatLogStore.getInstance().countActiveKeys()));
            }
            this.tabIndicator.setTabBadge(2, "");
        }

        // Old hints are removed before the new tab's rows are anchored.
        resetAnchors();
        updateTabItems(selectedTab, null);
    }

    @Override
    public final void onPageScrolled(int arg1, float arg2, int arg3) {
    }

    // Khởi tạo các tab và nạp nhật ký chat đã lưu
    @Override
    protected final void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // The adapter must be attached to the pager before the indicator is bound to it.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(this.pagerAdapter);
        this.tabIndicator = (MyTabPageIndicator) findViewById(R.id.indicator);
        this.tabIndicator.setViewPager(this.pager);
        this.tabIndicator.setOnPageChangeListener(this);
        BaseFragment friendListFragment = new FriendListFragment();
        friendListFragment.setViewHelper(this);
        friendListFragment.setTitle(getString(R.string.friend_list));
        friendListFragment.setData(String.valueOf(0));
        friendListFragment.setTabIndex(0);
        // The friend list goes in first at position 0; the add-friend tab is added next and is
        // never put into `tabs`.
        this.pagerAdapter.addItem(friendListFragment);
        this.tabs.put(0, friendListFragment);
        this.currentTab = friendListFragment;
        ((FriendListFragment) friendListFragment).setAvatarCache(this.imageCache);
        ((FriendListFragment) friendListFragment).setLoadMoreEnabled(isConnected());
        ((FriendListFragment) friendListFragment).setDialogManager(this);
        ((FriendListFragment) friendListFragment).setListener((ItemListListener) this);
        BaseFragment addFriendFragment = new AddFriendFragment();
        addFriendFragment.setTitle(getString(R.string.add_friend));
        addFriendFragment.setTabIndex(3);
        this.pagerAdapter.addItem(addFriendFragment);
        this.tabIndicator.notifyDataSetChanged();
        List<ChatMessageInfo> messages = ChatLogStore.getInstance().getRecent();
        if (!messages.isEmpty()) {
            for (ChatMessageInfo messageInfo : messages) {
                if (messageInfo != null) {
                    // Each saved recent message reopens the log and history tabs without
                    // refreshUI, so the pager stays on the friend list during the replay.
                    openLogTab(messageInfo.from, messageInfo.resKey, messageInfo, false);
                }
            }

            // When a log tab was restored, it is selected and its badge shows the count of active
            // keys.
            BaseFragment logFragment = this.tabs.get(1);
            if (logFragment != null) {
                this.tabIndicator.setCurrentItem(1);
                this.tabIndicator.setTabBadge(1, String.valueOf(ChatLogStore.getInstance().countActiveKeys()));
            }
        }

        CommandSender.getInstance().requestFriendList(1000);
        ImageCache.getInstance().load(GameState.currentScreen);
        findViewById(R.id.v_right_setting).setVisibility(View.VISIBLE);
        findViewById(R.id.v_right_setting).setOnClickListener(new SettingsClickListener(this));
        // Posting delays the hint reset until the indicator has been laid out.
        this.tabIndicator.post(new DeferredRefreshRunnable(this));
    }

    // Khi bắt đầu cuộn thì xoá gợi ý, khi dừng thì gắn lại
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Hints are dropped while a finger drags the list and rebuilt for the current tab once it
        // comes to rest.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            resetAnchors();
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            updateTabItems(this.currentTab, (ListView) view);
        }
    }

    // Cập nhật resKey của các mục nhật ký chat theo danh sách bạn mới nhận
    @Override
    public final void setItems(ArrayList<PurchaseDetail> items) {
        ChatLogFragment chatLogFragment = (ChatLogFragment) this.tabs.get(1);
        if (chatLogFragment != null) {
            // For each log entry, the first friend whose label equals the entry's sender supplies
            // the new resKey; entries with no matching friend keep their key.
            for (ChatMessageInfo entry : chatLogFragment.getEntries()) {
                PurchaseDetail item = null;
                String from = entry.from;
                for (PurchaseDetail detail : items) {
                    if (detail.label != null && detail.label.equals(from)) {
                        item = detail;
                        break;
                    }
                }
                if (item != null) {
                    entry.resKey = item.message;
                }
            }
        }
    }

    // Đóng tab lịch sử nếu nó đang mở với người của mục này
    @Override
    public final void onEntryChanged(ChatMessageInfo entry) {
        // The partner is the sender for type 0 and the recipient otherwise, and the history tab is
        // closed only when its title matches.
        BaseFragment fragment = this.tabs.get(2);
        if (fragment != null) {
            String partnerName;
            if (entry.type == 0) {
                partnerName = entry.from;
            } else {
                partnerName = entry.to;
            }
            if (partnerName.equals(fragment.getTitle())) {
                removeTab(fragment, 2, -1);
            }
        }
    }

    @Override
    public final void addItem(PurchaseDetail item) {
        // Called with a friend; this opens the log and history tabs for that friend and switches
        // to the history tab.
        openLogTab(item.label, item.message, null, true);
    }

    @Override
    public final void onFragmentChanged(ChatLogFragment fragment) {
        BaseFragment chatHistoryFragment = this.tabs.get(2);
        if (chatHistoryFragment != null) {
            removeTab(chatHistoryFragment, 2, -1);
        }
        // The history tab is removed before the log tab, and the pager then returns to position 0.
        removeTab(fragment, 1, 0);
    }

    @Override
    public final void onViewCreated(BaseFragment fragment, View view) {
    }

    // Gắn gợi ý sau khi danh sách của tab đang xem được vẽ
    @Override
    public final void onListCreated(BaseFragment fragment, ListView listView) {
        // Hints are added only for the list of the current tab, or for any tab while none is
        // current.
        if (currentTab == null || currentTab.getTabIndex() == fragment.getTabIndex()) {
            // Posting waits until the list has laid out its rows, so updateTabItems finds child
            // views.
            listView.post(new ListRefreshRunnable(this, fragment, listView));
        }
    }

    // Cập nhật trạng thái trực tuyến của người trong tab lịch sử
    @Override
    public final void onCommand55(Command command) {
        super.onCommand55(command);
        BaseFragment fragment = this.tabs.get(2);
        if (fragment != null) {
            Map<String, String> params = command.getParams();
            String uName = getMapValue(params, 87);
            int type = GameUtils.parseIntOrDefault(getMapValue(params, 84), -1);
            // The typing indicator shows only when the open history is with the sender under key
            // 87 and the type under key 84 is 0; a missing or unreadable type becomes -1 and hides
            // it.
            if (((ChatInputFragment) fragment).getInfo().from.equals(uName)) {
                ((ChatInputFragment) fragment).setTypingVisible(type == 0);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Chuyển ảnh vừa tải cho tất cả các tab
    @Override
    protected final void cacheAndShowImage(int resId, String param1, String param2, Bitmap params) {
        super.cacheAndShowImage(resId, param1, param2, params);
        // A null bitmap is not passed on, and only tabs in the map, ids 0 to 2, receive it.
        if (params != null) {
            for (int i = 0; i < this.tabs.size(); i++) {
                this.tabs.get(this.tabs.keyAt(i)).onUpdate(resId, param1, param2, params);
            }
        }
    }

    // Mở tab lịch sử cho mục được chọn
    @Override
    public final void onEntryClicked(ChatMessageInfo chatMessage) {
        String resKey = chatMessage.resKey;
        // Unlike addItem, this reuses the clicked entry without touching the log tab.
        showChatHistoryTab(chatMessage, true);
    }

    // Mở trang thành tích của người bạn
    @Override
    public final void removeItem(PurchaseDetail item) {
        Intent intent = new Intent(this, AchieveActivity.class);
        intent.putExtra("username_key", item.label);
        startActivity(intent);
    }

    @Override
    public final void onScrollFinished() {
    }

    // Lưu nhật ký chat trước khi đóng
    @Override
    public void finish() {
        // The chat log is saved before the activity finishes.
        ChatLogStore.getInstance().save(this);
        super.finish();
    }

    @Override
    public final void onCommand38(Command command) {
        // The waiting dialog is closed first, then the command is handed to the friend tab as a
        // message with code 38.
        WaitingDialogManager.getInstance().dismiss();
        BaseFragment fragment = this.tabs.get(0);
        if (fragment != null) {
            fragment.dispatchMessage(new CommandMessage(38, command));
        }
    }

    @Override
    public final void onCommand51(Command command) {
        super.onCommand51(command);
        BaseFragment fragment = this.tabs.get(0);
        if (fragment != null) {
            fragment.dispatchMessage(new CommandMessage(51, command));
        }
    }

    @Override
    public final void onCommand52(Command command) {
        super.onCommand52(command);
        BaseFragment fragment = this.tabs.get(0);
        if (fragment != null) {
            fragment.dispatchMessage(new CommandMessage(52, command));
        }
    }

    @Override
    public final void onCommand29(Command command) {
        WaitingDialogManager.getInstance().dismiss();
        Map<String, String> params = command.getParams();
        // On status 0 the name under key 71 is marked as pending and its profile requested; the
        // toast under key 2 is shown whatever the status.
        int status = GameUtils.parseIntOrMin(getMapValue(params, 1));
        if (status == 0) {
            String from = getMapValue(params, 71);
            pendingFriendNames.add(from);
            CommandSender.getInstance().requestProfile(from);
        }
        showToast(getMapValue(params, 2));
    }

    // Nhận tin nhắn: thêm vào tab lịch sử đang mở (gộp với tin trước nếu cùng người, cách nhau không quá 100 giây) hoặc lưu vào nhật ký
    @Override
    public final void onChatMessage(Command command) {
        boolean historyIsFocused = true;
        Map<String, String> params = command.getParams();
        // Only status 0 is treated as a message; any other status just shows the toast text under
        // key 2.
        if (GameUtils.parseIntOrMin(getMapValue(params, 1)) == 0) {
            ChatMessageInfo chatMessage = new ChatMessageInfo();
            chatMessage.from = getMapValue(params, 87);
            chatMessage.to = getMapValue(params, 68);
            chatMessage.message = getMapValue(params, 67);
            chatMessage.time = getMapValue(params, 92);
            chatMessage.type = GameUtils.parseIntOrDefault(getMapValue(params, 84), -1);
            // The partner is the sender for text messages and the recipient otherwise.
            String chatPartner = chatMessage.isText() ? chatMessage.from : chatMessage.to;
            ChatInputFragment currentHistory = (ChatInputFragment) this.tabs.get(2);
            FriendListFragment friendListFragment = (FriendListFragment) this.tabs.get(0);
            PurchaseDetail buddy = friendListFragment != null ? friendListFragment.findFriendByName(chatPartner) : null;
            // Text messages take the friend's message as resKey, or null when the partner is not a
            // known friend; other messages use the current screen. The history tab is brought
            // forward only if none was open before.
            ChatLogFragment logFragment = openLogTab(chatPartner, chatMessage.isText() ? buddy == null ? null : buddy.message : GameState.currentScreen, chatMessage, currentHistory == null);
            ChatInputFragment openedHistory = (ChatInputFragment) this.tabs.get(2);
            // The message goes into the history view only when the history now open was started by
            // the partner; otherwise it is stored in the log store instead.
            if (openedHistory == null || !chatPartner.equals(openedHistory.getInfo().from)) {
                historyIsFocused = false;
            }
            if (historyIsFocused) {
                // Unread counts grow only while the user is not on the history tab, and the
                // history badge shows that partner's count.
                if (currentTab != null && currentTab.getTabIndex() != 2) {
                    ChatLogStore.getInstance().increment(chatPartner);
                    this.tabIndicator.setTabBadge(2, String.valueOf(ChatLogStore.getInstance().getCount(chatPartner)));
                }
                // The newest message in the history is the candidate for merging.
                int historyCount = openedHistory.getCount();
                if (historyCount != 0) {
                    ChatMessageInfo lastMessage = openedHistory.getMessage(historyCount - 1);
                    Date timestamp = GameUtils.parseDate(chatMessage.time, "HH:mm dd/MM/yyyy");
                    Date lastTimestamp = GameUtils.parseDate(lastMessage.time, "HH:mm dd/MM/yyyy");
                    long diffMs = 0;
                    // If either time string fails to parse, diffMs stays 0 and the messages are
                    // merged as if sent together.
                    if (timestamp != null && lastTimestamp != null) {
                        diffMs = timestamp.getTime() - lastTimestamp.getTime();
                    }
                    // Messages with the same sender and recipient at most 100000 ms apart are
                    // merged; two messages one minute apart differ by 60000 ms and join, while two
                    // minutes (120000 ms) start a new entry.
                    if (lastMessage.from.equals(chatMessage.from) && lastMessage.to.equals(chatMessage.to) && diffMs <= 100000) {
                        // Both texts are Base64 decoded, joined with a newline and encoded again,
                        // and the merged entry takes the newer time.
                        String combinedText = new String(Base64Util.decode(lastMessage.message)) + "\n" + new String(Base64Util.decode(chatMessage.message));
                        lastMessage.message = Base64Util.encode(combinedText.getBytes());
                        lastMessage.time = chatMessage.time;
                        openedHistory.refreshMessages();
                    } else {
                        openedHistory.appendMessage(chatMessage);
                    }
                } else {
                    openedHistory.appendMessage(chatMessage);
                }
            } else {
                // The message is added to the store and also to the partner's own message list.
                ChatLogStore.getInstance().addMessage(chatMessage);
                ChatLogStore.getInstance().getMessages(chatPartner).add(chatMessage);
            }
            // The log list and its badge are refreshed after every received message.
            if (logFragment != null) {
                logFragment.notifyAdapter();
                this.tabIndicator.setTabBadge(1, String.valueOf(ChatLogStore.getInstance().countActiveKeys()));
            }
            return;
        }
        showToast(getMapValue(params, 2));
    }

    // Thêm bạn mới vào danh sách nếu tên nằm trong danh sách đang chờ
    @Override
    public final void onCommand56(Command command) {
        WaitingDialogManager.getInstance().dismiss();
        FriendListFragment friendListFragment = (FriendListFragment) this.tabs.get(0);
        if (friendListFragment != null) {
            Map<String, String> params = command.getParams();
            String addedFriendName = getMapValue(params, 35);
            // Only names recorded by onCommand29 are added, and each name is removed once added,
            // so a repeated result for it is ignored.
            if (this.pendingFriendNames.contains(addedFriendName)) {
                PurchaseDetail newFriend = new PurchaseDetail();
                // The amount is set to 2 before parsing the parameters into the new friend.
                newFriend.amount = 2;
                newFriend.parse(params);
                friendListFragment.addFriend(newFriend);
                this.pendingFriendNames.remove(addedFriendName);
            }
        }
    }
}
