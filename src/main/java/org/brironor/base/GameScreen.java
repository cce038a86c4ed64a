/*
 * Base activity for card-table screens. It turns server commands into seat, card, chat, sound and
 * menu updates. Commands arrive in dispatchByCode, which looks up the affected seat (a SitGroup)
 * in the SlotManager held in cardHelper and then branches on the code. Many branches end in
 * protected hooks that subclasses override, and subclasses must supply getGameLayout and
 * isSupported. Several pieces of state are shared across methods: the per-seat chat bubble pools,
 * the hint maps keyed by user or session, and the delayed handler messages that time out bubbles
 * and turns. initialize must run before any command is handled, because it creates cardHelper and
 * all the layouts.
 */
package org.brironor.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.brironor.root.ListBoardActivity;
import org.brironor.root.XocDiaScreen;
import com.songbai.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import org.brironor.anim.PageCallback;
import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessage;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.chat.ChatPanel;
import org.brironor.chat.EmoticonTooltip;
import org.brironor.chat.TooltipPopup;
import org.brironor.command.CommandSender;
import org.brironor.k.heartbeat.HeartbeatClient;
import org.brironor.k.heartbeat.HeartbeatListener;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.WeakReferenceHandler;
import org.brironor.handler.card.CardFilter;
import org.brironor.handler.card.Command;
import org.brironor.layout.BaseLayout;
import org.brironor.layout.CommonLayout;
import org.brironor.layout.InGameLayout;
import org.brironor.layout.OnTopLayout;
import org.brironor.listener.WidgetStateListener;
import org.brironor.message.MessageItem;
import org.brironor.model.ItemGroup;
import org.brironor.model.PaymentClient;
import org.brironor.model.PaymentResult;
import org.brironor.model.PlayerState;
import org.brironor.model.Section;
import org.brironor.model.SectionList;
import org.brironor.model.SlotListener;
import org.brironor.model.SlotManager;
import org.brironor.model.TableInfo;
import org.brironor.model.Version;
import org.brironor.registry.GameState;
import org.brironor.registry.IdLookup;
import org.brironor.root.GcmBroadcastReceiver;
import org.brironor.screens.GameScreenCallback;
import org.brironor.sound.SoundManager;
import org.brironor.ui.OnProductSelectedListener;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;
import org.brironor.utils.SlotUtils;
import org.brironor.utils.crypto.CipherHolder;
import org.brironor.utils.crypto.XteaCipher;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.TwoButtonDialog;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.widget.BottomMenu;
import org.brironor.widget.CardView;
import org.brironor.widget.CoinCounter;
import org.brironor.widget.GameEventListener;
import org.brironor.widget.HeaderBar;
import org.brironor.widget.ItemMenu;
import org.brironor.widget.ItemSelectionListener;
import org.brironor.widget.SitGroup;
import org.brironor.widget.UserSit;
import org.json.JSONArray;

public abstract class GameScreen extends GameActivity implements
		GameScreenCallback, SlotListener, WidgetStateListener,
		HeartbeatListener, GameEventListener {
	/**
	 * Set by every constructor, so all screens share the mode of the most recently constructed
	 * one. It switches bubble layouts and placement to a single fixed style.
	 */
	public static boolean xocDiaMode;
	/**
	 * Assigned in initialize so other classes can reach the active screen.
	 */
	public static GameScreen current;
	ImageView networkStateIcon;
	TextView networkHintView;
	List<ChatMessage> pendingChats;
	protected SlotManager cardHelper;
	protected CommonLayout commonLayout;
	protected HeaderBar headerBar;
	public OnTopLayout topLayout;
	public BottomMenu bottomMenu;
	protected UserSit userSit;
	protected ItemSelectionListener activeProgress;
	protected ItemSelectionListener centerProgress;
	protected InGameLayout inGameLayout;
	/**
	 * Keyed by user id. Each value is the hint text received with a code 13 notice. dispatchByCode
	 * checks whether it contains the current action name to decide that the player has answered.
	 */
	protected HashMap<String, String> pendingHints = new HashMap<String, String>();
	/**
	 * Keyed by session key or extension name, filled by onBetPlaced. It is read without removal by
	 * sendClearTask and pruned by value in removeAnchor.
	 */
	protected HashMap<String, String> userHints = new HashMap<String, String>();
	/**
	 * Both sides stay 0 until initialize reads the display, so the placement code in cloneSeatView
	 * depends on initialize having run.
	 */
	private int longSide = 0;
	private int shortSide = 0;
	/**
	 * Seats whose avatar bitmap was not cached when they joined. They are drained under this set's
	 * monitor once cacheAndShowImage receives the matching image.
	 */
	private Set<SitGroup> pendingCards = new HashSet<SitGroup>(4);
	boolean slowNetwork = false;
	ChatPanel chatPanel = null;
	private WeakReferenceHandler<GameScreen> imageHandler = new ChatLogHandler(this, this);
	private OnProductSelectedListener productSelectedListener = new ResponseListener(this);
	public PopupControl currentDialog = null;
	protected WeakReferenceHandler<GameScreen> uiHandler2 = new ChatEventHandler(this, this);
	/**
	 * Popup pools keyed by seat number. The Aux variants serve bubbles shown with the
	 * left/vertical flag set, and the others serve plain bubbles.
	 */
	protected SparseArray<EmoticonTooltip> chatPopups = new SparseArray<EmoticonTooltip>();
	protected SparseArray<EmoticonTooltip> chatPopupsAux = new SparseArray<EmoticonTooltip>();
	/**
	 * Bubbles currently shown per seat, split the same way as the pools, so dismissChat and
	 * clearDialogs can find them.
	 */
	protected SparseArray<List<TooltipPopup>> chatDialogs = new SparseArray<List<TooltipPopup>>();
	protected SparseArray<List<TooltipPopup>> chatDialogsAux = new SparseArray<List<TooltipPopup>>();
	/**
	 * Handles the delayed message with what 127 that dispatchByCode arms for the player's own
	 * turn. resetTurn cancels it.
	 */
	private WeakReferenceHandler<GameScreen> timeoutHandler = new ChatMessageHandler(this, this);

	public GameScreen() {
		xocDiaMode = this instanceof XocDiaScreen;
	}

	/**
	 * Picks the bubble layout for a seat. Non-aux bubbles always use tip_layout. Aux bubbles
	 * always use the below layout in xoc dia mode. Otherwise seat 1 gets the top layout, odd side
	 * seats such as 3 get the left layout, even side seats such as 4 get the right layout, and
	 * unlisted seats such as 0 fall back to below.
	 */
	protected static int chatLayoutId(int offset, boolean auxdialog) {
		if (auxdialog) {
			if (xocDiaMode)
				return R.layout.chat_bellow_layout;
			switch (offset) {
			case 1:
				return R.layout.chat_top_layout;
			case 3:
			case 5:
			case 6:
			case 8:
			case 10:
				return R.layout.chat_left_layout;
			case 2:
			case 4:
			case 7:
			case 9:
			case 11:
				return R.layout.chat_right_layout;
			}

			return R.layout.chat_bellow_layout;
		}
		return R.layout.tip_layout;
	}

	/**
	 * Joins chunks from index to the end with newlines. For example ["a","b","c"] with index 1
	 * gives "b\nc". An index at or past the end gives "". While the result is still empty, the
	 * next chunk replaces it with no newline, so leading empty chunks vanish.
	 */
	private static String joinLines(Vector<String> chunks, int index) {
		int len = chunks.size();
		String sb = "";
		while (index < len) {
			CharSequence value = (CharSequence) chunks.get(index);
			if (TextUtils.isEmpty(sb)) {
				sb = value.toString();
			} else {
				sb = new StringBuffer(sb).append("\n").append(value).toString();
			}
			++index;
		}
		return sb;
	}

	/**
	 * Joins with commas and no trailing comma, so [3,7,9] gives "3,7,9". An empty array gives "",
	 * and null elements print as "null".
	 */
	public static String joinIds(Integer[] items) {
		int count = items.length;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			if (i != count - 1) {
				buffer.append(items[i] + ",");
			} else {
				buffer.append(items[i]);
			}
		}
		return buffer.toString();
	}

	/**
	 * Keeps only each Version's major value, in the original order.
	 */
	protected static List<Integer> toIdList(List<Version> pairs) {
		List<Integer> result = new ArrayList<Integer>();
		for (Version item : pairs) {
			result.add(item.getMajor());
		}
		return result;
	}

	/**
	 * Returns the first section with the given id. It returns null when the list has no sections
	 * or no section matches.
	 */
	protected static Section findEntryById(SectionList list, int id) {
		List<Section> entries = list.getSections();
		if ((entries == null) || (entries.size() <= 0))
			return null;
		for (Section item : entries) {
			if (item.getId() == id)
				return item;
		}
		return null;
	}

	/**
	 * Shows a chat bubble next to a seat's avatar. The seat number keys both the popup pool and
	 * the list of live bubbles. With overwrite set, bubbles still awaiting their timeout are
	 * dismissed and their lines merged with the new text, keeping the last three lines. The left
	 * flag picks the aux maps and the first placement table. The bubble's own timeout is then
	 * queued on uiHandler2. Any exception is swallowed, so a failed bubble never reaches the
	 * caller.
	 */
	private void showBubble(View element, SitGroup widget,
			CharSequence message, boolean left, boolean overwrite, long delay) {
		try {
			final int offset = widget.seatState.getSeat();
			SparseArray<EmoticonTooltip> all = popupsFor(left);
			EmoticonTooltip info = all.get(offset);
			SparseArray<List<TooltipPopup>> dlist = chatsFor(left);
			List<TooltipPopup> dialogs = dlist.get(offset);
			Vector<String> carry = null;

			// The first bubble for a seat only creates its list. carry stays null, so nothing is
			// merged.
			if (dialogs == null) {
				dlist.put(offset, new ArrayList<TooltipPopup>());
			} else {
				if (!overwrite)
					carry = null;
				else {
					// merge the text of bubbles still shown for this seat
					Iterator<TooltipPopup> iterator = dialogs.iterator();
					carry = new Vector<String>();

					while (iterator.hasNext()) {
						TooltipPopup popup = iterator.next();
						if (popup == null)
							continue;
						// A bubble counts as still visible only while its what-777 timeout is
						// queued. Bubbles with empty text are left in the list.
						if (uiHandler2.hasMessages(777, popup)) {
							CharSequence text = popup.getText();

							if (!TextUtils.isEmpty(text)) {
								String[] lines = text.toString().split("\n");
								for (String line : lines) {
									carry.add(line.trim());
								}

								// The timeout is removed before dismissing, so the handler never
								// fires for a bubble that is already gone.
								uiHandler2.removeMessages(777, popup);
								popup.dismiss();

								if (info != null) {
									info.recycle(popup);
								}

								iterator.remove();
							}
						}
					}
				}
			}

			// Read again because the list may have been created just above.
			List<TooltipPopup> chats = chatsFor(left).get(offset);

			String string = message.toString().trim();

			if (carry != null) {
				carry.add(string);
				int len = carry.size();
				int index = 0;

				// Keeps only the newest three lines. With five carried lines, index becomes 2 and
				// lines three to five are joined.
				if (len >= 3)
					index = len - 3;

				string = joinLines(carry, index);
			}

			CharSequence merged = ChatLogStore.getEmotionAdapter(this).toSpannable(string);

			Point coords;
			// Pools are created lazily per seat. The layout is fixed at creation from
			// chatLayoutId.
			if (info == null) {
				info = new EmoticonTooltip(this);
				info.setLayoutId(chatLayoutId(offset, left));
				all.put(offset, info);
			}

			info.setText(merged);
			TooltipPopup chat = (TooltipPopup) info.obtain();
			chat.setText(merged);

			// Placement for left/vertical bubbles uses the measured content size and the avatar
			// center. Most seats put the bubble a quarter of the avatar height below the center,
			// and seat 0 puts it above the avatar with an extra layy20 gap. Example with center
			// (500,300), width 200 and avatar height 80: seat 2 gives x = 500 - 174 = 326 and y =
			// 320. Seat 3 gives x = 474 at the same y.
			if (left) {
				int w = chat.getContentView().getMeasuredWidth();
				int h = chat.getContentView().getMeasuredHeight();
				int y = 0, x;
				Point p = widget.sitView.getCenter();
				int below = p.y + widget.sitView.getAvatarHeight() / 4;

				if (xocDiaMode) {
					y = p.y - widget.sitView.getAvatarHeight() / 2;
					x = p.x - w / 2;
				} else
					switch (widget.seatState.getSeat()) {
					case 0:
						x = p.x - w / 2;
						y = p.y - widget.sitView.getAvatarHeight() / 2 - h - getDimen(R.dimen.layy20);
						break;

					case 1:
						x = p.x - w / 2;
						y = below;
						break;

					case 2:
					case 4:
					case 7:
					case 9:
					case 11:
						x = p.x - (w - 26);
						y = below;
						break;

					case 3:
					case 5:
					case 6:
					case 8:
					case 10:
						x = p.x - 26;
						y = below;
						break;

					// Unknown seats get x 0 and keep the initial y of 0.
					default:
						x = 0;
						break;
					}

				coords = new Point(x, y);
			} else {
				int w = chat.getContentView().getMeasuredWidth();
				int h = chat.getContentView().getMeasuredHeight();
				Point p = widget.sitView.getCenter();
				int y, x;

				if (xocDiaMode) {
					x = p.x - w / 2;
					y = p.y;
				} else
					switch (widget.seatState.getSeat()) {
					case 0:
						x = p.x - w / 2;
						y = p.y - widget.sitView.getAvatarHeight() / 2 - h - getDimen(R.dimen.layy20);
						break;

					case 1:
						x = p.x - w / 2;
						y = p.y + widget.sitView.getAvatarHeight() / 2 - h / 2;
						break;

					case 2:
					case 4:
					case 7:
						x = p.x - w;
						y = p.y - widget.sitView.getAvatarHeight() / 2 - h;
						break;

					case 3:
					case 5:
					case 6:
						x = p.x;
						y = p.y - widget.sitView.getAvatarHeight() / 2 - h;
						break;

					case 8:
						x = p.x + widget.sitView.getAvatarWidth() / 2;
						y = p.y - widget.sitView.getAvatarHeight() / 4;
						break;

					case 9:
						x = p.x - widget.sitView.getAvatarWidth() / 2 - w;
						y = p.y - widget.sitView.getAvatarHeight() / 4;
						break;

					case 10:
					case 11:
						x = p.x - w / 2;
						y = p.y - widget.sitView.getAvatarHeight() / 2 - h;
						break;

					default:
						y = 0;
						x = 0;
						break;
					}

				coords = new Point(x, y);
			}

			// NO_GRAVITY makes coords absolute positions within the decor view's window.
			chat.showAtLocation(element, Gravity.NO_GRAVITY, coords.x, coords.y);
			chat.setOffset(offset);
			// Records which pool the bubble came from. dismissChat reads it back through
			// isDismissible to pick the aux maps.
			chat.setDismissible(left);

			// The message carries the bubble as obj. That object is what hasMessages(777, popup)
			// matches later, and the bubble keeps the message through setData.
			Message msg = uiHandler2.obtainMessage();
			msg.what = 777;
			msg.obj = chat;
			chats.add(chat);
			chat.setData(msg);
			uiHandler2.sendMessageDelayed(msg, delay);
		} catch (Exception e) {
		}

	}

	/**
	 * Does nothing while the hint is already showing, so repeated calls within the 3000 ms window
	 * do not reschedule the hide task.
	 */
	void showNetworkHint(boolean slow) {
		if (networkHintView != null && networkHintView.getVisibility() != View.VISIBLE) {
			try {
				networkHintView.setText(slow ? R.string.hint_network_state_slowly
						: R.string.hint_network_state_fast);
				networkHintView.setVisibility(View.VISIBLE);
				GameState.mainHandler.postDelayed(new HideProgressTask(this), 3000L);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Order matters: slots are refreshed first, then top fonts and card groups are cleared, and
	 * only then does the onResumeFlow hook run. By default that hook resets the cards.
	 */
	private void resumeGame() {
		cardHelper.refreshAll(false);
		hideTopLayout();
		clearGameLayout();
		onResumeFlow(false, "processContinueGame");
	}

	private void hideTopLayout() {
		if (topLayout != null) {
			topLayout.clearAllFonts();
		}
	}

	/**
	 * Sends the leave action (extension name 16) under attribute 22. It adds attribute 56 when
	 * userHints holds a hint for that action, and then drops every userHints entry carrying that
	 * hint.
	 */
	void leaveTable() {
		String hint = userHints.get(getExtName(16));
		CommandSender sender = CommandSender.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(16));
		if (hint != null) {
			params.put(AttrNames.getInstance().getName(56), hint);
		}
		sender.sendWithFlags(params, true, true, false);
		if (hint != null) {
			removeAnchor(hint);
		}
	}

	/**
	 * Stops and forgets the running progress wheel, so a later call does nothing.
	 */
	private void dismissProgress() {
		if (activeProgress != null) {
			activeProgress.stop();
			activeProgress = null;
		}
	}

	/**
	 * Only bottom-menu items that carry a command count as actions.
	 */
	private List<ItemMenu> collectActionMenus() {
		List<ItemMenu> menus = new ArrayList<ItemMenu>(3);
		for (ItemMenu menu : bottomMenu.getMenuItems()) {
			if (menu.getCommand() != null) {
				menus.add(menu);
			}
		}
		return menus;
	}

	/**
	 * Moves the top-layout indicator to the first menu in the list and hands the rest to
	 * ListDispatchListener. An empty list is refilled from the current action menus first.
	 * Example: a menu at (100,600) sized 80x40 gives the indicator center (140,620).
	 */
	void animateMenus(List<ItemMenu> menus) {
		if (menus.isEmpty()) {
			menus = collectActionMenus();
		}
		if (!menus.isEmpty()) {
			ItemMenu menu = menus.remove(0);
			if (menu != null) {
				int[] location = new int[2];
				menu.getLocationInWindow(location);
				OnTopLayout layout = this.topLayout;
				int[] center = new int[2];
				center[0] = location[0] + menu.getWidth() / 2;
				int top = location[1];
				center[1] = menu.getHeight() / 2 + top;
				layout.moveIndicator(center, new ListDispatchListener(this, menus));
			}
		}
	}

	void showMenuHints(SitGroup widget, boolean hasData) {
		// Since && binds tighter than ||, this runs for an own-seat widget, or for a call without
		// data while this user has a seat.
		if (widget != null && PlayerState.isCurrentUser(widget.seatState.getUserId()) || !hasData && cardHelper.getSitGroup() != null) {
			List<ItemMenu> menus = collectActionMenus();
			if (!menus.isEmpty()) {
				animateMenus(menus);
			}
		}
	}

	/**
	 * Shows a one-button notice. showDialog2 hides any dialog still showing and records this one
	 * as current.
	 */
	void showRetryDialog() {
		String title = getString(R.string.notify_label);
		String message = getString(R.string.msg_try_connect);
		DismissAndRefreshListener listener = new DismissAndRefreshListener(this);
		TwoButtonDialog dialog = new TwoButtonDialog(title, message, listener, null, null, null, this);
		dialog.hideCancelButton();
		dialog.show();
		showDialog2(dialog);
	}

	/**
	 * Posts the text as a what-666 message to uiHandler2 and then clears the Application queue.
	 */
	void showHint(String text) {
		Message message = Message.obtain();
		message.what = 666;
		message.obj = text;
		uiHandler2.sendMessage(message);
		Application.getInstance();
		Application.clearQueue();
	}

	/**
	 * The icon change is posted to the icon view, so it runs on the view's thread even when called
	 * from a timeout callback.
	 */
	private void setSlowNetwork(boolean slow) {
		slowNetwork = slow;
		if (networkStateIcon != null) {
			ImageView view = networkStateIcon;
			view.post(new ImageStatusTask(this, view, slow));
		}
	}

	private SparseArray<List<TooltipPopup>> chatsFor(boolean aux) {
		return aux ? chatDialogsAux : chatDialogs;
	}

	private SparseArray<EmoticonTooltip> popupsFor(boolean aux) {
		return aux ? chatPopupsAux : chatPopups;
	}

	/**
	 * Dismisses and removes every bubble of one kind. keyAt(0) is read each round because removing
	 * a key shifts the indices. The popup pools themselves are left in place.
	 */
	private void clearDialogs(boolean aux) {
		SparseArray<List<TooltipPopup>> dialogs = chatsFor(aux);
		while (dialogs.size() > 0) {
			int key = dialogs.keyAt(0);
			Iterator<TooltipPopup> iterator = dialogs.get(key).iterator();
			while (iterator.hasNext()) {
				iterator.next().dismiss();
				iterator.remove();
			}
			dialogs.remove(key);
		}
	}

	@Override
	public final int getResizeCardHeight() {
		return getDimen(R.dimen.resize_card_height);
	}

	@Override
	public final void onCommand68(Command command) {
		commonLayout.sendPlayerCommand(command);
	}

	@Override
	public final int getLayerDistance() {
		return getDimen(R.dimen.v_distrance_layer);
	}

	@Override
	public final void onCommand58(Command command) {
		commonLayout.sendRequest58(command);
	}

	@Override
	public final int getDimenX86() {
		return getDimen(R.dimen.layx86);
	}

	/**
	 * The waiting dialog is closed before forwarding, because this response ends a request that
	 * showed it.
	 */
	@Override
	public final void onCommand44(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		commonLayout.sendRequest44(command);
	}

	@Override
	public final int getDimenY44() {
		return getDimen(R.dimen.layy44);
	}

	@Override
	public final void onCommand45(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		commonLayout.sendRequest45(command);
	}

	@Override
	public final int getLongSide() {
		return this.longSide;
	}

	@Override
	public final void onCommand114(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		commonLayout.sendRequest114(command);
	}

	@Override
	public final int getShortSide() {
		return this.shortSide;
	}

	@Override
	public final void showDropdownDialog(Command command) {
		Map<String, String> params = command.getParams();
		String userId = getMapValue(params, 35);
		String hint = getMapValue(params, 50);
		SitGroup handler = cardHelper.getSlotByKey(userId);
		if (handler != null) {
			if (!PlayerState.isCurrentUser(handler.seatState.getUserId())) {
				showSeatText(handler, hint);
				new StringBuilder("@ProcessNotice,Handler null? ")
						.append(handler == null).append(",uname: ").append(userId)
						.append(",hint: ").append(hint).toString();
			} else {
				super.showDropdownDialog(command);
			}
		}
	}

	@Override
	public final int getTransparentCardWidth() {
		return getDimen(R.dimen.card_transparent_w);
	}

	/**
	 * Attribute 84 must hold an integer, because parseInt throws on null or non-numeric text. Only
	 * status 1 forwards the pack.
	 */
	@Override
	public final void openCategoryList(Command pack) {
		WaitingDialogManager.getInstance().dismiss();
		Map<String, String> params = pack.getParams();
		int status = Integer.parseInt(params.get(getAttrName(84)));
		if (status == 1) {
			commonLayout.sendRequest36(pack);
		}
	}

	@Override
	public final Context getHostContext() {
		return this;
	}

	@Override
	public final void onCommand47(Command command) {
		commonLayout.sendRequest47(command);
	}

	/**
	 * Refreshes each occupied seat, skipping empty ones.
	 */
	public final void refreshSeatTimers() {
		SparseArray<SitGroup> slots = cardHelper.getSlots();
		final int len = slots.size();
		for (int i = 0; i < len; i++) {
			SitGroup handler = slots.get(slots.keyAt(i));
			if (!handler.seatState.isEmpty())
				handler.refresh(false);
		}
	}

	@Override
	protected final void onSetup() {
		// The friend list is requested only while the common layout is not ready yet.
		if (!commonLayout.isReady()) {
			CommandSender sender = CommandSender.getInstance();
			sender.requestFriendList(150);
			WaitingDialogManager.getInstance().show(true);
		}
	}

	@Override
	protected final void onTutorialLoaded() {
		super.onTutorialLoaded();
		addAnchorById("game_networkquality", R.id.network_state, R.string.game_networkquality);
		addAnchorById("game_setting", R.id.setting_button, R.string.game_setting);
	}

	@Override
	protected final int getEnterAnimation() {
		return R.anim.alpha_in_right;
	}

	@Override
	protected final int getExitAnimation() {
		return R.anim.alpha_out_left;
	}

	@Override
	protected final int getBackEnterAnimation() {
		return R.anim.alpha_in_left;
	}

	@Override
	protected final int getBackExitAnimation() {
		return R.anim.alpha_out_right;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tlmn_screen;
	}

	/**
	 * Plain lookup in userHints that returns null when absent. The entry is kept.
	 */
	public final String sendClearTask(String idKey) {
		return userHints.get(idKey);
	}

	/**
	 * dealToSeats treats a null result as "card not yet on the table".
	 */
	protected CardView pickCard(List<CardView> cards, int index) {
		return SitGroup.removeSeatById(cards, index);
	}

	/**
	 * After the base class caches the image, every waiting seat whose user id matches gets the
	 * avatar and leaves the set. userid must be non-null because equals is called on it. Seat
	 * timers are refreshed afterwards in every case.
	 */
	@Override
	protected final void cacheAndShowImage(int code, String userid, String url,
			Bitmap image) {

		super.cacheAndShowImage(code, userid, url, image);

		synchronized (pendingCards) {
			if (!pendingCards.isEmpty()) {
				Iterator<SitGroup> i = pendingCards.iterator();
				while (i.hasNext()) {
					SitGroup card = i.next();
					if (userid.equals(card.seatState.getUserId())) {
						card.setAvatar(image);
						i.remove();
					}
				}
			}
		}

		refreshSeatTimers();
	}

	/**
	 * Central handler for server commands. The base class handles the command first. Then an xp
	 * label is shown, any pending hint for the sender is matched against the action name, and
	 * finally the code selects a branch. Most seat lookups use the value under attribute 35 or the
	 * command itself through findByCommand.
	 */
	@Override
	protected void dispatchByCode(int code, Command command) {
		super.dispatchByCode(code, command);

		Map<String, String> params;

		String name;

		SitGroup handler;

		params = command.getParams();

		String xpshit = getMapValue(params, 74);
		if (!TextUtils.isEmpty(xpshit)) {
			// Non-negative values get a plus sign: "15" gives "+15xp" and "-5" gives "-5xp".
			// Unparseable text falls back to 0, so "abc" gives "+abcxp".
			String label = (GameUtils.parseIntOrDefault(xpshit, 0) >= 0 ? "+" + xpshit : xpshit) + "xp";

			String managed = getMapValue(params, 35);
			SitGroup sits = cardHelper.getSlotByKey(managed);
			if (sits != null && topLayout != null)
				topLayout.showTextNow(sits, label, true);
		}

		name = getMapValue(params, 22);
		if (params != null) {
			String uid = getMapValue(params, 35);
			if (uid != null) {
				String pending = pendingHints.get(uid);
				handler = cardHelper.getSlotByKey(uid);
				boolean active = false;
				// For an unseated user, ownership is decided from the raw id.
				if (handler == null)
					active = GameUtils.isCurrentUser(uid);
				else
					active = (PlayerState.isCurrentUser(handler.seatState.getUserId()));
				boolean notice = (code == 13);
				if (active) {
					bottomMenu.updateFromMessage(params, handler, notice,
							(code == 93));
				}
				String sent = null;

				if (handler != null) {
					if (notice) {
						String value = getMapValue(params, 55);
						if (!TextUtils.isEmpty(value)) {
							// put returns the previous value, so sent is the hint that was pending
							// before this notice and not the new one. If the old hint was
							// "call,fold" and the new one "check", sent is "call,fold".
							sent = pendingHints.put(uid, value);
						}
					}

					// a pending hint naming this action means the player has answered it
					if ((pending != null && pending.contains(name))
							|| (sent != null && sent.contains(name))) {
						// Once a hint is matched, the progress wheel stops, the hint is removed,
						// the player's own turn state is reset, and the onSeatChanged hook runs.
						dismissProgress();
						pendingHints.remove(uid);

						if (active) {
							resetTurn();
						}

						onSeatChanged(handler);
					}
				}
			}
		}

		switch (code) {
		// Marks the seat ready with score 1 and plays the ready sound.
		case 0: {
			handler = cardHelper.findByCommand(command);
			if (handler != null) {
				handler.setScore(1);
				SoundManager.playPlayerReady();
			}
			break;
		}
		case 1: {
			handler = cardHelper.findByCommand(command);
			// Clears the score only while the seat is not ready.
			if (handler != null && !handler.seatState.isReady()) {
				handler.setScore(0);
			}
			break;
		}
		case 3:
			onTableReset(command);
			break;
		case 5:
			onLeaveRoom(command);
			break;
		// Deals cards to a seat. The seat found here is used without a null check, so it must
		// exist. Sections come from attribute 40, the deck flag from 43, the delay from 63 and the
		// second seat from 71. The player's own seat is unlocked and scored from attribute 60.
		case 6: {
			handler = cardHelper.findByCommand(command);
			Map<String, String> seatParams = command.getParams();
			String deckFlag = getMapValue(seatParams, 43);
			showSeatText(handler, getMapValue(seatParams, 50));
			String pkeyMain = getMapValue(seatParams, 40);
			if (PlayerState.isCurrentUser(handler.seatState.getUserId())) {
				handler.setLocked(false);
				handler.setScore(GameUtils.parseIntOrDefault(getMapValue(seatParams, 60), 0));
			}
			if (!TextUtils.isEmpty(pkeyMain)) {
				SectionList sectionList = new SectionList();
				sectionList.parseSections(pkeyMain);
				String isFinished = getMapValue(seatParams, 63);
				// Empty delay text means no delay. Otherwise it is parsed with the helper's
				// default.
				long mills = TextUtils.isEmpty(isFinished) ? 0L : GameUtils.parseLongOrDefault(isFinished);
				dealToSeats(handler, cardHelper.getSlotByKey(getMapValue(seatParams, 71)),
						sectionList, deckFlag, mills, seatParams);
			}
			break;
		}
		case 7:
			onSeatInfo(command);
			break;
		case 12: {
			Map<String, String> seatParams = command.getParams();
			String pkeyMain = getMapValue(seatParams, 40);
			boolean hasCards = !TextUtils.isEmpty(pkeyMain);
			// The flag passed to applyCommand is true when the join carries no cards. Cards that
			// are present are then laid out through arrangeSections.
			handler = cardHelper.applyCommand(command, !hasCards);
			if (handler != null) {
				onSeatJoined(handler);
				if (hasCards) {
					SectionList sectionList = new SectionList();
					sectionList.parseSections(pkeyMain);
					arrangeSections(handler, sectionList, seatParams);
				}
				handler.setScore(GameUtils.parseIntOrDefault(getMapValue(seatParams, 60), 0));
				String avatarKey = handler.seatState.getUserId();
				if (!TextUtils.isEmpty(avatarKey)) {
					// Uses a cached avatar when there is one. Otherwise the seat is queued and the
					// user id is sent to imageHandler. The bitmap is applied later in
					// cacheAndShowImage.
					Bitmap bitmap = imageCache.get(avatarKey);
					if (bitmap != null) {
						handler.setAvatar(bitmap);
					} else {
						pendingCards.add(handler);
						Message message = Message.obtain();
						message.obj = avatarKey;
						imageHandler.sendMessage(message);
					}
				}
				updateBuyInBalance(handler, seatParams);
				// The join sound plays for the player's own seat, or whenever the config reports
				// that this is not the current user.
				if (PlayerState.isCurrentUser(handler.seatState.getUserId()) || !cardHelper.getConfig().isCurrentUser()) {
					SoundManager.playPlayerJoin();
				}
				clearTurnMark(handler);
			}
			break;
		}
		// A seat progress text (attribute 52) takes priority over the center one (53). The format
		// is "current/total", so "5/20" starts the wheel at 5 of 20, and a total of 0 skips it.
		// The text must contain a slash, because parts[1] is read.
		case 13: {
			Map<String, String> seatParams = command.getParams();
			handler = cardHelper.findByCommand(command);
			String seatProgressText = getMapValue(seatParams, 52);
			String progressText = getMapValue(seatParams, 53);
			boolean onSeat = seatProgressText != null;
			if (onSeat) {
				progressText = seatProgressText;
			}
			if (progressText != null) {
				dismissProgress();
				ItemSelectionListener seatProgress = handler.sitView.progressWheel;
				// The seat's wheel is used only for seat progress and only when the wheel exists.
				// In every other case the center wheel is used.
				activeProgress = !onSeat || seatProgress == null ? centerProgress : seatProgress;
				String[] parts = progressText.split("/");
				int current = GameUtils.parseIntOrDefault(parts[0], 0);
				int total = GameUtils.parseIntOrDefault(parts[1], 0);
				if (total > 0) {
					activeProgress.startProgress(current, total);
				}
			} else if (handler != null && PlayerState.isCurrentUser(handler.seatState.getUserId())) {
				ItemSelectionListener seatProgress = handler.sitView.progressWheel;
				if (seatProgress != null && !seatProgress.isRunning()) {
					timeoutHandler.removeMessages(127);
					Message message = timeoutHandler.obtainMessage();
					message.what = 127;
					message.obj = handler;
					timeoutHandler.sendMessageDelayed(message, 30000L);
				}
			}
			showSeatText(handler, getMapValue(seatParams, 50));
			String filterFirst = getMapValue(seatParams, 46);
			String filterSecond = getMapValue(seatParams, 45);
			// The card filter built from attributes 46 and 45 replaces the config of the seat's
			// pending queue.
			CardFilter filter = new CardFilter(filterFirst, filterSecond);
			handler.getPendingQueue().setConfig(filter);
			String flags = getMapValue(seatParams, 64);
			// onMapBound runs only when the flags in attribute 64 contain extension name 6.
			if (flags != null && flags.indexOf(getExtName(6)) != -1) {
				onMapBound(seatParams, handler);
			}
			onSeatData(handler, seatParams);
			break;
		}
		// Round result for a seat. Cards in attribute 44 are laid out at once, or after the
		// attribute 63 delay while the Application is paused. The rank from attribute 76 is forced
		// into 1..3: "5" or "0" becomes 3, "2" stays 2, and a missing value gives 3.
		case 15: {
			Map<String, String> seatParams = command.getParams();
			String hint = getMapValue(seatParams, 50);
			handler = cardHelper.findByCommand(command);
			showSeatText(handler, hint);
			if (!PlayerState.isCurrentUser(handler.seatState.getUserId())) {
				handler.setScore(handler.seatState.isReady() ? 1 : 0);
			}
			String pkeyMain = getMapValue(seatParams, 44);
			String isFinished = getMapValue(seatParams, 63);
			long mills = 0L;
			if (!TextUtils.isEmpty(isFinished)) {
				mills = GameUtils.parseLongOrDefault(isFinished);
			}
			if (!TextUtils.isEmpty(pkeyMain)) {
				SectionList sectionList = new SectionList();
				sectionList.parseSections(pkeyMain);
				if (mills > 0L) {
					Application.getInstance().pause();
					GameState.mainHandler.postDelayed(new CallbackRunnable(this, handler, sectionList, seatParams), mills);
				} else {
					dealAndArrange(handler, sectionList, seatParams);
				}
			}
			String result = getMapValue(seatParams, 75);
			String level = getMapValue(seatParams, 76);
			if (!TextUtils.isEmpty(result)) {
				int rank = 0;
				if (!TextUtils.isEmpty(level)) {
					rank = GameUtils.parseIntOrDefault(level, 3);
				}
				if (rank > 3 || rank <= 0) {
					rank = 3;
				}
				if (!xocDiaMode) {
					showSeatHint(handler, rank, result);
				}
				if (PlayerState.isCurrentUser(handler.seatState.getUserId())) {
					switch (rank) {
					case 1:
						SoundManager.playFirstPlace();
						break;
					case 2:
						SoundManager.playSecondPlace();
						break;
					default:
						SoundManager.playThirdPlace();
						break;
					}
				}
			}
			break;
		}
		// A player leaves. When it is this user, the screen returns to the table list, passing the
		// table's type, count, levels and mode. The break skips the slot update in that case. For
		// others, the slot is refreshed and the leave sound plays when the config reports that
		// this is not the current user.
		case 16: {
			WaitingDialogManager.getInstance().dismiss();
			Map<String, String> params_outroom = command.getParams();
			String outid = getMapValue(params_outroom, 35);

			handler = cardHelper.releaseByKey(outid);
			String hint = getMapValue(params_outroom, 50);
			showSeatText(handler, hint);
			boolean im;
			if (handler != null && handler.seatState.isLocalPlayer())
				im = true;
			else
				im = GameUtils.isCurrentUser(outid);

			if (im) {
				Intent intent = new Intent(this, ListBoardActivity.class);
				intent.putExtra(getAttrName(23), cardHelper.gameType);
				intent.putExtra(getAttrName(200), cardHelper.count);
				intent.putExtra(getAttrName(12), cardHelper.vipLevel);
				intent.putExtra(getAttrName(24), cardHelper.maxLevel);
				intent.putExtra(getAttrName(27), cardHelper.mode);
				finishToPrevious(getLocalClassName(), screenNames[3], intent);
				SoundManager.playPlayerLeave();
				break;
			}
			cardHelper.updateSlot(handler);

			if (!cardHelper.getConfig().isCurrentUser())
				SoundManager.playPlayerLeave();
			break;
		}
		case 17: {
			Map<String, String> params_showcard = command.getParams();
			showSeatText(cardHelper.useCommand(command), getMapValue(params_showcard, 50));
			break;
		}
		case 18:
			onCardsDealt(command);
			break;
		// These codes need nothing beyond the base class and the shared steps above.
		case 19:
		case 40:
		case 49:
		case 50:
		case 65:
		case 93:
		case 99:
		case 104:
			break;
		case 20:
			onRoomState(command);
			break;
		case 21:
			// Code 21 is rejected with an exception that propagates to the caller.
			throw new IllegalArgumentException();
		case 22: {
			handler = cardHelper.findByCommand(command);
			Map<String, String> seatParams = command.getParams();
			if (handler != null) {
				handler.setScore(GameUtils.parseIntOrDefault(getMapValue(seatParams, 60), 0));
			}
			showSeatText(handler, getMapValue(seatParams, 50));
			String pkeyMain = getMapValue(seatParams, 40);
			String isFinished = getMapValue(seatParams, 63);
			long mills = !TextUtils.isEmpty(isFinished) ? GameUtils.parseLongOrDefault(isFinished) : 0L;
			SectionList sectionList = new SectionList();
			// Parsed even when attribute 40 is empty. The seat then receives the cards of section
			// id 0.
			sectionList.parseSections(pkeyMain);
			dealEntry(handler, findEntryById(sectionList, 0), mills, seatParams, false);
			break;
		}
		case 23:
			onDefaultAction(command);
			break;
		case 24:
			onPlayerWon(command);
			break;
		case 26:
			onBet(command);
			break;
		case 30:
			onPlayerAllIn(command);
			break;
		// A seat is kicked. The slot is released, and a copy of its view is animated off screen.
		// The kicked user gets a toast, others get a seat hint, and menus are cleared for the
		// local player. The kick sound always plays.
		case 34: {
			Map<String, String> params_kick = command.getParams();
			String kid = getMapValue(params_kick, 71);
			String hint = getMapValue(params_kick, 50);
			handler = cardHelper.releaseByKey(kid);
			cloneSeatView(handler);
			if (handler != null && PlayerState.isCurrentUser(handler.seatState.getUserId())) {
				showToast(hint);
			} else {
				showSeatText(handler, hint);
			}

			if (handler != null && handler.seatState.isLocalPlayer()) {
				bottomMenu.clearMenus();
			}

			cardHelper.updateSlot(handler);
			SoundManager.playPlayerKick();
			break;
		}
		case 39: {
			Map<String, String> seatParams = command.getParams();
			showSeatText(cardHelper.getSlotByKey(getMapValue(seatParams, 35)),
					getMapValue(seatParams, 50));
			// The cash value in attribute 89 updates the table config before the bet text is
			// redrawn and animated.
			String cash = getMapValue(seatParams, 89);
			cardHelper.getConfig().update(cash);
			commonLayout.updateBetText();
			commonLayout.animateBetText(cash);
			SoundManager.playWithVibration(false, true);
			break;
		}
		case 53:
			onManagerLevel(command);
			break;
		case 57:
			showNotice(command);
			break;
		case 63:
			onRankingCommand(command);
			break;
		// Cash-out follows the kick branch but has no clone animation and no sound.
		case 89: {
			Map<String, String> params_cashout = command.getParams();
			String cashuid = getMapValue(params_cashout, 35);
			String hint = getMapValue(params_cashout, 50);

			handler = cardHelper.releaseByKey(cashuid);
			showSeatText(handler, hint);

			if (handler != null && handler.seatState.isLocalPlayer()) {
				bottomMenu.clearMenus();
			}

			cardHelper.updateSlot(handler);
			break;
		}
		case 90:
			onResultInfo(command);
			break;
		case 91:
			onBackOpened(command);
			break;
		case 92:
			onShuffle(command);
			break;
		case 94:
			onNoticeMessage(command);
			break;
		case 95:
			showCommandMessage(command, true);
			break;
		case 96:
			showCommandMessage(command, true);
			break;
		case 97:
			showCommandMessage(command, true);
			break;
		case 98:
			showCommandMessage(command, true);
			break;
		case 100:
			onInGameNotice(command);
			break;
		case 105:
			onExtendedCommand(command);
			break;
		// Any code without a branch still closes the waiting dialog.
		default:
			WaitingDialogManager.getInstance().dismiss();
			break;
		}
	}

	/**
	 * Wires the screen together. The screen becomes the static current one, and the slot manager
	 * is created before any layout uses it. Each layout is attached with this screen as host. The
	 * display size is read, and the initial command load is posted to the root view, so it runs
	 * after the current layout pass.
	 */
	@Override
	protected void initialize(Bundle bundle) {
		super.initialize(bundle);

		current = this;
		getCardHelper();

		networkStateIcon = (ImageView) findViewById(R.id.network_state);
		networkHintView = (TextView) findViewById(R.id.hint_network_state);

		headerBar = (HeaderBar) findViewById(R.id.header_bar);
		bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);

		pendingChats = new ArrayList<ChatMessage>();

		if (!xocDiaMode) {
			// Outside xoc dia mode, the user's own seat is pinned to the bottom edge with no top
			// margin.
			userSit = (UserSit) findViewById(R.id.sit0);
			RelativeLayout.LayoutParams as = (RelativeLayout.LayoutParams) userSit
					.getLayoutParams();
			as.topMargin = 0;
			as.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			userSit.setLayoutParams(as);
		}

		bottomMenu.setMenuListener(new WidgetShower(this));
		bottomMenu.setEventListener(this);

		commonLayout = (CommonLayout) findViewById(R.id.commont_layout);
		commonLayout.setBottomMenu(bottomMenu);

		inGameLayout = (InGameLayout) findViewById(R.id.ingame_layout);

		topLayout = (OnTopLayout) findViewById(R.id.top_layout);

		centerProgress = (ItemSelectionListener) findViewById(R.id.center_progress);
		if (centerProgress != null)
			centerProgress.onItemSelected(this);

		// Common layout is attached before the user seat is added to it, because attaching creates
		// its views.
		attachLayout(commonLayout);
		if (userSit != null)
			commonLayout.addUserSit(userSit);

		attachLayout(headerBar);
		attachLayout(bottomMenu);
		attachLayout(inGameLayout);

		attachLayout(topLayout);

		if (centerProgress instanceof BaseLayout)
			attachLayout((BaseLayout) centerProgress);

		// Retries the center progress lookup once all layouts have created their views.
		if (centerProgress == null) {

			centerProgress = (ItemSelectionListener) findViewById(R.id.center_progress);
			if (centerProgress != null)
				centerProgress.onItemSelected(this);
		}

		headerBar.setListener(new OnClickShowPopup(this));

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// The larger and smaller display sides, independent of orientation.
		longSide = Math.max(display.getWidth(), display.getHeight());
		shortSide = Math.min(display.getWidth(), display.getHeight());
		Bundle extras = this.getIntent().getExtras();

		if (rootView != null)
			rootView.post(new CommandLoadTask(this, extras));

		networkStateIcon.setOnClickListener(new OnClickRefresh(this));

		initIap();
	}

	protected void onPayloadNotice(String action, Map<String, String> params) {}

	protected void onMapBound(Map<String, String> som, SitGroup widget) {

	}

	/**
	 * Ignores bubbles that are no longer showing. The seat and the aux flag recorded by showBubble
	 * locate the bubble's list and pool, and the popup is recycled into that pool for reuse.
	 */
	protected final void dismissChat(TooltipPopup chat) {
		if (chat.isShowing()) {

			int offset = chat.getOffset();

			boolean aux = chat.isDismissible();

			List<TooltipPopup> dialogs = chatsFor(aux).get(offset);

			if (dialogs != null) {
				dialogs.remove(chat);

				chat.dismiss();

				EmoticonTooltip info = popupsFor(aux).get(
						offset);

				if (info != null)
					info.recycle(chat);
			}
		}
	}

	@Override
	protected final void onPurchaseResult(PaymentResult result,
			JSONArray array, String message) {
		// Only the product array reaches the game handler, and only when one exists.
		if (commonLayout.getGameHandler() != null)
			commonLayout.getGameHandler().showMessage(array, productSelectedListener);
	}

	public void showNotice(Command command) {
		showCommandMessage(command, true);
	}

	/**
	 * Shows attribute 140 text for a command's seat. An occupied seat gets it as status text plus
	 * a plain 2 s bubble that does not merge. With no seat found, it becomes a toast. Empty text
	 * shows nothing.
	 */
	protected final void showCommandMessage(Command command, boolean showMessage) {
		Map<String, String> params = command.getParams();
		SitGroup handler = cardHelper.findByCommand(command);
		String pkeyMain = getMapValue(params, 140);

		if (!TextUtils.isEmpty(pkeyMain)) {

			if (handler != null && !handler.seatState.isEmpty()) {
				handler.setStatusText(showMessage, pkeyMain);
			}

			if (handler == null)
				showToast(pkeyMain);

			else if (!TextUtils.isEmpty(pkeyMain)) {
				showBubble(getWindow().getDecorView(), handler, pkeyMain,
						false, false, 2000L);
			}
		}
	}

	@Override
	protected final void openMail(MessageItem item, boolean force) {
		// Sends the item's raw bytes when forced or when it carries encoded data.
		if (force || !TextUtils.isEmpty(item.encodedData)) {
			CommandSender sender = CommandSender.getInstance();
			sender.sendRaw(item.getDataBytes());
		}
	}

	protected final void attachLayout(BaseLayout view) {
		// The host is set before createViews, so views built there can reach this screen.
		view.setHost(this);
		view.createViews();
	}

	protected final void showDialog2(PopupControl dialog) {
		// Hides the previous dialog only while it is showing. An IllegalArgumentException from
		// hide is ignored, and passing null just clears the current dialog.
		if (currentDialog != null && currentDialog.isShowing()) {
			try {
				currentDialog.hide();
			} catch (IllegalArgumentException e) {
			}
		}
		currentDialog = dialog;
	}

	protected void onSeatChanged(SitGroup widget) {
	}

	protected void onSeatEvent(SitGroup widget, int event) {
	}

	protected void showSeatHint(SitGroup widget, int event, String hint) {

		if (topLayout != null) {
			topLayout.setVisibility(View.VISIBLE);
			topLayout.showResultText(widget, hint, event);
		}
	}

	protected final void showSeatText(SitGroup widget, CharSequence text) {
		// A missing seat or a seat with messages disabled goes through showSeatBubble, which
		// toasts when there is no seat. Otherwise the text goes to the seat view's own message
		// area.
		if (widget == null || widget.sitView.isMsgEnabled() == false)
			showSeatBubble(widget, text, false);

		else {
			widget.sitView.showMessage(text);
		}
	}

	protected final void showSeatBubble(SitGroup widget, CharSequence message,
			boolean vertical) {

		// Empty text is dropped. Vertical bubbles use the aux pool and last 4000 ms, others last
		// 2500 ms, and both merge with bubbles still showing.
		if (!TextUtils.isEmpty(message)) {
			if (widget == null) {
				showToast(message);
			} else {
				showBubble(getWindow().getDecorView(), widget, message,
						vertical, true, vertical ? 4000L : 2500L);
			}

		}
	}

	/**
	 * Binds one card per pair and sends it to the seat. The seat is laid out again only if locked
	 * cards were added to its list, detected by the size change.
	 */
	protected void dealCards(SitGroup widget, List<Version> pairs, long mills,
			Map<String, String> params, boolean sound) {
		final int beforeChange = widget.seats.size();
		for (Version pair : pairs) {
			CardView card = getGameLayout().bindCard(null, widget, pair,
					mills, 0);
			moveCardToSeat(widget, widget.seats, card);
		}
		if (beforeChange != widget.seats.size())
			refreshTable(widget);
	}

	protected void moveCardToSeat(SitGroup widget, List<CardView> holder,
			CardView card) {
		// Unlocked cards are resized and flown to the seat center, offset by half the new size.
		// Example: center (400,300) with a 60x80 card gives moveTo(370,260). Locked cards go
		// straight into the holder list.
		if (card.isLocked() == false) {
			Point p = widget.sitView.getCenter();

			card.bringToFront();
			card.setSize(getDimen(R.dimen.resize_card_width), getDimen(R.dimen.resize_card_height));

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) card
					.getLayoutParams();
			card.moveTo(p.x - params.width / 2, p.y - params.height / 2,
					new PanelWidgetListener(this, card));

		} else
			holder.add(card);
	}

	protected void onSeatData(SitGroup sitGroup, Map<String, String> params) {
	}

	@Override
	public void onBetPlaced(SitGroup widget, Map<String, String> params,
			String sessionKey, IdLookup bets, String hint) {

		// Stores the hint under the session key for later lookups by sendClearTask and removal by
		// removeAnchor.
		userHints.put(sessionKey, hint);
	}

	protected void arrangeSections(SitGroup widget, SectionList sectionList,
			Map<String, String> params) {
		for (Section section : sectionList.getSections()) {
			getGameLayout().arrangeGroups(widget, section, null, false, false,
					false, true, null);
		}
	}

	/**
	 * Rebuilds the seat's card list from section id 0, group by group and item by item. Cards
	 * already in the seat are reused by major id, and missing ones are bound fresh. The list is
	 * then replaced in that order and arranged, forwarding completion to the callback.
	 */
	protected void dealGroup(SitGroup widget, SectionList entries,
			Map<String, String> params, PageCallback callback) {
		Section section = findEntryById(entries, 0);
		List<CardView> cards = widget.seats;

		Queue<CardView> ordered = new LinkedBlockingQueue<CardView>();
		List<ItemGroup> groups = section.getEntries();
		final int len = groups.size();

		for (int i = 0; i < len; i++) {
			List<Version> items = groups.get(i).getItems();
			final int len2 = items.size();
			for (int j = 0; j < len2; j++) {
				Version pair = items.get(j);
				CardView card = widget.findSeatInMain(pair.getMajor());

				if (card == null)
					card = getGameLayout().bindCard(widget, widget, pair, 0L,
							0);

				ordered.add(card);
			}
		}

		cards.clear();
		cards.addAll(ordered);
		getGameLayout().arrangeCards(widget, cards, isAnimated(),
				new CallbackForwarder(this, callback));
	}

	/**
	 * An empty card list is skipped without any layout work.
	 */
	protected void dealEntry(SitGroup handler, Section group, long mills,
			Map<String, String> params, boolean sound) {
		List<Version> pairs = group.getCards();
		if (!pairs.isEmpty())
			dealCards(handler, pairs, mills, params, sound);
	}

	/**
	 * Lays out each section's cards for a seat. The final delay is the given delay minus 350 ms,
	 * floored at 0, so 1000 gives 650 and 200 gives 0. A deck flag parsing to 1 recycles the
	 * section's existing cards first. Cards are taken from the seat's main list when present, or
	 * bound fresh when canDealTo allows. Leftover main cards are laid out again after each
	 * section.
	 */
	protected void dealToSeats(SitGroup handler, SitGroup roadside,
			SectionList list, String entries, long delay,
			Map<String, String> params) {
		List<Section> sections = list.getSections();
		long max = delay > 350L ? delay - 350L : 0L;

		for (int i = 0; i < sections.size(); i++) {
			// the callback of the last section resumes the application itself
			boolean last = false;
			try {
				Section section = sections.get(i);

				int sectionId = section.getId();

				if (!TextUtils.isEmpty(entries) && GameUtils.parseIntOrMin(entries) == 1) {
					List<CardView> icards = handler
							.getSeats(sectionId);
					if (icards != null)
						SitGroup.recycleAll(icards);
				}

				List<Version> pairs = section.getEntries().get(0).getItems();
				boolean seat0 = PlayerState.isCurrentUser(handler.seatState.getUserId());
				List<CardView> holder = handler.seats;
				List<CardView> nodes = handler
						.getSeats(sectionId);

				for (Version pair : pairs) {
					CardView node = pickCard(holder, pair.getMajor());
					if (node == null) {
						if (canDealTo(handler)) {
							node = getGameLayout().bindCard(handler, roadside,
									pair, 0L, sectionId);
						}
					} else if (seat0)
						node.flipToFront();

					if (node != null)
						nodes.add(node);
				}

				if (i == (sections.size() - 1)) {
					getGameLayout().arrangeCards(handler, nodes, sectionId,
							roadside == null, new DelayedShowPanel(this, max));
					last = true;
				} else {
					getGameLayout().arrangeCards(handler, nodes, sectionId,
							roadside == null, new EmptyLayoutListener(this));
				}

				getGameLayout().arrangeCards(handler, holder, 0);
			} catch (Exception e) {
			} finally {
				// Every section other than a successfully arranged last one resumes the
				// Application here, even after an exception.
				if (!last)
					Application.getInstance().resume();
			}
		}
	}

	@Override
	public final void onWidgetStateChanged(SitGroup widget, boolean hasData) {
		if (hasData && widget != null && PlayerState.isCurrentUser(widget.seatState.getUserId()))
			onOwnSeatChanged(widget);

		showMenuHints(widget, hasData);
	}

	@Override
	public final void onWidgetStateChangedWithFlags(SitGroup handler,
			boolean hasData, boolean actived) {
		// With the active flag set, the alert plays only for this user's seat. Without it, the
		// alert always plays.
		if (actived) {
			if (handler != null && PlayerState.isCurrentUser(handler.seatState.getUserId()))
				SoundManager.playAlertTime(hasData);
		} else
			SoundManager.playAlertTime(hasData);
	}

	@Override
	public void onStateChanged(boolean online) {

		// Clears the table state before the onResumeFlow hook runs.
		hideTopLayout();
		clearGameLayout();

		onResumeFlow(online, "onResetGames");
	}

	protected void onResumeFlow(boolean online, String context) {
		getGameLayout().resetCards();
	}

	@Override
	public final void onConnected(byte[] ckey) {
		WaitingDialogManager.getInstance().dismiss();
		// Installs an XTEA cipher built from the connection key before any login is sent. Without
		// a stored session, a retry hint is shown instead.
		CipherHolder.getInstance().setCipher(new XteaCipher(ckey));
		if (GameState.session != null) {
			String header = "@" + getLocalClassName() + " request login ";
			TableInfo session = GameState.session;
			CommandSender sender = CommandSender.getInstance();
			sender.sendLogin(session.label, session.text, session.detail, session.extra,
					GcmBroadcastReceiver.token,
					session.remark, session.width, session.height, session.icon, session.color,
					session.key, session.shape, session.code, session.mode, session.data,
					null, this.getApplicationContext()
							.getPackageName());
		} else
			showHint(getString(R.string.msg_try_connect));
	}

	public abstract boolean isSupported(int code);

	@Override
	public boolean onBetTouched(View v, int code, String anchor) {

		boolean play = false;
		SitGroup handler = cardHelper.getSitGroup();
		if (handler == null) {
			return play;
		}

		String hint = sendClearTask(anchor);

		switch (code) {
		case 64:
			resumeGame();
			break;

		case 4:
			SectionList list = handler.getRoomInfo();
			if (list != null) {
				Section group2 = findEntryById(list, 0);
				if (group2 != null) {
					getGameLayout().refreshGroups(handler, group2);
				}
			}
			return play;
		}

		CommandSender sender = CommandSender.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		final String key = AttrNames.getInstance().getName(22);
		String label = ExtNames.getInstance().getName(code);

		params.put(key, label);
		if (hint != null)
			params.put(AttrNames.getInstance().getName(56), hint);

		sender.send(params, false);
		play = isSupported(code);

		return play;
	}

	/**
	 * Created lazily with this screen as callback, so calls before initialize still get an
	 * instance.
	 */
	public final SlotManager getCardHelper() {
		if (cardHelper == null) {
			cardHelper = new SlotManager();
			cardHelper.setCallback(this);
		}
		return cardHelper;
	}

	public final String getHintById(int id) {
		return sendClearTask(getExtName(id));
	}

	public abstract InGameLayout getGameLayout();

	protected void restoreSeats(Bundle savedInstanceState) {

		SparseArray<SitGroup> handlers = cardHelper.getSlots();
		final int len1 = handlers.size();
		for (int j = 0; j < len1; j++) {
			handlers.get(handlers.keyAt(j)).sitView.getCenter();
		}

		handlers = cardHelper.getSlots();
		final int len2 = handlers.size();
		for (int i = 0; i < len2; i++) {
			// Registers this screen with every seat's progress wheel.
			ItemSelectionListener progressBar = handlers.get(handlers.keyAt(i)).sitView.progressWheel;
			if (progressBar != null)
				progressBar.onItemSelected(this);

		}
	}

	/**
	 * Removes every key whose value equals the hint. The iterator's own remove avoids concurrent
	 * modification.
	 */
	public final void removeAnchor(String hint) {
		Iterator<String> i = userHints.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();

			String h = userHints.get(key);

			if (h != null && h.equals(hint))
				i.remove();
		}
	}

	@Override
	public void onMoneyTransfer(Command command) {
		Map<String, String> params2 = command.getParams();
		String to = getMapValue(params2, 71);
		String from = getMapValue(params2, 124);
		String betValueFrom = getMapValue(params2, 73);
		String betValueTo = getMapValue(params2, 72);
		// Runs only when at least one bet value is present and not "0".
		if ((betValueFrom != null && !"0".equals(betValueFrom))
				|| (betValueTo != null && !"0".equals(betValueTo))) {
			String otpEff = getMapValue(params2, 159);
			// Defaults to true. A present attribute 159 gives true only when it parses to 1.
			boolean muddy = true;
			if (!TextUtils.isEmpty(otpEff)) {
				muddy = GameUtils.parseIntOrMin(otpEff) == 1;
			}

			String hFrom = getMapValue(params2, 69);
			String hTo = getMapValue(params2, 70);

			SitGroup widgetFrom = cardHelper.getSlotByKey(from);
			SitGroup widgetTo = cardHelper.getSlotByKey(to);

			if (topLayout != null)
				topLayout.settleBets(widgetFrom, widgetTo, betValueFrom,
						betValueTo, muddy);

			showSeatText(widgetFrom, hFrom);
			showSeatText(widgetTo, hTo);

			// The chip sound plays when exactly one side has a seat. The vibration sound plays
			// when both or neither have one.
			if ((widgetFrom != null && widgetTo == null)
					|| (widgetFrom == null && widgetTo != null))
				SoundManager.playCollectChip();
			else {
				SoundManager.playWithVibration(false, false);
			}

		}
	}

	@Override
	public void onSlotRemoved(SitGroup widget) {
		// The shared progress is stopped only when this seat's wheel is the one running.
		if (widget.sitView.progressWheel != null && widget.sitView.progressWheel.isRunning())
			dismissProgress();

		if (topLayout != null)
			topLayout.clearSeatFont(widget);

		getGameLayout().hideBadge(widget);
	}

	protected void updateBuyInBalance(SitGroup widget, Map<String, String> params) {
		// Attribute 101 sets the seat's chips and animates its counter when the seat has one.
		final String buyScr = getMapValue(params, 101);
		if (!TextUtils.isEmpty(buyScr)) {
			long scr2 = GameUtils.parseLongOrDefault(buyScr);

			widget.setChips(scr2);

			CoinCounter counter = widget.hud;
			if (counter != null)
				counter.setAmountAnimated(scr2, true);
		}
	}

	protected void dealAndArrange(SitGroup widget, SectionList sections,
			Map<String, String> params) {
		dealGroup(widget, sections, params, new DialogCloseCallback(
				this));
	}

	@Override
	public final void onVibrateChanged(boolean enabled) {
		SoundManager.setVibrationEnabled(enabled);
	}

	@Override
	protected void onDestroyCleanup() {
		super.onDestroyCleanup();

		// Stops progress, then removes bubbles of both kinds before releasing in-app purchasing.
		if (activeProgress != null)
			activeProgress.stop();

		clearDialogs(true);
		clearDialogs(false);
		releaseIap();

		WaitingDialogManager.getInstance().dismiss();
	}

	protected final int getDimen(int id) {
		// Dimension values are truncated to int pixels.
		return (int) getResources().getDimension(id);
	}

	@Override
	public final void showMessage(String message) {
		// Starts a reconnect thread only when a session exists and no send is in progress. Without
		// a session, the message is shown as a hint.
		if (GameState.session != null) {

			CommandSender sender = CommandSender.getInstance();
			if (!sender.sending) {
				Thread reconnector = new ReconnectThread(this, message);
				reconnector.start();
			}
		} else {
			showHint(message);
		}
	}

	protected void onInGameNotice(Command command) {
	}

	protected void onRankingCommand(Command command) {
	}

	protected void onExtendedCommand(Command command) {
	}

	protected void onOwnSeatChanged(SitGroup widget) {
	}

	@Override
	public final void onSoundChanged(boolean enabled) {
		SoundManager.setActive(enabled);
	}

	protected void onNoticeMessage(Command command) {
		showCommandMessage(command, true);
	}

	protected void onSeatJoined(SitGroup sitGroup) {

	}

	/**
	 * Changes the key mark of the first seat that is both this user's and pending, then stops.
	 */
	protected void updateTurnMarks(boolean show) {
		SparseArray<SitGroup> handlers = cardHelper.getSlots();
		final int len3 = handlers.size();
		for (int i = 0; i < len3; i++) {
			SitGroup handler = handlers.get(handlers.keyAt(i));
			if (PlayerState.isCurrentUser(handler.seatState.getUserId()) && handler.isPending()) {
				handler.setKeyVisible(show);
				break;
			}
		}
	}

	protected void onShuffle(Command command) {

	}

	protected void clearTurnMark(SitGroup sit) {
		if (PlayerState.isCurrentUser(sit.seatState.getUserId()) && sit.isPending()) {
			sit.setKeyVisible(false);
		}
	}

	@Override
	public final boolean isConnected() {
		// Always reports true.
		return true;
	}

	@Override
	protected final void onNotifyCenterOpen() {
	}

	protected void onBackOpened(Command command) {
	}

	public boolean canDealTo(SitGroup widget) {
		return true;
	}

	@Override
	public void finish() {
		super.finish();

		String tag = "@" + getClass().getSimpleName() + " finish";
	}

	protected void resetTurn() {
		// Refreshes menus, cancels the turn timeout, and hides the current dialog before the
		// onTurnReset hook.
		bottomMenu.refreshMenus();
		timeoutHandler.removeMessages(127);
		showDialog2((PopupControl) null);
		onTurnReset();
	}

	protected void onResultInfo(Command command) {
	}

	/**
	 * Draws a copy of a leaving seat at the same margins, with its status, money and avatar, and
	 * slides it off screen. Seat 0 moves down by shortSide minus its top, seat 1 moves up past the
	 * top, seat 2 moves right by longSide minus its left, and seat 3 moves left past the edge.
	 * Other seats do not move. Example: seat 2 at x 700 with longSide 1280 moves 580 px.
	 */
	protected void cloneSeatView(SitGroup widget) {
		if (widget == null) {
			return;
		}
		Point newPosition = new Point();

		RelativeLayout.LayoutParams as = (RelativeLayout.LayoutParams) widget.sitView
				.getLayoutParams();
		newPosition.x = as.leftMargin;
		newPosition.y = as.topMargin;

		LayoutInflater inflater = LayoutInflater.from(this);
		int layout;
		switch (widget.seatState.getSeat()) {
		case 0:
		case 1:
		case 10:
			layout = R.layout.clone_desk_sit_10;
			break;
		case 11:
			layout = R.layout.clone_desk_sit_11;
			break;
		default:
			layout = R.layout.clone_desk_sit;
			break;
		}
		View v = inflater.inflate(layout, null);
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(widget.sitView.getWidth(),
				widget.sitView.getHeight());

		lparams.leftMargin = newPosition.x;
		lparams.topMargin = newPosition.y;

		commonLayout.addView(v, lparams);
		((TextView) v.findViewById(R.id.status)).setText(widget.sitView.statusText
				.getText());
		((TextView) v.findViewById(R.id.money)).setText(widget.sitView.moneyText.getText());

		if (widget.sitView.getAvatarBitmap() != null)
			((ImageView) v.findViewById(R.id.avatar)).setImageBitmap(widget.sitView.getAvatarBitmap());

		int toXDelta, toYDelta;

		switch (widget.seatState.getSeat()) {
		case 0:
			toYDelta = shortSide - newPosition.y;
			toXDelta = 0;
			break;
		case 1:
			toYDelta = -newPosition.y - widget.sitView.getHeight();
			toXDelta = 0;
			break;
		case 2:
			toXDelta = longSide - newPosition.x;
			toYDelta = 0;
			break;
		case 3:
			toXDelta = -newPosition.x - widget.sitView.getWidth();
			toYDelta = 0;
			break;
		default:
			toYDelta = 0;
			toXDelta = 0;
			break;
		}

		AnimationSet group = new AnimationSet(true);
		Animation ra = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF,
				0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		ra.setDuration(200L);

		// The avatar spins for 200 ms, and the slide starts once the spin ends and also lasts 200
		// ms. AnimationEndListener receives the copy view.
		v.findViewById(R.id.bound_avatar_frame).startAnimation(ra);

		Animation animation = new TranslateAnimation(0.0F, toXDelta, 0.0F, toYDelta);
		animation.setStartOffset(200L);
		animation.setDuration(200L);
		group.addAnimation(animation);
		group.setAnimationListener(new AnimationEndListener(this, v));
		v.startAnimation(group);
	}

	protected void onTurnReset() {
	}

	/**
	 * The premium value 2 and the hidden turn marks are set after the table is cleared.
	 */
	public void onTableReset(Command command) {
		resumeGame();
		cardHelper.setPremium(2);
		updateTurnMarks(false);
	}

	protected void refreshTable(SitGroup widget) {
		getGameLayout().arrangeCards(widget, widget.seats, 0, new PanelToggleListener(this));
	}

	public void onLeaveRoom(Command command) {
		SitGroup handler = cardHelper.findByCommand(command);
		// Menus refresh for this user only. Turn marks reappear, premium is set to 0, and progress
		// stops for everyone.
		if (handler != null && PlayerState.isCurrentUser(handler.seatState.getUserId())) {
			bottomMenu.refreshMenus();
		}

		updateTurnMarks(true);
		cardHelper.setPremium(0);

		dismissProgress();
	}

	protected boolean isAnimated() {
		return true;
	}

	protected void resetSeats() {
		// Also clears the slow-network flag. The icon itself is left unchanged.
		cardHelper.clearAll();
		bottomMenu.clearMenus();
		slowNetwork = false;
	}

	public void onSeatInfo(Command command) {
		Map<String, String> params = command.getParams();
		showSeatText(cardHelper.getSlotByKey(getMapValue(params, 35)),
				getMapValue(params, 50));
	}

	@Override
	protected final void registerListeners() {
		super.registerListeners();
		HeartbeatClient.getInstance().setListener(this);
	}

	public void onCardsDealt(Command command) {
	}

	@Override
	public final void onTimeout() {
		setSlowNetwork(true);
	}

	public void onRoomState(Command command) {
		Map<String, String> params = command.getParams();

		// An event number in attribute 100 is passed to onSeatEvent unless it is missing,
		// unparseable or -1. The seat must exist, because it is dereferenced for the own-user
		// check.
		final String jjStrLocal = getMapValue(params, 100);
		SitGroup handler = cardHelper.findByCommand(command);

		if (jjStrLocal != null) {
			int raw = GameUtils.parseIntOrDefault(jjStrLocal, -1);
			if (raw != -1) {
				onSeatEvent(handler, raw);
			}
		}

		if (PlayerState.isCurrentUser(handler.seatState.getUserId())) {
			bottomMenu.refreshMenus();
		}

		showSeatText(handler, getMapValue(params, 50));
	}

	@Override
	public final void disconnect() {
		super.disconnect();
		setSlowNetwork(false);
	}

	public void onManagerLevel(Command command) {
	}

	@Override
	public final void onRoundStart() {
		SoundManager.playButtonCheck();

	}

	public void onDefaultAction(Command command) {
	}

	@Override
	public final void onRoundEnd() {
		if (topLayout != null)
			topLayout.resetIndicator();

	}

	public void onPlayerWon(Command command) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back asks for exit confirmation and returns false. Other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return false;

	}

	protected void clearGameLayout() {
		getGameLayout().clearGroups();
	}

	public void onBet(Command command) {
	}

	public final void confirmExit() {
		try {
			SitGroup me = cardHelper.getSitGroup();
			// Confirmation is asked only while this user's seat is pending and the mode is not 3.
			// Otherwise the table is left at once. Any exception is swallowed.
			boolean finish = me == null || me.isPending() == false;

			if (!finish && cardHelper.mode != 3) {
				DialogFactory.showSimpleDialog(
						getString(R.string.qst_sure_exit_game),
						new DialogDismissListener(this),
						this);
			} else {
				leaveTable();
			}
		} catch (Exception e) {
		}
	}

	public void onPlayerAllIn(Command command) {
	}

	@Override
	public final int getCardWidth() {
		return getDimen(R.dimen.card_width);
	}

	@Override
	public void openGameScreen(Command command) {
		Map<String, String> params = command.getParams();

		// Slot config is parsed before seats are cleared, and failures during clearing are
		// ignored. The config is set next, then slots, board info, an optional attribute 62
		// payload hook, the attribute 50 toast and the menu are updated in that order.
		cardHelper.parseSlotConfig(params);

		try {
			resetSeats();
		} catch (Exception e) {

		}
		cardHelper.setConfig(params);

		SlotUtils.refreshSlots(getCardHelper());

		commonLayout.updateBoardInfo();

		String tableState = getMapValue(params, 62);
		if (!TextUtils.isEmpty(tableState)) {
			onPayloadNotice(tableState, params);
		}
		this.showToast((CharSequence) getMapValue(params, 50));
		commonLayout.updateMenu(cardHelper);
	}

	@Override
	public final int getCardHeight() {
		return getDimen(R.dimen.card_height);
	}

	@Override
	public final void onBuyIn(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		commonLayout.sendCommand(command);
	}

	@Override
	public int getCardHMargin() {
		return getDimen(R.dimen.h_card_margin);
	}

	@Override
	public final void onStoreItems(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		Map<String, String> params = command.getParams();
		String errorMsg = getMapValue(params, 2);

		// Status 0 in attribute 1 forwards the items. Any other status shows the attribute 2 text.
		if (GameUtils.parseIntOrMin(getMapValue(params, 1)) == 0)
			commonLayout.sendRequest51(command);
		else
			showToast(errorMsg);
	}

	@Override
	public final int getCardVMargin() {
		return getDimen(R.dimen.v_card_margin);
	}

	@Override
	public final void handleTopUp(Command command) {
		WaitingDialogManager.getInstance().dismiss();

		applySettings(command.getParams());
		// When neither an update is required nor loading is done, verification runs only in debug
		// mode. Otherwise the command goes to the game handler if there is one.
		if (!GameState.updateRequired && !GameState.loadingDone) {
			if (GameState.debugMode) {
				WaitingDialogManager.getInstance().show(true);
				PaymentClient.verifyAsync(this,
						new EmotionResultListener(this));
			}
		} else if (commonLayout.getGameHandler() != null) {
			commonLayout.getGameHandler().showMessage(command,
					this.productSelectedListener);
		}
	}

	@Override
	public int getGroupHMargin() {
		return getDimen(R.dimen.h_group_margin);
	}

	@Override
	public final void onRoomList(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		final Map<String, String> params = command.getParams();
		final String hint = getMapValue(params, 2);
		// Same status rule as onStoreItems: 0 forwards, anything else shows the attribute 2 text.
		if (GameUtils.parseIntOrMin(getMapValue(params, 1)) == 0)
			commonLayout.sendRequest38(command);
		else
			showToast(hint);
	}

	@Override
	public final int getGroupVMargin() {
		return getDimen(R.dimen.v_group_margin);
	}

	@Override
	public final void onShowMessage(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		showToast((CharSequence) getMapValue(command.getParams(), 2));
	}

	@Override
	public final int getDimenY72() {
		return getDimen(R.dimen.layy72);
	}

	@Override
	public final void onChatMessage(Command command) {
		final Map<String, String> params = command.getParams();
		ChatMessageInfo msg = new ChatMessageInfo();
		msg.from = getMapValue(params, 87);
		msg.to = getMapValue(params, 68);
		msg.message = getMapValue(params, 67);
		msg.time = getMapValue(params, 92);
		msg.type = GameUtils.parseIntOrMin(getMapValue(params, 84));

		// Successful messages are forwarded once the common layout is ready. Before that they are
		// logged and the sender's menus are hinted.
		if (GameUtils.parseIntOrMin(getMapValue(params, 1)) == 0) {
			if (commonLayout.isReady())
				commonLayout.sendRequest31(command);
			else {
				ChatLogStore.getInstance().addMessage(msg);
				showMenuHints(cardHelper.getSlotByKey(msg.from), true);
			}
		}
	}

	@Override
	public final int getCardSelectMargin() {
		return getDimen(R.dimen.card_select_margin);
	}

	@Override
	public final void onSeatChat(Command command) {
		Map<String, String> params = command.getParams();

		String comb0 = getMapValue(params, 67);

		String name = getMapValue(params, 35);
		SitGroup widget = cardHelper.getSlotByKey(name);
		if (comb0 != null) {
			// Attribute 67 is Base64 and decoded with the platform default charset. The text is
			// shown as a vertical bubble, recorded, and the open chat panel is refreshed.
			String message = new String(Base64Util.decode(comb0));

			showSeatBubble(widget, message, true);
			pendingChats.add(new ChatMessage(name, message));

			if (chatPanel != null)
				chatPanel.refresh();
		}
	}

	@Override
	public final int getResizeCardWidth() {
		return getDimen(R.dimen.resize_card_width);
	}

	@Override
	public final void onTransferResult(Command command) {
		WaitingDialogManager.getInstance().dismiss();

		commonLayout.sendRequest52(command);
	}
}
