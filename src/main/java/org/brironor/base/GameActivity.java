/*
 * Base activity shared by the game's screens. It sets up a full-screen window, the stored
 * language, a NetworkService bound to this activity, the setting dialog and the shared header
 * buttons. Each server Command goes through handleCommand or dispatchByCode, keyed by the number
 * IdLookup resolves from attribute 22, to onCommandN hooks that subclasses override. Server
 * notices become popups, toasts, a dropdown queue or a marquee, and a tutorial shows one anchor
 * hint at a time, saving shown keys per screen in SharedPreferences. State is shared through
 * static GameState, Application and singletons such as CommandSender, MessageCenter, ImageCache
 * and WaitingDialogManager.
 */
package org.brironor.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.brironor.root.BaiCaoScreen2;
import org.brironor.root.ChargeActivity;
import org.brironor.root.HolaRoom;
import org.brironor.root.HoldemScreen;
import org.brironor.root.HomeActivity2;
import org.brironor.root.ChatActivity;
import org.brironor.root.TipPopup;
import org.brironor.root.ListCategoryActivity;
import org.brironor.root.MailTabFragment;
import org.brironor.root.MaubinhFragment;
import org.brironor.root.PokerScreen2;
import org.brironor.root.TLDemLa;
import org.brironor.root.ChickenTenScreen;
import org.brironor.root.TlmnScreen;
import org.brironor.root.XamScreen2;
import org.brironor.root.XiDzachScreen2;
import org.brironor.root.XocDiaScreen;
import com.songbai.online.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import com.altevel.social.FacebookHelper;
import org.brironor.billing.util.BillingHelper;
import org.brironor.billing.BillingResult;
import org.brironor.billing.OnInventoryListener;
import org.brironor.billing.OnPurchaseListener;
import org.brironor.billing.OnResultListener;
import org.brironor.billing.OnResultsListener;
import org.brironor.billing.OnSingleResultListener;
import org.brironor.chat.ChatLogStore;
import org.brironor.chat.ChatMessageInfo;
import org.brironor.command.CommandSender;
import org.brironor.command.Packet;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.WeakReferenceHandler;
import org.brironor.handler.card.Command;
import org.brironor.handler.service.IncomingCommandHandler;
import org.brironor.handler.service.NetworkService;
import org.brironor.listener.GameSession;
import org.brironor.message.MessageCenter;
import org.brironor.message.MessageItem;
import org.brironor.notify.NoticeQueue;
import org.brironor.model.MenuItem;
import org.brironor.model.MenuList;
import org.brironor.model.MessageData;
import org.brironor.model.PaymentClient;
import org.brironor.model.PaymentResult;
import org.brironor.model.PlayerState;
import org.brironor.model.SessionInfo;
import org.brironor.model.TableInfo;
import org.brironor.model.ViewItem;
import org.brironor.registry.GameState;
import org.brironor.registry.IdLookup;
import org.brironor.root.LoginActivity;
import org.brironor.screens.ScreenNames;
import org.brironor.sound.SoundManager;
import org.brironor.utils.Base64Util;
import org.brironor.utils.CacheCallback;
import org.brironor.utils.GameUtils;
import org.brironor.utils.HelpUtils;
import org.brironor.utils.ImageCache;
import org.brironor.utils.crypto.CipherHolder;
import org.brironor.utils.crypto.XteaCipher;
import org.brironor.utils.dialog.AnchorActionListener;
import org.brironor.utils.dialog.AnchorTutorialPopup;
import org.brironor.utils.dialog.BasePopupWindow;
import org.brironor.utils.dialog.ButtonCallback;
import org.brironor.utils.dialog.ConfirmDialog;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.DialogHost;
import org.brironor.utils.dialog.InviteDialog;
import org.brironor.utils.dialog.NotifyAlertDialog;
import org.brironor.utils.dialog.NotifyCenterView;
import org.brironor.utils.dialog.PasswordDialog;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.PriorityAlertPopup;
import org.brironor.utils.dialog.ReadMailDialog;
import org.brironor.utils.dialog.SettingDialog;
import org.brironor.utils.dialog.SettingListener;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.utils.dialog.WebDialog;
import org.brironor.utils.model.TextRange;
import org.brironor.utils.phone.PhoneUtils;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.MarqueeTextView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply getLayoutId and override the empty hooks. onCreate, onPause, onResume and
 * onDestroy are final and call the overridable initialize, onPauseCleanup, onResumeRefresh and
 * onDestroyCleanup; the last three run inside catch-all blocks, so a failing hook never skips the
 * super call.
 */
@SuppressWarnings({ "unused", "unchecked" })
public abstract class GameActivity extends FragmentActivity implements
		ActivityHost, ScreenNames, IncomingCommandHandler, GameSession,
		ButtonCallback, AnchorActionListener, SettingListener, DialogHost,
		CacheCallback {

	// Set to the FacebookHelper singleton in onCreate and used for events, invites, shares, app
	// activation and activity results, so it is null before onCreate.
	public FacebookHelper analytics;

	// The notify-center popup built by showPopupAt, kept so that image loads, new pushes and
	// dropdown clicks can refresh it while it is showing.
	protected NotifyCenterView popupDialog;

	private View darkView;

	StringCallback listener;

	// Maps a two-letter language code to the tag stored in languageTag; any other code, "fr" for
	// example, leaves languageTag null.
	private static final Map<String, String> languageCodes = new HashMap<>();

	// While true, registerBilling skips the inventory query.
	public static boolean iapBusy;

	// Cleared whenever a level-0 notice opens its popup in showNotify.
	public static boolean popupPending = false;

	static {
		languageCodes.put("vi", "vi-VN");
		languageCodes.put("en", "en-US");
		iapBusy = false;
	}

	protected Locale locale;
	protected String languageTag = "vi-VN";
	// The language last applied by setLanguage; initialize first sets it to the device locale's
	// language before applying the stored choice.
	protected String languageCode = null;

	// The one invite dialog for code 46; a second invite that arrives while it is showing is
	// dropped.
	private InviteDialog bonusDialog = null;

	// Bitmaps keyed by image alias, filled by cacheAndShowImage and read by notices, the notify
	// center and the invite dialog; cleared on low memory and on destroy.
	protected final HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	protected ViewGroup rootView = null;
	protected Button counterInviteButton;
	protected SettingDialog settings;
	protected NetworkService networkService;
	private NoticeQueue dropdownView;

	// Makes showMessage restart to login and show its message only once per activity instance.
	private boolean connectionHandled = false;
	// Set false by the logout reply (code 33).
	public boolean loggedIn = false;
	// Popups reported through showDialog; dismissDialogs hides and empties them when the activity
	// is destroyed.
	protected List<PopupControl> dialogs = new ArrayList<PopupControl>();
	// Maps each PriorityAlertPopup still waiting for its icon to the image alias. hideDialog
	// removes the entry.
	private Map<PriorityAlertPopup, String> dialogKeys = new HashMap<PriorityAlertPopup, String>();

	// The handler this activity returns from getHandler.
	protected Handler uiHandler = new CommandMessageHandler(this, this);
	private boolean flag = false;
	private boolean created = false;

	// By use: paymentListener receives the inventory query started by registerBilling, and
	// consumeListener receives the result of the purchase flow started by purchaseProduct.
	protected OnInventoryListener paymentListener = new PurchaseListener(this);
	protected OnResultListener productListener = new ConsumeListener(this);
	protected OnResultsListener purchaseListener = new InventoryListener(this);
	protected OnPurchaseListener consumeListener = new PurchaseResultListener(this);

	// Cancels any delayed or showing hint and empties the hint queue, so a hint scheduled before
	// the pause cannot pop up on a screen that is no longer in front.
	protected void onPauseCleanup() {
		resetAnchors();
	}

	// The network service is stopped and unbound first, then the registered popups are hidden,
	// rootView is stripped of backgrounds and children, cached bitmaps are dropped and the
	// dropdown queue is stopped; onDestroy swallows any throwable from here.
	protected void onDestroyCleanup() {
		String message = "@" + getLocalClassName() + " onDestroy";
		networkService.stop();
		networkService.unbind();
		dismissDialogs();
		recycleView(rootView);
		imageCache.clear();
		if (dropdownView != null) {
			dropdownView.stop();
		}
	}

	// Registers this activity with the singletons again, applies languageCode again (this only
	// stores the preference when it already matches the resource locale) and reloads the shown
	// tutorial keys for this screen.
	protected void onResumeRefresh() {
		registerListeners();
		setLanguage(languageCode, false);
		loadTutorialState();
	}

	// When nothing is stored, sound defaults to on and vibration to off; onCreate ignores any
	// exception thrown here.
	protected void applySoundSettings() {
		SoundManager.setActive(settings.getSetting("setting.sound", true));
		SoundManager
				.setVibrationEnabled(settings.getSetting("setting.vibrator", false));
	}

	// The second argument is true for every screen that is not a GameScreen.
	protected void initServices() {
		Application.getInstance();
		Application.pushActivity(this, !GameScreen.class.isInstance(this));
	}

	// A count of 0 hides the badge but keeps its layout space (INVISIBLE). It blinks only when the
	// number changes: if the badge shows "3", a count of 5 blinks and a count of 3 does not. Text
	// that is not a number counts as 0.
	protected void updateBadge(View parent, Button button, int count) {
		if (button != null) {
			button.clearAnimation();
			if (count == 0) {
				button.setVisibility(View.INVISIBLE);
			} else {
				final int oldValue = GameUtils.parseIntOrDefault(button
						.getText().toString(), 0);
				if (oldValue != count) {
					button.startAnimation(GameUtils
							.createBlinkAnimation(5));
				}
				button.setVisibility(View.VISIBLE);
				button.setText(String.valueOf(count));
			}
		}
	}

	// Unlike updateBadge, a zero or negative count removes the button from layout (GONE). With
	// animate it blinks three times and plays the chat sound, which onChatMessage uses for each
	// newly stored message.
	public final void updateCounter(final int count, final boolean animate) {
		if (counterInviteButton != null) {
			if (count > 0) {
				counterInviteButton.setText(String.valueOf(count));
				counterInviteButton.setVisibility(View.VISIBLE);
				if (animate) {
					counterInviteButton.startAnimation(GameUtils
							.createBlinkAnimation(3));
					SoundManager.playChatMessage();
				}
			} else {
				counterInviteButton.setVisibility(View.GONE);
			}
		}
	}

	// The count is the MessageCenter size; with 0 the button reads "0" but is INVISIBLE.
	protected final void updateNotifyCount() {
		if (notifyNumButton != null) {
			int count = MessageCenter.getInstance().size();
			notifyNumButton.setText(String.valueOf(count));
			notifyNumButton
					.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected final boolean isLoadingShowing() {
		return popupDialog != null && popupDialog.isShowing();
	}

	// weakView is true for server-driven refreshes and false for a user click. If the popup is
	// already showing, only a server refresh reloads it; if the center is empty, only a click
	// shows a toast; otherwise a new popup is centred on parent. For a 40x40 button at window
	// position (100, 20), the popup is placed at (120, 40).
	private void showPopupAt(View parent, boolean weakView) {
		if (isLoadingShowing()) {
			if (weakView) {
				popupDialog.refreshData(true);
			}
		} else if (!MessageCenter.getInstance().hasItems()) {
			if (!weakView) {
				showToast(getString(R.string.hint_notify_center_empty));
			}
		} else {
			onNotifyCenterOpen();
			popupDialog = new NotifyCenterView(this, imageCache);
			int[] location = new int[2];
			parent.getLocationInWindow(location);
			popupDialog.setPosition(
					location[0] + parent.getWidth()
							/ 2,
					location[1] + parent.getHeight()
							/ 2);
			popupDialog.show();
			popupDialog.setListener(new LayoutCallback(this));
		}

	}
	// Text decoded as UTF-8 from the "buttonlink" parameter of the login reply (code 32).
	protected static String buttonLink = "";

	protected static String getMapValue(Map<String, String> map, int key) {
		return AttrNames.getInstance().getAttribute(map, key);
	}

	// Fills the remaining three arguments with Integer.MIN_VALUE, null and true.
	public static void sendTableRequest(int first, int second, int third,
			int fourth, int fifth, int sixth) {
		CommandSender.getInstance().sendTableRequest(first, second,
				third, fourth, fifth, sixth, Integer.MIN_VALUE, null, true);
	}

	// Turns an unknown key into an empty string, so callers can use the result as a map or bundle
	// key without a null check; getExtName does the same for ExtNames.
	public static String getAttrName(int key) {
		String name = AttrNames.getInstance().getName(key);
		return name == null ? "" : name;
	}

	protected static String getExtName(int key) {
		String name = ExtNames.getInstance().getName(key);
		return name == null ? "" : name;
	}

	// The value is "1" after a login reply and "0" after a logout or from showMessage.
	private void sendClearTask(String keepAlive) {
		Command command = new Command();
		command.putParam(getAttrName(22), getExtName(113));
		command.putParam("cleartask", keepAlive);
		networkService.send(command);
	}

	// Restarts the blink animation of the notify counter.
	void blinkNotifyCount() {
		if (notifyNumButton != null) {
			notifyNumButton.clearAnimation();
			notifyNumButton.startAnimation(GameUtils.createBlinkAnimation(5));
		}
	}

	// Runs the action of a notice without showing it again when it has none.
	void openNoticeActionQuietly(MessageItem item) {
		handleAction(item, false, true);
	}

	// Runs the action of a notice, showing it when it has none.
	void openNoticeAction(MessageItem item) {
		handleAction(item, false, false);
	}

	// Once pendingMessage is null, stopAnchor(true) no longer finds a delayed hint to put back in
	// the queue.
	void clearPendingMessage() {
		pendingMessage = null;
	}

	// Keeps anchorQueue and queuedAnchorKeys in step; index 0 makes the item the next one played.
	private void insertAnchor(ViewItem item, int index) {
		anchorQueue.add(index, item);
		queuedAnchorKeys.add(item.key);
	}

	// Returns false here for every screen.
	@Override
	public boolean isConnected() {
		return false;
	}

	// Throws when neither the stored address nor any listed server accepts the connection.
	public final boolean connectToServer() throws Exception {
		return checkServerConnection();
	}

	// The level picks how the notice appears: 0 opens a popup, 1 a toast, 2 the dropdown queue, 3
	// the marquee; any other level shows nothing.
	private void showNotify(MessageItem item) {
		final int type = item.type;
		switch (item.level) {
		case 0:
			popupPending = false;
			org.brironor.utils.dialog.BasePopupWindow dialog;
			// Type 0 uses NotifyAlertDialog; every other type uses PriorityAlertPopup.
			boolean isNotify = type == 0;

			List<MenuItem> buttonItems = null;
			// The button text is parsed into menu items and sorted; each item then becomes one
			// TextRange button on the popup.
			if (!TextUtils.isEmpty(item.buttonText)) {
				MenuList menuList = new MenuList();
				menuList.parseItems(item.buttonText);
				buttonItems = menuList
						.getSortedItems(true);
			}

			if (isNotify) {
				dialog = new NotifyAlertDialog(this, item.channel,
						item.subtitle, buttonItems == null ? 0 : buttonItems
								.size(), item.timestamp, this);
				dialog.show();

			} else {
				boolean hasExtra = !TextUtils.isEmpty(item.extra);
				// If the extra alias is already cached, its bitmap is the icon. If it is not, the
				// popup opens with icon type -1, is recorded in dialogKeys and the image is
				// requested, and cacheAndShowImage sets the icon when the image arrives. Without
				// an extra, the type chooses the icon.
				if (hasExtra && imageCache.containsKey(item.extra)) {
					dialog = new PriorityAlertPopup(this, item.channel,
							item.subtitle,
							imageCache.get(item.extra), item.timestamp, this);
					dialog.show();
				} else {
					dialog = new PriorityAlertPopup(this, item.channel,
							item.subtitle, hasExtra ? -1 : type,
							item.timestamp, this);
					dialog.show();
					if (hasExtra) {
						dialogKeys.put((PriorityAlertPopup) dialog, item.extra);
						ImageCache.getInstance().load(item.extra);
					}
				}
			}

			if (buttonItems != null) {
				for (MenuItem it : buttonItems) {
					TextRange range = new TextRange(it.getOrder(),
							it.getOrder(), it.getName(), it.getUrl());
					if (dialog instanceof NotifyAlertDialog) {
						((NotifyAlertDialog) dialog).addButton(range);
					} else {
						((PriorityAlertPopup) dialog).addButton(range);
					}
				}
			}

			// Type 0 plays the alert sound, 3 and 4 the gift sound, 5 the level-up sound; other
			// types are silent.
			switch (type) {
			case 0:
				SoundManager.playPopupAlert();
				break;

			case 3:
			case 4:
				SoundManager.playPopupGift();
				break;

			case 5:
				SoundManager.playPopupLevelUp();
				break;

			}
			break;

		case 1:
			showToast(item.subtitle);
			break;

		case 2:
			// The dropdown queue is built on first use from the three views in the current layout
			// and reused after that.
			if (dropdownView == null) {
				dropdownView = new NoticeQueue(this, (LinearLayout) findViewById(R.id.dropdown_layout_id),
						(TextView) findViewById(R.id.dropdown_hint), (ImageView) findViewById(R.id.dropdown_icon));
			}
			dropdownView.enqueue(item);
			break;

		case 3:
			showMarquee(item);
			break;
		}
	}

	// On the SCREENS[0] screen the command is sent again through the network service after 400 ms
	// instead of being shown. Elsewhere it is parsed, and a notice without buttons gets one
	// dismiss button ("0::" plus the label). Enabled notices are also stored in MessageCenter and
	// refresh an open notify center. The notice is shown either way.
	public void showDropdownDialog(Command command) {
		String currentClass = getLocalClassName();
		if (currentClass != null && currentClass.equals(SCREENS[0])) {
			networkService.sendDelayed(command, 400);
		} else {
			MessageItem item = new MessageItem();
			item.parse(command);
			if (TextUtils.isEmpty(item.buttonText)) {
				item.buttonText = new StringBuffer("0::").append(
						getString(R.string.dimiss)).toString();
			}
			if (item.enabled) {
				MessageCenter.getInstance().push(item, new ContextProvider(this));
				if (popupDialog != null) {
					popupDialog.refreshData(true);
				}
			}
			showNotify(item);
		}
	}

	// Takes one of three routes: a command with children and params is switched on its code here;
	// children without params are handed to Application to dispatch; a childless command goes to
	// dispatchByCode. An id that IdLookup cannot resolve is ignored.
	@Override
	public final void handleCommand(Command command) {
		if (command != null) {
			Map<String, String> params = command.getParams();
			Vector<Command> children = command.getChildren();
			if (children != null) {
				if (params != null) {
					IdLookup looking = IdLookup.lookup(getMapValue(params, 22));
					if (looking == null) {
						return;
					}
					int code = looking.value;
					switch (code) {
					case 8:
						onCommand8(command);
						break;
					case 9:
						onCommand9(command);
						break;
					case 10:
						onCommand10(command);
						break;
					case 27:
						handleTopUp(command);
						break;
					case 36:
						openCategoryList(command);
						break;
					case 37:
					// Codes 37 and 59 share one handler.
					case 59:
						onCommand37(command);
						break;
					case 38:
						onCommand38(command);
						break;
					case 41:
						onCommand41(command);
						break;
					case 44:
						onCommand44(command);
						break;
					case 45:
						onCommand45(command);
						break;
					case 47:
						onCommand47(command);
						break;
					case 58:
						onCommand58(command);
						break;
					case 66:
						onCommand66(command);
						break;
					case 67:
						onCommand67(command);
						break;
					case 68:
						onCommand68(command);
						break;
					case 106:
						onCommand106(command);
						break;
					case 111:
						// After the subclass handler runs, lastUpdateTime is taken from attribute
						// 90, then onPostCommand lets the screen redraw.
						onCommand111(command);
						PlayerState.lastUpdateTime = GameUtils
								.parseLongOrDefault(getMapValue(command.getParams(), 90));
						onPostCommand();
						break;
					case 114:
						onCommand114(command);
						break;
					case 120:
						onCommand120(command);
						break;
					case 122:
						onCommand122(command);
						break;
					case 125:
						onCommand125(command);
						break;
					case 130:
						onCommand130(command);
						break;
					default:
						// An unhandled code still closes the waiting dialog, so the screen does
						// not stay blocked.
						onUnknownCommand(code, command);
						WaitingDialogManager.getInstance().dismiss();
						break;
					}
				} else {
					// Children that arrive without params are handed to Application.
					Application.getInstance();
					Application.dispatchCommands(children);
				}
			} else {
				IdLookup looking = IdLookup.lookup(getMapValue(command.getParams(), 22));
				if (looking != null) {
					dispatchByCode(looking.value, command);
				}
			}
		}
	}

	// Only childless commands that map to code 70 or 33 (a logout, handed on by the screen that got
	// it, so the login screen takes a login again) are acted on. An id IdLookup cannot resolve is
	// ignored.
	@Override
	public final void onReceiveCommand(Command command) {
		Map<String, String> params = command.getParams();
		String id = getMapValue(params, 22);
		boolean child = command.hasChildren();
		if (!child) {
			IdLookup looking = IdLookup.lookup(id);
			if (looking == null) {
				return;
			}
			int code = looking.value;
			switch (code) {
			case 70:
				String message = "@" + getLocalClassName() + " onReceiveCommand";
				showDropdownDialog(command);
				break;

			case 33:
				onLoginFlag(getMapValue(params, 1));
				break;

			default:
				break;

			}
		}
	}

	// Stores the callback and then starts the invite flow.
	public final void setCallback(StringCallback callback) {
		listener = callback;
		analytics.invite();
	}

	// The social login has answered (the profile is in FacebookHelper.getProfile(), null when the
	// user cancelled). Only the login screen acts on it.
	public void onFacebookLogin() {
	}

	// The range prefix (the button's tag; the suffix is its label) holds Base64 bytes that are sent
	// to the server unchanged. An empty prefix sends nothing.
	@Override
	public final void onButtonClick(TextRange range) {
		if (range != null) {
			String url = range.prefix;
			if (!TextUtils.isEmpty(url)) {
				CommandSender.getInstance().sendRaw(Base64Util.decode(url));
			}
		}
	}

	@Override
	public void sendBytes(byte[] data) {
		// The bytes become the key of the shared XteaCipher, installed before onConnected runs so
		// it is in place when the subclass sends its first request.
		CipherHolder.getInstance().setCipher(new XteaCipher(data));
		onConnected(data);
	}

	// The key has arrived: the subclass sends its login, register or token request.
	public void onConnected(byte[] key) {
	}

	@Override
	public void onVibrateChanged(boolean flag) {

	}

	@Override
	public final void sendPacket(Packet packet) {
		// Packets are handed on to ImageCache.
		ImageCache.getInstance().handleResponse(packet);
	}

	public final boolean isSmallScreen() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	// Always writes lang to "Language" in CommonPrefs. The locale is changed only when lang
	// differs from the resource locale's language: with resources in "vi" and lang "en", the
	// default locale becomes en, the resources are updated and onLanguageChanged runs. With
	// sendCommand, MessageCenter gets 0 for "vi" and 1 for anything else. Exceptions are
	// swallowed.
	protected void setLanguage(String lang, boolean sendCommand) {
		try {
			final SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.putString("Language", lang);
			editor.commit();
			languageTag = languageCodes.get(lang);
			if (lang == null
					|| !lang.equals(getResources().getConfiguration().locale
							.getLanguage())) {
				languageCode = lang;
				locale = new Locale(lang);
				Locale.setDefault(locale);
				Configuration config = new Configuration();
				config.locale = locale;
				getBaseContext()
						.getResources()
						.updateConfiguration(
								config,
								getBaseContext().getResources()
										.getDisplayMetrics());
				onLanguageChanged();
				if (sendCommand) {
					String message = "language key: " + languageCode;
					MessageCenter.getInstance().setLanguage("vi".equals(languageCode) ? 0 : 1);
				}
			}
		} catch (Exception e) {
		}
	}

	// Delayed hints are posted with what = -1; showTutorial and stopAnchor check and remove
	// messages by that value.
	private WeakReferenceHandler<GameActivity> anchorHandler = new TutorialMessageHandler(this, this);
	boolean tutorialEnabled = true;
	AnchorTutorialPopup tutorialView;
	// The last delayed hint message, kept so stopAnchor(true) can put its item back at the front.
	Message pendingMessage = null;

	// The blink flag goes into the ViewItem, and the hint is always offered at once (force true).
	protected final void addAnchorView(String key, boolean blink, View view,
			final int message) {
		ViewItem item = new ViewItem(key, blink, view, getString(message));
		addAnchor(item, true);
	}

	protected final void addAnchorById(String key, final int id,
			final int message) {
		addAnchorById(key, id, message, true);
	}

	// Here the ViewItem's own flag is always false, and the argument named blink is passed on as
	// addAnchor's force, deciding whether showTutorial runs right away.
	protected final void addAnchorById(String key, final int id,
			final int message, final boolean blink) {
		addAnchor(new ViewItem(key, false, findViewById(id),
				getString(message)), blink);
	}

	// Forgets the key in both sets, so the key can be queued and played again.
	private void removeAnchor(String key) {
		queuedAnchorKeys.remove(key);
		seenAnchorKeys.remove(key);
	}

	// A key already played or queued is skipped, so each hint plays once per screen until the
	// tutorial is reset. A selected item goes after the leading run of selected items, ahead of
	// the rest: adding one to [selected, selected, unselected] puts it at index 2. Unselected
	// items are appended.
	private void addAnchor(ViewItem item, boolean force) {
		if (seenAnchorKeys.contains(item.key)
				|| queuedAnchorKeys.contains(item.key)) {
			return;
		}
		try {
			String message = "add anchor key: " + item.key;
			if (!item.selected) {
				anchorQueue.add(item);
				queuedAnchorKeys.add(item.key);
			} else {
				Iterator<ViewItem> it = anchorQueue.iterator();
				int index = 0;
				while (it.hasNext()) {
					ViewItem ai = it.next();
					if (!ai.selected) {
						break;
					}
					index++;
				}
				insertAnchor(item, index);
			}
			if (force) {
				showTutorial();
			}
		} catch (Exception e) {
		}
	}

	public final void dismissAnchors() {
		stopAnchor(false);
	}

	// Does nothing while the tutorial is off, a hint is showing or a delayed hint is pending.
	// Hints are offered only in landscape, when the display width is at least its height.
	public void showTutorial() {
		if (!tutorialEnabled
				|| (tutorialView != null && tutorialView.isShowing())) {
			return;
		}
		if (anchorHandler.hasMessages(-1)) {
			return;
		}
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		if (wm.getDefaultDisplay().getWidth() >= wm.getDefaultDisplay()
				.getHeight()) {
			playNextAnchor(true);
		}
	}

	// Keys already played on this screen, saved under the screen's class name in
	// "tutorial_sharedpref" as a comma-separated list.
	private Set<String> seenAnchorKeys = new HashSet<String>();

	private Set<String> queuedAnchorKeys = new HashSet<String>();
	private List<ViewItem> anchorQueue = new ArrayList<ViewItem>();
	// Set by loadTutorialState or setTutorialEnabled; playNextAnchor writes through it, so one of
	// them must run before a hint is played.
	private SharedPreferences tutorialPrefs = null;

	// Milliseconds between queuing a forced hint and showing it; subclasses may override.
	protected long getAnchorDelay() {
		return 1500L;
	}

	// Plays at most one hint per call. Items whose view is null or not visible are removed from
	// the queue without being marked as played. The first visible item is marked played and the
	// whole set is saved; with {a, b} the stored value is "a,b" in HashSet order. force schedules
	// the popup after getAnchorDelay; otherwise it opens now.
	protected final void playNextAnchor(boolean force) {
		while (!anchorQueue.isEmpty()) {
			final ViewItem item = anchorQueue.remove(0);
			queuedAnchorKeys.remove(item.key);
			if (item.view == null || item.view.getVisibility() != View.VISIBLE) {
				continue;
			}

			if (tutorialView != null && tutorialView.isShowing()) {
				tutorialView.hide();
			}

			String key = item.key;
			seenAnchorKeys.add(key);
			if (!seenAnchorKeys.isEmpty()) {
				StringBuffer buffer = new StringBuffer();
				Iterator<String> it = seenAnchorKeys.iterator();
				int c = 0;
				int length = seenAnchorKeys.size();
				while (it.hasNext()) {
					buffer.append(it.next());
					if (c++ < length - 1) {
						buffer.append(",");
					}
				}
				SharedPreferences.Editor e = tutorialPrefs.edit();
				e.putString(getLocalClassName(), buffer.toString());
				e.commit();
			}
			final String anchorPlayMessage = "play anchor key: " + key;
			if (force) {
				Message msg = Message.obtain();
				msg.what = -1;
				msg.obj = item;
				pendingMessage = msg;
				anchorHandler.sendMessageDelayed(msg, getAnchorDelay());
			} else {
				tutorialView = new AnchorTutorialPopup(GameActivity.this, item);
				tutorialView.setListener(this);
				tutorialView.showTutorial();
			}
			break;
		}
	}

	@Override
	public final String getScreenName() {
		return getLocalClassName();
	}

	// The screen identity is the bare class name, as ScreenNames and the getSimpleName checks
	// expect, whatever package the application id names.
	@Override
	public String getLocalClassName() {
		return getClass().getSimpleName();
	}

	// Called before the resources load: the screens are laid out for landscape, full screen.
	public final void preferLandscapeMode() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	public final void requestFullScreen() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public final Context getContext() {
		return this;
	}

	@Override
	public final View getContentView() {
		return getWindow().getDecorView();
	}

	@Override
	public final Handler getHandler() {
		return uiHandler;
	}

	@Override
	public final Activity getActivity() {
		return this;
	}

	public final Map<String, Bitmap> getImageCache() {
		return imageCache;
	}

	// The first call in an activity restarts to login (except on the SCREENS[0] screen) and shows
	// the message on the UI thread. Every call also sends a clear-task request with "0" and
	// empties Application's queue.
	@Override
	public void showMessage(String message) {
		if (!connectionHandled) {
			connectionHandled = true;
			restartApp();
			runOnUiThread(new MessageRunnable(this, message));
		}
		sendClearTask("0");
		Application.getInstance();
		Application.clearQueue();
	}

	// The new dark-view choice is sent through the network service as a DARK-VIEW command with the
	// flag as text.
	@Override
	public final void onDarkViewChanged(boolean flag) {
		Command command = new Command();
		command.putParam("name", "DARK-VIEW");
		command.putParam("v", Boolean.toString(flag));
		networkService.send(command);
	}

	// Stores the flag, then sends it through the network service as a "tutorial" command together
	// with this screen's class name.
	@Override
	public final void onTutorialChanged(boolean flag) {
		tutorialEnabled = flag;
		Command command = new Command();
		command.putParam("name", "tutorial");
		command.putParam("v", Boolean.toString(flag));
		command.putParam("class_name", getLocalClassName());
		networkService.send(command);
	}

	// Enabling clears the played keys of every screen, because the whole preference file is
	// cleared, and replays hints here only if name matches this screen. Disabling cancels the
	// current hint without putting it back in the queue.
	@Override
	public final void setTutorialEnabled(boolean flag, String name) {
		tutorialEnabled = flag;
		if (flag) {
			seenAnchorKeys.clear();
			tutorialPrefs = getSharedPreferences("tutorial_sharedpref", Context.MODE_PRIVATE);
			final SharedPreferences.Editor e = tutorialPrefs.edit();
			e.clear();
			e.commit();
			if (getLocalClassName().equals(name)) {
				showTutorial();
			}
		} else {
			stopAnchor(false);
		}
	}

	@Override
	public final void setDarkView(boolean visible) {
		if (darkView != null) {
			darkView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	// Replaces the played-key set with this screen's saved list; an empty or missing value leaves
	// it empty.
	protected void loadTutorialState() {
		seenAnchorKeys.clear();
		tutorialPrefs = getSharedPreferences("tutorial_sharedpref", Context.MODE_PRIVATE);
		final String value = tutorialPrefs.getString(getLocalClassName(), null);
		if (!TextUtils.isEmpty(value)) {
			String[] items = value.split(",");
			for (String key : items) {
				seenAnchorKeys.add(key);
			}
		}
		onTutorialLoaded();
	}

	protected void onTutorialLoaded() {

	}

	protected void onSetup() {

	}

	protected void onNotifyCenterOpen() {

	}

	protected void onLanguageChanged() {

	}

	public void refreshScreen() {

	}

	// Shows the text as a toast and closes the waiting dialog.
	@Override
	public void setUserId(String message) {
		showToast(message);
		WaitingDialogManager.getInstance().dismiss();
	}

	protected boolean shouldAnimate() {
		return true;
	}

	// Every start goes through startActivityForResult with request code 1000, so onActivityResult
	// runs on return to play the back animations and refresh the counters. Application is paused
	// for any intent whose action is neither VIEW nor DIAL, including a null action.
	@Override
	public void startActivity(Intent intent) {
		boolean isExternal = !"android.intent.action.VIEW".equals(intent
				.getAction())
				&& !"android.intent.action.DIAL".equals(intent
						.getAction());
		if (isExternal) {
			Application.getInstance().pause();
		}
		startActivityForResult(intent, 1000);
		if (shouldAnimate()) {
			ActivityTransition.apply(this, getEnterAnimation(),
					getExitAnimation());
		}
	}

	// After returning from another screen, the chat counter and the notify badge are refreshed,
	// because they may have changed while this screen was hidden.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shouldAnimate()) {
			ActivityTransition.apply(this, getBackEnterAnimation(),
					getBackExitAnimation());
		}
		updateCounter(ChatLogStore.getInstance().countActiveKeys(), false);
		updateNotifyCount();
		analytics.onActivityResult(requestCode, resultCode, data);
	}

	// The window feature and flags are set before initialize, because requestWindowFeature must
	// come before setContentView, which initialize calls.
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = FacebookHelper.getInstance();
		String message = "@" + getLocalClassName() + " ON CREATE";
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initialize(savedInstanceState);
		initServices();
		try {
			applySoundSettings();
		} catch (Exception e) {

		}
		created = true;
		if (this instanceof GameScreen) {
			analytics.logEvent2("PlayGame", getClass().getSimpleName());
		} else if (this instanceof HomeActivity2) {
			analytics.logEvent2("GoHome", getClass().getSimpleName());
		}
	}

	// Static, so the count from the login reply ("reggift") survives into the next screen;
	// showRegGiftDialog shows it once and then sets it to 0.
	private static int regGiftCount = 0;

	protected abstract int getLayoutId();

	// The language is applied before setContentView so the layout inflates in the chosen language;
	// the default is "vi". Then the network service is bound and started, the screen is pushed
	// onto the history, the shared views are looked up, the header buttons are bound, and the dark
	// view and tutorial flag are read from the settings.
	protected void initialize(Bundle savedInstanceState) {
		final SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		String lang = prefs.getString("Language", "vi");
		// Starting from the device locale means setLanguage changes the configuration only when
		// the stored choice differs from it.
		languageCode = getResources().getConfiguration().locale.getLanguage();
		setLanguage(lang, false);

		registerListeners();
		networkService = new NetworkService(this);
		networkService.setHandler(this);
		networkService.bind();
		networkService.start();
		// Popped again by finish, the back key or finishToPrevious, only when this screen is on
		// top.
		GameState.screenHistory.push(getLocalClassName());
		setContentView(getLayoutId());
		settings = new SettingDialog(this);
		settings.setListener(this);
		rootView = (ViewGroup) findViewById(R.id.ROOT_VIEW_ID);
		darkView = findViewById(R.id.dark_view_bg);
		counterInviteButton = (Button) findViewById(R.id.v_counter_invite);
		notifyNumButton = (Button) findViewById(R.id.notify_num);
		updateNotifyCount();
		updateCounter(ChatLogStore.getInstance().countActiveKeys(), false);
		bindButtons();

		// set dark view from settings
		setDarkView(settings.getSetting("setting.darkview", false));
		// The tutorial is on unless the settings say otherwise.
		tutorialEnabled = settings.getSetting("setting.tutorial", true);
		String message = "enable anchor tutorial: " + tutorialEnabled;
	}

	protected void registerListeners() {
		CommandSender.getInstance().register(this);
		WaitingDialogManager.getInstance().setActivity(this);
		ImageCache.getInstance().setListener(this);
	}

	@Override
	protected final void onDestroy() {
		try {
			onDestroyCleanup();
		} catch (Throwable e) {
		}
		super.onDestroy();
	}

	@Override
	protected final void onPause() {
		try {
			onPauseCleanup();
		} catch (Throwable e) {
		}
		super.onPause();
		SoundManager.disable();
		analytics.deactivateApp();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		String message = "@" + getLocalClassName() + " on " + "onRestart";
	}

	@Override
	protected final void onResume() {
		super.onResume();
		String message = "@" + getLocalClassName() + " on " + "Resume";
		SoundManager.enable();
		try {
			onResumeRefresh();
		} catch (Throwable e) {
		}
		analytics.setActivity(this);
		analytics.setListener(new LoginCallback(this));
		analytics.activateApp();
	}

	// If the saved state shows that a previous instance had completed onCreate, the app returns to
	// the login screen through restartApp instead of continuing here.
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean activityCreated = savedInstanceState
				.getBoolean("activityCreated");
		String message = "onRestoreInstanceState: " + activityCreated + ",org: "
				+ created;
		if (activityCreated) {
			restartApp();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("activityCreated", created);
		String message = "onSaveInstanceState: " + created + ",org: " + created;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only this screen's bitmap map is cleared; the views keep the bitmaps they already hold.
		imageCache.clear();
		System.gc();
		String message = "@" + getLocalClassName() + " onLowMemory";
	}

	@Override
	protected void onStart() {
		super.onStart();
		String message = "@" + getLocalClassName() + " on " + "onStart";
		com.google.analytics.tracking.android.p.a((Context) this).a(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.p.a((Context) this).a();
	}

	// Forward navigation slides in from the right and out to the left; the back pair below
	// reverses both.
	protected int getEnterAnimation() {
		return R.anim.slide_in_right;
	}

	protected int getExitAnimation() {
		return R.anim.slide_out_left;
	}

	protected int getBackEnterAnimation() {
		return R.anim.slide_in_left;
	}

	protected int getBackExitAnimation() {
		return R.anim.slide_out_right;
	}

	// Closes the sender's connection, then shows msg on the UI thread.
	protected void onConnectionError(Throwable e, final String msg) {
		CommandSender.getInstance().close();
		runOnUiThread(new SyncMessageRunnable(this, msg));
	}

	@Override
	public void disconnect() {
	}

	@Override
	public void clearTask() {
		String message = "@" + getLocalClassName() + " onprocess clear task command";
		finish();
	}

	public final void sendCommandText(String method) {
		analytics.share(method);
	}

	// The history is popped only when this screen is on top, so finishing out of order never
	// removes another screen's entry. The waiting dialog is closed before finishing, and the
	// activity is then removed from Application's stack.
	@Override
	public void finish() {
		String message = "@" + getLocalClassName() + " finished";
		if (!GameState.screenHistory.isEmpty()) {
			String top = GameState.screenHistory.peek();
			if (getLocalClassName().equals(top)) {
				GameState.screenHistory.pop();
			}
		}
		WaitingDialogManager.getInstance().dismiss();
		super.finish();
		Application.getInstance().popActivity(getLocalClassName());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key pops this screen from the history under the same top-of-stack rule before
		// the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!GameState.screenHistory.isEmpty()) {
				String top = GameState.screenHistory.peek();
				if (getLocalClassName().equals(top)) {
					GameState.screenHistory.pop();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	protected final void initIap() {
		// Billing is set up only when applySettings enabled it.
		if (GameState.debugMode) {
			iapHelper = new BillingHelper(this, "");
			iapHelper.init();
			iapHelper.startSetup(new PurchaseCheckListener(this));
		}
	}

	protected final void releaseIap() {
		if (GameState.debugMode && iapHelper != null) {
			try {
				iapHelper.dispose();
			} catch (Exception e) {
			}
			iapHelper = null;
		}
	}

	// iapHelper must already exist from initIap or initBilling. The session label, or an empty
	// string without a session, is passed along with the purchase.
	public final void purchaseProduct(String product) {
		if (GameState.debugMode) {
			final String label = GameState.session != null ? GameState.session.label : "";
			iapHelper.launchPurchaseFlow(this, product, "inapp", consumeListener,
					label);
		}
	}

	// On the SCREENS[0] screen nothing happens. Elsewhere Application's stack is cleared, a
	// CLEAR-TASK with "0" is sent, and LoginActivity starts with CLEAR_TOP and SINGLE_TOP, so an
	// existing login instance is brought forward and the screens above it are finished.
	public final void restartApp() {
		String currentClass = getLocalClassName();
		boolean isHome = false;
		try {
			isHome = SCREENS[0].equals(currentClass);
		} catch (Exception e) {
		}
		if (!isHome) {
			Application.getInstance();
			Application.clearActivityStack();
			Command command = new Command();
			command.putParam("name", "CLEAR-TASK");
			command.putParam("cleartask", "0");
			networkService.send(command);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
		}
	}

	protected final void hideKeyboard() {
		try {
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(currentFocus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	// The billing helper gets the result first; the base handling runs only when the helper does
	// not consume it.
	protected final void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (GameState.debugMode) {
			if (iapHelper == null) {
				return;
			}
			if (!iapHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public final void showDialog(PopupControl dialog) {
		dialogs.add(dialog);
	}

	@Override
	public final void hideDialog(PopupControl dialog) {
		// A closed priority popup no longer waits for its icon.
		if (dialog instanceof PriorityAlertPopup) {
			dialogKeys.remove(dialog);
		}
		dialogs.remove(dialog);
	}

	// Null or empty text is ignored, so callers can pass server fields without checking them.
	public final void showToast(CharSequence message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	// The index is zero-based and shown one-based: index 0 gives 1 in the room_formater template.
	public final String formatRoomName(int index) {
		return GameUtils.formatTemplate(getString(R.string.room_formater),
				new Integer[] { Integer.valueOf(index + 1) });
	}

	protected final b.a.a.a_2 createActionItem(int id, int titleRes) {
		return new b.a.a.a_2(id, getString(titleRes));
	}

	// Empties Application's queue, then tries the stored IP_CONNECTED address, or the ip_address
	// resource when none is stored; a connect result of 1 means success. If that fails, each
	// address from fetchServerList is tried in order and the first that connects is stored for
	// next time. Throws when every attempt fails.
	protected final boolean checkServerConnection() throws Exception {
		boolean connected = false;
		Application.getInstance();
		Application.clearQueue();
		final SharedPreferences prefs = getSharedPreferences("vn.gviet.apps.ionline",
				Context.MODE_PRIVATE);
		String previous = prefs.getString("IP_CONNECTED", "");
		if (TextUtils.isEmpty(previous)) {
			previous = null;
		}
		if (previous == null) {
			previous = getString(R.string.ip_address);
		}
		if (!TextUtils.isEmpty(previous)) {
			connected = CommandSender.getInstance()
					.connect(previous) == 1;
		}
		if (!connected) {
			String address = getString(R.string.ip_url);
			final String[] servers = GameUtils.fetchServerList(this);
			if (servers != null) {
				for (int i = 0; i < servers.length; i++) {
					connected = CommandSender.getInstance()
							.connect(servers[i]) == 1;
					if (connected) {
						String ip = servers[i];
						final SharedPreferences prefs1 = getSharedPreferences("vn.gviet.apps.ionline",
								Context.MODE_PRIVATE);
						final SharedPreferences.Editor e = prefs1.edit();
						e.putString("IP_CONNECTED", ip);
						e.commit();
						break;
					}
				}
			}
			if (!connected) {
				throw new Exception("Socket error connect to server");
			}
		}
		return connected;
	}

	// The flag at attribute 160 is always passed. Name, message and link flag are added only when
	// name is non-empty, and "ads" is added only when coming from the login screen.
	protected final void openHome(String name, String msg, boolean isLink,
			boolean keepAlive) {
		HomeActivity2.openedFromLogin = this instanceof LoginActivity;
		Intent intent = new Intent(this, HomeActivity2.class);
		Bundle bundle = new Bundle();
		if (this instanceof LoginActivity) {
			bundle.putString("ads", "ok");
		}
		bundle.putBoolean(getAttrName(160), keepAlive);
		if (!TextUtils.isEmpty(name)) {
			bundle.putString(getAttrName(98), name);
			bundle.putString(getAttrName(2), msg);
			bundle.putBoolean(getAttrName(0), isLink);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected final ReadMailDialog showDialogFor(MessageData message) {
		ReadMailDialog dialog = new ReadMailDialog(this, message);
		dialog.show();
		return dialog;
	}

	public void openCategoryList(Command command) {

		WaitingDialogManager.getInstance().dismiss();

		Map<String, String> params = command.getParams();
		// Attribute 84 must hold an integer; a missing or non-numeric value throws
		// NumberFormatException.
		final int cateMode = Integer.parseInt(params.get(getAttrName(84)));

		String title = getMapValue(params, 30);
		Bundle bundle = new Bundle();
		bundle.putString(getAttrName(30), title);
		bundle.putInt(getAttrName(84), cateMode);
		bundle.putParcelable("command_obj_key", command);
		Intent intent = new Intent(this, ListCategoryActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void handleAction(MessageItem item, boolean opened, boolean keep) {
		try {
			final String action = item.cancelText;
			if (TextUtils.isEmpty(action)) {
				if (!keep) {
					showNotify(item);
				}
			} else {
				final String name = getLocalClassName();
				if (action.startsWith("http://")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(item.cancelText)));
				} else if (action.equals("mail")) {
					openMail(item, opened);
				} else if (action.equals("chat")) {
					if (!name.equals(ChatActivity.class
							.getSimpleName())) {
						openChat();
					}
				} else if (action.equals("news")
						&& !name.equals(ListCategoryActivity.class
								.getSimpleName())) {
					Intent intent = new Intent(this, ListCategoryActivity.class);
					intent.putExtra(getAttrName(116), 0);
					intent.putExtra(getAttrName(84), 1);
					intent.putExtra(getAttrName(30), getString(R.string.charging_label));
					startActivity(intent);
				}
			}
		} catch (Exception item1) {
		}
	}

	protected void openChat() {
		startActivity(new Intent(this, ChatActivity.class));
	}

	// For an item that was not opened from the dropdown, anything other than type 1 with encoded
	// data opens the mail screen, unless it is already showing. Otherwise the item's data bytes
	// are sent straight to the server.
	protected void openMail(MessageItem item, boolean opened) {
		String currentClass = getLocalClassName();
		int mailType = item.type;
		if (!opened && (mailType != 1 || TextUtils.isEmpty(item.encodedData))) {
			if (!currentClass.equals(MailTabFragment.class.getSimpleName())) {
				startActivity(new Intent(this, MailTabFragment.class));
			}
		} else {
			CommandSender.getInstance().sendRaw(item.getDataBytes());
		}
	}

	// Does nothing on layouts without the marquee view. The surrounding layout is hidden again
	// when the marquee finishes, and the action button is shown only when the item has an action.
	protected void showMarquee(MessageItem item) {
		MarqueeTextView marquee = (MarqueeTextView) findViewById(R.id.ads_marquee_view);
		if (marquee != null) {
			View marqueeButton = findViewById(R.id.view_marqueue);
			marquee.setMarqueeText(item.subtitle);
			marquee.startMarquee();
			marquee.setVisibility(View.VISIBLE);
			View marqueeLayout = findViewById(R.id.marqueue_layout);
			if (marqueeLayout != null) {
				marqueeLayout.setVisibility(View.VISIBLE);
				marquee.setOnMarqueeFinishListener(new ViewHider(this, marqueeLayout));
			}
			if (marqueeButton != null) {
				marqueeButton.setVisibility(!TextUtils.isEmpty(item.cancelText) ? View.VISIBLE : View.GONE);
				marqueeButton.setOnClickListener(new ClickHandler(this, item));
			}
		}
	}

	protected void onUnknownCommand(int code, Command command) {
	}

	// Shows the registration gift once, then zeroes the shared count so later screens do not show
	// it again.
	protected final void showRegGiftDialog() {
		if (regGiftCount > 0) {
			new DailyGiftDialog(this, this, false, regGiftCount, 0).show();
			regGiftCount = 0;
		}
	}

	protected static void bindClickListener(final View view, View.OnClickListener listener) {
		ClickAnimator.bindTouchListener(view, listener);
	}

	public void onPostCommand() {
	}

	public void onLoginFailed(String message) {
	}

	public void onLoginFlag(String flag) {
	}

	// Empties the notice center and the command queue and resets GameState to its logged-out
	// values, with only the first screen flag set.
	protected void clearSession() {
		MessageCenter.getInstance().clearAll();
		Application.getInstance();
		Application.clearQueue();
		GameState.session = null;
		GameState.connecting = false;
		GameState.active = true;
		GameState.screenFlags = new boolean[] { true, false, false, false };
	}

	// Detaches each background's callback and walks children depth first, then removes them.
	// AdapterView is skipped because removeAllViews is not supported on it. Any throwable stops
	// the walk quietly.
	private void recycleView(View view) {
		if (view != null) {
			try {
				Drawable background = view.getBackground();
				if (background != null) {
					background.setCallback(null);
					view.setBackgroundDrawable(null);
					if (background instanceof BitmapDrawable) {
						try {
							Bitmap bitmap = ((BitmapDrawable) background)
									.getBitmap();
							if (bitmap != null && bitmap.isRecycled()) {
								bitmap.recycle();
							}
						} catch (RuntimeException e) {
						}
					}
				}
				if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
						recycleView(((ViewGroup) view).getChildAt(i));
					}
					((ViewGroup) view).removeAllViews();
				}
			} catch (Throwable e) {
			}
		}
	}

	protected void bindButtons() {
		setClickListener(R.id.v_global_button, new GlobalClickListener(this));
		setClickListener(R.id.v_email_button, new EmailClickListener(this));
		setClickListener(R.id.v_free_chip, new FreeChipClickListener(this));
		setClickListener(R.id.v_back_button, new BackClickListener(this));
		setClickListener(R.id.v_notify_button, new NotifyClickListener(this));
		setClickListener(R.id.v_chat_button, new ChatClickListener(this));
	}

	protected final void setClickListener(int viewId,
			View.OnClickListener listener) {
		bindClickListener(findViewById(viewId), listener);
	}

	@Override
	public final void onImageLoaded(int type, String imageAlias, String imageUrl,
			Object bitmap) {
		cacheAndShowImage(type, imageAlias, imageUrl, (Bitmap) bitmap);
	}

	// Handles childless commands by code; codes without a case go to onUnknownCommand and close
	// the waiting dialog.
	protected void dispatchByCode(int code, Command command) {
		switch (code) {
		case 14:
			onMoneyTransfer(command);
			break;

		case 11:
			openGameScreen(command);
			break;

		case 43:
			onCommand43(command);
			break;

		case 46:
			// An invite is dropped while another invite dialog is showing or while
			// GameState.connecting is true.
			if (bonusDialog != null && bonusDialog.isShowing()
					|| GameState.connecting) {
				break;
			}
			bonusDialog = new InviteDialog(this, command, this, imageCache);
			bonusDialog.show();
			SoundManager.playPopupInvite();
			break;

		case 29:
			onCommand29(command);
			break;

		case 25:
			onCommand25(command);
			break;

		case 42:
			showOfferDialog(command);
			break;

		case 51:
			onCommand51(command);
			break;

		case 52:
			onCommand52(command);
			break;

		case 31:
			onChatMessage(command);
			break;

		case 38:
			onCommand38(command);
			break;

		case 56:
			onCommand56(command);
			break;

		case 55:
			onCommand55(command);
			break;

		// Login reply: the name and password are stored in GameState and the gift count and button
		// link are read. A non-zero result closes the connection, shows the message, calls
		// onLoginFailed and restarts to login. A zero result loads the session from the params and
		// may open home. In both cases a clear-task request with "1" follows. A missing result
		// attribute throws NumberFormatException.
		case 32: {
			Map<String, String> params = command.getParams();
			final int result = Integer.parseInt(params.get(getAttrName(1)));
			final String resultMessage = getMapValue(params, 2);
			final String name = getMapValue(params, 3);
			final String password = getMapValue(params, 199);
			GameState.userName = name;
			GameState.password = password;
			regGiftCount = command.getIntParam("reggift");
			try {
				buttonLink = new String(Base64Util.decode(command
						.getParam("buttonlink")), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (result != 0) {
				WaitingDialogManager.getInstance()
						.dismiss();
				CommandSender.getInstance().close();
				showToast(resultMessage);
				onLoginFailed(resultMessage);
				restartApp();
			} else {
				if (GameState.session == null) {
					GameState.session = new TableInfo();
				}
				GameState.session.loadFromMap(params);
				openLinkOrHome(params, resultMessage);
			}
			sendClearTask("1");
		}
			break;

		case 35:
			onCommand35(command);
			break;

		// Logout reply: "0" sends the ExtNames 84 request and restarts to login. In every case the
		// command is also passed to the network service, loggedIn is cleared, the session is reset
		// and a clear-task request with "0" is sent.
		case 33: {
			WaitingDialogManager.getInstance().dismiss();
			final String logout = getMapValue(command.getParams(), 1);
			String message = "@" + getLocalClassName() + " LOGOUT: " + logout;
			if ("0".equals(logout)) {
				CommandSender commandSender = CommandSender.getInstance();
				Map<String, String> params = new HashMap<String, String>();
				params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(84));
				commandSender.send(params, false);
				restartApp();
			}
			networkService.send(command);
			loggedIn = false;
			clearSession();
			sendClearTask("0");
		}

			break;

		case 62:
			onCommand62(command);
			break;

		case 41:
			onCommand41(command);
			break;

		case 75:
			showToast(getMapValue(command.getParams(), 2));
			break;

		case 72:
			onCommand72(command);
			break;

		case 114:
			showToast(getResources().getString(R.string.findrival_empty));
			break;

		case 111:
			onCommand111(command);
			String value = getMapValue(command.getParams(), 90);
			PlayerState.lastUpdateTime = GameUtils
					.parseLongOrDefault(value);
			onPostCommand();
			break;

		case 69:
			WaitingDialogManager.getInstance().dismiss();
			DialogFactory.showSimpleDialog(getMapValue(command.getParams(), 2),
					new DismissListener(this),
					this);
			break;

		case 70:
			showDropdownDialog(command);
			break;

		case 66:
			onCommand66(command);
			break;

		case 67:
			onCommand67(command);
			break;

		case 71:
			WaitingDialogManager.getInstance().dismiss();
			showToast(getMapValue(command.getParams(), 2));
			break;

		case 73:
			WaitingDialogManager.getInstance().dismiss();
			showToast(getMapValue(command.getParams(), 2));
			break;

		case 63:
			onCommand63(command);
			break;

		case 86:
			onCommand86(command);
			break;

		case 58:
			onCommand58(command);
			break;

		case 60:
		case 61:
			onCommand60(command);
			break;

		case 120:
			onCommand120(command);
			break;

		// Stores the connection id and heartbeat, then status 0 fetches the listing and status 2
		// the card listing; any other status only stores the values.
		case 121: {
			Map<String, String> params = command.getParams();
			SessionInfo config = SessionInfo.getInstance();
			config.connectionId = params.get("idconnection");
			config.heartbeat = params.get("heartbeat");
			switch (config.status) {
			case 0:
				HelpUtils.fetchListing(config,
						new ErrorHandler(this));
				break;

			case 2:
				HelpUtils.fetchCardListing(config,
						new ChargingHandler(this));
				break;
			}
		}
			break;

		// Opens a text message to the phone number with the given text, or shows a toast when no
		// number came.
		case 74: {
			WaitingDialogManager.getInstance().dismiss();
			Map<String, String> params = command.getParams();
			String msg = getMapValue(params, 31);
			String phone = getMapValue(params, 32);
			if (!TextUtils.isEmpty(phone)) {
				PhoneUtils.sendMessage(this, phone, msg);
			} else {
				showToast(getString(R.string.notfound_phone_number));
			}
		}
			break;

		// The URL and message are Base64-decoded with the platform default charset; a missing
		// field becomes an empty string.
		case 48: {
			WaitingDialogManager.getInstance().dismiss();
			final Map<String, String> params = command.getParams();
			String url = getMapValue(params, 93);
			url = url == null ? "" : new String(Base64Util.decode(url));
			String message = getMapValue(params, 30);
			message = message == null ? "" : new String(Base64Util
					.decode(message));
			WebDialog alertDialog = new WebDialog(this);
			alertDialog.setContent(message, url);
			HelpUtils.showDialog(alertDialog);
		}
			break;

		case 144:
			new DailyGiftDialog(this, this, true, command.getIntParam("money"),
					command.getIntParam("level")).show();
			break;

		case 105:
			showConfirmDialog(command);
			break;

		// The Base64 payload is parsed as UTF-8 JSON. A non-zero status shows its message. A zero
		// status loads the messages into MessageCenter and calls showPopupAt in server mode, which
		// refreshes an open notify center or opens it when there are items. Parse errors are
		// swallowed.
		case 119: {
			String data = getMapValue(command.getParams(), 146);
			try {
				data = new String(Base64Util.decode(data), "UTF-8");
				if (!TextUtils.isEmpty(data)) {
					JSONObject object = new JSONObject(data);
					final int status = object.getInt(getAttrName(1));
					String msg = object.getString(getAttrName(2));
					if (status != 0) {
						showToast(msg);
					} else {
						JSONObject messageJson = object
								.getJSONObject(getAttrName(146));
						MessageCenter.getInstance().parseFrom(
								messageJson, new ProgressUpdateCallback(this));
						showPopupAt(findViewById(R.id.v_notify_button), true);
					}
					String log = "data: " + data;
				}
			} catch (Exception e) {
			}
		}
			break;

		default:
			onUnknownCommand(code, command);
			WaitingDialogManager.getInstance().dismiss();
			break;
		}
	}

	// Only result code 0 opens the charge screen, carrying the product id.
	protected void onPurchaseResult(PaymentResult result, JSONArray details, String productId) {
		if (result.getCode() == 0) {
			Bundle bundle = new Bundle();
			bundle.putString("json_iap_key", productId);
			Intent intent = new Intent(GameActivity.this, ChargeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	protected final void initBilling(OnSingleResultListener result) {
		if (GameState.debugMode) {
			iapHelper = new BillingHelper(this, "");
			iapHelper.init();
			iapHelper.startSetup(result);
		}
	}

	// The inventory is queried only when billing is enabled, the helper exists, setup succeeded
	// and iapBusy is false.
	protected final void registerBilling(BillingResult result) {
		if (GameState.debugMode && iapHelper != null && result != null) {
			if (result.isSuccess() && !iapBusy) {
				iapHelper.queryInventoryAsync(paymentListener);
			}
		}
	}

	// A null bitmap is ignored. Otherwise the bitmap is cached, set as the icon of each priority
	// popup still waiting for that alias, used to refresh an open notify center, passed to
	// onBitmapLoaded and given to a showing invite dialog as an avatar. Exceptions are swallowed.
	protected void cacheAndShowImage(int type, String imageAlias, String imageUrl, Bitmap bitmap) {
		if (bitmap != null) {
			try {
				imageCache.put(imageAlias, bitmap);
				try {
					if (dialogKeys.containsValue(imageAlias)) {
						for (PriorityAlertPopup dialog : dialogKeys.keySet()) {
							if (imageAlias.equals(dialogKeys.get(dialog))) {
								dialog.setIcon(bitmap);
							}
						}
					}
				} catch (Exception e) {

				}
				if (popupDialog != null && popupDialog.isShowing()) {
					popupDialog.refreshData(false);
				}
				onBitmapLoaded(type, imageAlias, imageUrl, bitmap);
				if (bonusDialog != null && bonusDialog.isShowing()) {
					bonusDialog.updateAvatar(imageAlias, bitmap);
				}
			} catch (Exception e) {

			}
		}
	}

	protected void onBitmapLoaded(int type, String imageAlias, String imageUrl,
			Bitmap bitmap) {

	}

	// Takes entries off the front until the list is empty and hides those still showing; null
	// entries are simply dropped.
	protected final void dismissDialogs() {
		List<PopupControl> dialogs = this.dialogs;
		while (dialogs.size() > 0) {
			final PopupControl dialog = dialogs.remove(0);
			if (dialog != null && dialog.isShowing()) {
				dialog.hide();
			}
		}
	}

	protected void setLastActive(long amount) {
	}

	public void onCommand68(Command command) {
	}

	public void onCommand58(Command command) {
	}

	public void onCommand44(Command command) {
	}

	public void onCommand45(Command command) {
	}

	public void onCommand114(Command command) {
	}

	public void onCommand47(Command command) {
	}

	protected void onCommand125(Command command) {
	}

	protected void onCommand130(Command command) {
	}

	protected void onCommand122(Command command) {
		WaitingDialogManager.getInstance().dismiss();
	}

	protected void onCommand120(Command command) {
	}

	public void onCommand10(Command command) {
	}

	public void onCommand43(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		showToast(getMapValue(command.getParams(), 2));
	}

	public void onCommand8(Command command) {
	}

	public void onCommand72(Command command) {
	}

	public void onCommand106(Command command) {
	}

	public void onCommand37(Command command) {
	}

	public void showOfferDialog(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		MessageData message = new MessageData();
		message.readCommand(command);
		showDialogFor(message);
	}

	public void onCommand41(Command command) {
	}

	public void onCommand86(Command command) {
	}

	// A priority popup titled with the app name, using icon type 5, with a -1 timestamp and one
	// dismiss button; it plays the level-up sound.
	protected final void showConfirmDialog(Command command) {
		String message = getMapValue(command.getParams(), 2);
		PriorityAlertPopup dialog = new PriorityAlertPopup(this, getString(R.string.app_name), message, 5, -1L, this);
		dialog.show();
		dialog.addButton(new TextRange(-1, 0, null, getString(R.string.dimiss)));
		SoundManager.playPopupLevelUp();
	}

	public void onCommand35(Command command) {
	}

	public void onCommand67(Command command) {
	}

	public void onCommand9(Command command) {
	}

	public void onCommand60(Command command) {
	}

	// Status 0 stores attribute 6 as the current screen and as the session title; the message in
	// attribute 2 is shown whatever the status.
	public final void onCommand63(Command command) {
		// dismiss waiting dialog
		WaitingDialogManager.getInstance().dismiss();
		Map<String, String> params = command.getParams();
		int status = GameUtils.parseIntOrMin(getMapValue(params, 1));
		if (status == 0) {
			GameState.currentScreen = getMapValue(params, 6);
			if (GameState.session != null) {
				GameState.session.title = GameState.currentScreen;
			}
		}
		showToast(getMapValue(params, 2));
	}

	public void onCommand66(Command command) {
	}

	public void onCommand55(Command command) {
	}

	public void onCommand62(Command command) {
		WaitingDialogManager.getInstance().dismiss();
		showToast(getMapValue(command.getParams(), 2));
	}

	public void onCommand111(Command command) {
	}

	public void onCommand38(Command command) {
	}

	public void onCommand29(Command command) {
	}

	// Acts only when attribute 159 is 1. If the current user matches the first id, lastUpdateTime
	// is lowered by its amount (1000 with 200 gives 800); if the user matches the other id, it is
	// raised by that side's amount. onPostCommand follows either change, and the sound and
	// vibration play in every case.
	public void onMoneyTransfer(Command command) {
		final Map<String, String> params = command.getParams();
		final String oppId = getMapValue(params, 71);
		final String meId = getMapValue(params, 124);
		final String oppBalance = getMapValue(params, 73);
		final String meBalance = getMapValue(params, 72);
		final boolean meWinner = GameUtils.parseIntOrMin(getMapValue(params, 159)) == 1;
		if (meWinner) {
			if (PlayerState.isCurrentUser(meId)) {
				long time = GameUtils.parseLongOrDefault(meBalance);
				setLastActive(time);
				PlayerState.lastUpdateTime -= time;
				onPostCommand();
			} else if (PlayerState.isCurrentUser(oppId)) {
				long time = GameUtils.parseLongOrDefault(oppBalance);
				setLastActive(time);
				PlayerState.lastUpdateTime += time;
				onPostCommand();
			}
		}
		SoundManager.playWithVibration(false, true);
	}

	// The message is stored only when status attribute 1 is 0, and the chat counter then blinks. A
	// missing type becomes -1.
	public void onChatMessage(Command command) {
		final Map<String, String> params = command.getParams();
		ChatMessageInfo message = new ChatMessageInfo();
		message.from = getMapValue(params, 87);
		message.to = getMapValue(params, 68);
		message.message = getMapValue(params, 67);
		message.time = getMapValue(params, 92);
		message.type = GameUtils.parseIntOrDefault(getMapValue(params, 84), -1);
		if (GameUtils.parseIntOrDefault(getMapValue(params, 1), -1) == 0) {
			ChatLogStore.getInstance().addMessage(message);
			updateCounter(ChatLogStore.getInstance().countActiveKeys(), true);
		}
	}

	public void onCommand25(Command command) {
	}

	public void onCommand56(Command command) {
		WaitingDialogManager.getInstance().dismiss();
	}

	public void onCommand51(Command command) {
		WaitingDialogManager.getInstance().dismiss();
	}

	public void onCommand52(Command command) {
		WaitingDialogManager.getInstance().dismiss();
	}

	// Billing is enabled only when the app holds the billing permission and attribute 197 is 1;
	// the result is also stored as "iap" in topupIAP.
	protected final void applySettings(Map<String, String> params) {
		GameState.loadingDone = GameUtils.parseIntOrMin(params
				.get(getAttrName(196))) == 1;
		GameState.updateRequired = GameUtils.parseIntOrMin(params
				.get(getAttrName(195))) == 1;
		GameState.debugMode = checkCallingOrSelfPermission("com.android.vending.BILLING") == PackageManager.PERMISSION_GRANTED
				&& GameUtils.parseIntOrMin(params.get(getAttrName(197))) == 1;
		final SharedPreferences prefs = getSharedPreferences("topupIAP", Context.MODE_PRIVATE);
		final SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("iap", GameState.debugMode);
		e.commit();
	}

	// Goes home when the link flag (attribute 0) is 1 or attribute 4 is empty; otherwise nothing
	// happens here.
	protected void openLinkOrHome(Map<String, String> params, String msg) {
		boolean noBookmark = TextUtils
				.isEmpty(getMapValue(params, 4));
		boolean isLink = GameUtils
				.parseIntOrMin(getMapValue(params, 0)) == 1;
		if (isLink || noBookmark) {
			WaitingDialogManager.getInstance().dismiss();
			openHome(getMapValue(params, 98), msg, isLink, false);
		}
	}

	// When the password flag is 1, a password dialog collects the password and its listener gets
	// the table values. Otherwise the game id picks the screen class, and the command plus the
	// table values go along in the bundle. The level is added only when present, as -1 if it is
	// not a number.
	public void openGameScreen(Command command) {
		Map<String, String> params = command.getParams();

		int game = GameUtils.parseIntOrMin(getMapValue(params, 23));
		int bet = GameUtils.parseIntOrMin(getMapValue(params, 12));
		int gameRoomType = GameUtils.parseIntOrMin(getMapValue(params, 24));
		int tableId = GameUtils.parseIntOrMin(getMapValue(params, 27));
		int balance = GameUtils.parseIntOrMin(getMapValue(params, 18));
		int playerCount = GameUtils.parseIntOrMin(getMapValue(params, 200));
		String password = getMapValue(params, 1);
		String level = getMapValue(params, 139);
		if (!TextUtils.isEmpty(password) && GameUtils.parseIntOrMin(password) == 1) {
			PasswordDialog dialog = new PasswordDialog(this);
			dialog.setCallback(new DialogResultListener(this,
					game, bet, gameRoomType, playerCount, tableId, balance));
			dialog.show();
		} else {
			Intent intent = null;
			switch (game) {
			case 12:

				intent = new Intent(this, XocDiaScreen.class);
				break;

			case 11:

				intent = new Intent(this, ChickenTenScreen.class);
				break;

			case 8:

				intent = new Intent(this, TipPopup.class);
				break;

			case 7:

				intent = new Intent(this, TLDemLa.class);
				break;

			case 3:

				intent = new Intent(this, MaubinhFragment.class);
				break;

			case 9:

				intent = new Intent(this, PokerScreen2.class);
				break;

			case 6:

				intent = new Intent(this, BaiCaoScreen2.class);
				break;

			case 5:

				intent = new Intent(this, XiDzachScreen2.class);
				break;

			case 4:

				intent = new Intent(this, HoldemScreen.class);
				break;

			case 1:

				intent = new Intent(this, HolaRoom.class);
				break;

			case 2:

				intent = new Intent(this, XamScreen2.class);
				break;

			case 0:

				intent = new Intent(this, TlmnScreen.class);
				break;

			}
			WaitingDialogManager.getInstance().dismiss();
			Bundle bundle = new Bundle();
			bundle.putParcelable("command_obj_key", command);
			bundle.putInt(getAttrName(23), game);
			bundle.putInt(getAttrName(12), bet);
			bundle.putInt(getAttrName(24), gameRoomType);
			bundle.putInt(getAttrName(27), tableId);
			if (!TextUtils.isEmpty(level)) {
				bundle.putInt(getAttrName(139), GameUtils.parseIntOrDefault(
						level, -1));
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	// applySettings runs first, because the flags it sets decide the path: either update flag
	// opens the charge screen, otherwise with billing enabled the waiting dialog shows and
	// PaymentClient verifies asynchronously. With neither, only the waiting dialog is closed.
	public void handleTopUp(final Command command) {
		WaitingDialogManager.getInstance().dismiss();
		applySettings(command.getParams());
		if (GameState.updateRequired || GameState.loadingDone) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("command_obj_key", command);
			Intent intent = new Intent(GameActivity.this, ChargeActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (GameState.debugMode) {
			WaitingDialogManager.getInstance().show(true);
			PaymentClient.verifyAsync(this, new ChannelListener(this));
		}
	}

	public void onWidgetClickListener(View view) {

	}

	// With force, the hint that is pending or showing is marked unplayed and put back at the
	// front, so it plays again later; without force it is just cancelled. pendingMessage is always
	// cleared.
	protected final void stopAnchor(boolean force) {
		if (force && anchorHandler.hasMessages(-1)) {
			Message message = pendingMessage;
			if (message != null) {
				final ViewItem item = (ViewItem) message.obj;
				if (item != null) {
					removeAnchor(item.key);
					insertAnchor(item, 0);
				}
			}
		}
		anchorHandler.removeMessages(-1);

		if (tutorialView != null && tutorialView.isShowing()) {
			if (force) {
				ViewItem mappingItem = tutorialView.tutorial;
				if (mappingItem != null) {
					removeAnchor(mappingItem.key);
					insertAnchor(mappingItem, 0);
				}
			}
			tutorialView.hide();
		}
		pendingMessage = null;
	}

	// Besides cancelling the current hint, empties the queue; played keys are kept.
	public final void resetAnchors() {
		stopAnchor(false);
		anchorQueue.clear();
		queuedAnchorKeys.clear();
	}

	// The next hint opens at once, without the delay.
	@Override
	public void onNext() {
		playNextAnchor(false);
	}

	// Asks whether to keep viewing the tutorial; the two listeners handle the answers.
	@Override
	public final void onCancel() {
		String title = getString(R.string.qst_view_tutorial);
		ConfirmDialog dialog = new ConfirmDialog(title,
				new DialogCancelListener(this),
				new DialogConfirmListener(this),
				getString(R.string.str_ok),
				getString(R.string.str_no),
				this);
		dialog.show();
	}

	@Override
	public void onTurnOffChanged(boolean flag) {

	}

	@Override
	public void onSoundChanged(boolean flag) {

	}
	Button notifyNumButton;

	public void settingClicked(View view) {
	}

	// A user click, so an empty center produces a toast.
	public void notifyClicked(View view) {
		showPopupAt(view, false);
	}

	// Requests the category list with the arguments 1, 0 and 150.
	public void onGlobalClicked(View view) {
		CommandSender.getInstance().requestCategoryList(1, 0, 150);
	}

	// The view's tag holds the notice. An enabled notice is removed from MessageCenter and the
	// open notify center is refreshed, then its action runs with opened true, so mail items send
	// their data directly.
	public void dropdownClicked(View view) {
		MessageItem item = (MessageItem) view.getTag();
		if (item != null) {
			if (item.enabled) {
				MessageCenter.getInstance().remove(item, false, new StateRefreshCallback(this));
				if (popupDialog != null) {
					popupDialog.refreshData(false);
				}
			}
			handleAction(item, true, false);
		}
	}

	public void onEmailClicked(View view) {
		startActivity(new Intent(view.getContext(), MailTabFragment.class));
	}

	// Sends the request named by ExtNames key 122, with true as the second send argument.
	public void onFreeChipClicked(View view) {
		CommandSender commandSender = CommandSender.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(122));
		commandSender.send(params, true);
	}

	public void onChatClicked(View view) {
		startActivity(new Intent(view.getContext(), ChatActivity.class));
	}

	public void onBackClicked(View view) {
		finish();
	}

	protected BillingHelper iapHelper;

	// Sends the request named by ExtNames key 27.
	public static void requestBonus() {
		CommandSender commandSender = CommandSender.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(27));
		commandSender.send(params, true);
	}

	// These three forward to Application's pause state, which startActivity also sets for some
	// intents.
	public static void pauseCommands() {
		Application.getInstance().pause();
	}

	public static void resumeCommands() {
		Application.getInstance().resume();
	}

	public static boolean isCommandsPaused() {
		return Application.getInstance().isPaused();
	}

	// With an empty history nothing happens. Otherwise this screen is popped if it is on top, and
	// intent starts unless the new top is defKey. With history [Home, List, Game], currentKey Game
	// and defKey List, the List screen is simply revealed; had the new top been Home, intent would
	// start first. The activity finishes in both cases.
	protected final void finishToPrevious(String currentKey, String defKey, Intent intent) {
		System.out.println(">>>>>>>>>>>" + GameState.screenHistory.size());

		if (GameState.screenHistory.size() > 0) {
			boolean flag = true;
			String top = GameState.screenHistory.peek();
			if (currentKey.equals(top)) {
				GameState.screenHistory.pop();
				if (GameState.screenHistory.size() > 0) {
					top = GameState.screenHistory.peek();
					if (defKey.equals(top)) {
						flag = false;
					}
				}
			}
			if (flag && intent != null) {
				startActivity(intent);
			}
			finish();
		}

	}

}
