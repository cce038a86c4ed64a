/*
 * Start screen that shows a splash, two swipeable pages (account and intro), the login, register
 * and forgot-password dialogs and a hotline button, and drives the login handshake. initialize
 * reads the preferences and campaign ids, starts resource loading or billing setup, builds the
 * pager, then loads saved credentials and clears caches after an app update. startLogin,
 * startRegister and onFacebookLogin start a LoginThread with an action flag. Once connected,
 * onConnected sends the request that matches loginState. Success arrives in openLinkOrHome or
 * onCommand35, while onCommand72, onCommand35, onConnectionError, onLoginFailed and onLoginFlag
 * set loginState back to none. Credentials are kept in "app_info_preference", with the password
 * encoded using the device id.
 */
package org.brironor.root;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.altevel.social.AppConfig;
import com.songbai.online.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.Application;
import org.brironor.chat.ChatLogStore;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.ViewHelper;
import org.brironor.ui.IntroFragment;
import org.brironor.ui.AccountFragment;
import org.brironor.handler.card.Command;
import org.brironor.handler.service.CampaignReceiver;
import org.brironor.billing.BillingResult;
import org.brironor.message.MessageCenter;
import org.brironor.model.SessionInfo;
import org.brironor.model.TableInfo;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.registry.GameState;
import org.brironor.utils.FileUtils;
import org.brironor.utils.GameUtils;
import org.brironor.utils.ImageCache;
import org.brironor.utils.alert.AlertHelper;
import org.brironor.utils.dialog.ForgotPasswordDialog;
import org.brironor.utils.dialog.LoginDialog;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.RegisterDialog;

public class LoginActivity extends org.brironor.base.GameActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		ViewHelper {
	/**
	 * Number shown and dialled. It starts from the saved "hotline_key" or the string resource, and
	 * openLinkOrHome replaces and saves it when the server sends a different one.
	 */
	String hotline = null;
	SharedPreferences prefs;
	private String password;
	/**
	 * When false, a successful login writes empty username and password values and the login
	 * dialog opens without prefilled fields.
	 */
	private boolean saveAccount = true;
	private String username;

	ViewPager pager;
	CirclePageIndicator pageIndicator;
	TabPagerAdapter pagerAdapter;
	/**
	 * Keyed by tab index: 0 is the account page and 1 is the intro page. onLanguageChanged
	 * relabels them.
	 */
	SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>(4);
	BillingResult dataModel;

	private PopupControl dialog;
	View splashView;
	/**
	 * Starts true, so the first onPageSelected skips resetAnchors; every later page change resets
	 * the anchors.
	 */
	private boolean pageVisited = true;
	/**
	 * True only between onResumeRefresh and onPauseCleanup; onFacebookLogin ignores clicks when it
	 * is false.
	 */
	private boolean isResumed = false;

	/**
	 * With delayed true and the splash showing, the work goes to DelayedHideTask after 200 ms and
	 * showTutorial is not called here. Otherwise showTutorial runs now, even if the splash was
	 * already gone.
	 */
	private void hideSplash(boolean delayed) {
		if (this.isSplashVisible()) {
			if (delayed) {
				splashView.postDelayed(new DelayedHideTask(this), 200);
				return;
			}
			splashView.setVisibility(View.GONE);
		}
		showTutorial();
	}

	public static void doNothing() {
		/* EMPTY */
	}

	// Reads the saved settings and clears the cached files after an app update.
	static void loadStartupState(LoginActivity activity) {
		// If the package lookup fails, versionCode stays 0, so it can never exceed the saved
		// version and nothing is cleared.
		int versionCode = 0;
		// prefs must already be assigned, which initialize does before calling this method;
		// otherwise reading the credentials throws NullPointerException.
		activity.loadSavedCredentials();
		activity.hotline = activity.prefs.getString("hotline_key",
				activity.getString(R.string.hotline));
		if (activity.hotlineView != null) {
			activity.hotlineView.setText(GameUtils.formatTemplate("Hotline: {0}",
					new String[] { activity.hotline }));
		}
		SharedPreferences versionPrefs = activity.getSharedPreferences("iOnline", Context.MODE_PRIVATE);
		int savedVersion = versionPrefs.getInt("version_number", 0);
		try {
			versionCode = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
		}
		// For example, a first install has saved version 0 and versionCode 12. The /iOnline/
		// directory is deleted only if external storage is mounted and the directory exists, the
		// image cache versions are cleared, and 12 is stored. The next start compares 12 with 12
		// and skips this block.
		if (versionCode > savedVersion) {
			File cacheDir = new File(Environment.getExternalStorageDirectory(), "/iOnline/");
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& cacheDir.exists()) {
				FileUtils.delete(cacheDir);
			}
			ImageCache.getInstance().clearVersions();
			SharedPreferences.Editor editor = versionPrefs.edit();
			editor.putInt("version_number", versionCode);
			editor.commit();
		}
	}

	// Builds the two start pages and collects the device details sent at login.
	static void setupPager(LoginActivity activity) {
		activity.pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
		activity.pager = (ViewPager) activity.findViewById(R.id.pager);
		activity.pager.setAdapter(activity.pagerAdapter);
		activity.pageIndicator = (CirclePageIndicator) activity.findViewById(R.id.indicator);
		activity.pageIndicator.setViewPager(activity.pager);
		// The indicator attaches itself to the pager, so page changes reach this activity through
		// the indicator's listener.
		activity.pageIndicator.setOnPageChangeListener(activity);
		activity.findViewById(R.id.call_hotline).setOnClickListener(activity);
		activity.deviceModel = Build.MODEL;
		activity.deviceId = GameUtils.getDeviceId(activity);
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Longest and shortest screen sides, independent of orientation. For example, 720x1280
		// gives 1280 and 720, and both values are sent at login and registration.
		activity.screenMaxSize = Math.max(display.getWidth(), display.getHeight());
		activity.screenMinSize = Math.min(display.getWidth(), display.getHeight());
		// The token field is read only later, when onConnected builds the login command.
		GcmBroadcastReceiver.ensureToken();
		BaseFragment loginPage = new AccountFragment();
		((AccountFragment) loginPage).setListener(activity);
		loginPage.setViewHelper((ViewHelper) activity);
		loginPage.setListener(activity);
		loginPage.setTabIndex(0);
		activity.pagerAdapter.addItem(loginPage);
		activity.fragments.put(0, loginPage);
		BaseFragment infoPage = new IntroFragment();
		((IntroFragment) infoPage).setActivity((org.brironor.base.GameActivity) activity);
		infoPage.setListener(activity);
		infoPage.setTabIndex(1);
		activity.pagerAdapter.addItem(infoPage);
		activity.fragments.put(1, infoPage);
	}

	TextView hotlineView = null;

	/**
	 * Clears the screen history and the activity stack, leaving this activity as the only entry in
	 * each.
	 */
	private void resetSession() {
		GameState.screenHistory.clear();
		Application.getInstance().clearActivityStack();
		GameState.screenHistory.push(this.getLocalClassName());
		Application.getInstance().pushActivity(this, true);
	}

	private boolean isSplashVisible() {
		return splashView != null
				&& splashView.getVisibility() == View.VISIBLE;
	}

	private byte[] pendingData;
	String deviceId, deviceModel, pendingToken;
	int screenMaxSize, screenMinSize;

	final void loadSavedCredentials() {
		// The password is decoded only when a non-empty encoded value is stored; otherwise it
		// keeps its current value.
		saveAccount = prefs.getBoolean("save_account_key", true);
		username = prefs.getString("username_key", "");
		// lastUsername begins as the saved username, and openLinkOrHome compares it with the token
		// the server returns.
		lastUsername = username;
		String encoded = prefs.getString("passwoard_key", "");
		if (!TextUtils.isEmpty(encoded))
			password = GameUtils.decodeWithDeviceId(this, encoded);
	}

	final void dialHotline() {
		boolean isReady = false;
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY)
			isReady = true;
		// Opens the dialer only when the SIM is ready and the hotline contains digits only. For
		// example, "19001234" opens the dialer, while "1900-1234" or an empty value does nothing.
		if (isReady && !TextUtils.isEmpty(hotline)
				&& TextUtils.isDigitsOnly(hotline)) {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + hotline));
			startActivity(intent);
		}
	}

	@Override
	protected final void onTutorialLoaded() {
		super.onTutorialLoaded();
		// The hotline anchor is shown right away only when the splash is already hidden.
		final boolean call = !this.isSplashVisible();
		addAnchorById("account_callcs", R.id.call_hotline,
				R.string.account_callcs, call);
		if (pagerAdapter != null) {
			int count = pagerAdapter.getCount();
			// Every page is refreshed so that the newly loaded tutorial anchors apply to the
			// fragments.
			for (int i = 0; i < count; i++) {
				pagerAdapter.refreshPage(i);
			}
		}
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
	protected final void onResumeRefresh() {
		super.onResumeRefresh();
		resetSession();
		this.loadSavedCredentials();
		isResumed = true;
	}

	@Override
	public final void onCommand72(Command command) {
		org.brironor.utils.dialog.WaitingDialogManager.getInstance().dismiss();
		// A command 72 reply ends the current action; the alert takes its two texts from params 32
		// and 31.
		loginState = FLAG_ACTION_NONE;
		Map<String, String> com = command.getParams();
		String res = getMapValue(com, 32);
		AlertHelper.show(this, res, getMapValue(com, 31));
	}

	@Override
	protected final void onPauseCleanup() {
		super.onPauseCleanup();
		dismissDialog();
		isResumed = false;
	}

	@Override
	public final void onFacebookLogin() {
		// Debounce: a click counts only while the activity is resumed and more than 1000 ms after
		// the last accepted click. Because lastClickTime starts at 0, the first click always
		// passes.
		if (isResumed && (System.currentTimeMillis() - lastClickTime) > 1000L) {
			lastClickTime = System.currentTimeMillis();
			try {
				// Runs only when no other action is in progress. The profile bytes are kept in
				// pendingData for onConnected, and sessionType 1 means openLinkOrHome will not
				// save credentials. Any exception is swallowed, and no login starts.
				if (loginState == FLAG_ACTION_NONE) {
					pendingData = analytics.getProfile()
							.toString().getBytes("UTF-8");
					String log = "data facebook: " + pendingData;
					sessionType = 1;
					new LoginThread(this, FLAG_ACTION_LOGIN).start();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void onCommand35(Command command) {
		loginState = FLAG_ACTION_NONE;
		org.brironor.utils.dialog.WaitingDialogManager.getInstance().dismiss();
		Map<String, String> com = command.getParams();
		int code = GameUtils.parseIntOrMin(getMapValue(com, 1));
		Toast.makeText(this, getMapValue(com, 2), Toast.LENGTH_SHORT).show();
		// Code 0 means registration succeeded: the pending credentials become the current ones and
		// the prefilled login dialog opens. Nothing is saved to preferences until a login
		// succeeds.
		if (code == 0) {
			username = pendingUsername;
			password = pendingPassword;
			showLoginDialog();
			analytics.logEvent2("Register", username);
		}
	}

	public final void onLoginCancelled() {
		// EMPTY
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.login;
	}

	@Override
	public final void onPageSelected(int position) {
		// pageVisited is cleared on the first selection, so anchors are reset only on the second
		// and later page changes.
		if (!pageVisited)
			resetAnchors();
		pageVisited = false;
		pagerAdapter.refreshPage(position);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
		// EMPTY
	}

	@Override
	protected final void initialize(Bundle savedInstanceState) {
		super.initialize(savedInstanceState);
		analytics.init(this);
		analytics.captureIntentExtras(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Resets the session before anything else so that this activity is the root of the history
		// and the activity stack.
		resetSession();
		SharedPreferences topUpIAP = this.getSharedPreferences("topupIAP", 0);
		// The "iap" flag in "topupIAP" chooses the path: false starts LoadResourcesTask, and true
		// sets up billing with a RoomResultListener instead.
		GameState.debugMode = topUpIAP.getBoolean("iap", false);
		CampaignReceiver.load(this);
		// If either campaign id is empty, both are replaced from AppConfig.
		if (TextUtils.isEmpty(CampaignReceiver.dtid) || TextUtils.isEmpty(CampaignReceiver.spid)) {
			CampaignReceiver.dtid = AppConfig.getValue("dtid");
			CampaignReceiver.spid = AppConfig.getValue("spid");
		}
		this.splashView = findViewById(R.id.splash_layout);
		hotlineView = (TextView) findViewById(R.id.hotline);
		// prefs must be assigned here, before loadStartupState at the end reads credentials and
		// the hotline through it.
		prefs = this.getSharedPreferences("app_info_preference",
				Context.MODE_PRIVATE);
		// Every start begins logged out, both in analytics and in the loggedIn flag.
		analytics.logout();
		loggedIn = false;
		if (!GameState.debugMode) {
			new LoadResourcesTask(this).execute();
		} else {
			RoomResultListener listener = new RoomResultListener(this);
			this.initBilling(listener);
		}
		setupPager(this);
		loadStartupState(this);
	}

	public final void startLogin(String username2, String password2) {
		// Ignored while another action is in progress. sessionType 0 marks a username and password
		// login, whose credentials openLinkOrHome saves on success.
		if (loginState == FLAG_ACTION_NONE) {
			username = username2;
			password = password2;
			sessionType = 0;
			new LoginThread(this, FLAG_ACTION_LOGIN).start();
		}
	}

	@Override
	protected final void setLanguage(String language, boolean reload) {
		// The reload argument is ignored, and the parent is always asked to reload.
		super.setLanguage(language, true);
	}

	private boolean isVerified = false;
	private String lastUsername = null;

	@Override
	protected final void onConnectionError(Throwable e, String errorInfo) {
		loginState = FLAG_ACTION_NONE;
		// Connection errors reset the action and hide the splash after a 200 ms delay, which does
		// not call showTutorial directly.
		hideSplash(true);
		super.onConnectionError(e, errorInfo);
	}

	@Override
	protected final void openLinkOrHome(Map<String, String> attributes, String errorInfo) {
		// noNick is true when attribute 4 is empty, and isVerified is true when attribute 0 parses
		// to 1.
		boolean noNick = TextUtils.isEmpty(getMapValue(attributes, 4));
		isVerified = GameUtils.parseIntOrMin(getMapValue(attributes, 0)) == 1;
		// Credentials are saved only for username and password logins. With saveAccount false,
		// empty strings overwrite any stored values.
		if (sessionType == 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("username_key", saveAccount ? username
					: "");
			editor.putString("passwoard_key",
					saveAccount ? GameUtils.encodeWithDeviceId(this, password) : "");
			editor.commit();
		}
		String hotlineServer = getMapValue(attributes, 97);
		String hotlineLog = "hotline on server: " + hotlineServer + ", local: " + hotline;
		// A non-empty server hotline that differs from the local one replaces it, is saved under
		// "hotline_key" and is shown in the hotline view.
		if (!TextUtils.isEmpty(hotlineServer) && !hotlineServer.equals(hotline)) {
			hotline = hotlineServer;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("hotline_key", hotline);
			editor.commit();
			hotlineView.setText(GameUtils.formatTemplate("Hotline: {0}", new String[] { hotlineServer }));
		}
		String tokenCurrent = getMapValue(attributes, 35);
		SessionInfo.getInstance().token = tokenCurrent;
		// The message and chat stores are cleared and reloaded when the token differs from
		// lastUsername. For example, if lastUsername is "ann" and the token is "T1", the stores
		// are cleared and lastUsername becomes "T1"; a later login that returns "T1" keeps them.
		if (TextUtils.isEmpty(lastUsername) || !lastUsername.equals(tokenCurrent)) {
			MessageCenter.getInstance().clearAll();
			ChatLogStore.getInstance().clearAll();
			ChatLogStore.getInstance().load(this);
			lastUsername = tokenCurrent;
		}
		ChatLogStore.getInstance().setCurrentUser(tokenCurrent);
		if (GameState.session != null) {
			GameState.session.subtitle = attributes.get("sid");
		}
		String lobbyData = getMapValue(attributes, 98);
		// Home opens only for a verified account or one with no nickname; in any other case the
		// activity stays on this screen.
		if (isVerified || noNick) {
			org.brironor.utils.dialog.WaitingDialogManager.getInstance().dismiss();
			this.openHome(lobbyData, getMapValue(attributes, 2),
					isVerified, GameState.session.enabled);
		}
		// Billing registration, closing the dialog and the message reset happen whether or not
		// home was opened.
		registerBilling(dataModel);
		dismissDialog();
		MessageCenter.getInstance().reset();
	}

	@Override
	public final void onViewCreated(BaseFragment fragment, View view) {
		// EMPTY
	}

	@Override
	public final void onListCreated(BaseFragment date, ListView coordinate) {
		// EMPTY
	}

	@Override
	public final void onConnected(byte[] obj) {
		super.onConnected(obj);
		// loginState selects the request sent once the connection is up; an unknown state just
		// dismisses the waiting dialog.
		switch (loginState) {
		case FLAG_ACTION_LOGIN:
			// start login command
			CommandSender sender = CommandSender.getInstance();
			sender.sendLogin(username, password, deviceModel, deviceId,
					GcmBroadcastReceiver.token, this.getString(R.string.platform),
					screenMaxSize, screenMinSize,
					this.getString(R.string.version_app), CampaignReceiver.dtid,
					CampaignReceiver.spid, this.getString(R.string.version_code),
					sessionType, languageTag, pendingData, null, this.getApplicationContext().getPackageName());
			// rebuild session
			GameState.session = new TableInfo(sessionType, username, password,
					deviceId, deviceModel, this.getString(R.string.platform),
					screenMaxSize, screenMinSize,
					this.getString(R.string.version_app), CampaignReceiver.dtid,
					CampaignReceiver.spid, this.getString(R.string.version_code),
					languageTag, pendingData);
			// The profile bytes are cleared after one use, so a later login does not resend them.
			pendingData = null;
			break;
		// Registration sends the pending username and password together with the same device and
		// campaign details that a login sends.
		case FLAG_ACTION_REGISTER:
			sender = CommandSender.getInstance();
			Map<String, String> params = new HashMap<String, String>();
			params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(35));
			params.put(AttrNames.getInstance().getName(35), pendingUsername);
			params.put(AttrNames.getInstance().getName(19), pendingPassword);
			params.put(AttrNames.getInstance().getName(117), CampaignReceiver.dtid);
			params.put(AttrNames.getInstance().getName(123), languageTag);
			params.put(AttrNames.getInstance().getName(119), deviceModel);
			params.put(AttrNames.getInstance().getName(148), deviceId);
			params.put(AttrNames.getInstance().getName(118), this.getString(R.string.platform));
			params.put(AttrNames.getInstance().getName(120), String.valueOf(screenMaxSize));
			params.put(AttrNames.getInstance().getName(121), String.valueOf(screenMinSize));
			params.put(AttrNames.getInstance().getName(83), this.getString(R.string.version_app));
			params.put(AttrNames.getInstance().getName(122), CampaignReceiver.spid);
			params.put(AttrNames.getInstance().getName(137), this.getString(R.string.version_code));
			params.put(AttrNames.getInstance().getName(170), String.valueOf(8));
			sender.send(params, false);
			break;
		// Token login sends pendingToken under attribute 35 with command ext name 72.
		case FLAG_ACTION_AUTOLOGIN:
			sender = CommandSender.getInstance();
			params = new HashMap<String, String>();
			params.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(72));
			params.put(AttrNames.getInstance().getName(35), pendingToken);
			sender.send(params, false);
			break;
		default:
			org.brironor.utils.dialog.WaitingDialogManager.getInstance().dismiss();
			break;
		}
	}

	@Override
	public final void onBackPressed() {
		// While the login or register dialog is showing, back does nothing here.
		if (!isDialogShowing()) {
			super.onBackPressed();
		}
	}

	private void clearCaches() {
		ImageCache.getInstance().clearVersions();
	}

	@Override
	protected final void onLanguageChanged() {
		super.onLanguageChanged();
		// SparseArray entries are visited by position, using keyAt to get each key.
		int count = fragments.size();
		for (int i = 0; i < count; i++) {
			BaseFragment fragment = fragments.get(fragments.keyAt(i));
			if (fragment != null) {
				fragment.applyLabels();
			}
		}
	}

	public final void reportTracking() {
		String tracking = "dtid=" + CampaignReceiver.dtid
				+ ",spid=" + CampaignReceiver.spid + ",fbid="
				+ analytics.getFacebookAppId() + ",fbname="
				+ analytics.getFacebookAppName() + ",afid="
				+ AppConfig.getValue("appsflyer");
		this.showToast(tracking);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
		// EMPTY
	}

	private String pendingUsername, pendingPassword;

	public final void startRegister(String username, String password) {
		// The pending credentials are stored even when another action is running; onConnected and
		// onCommand35 read them later.
		pendingUsername = username;
		pendingPassword = password;
		if (loginState == FLAG_ACTION_NONE) {
			new LoginThread(this, FLAG_ACTION_REGISTER).start();
		}
	}

	@Override
	protected final void onDestroyCleanup() {
		super.onDestroyCleanup();
		releaseIap();
		// Billing is released and image cache versions are cleared when the activity is destroyed.
		clearCaches();
	}

	@Override
	public final void showMessage(String message) {
		super.showMessage(message);
		String key = "@" + getLocalClassName() + " errorNetworkCallback";
		hideSplash(true);
	}

	@Override
	public final void onLoginFailed(String key) {
		super.onLoginFailed(key);
		// After a failed login the splash is hidden at once and showTutorial runs.
		loginState = FLAG_ACTION_NONE;
		hideSplash(false);
	}

	@Override
	public final void onLoginFlag(String auto) {
		loginState = FLAG_ACTION_NONE;
		String log = "on Process Turn On Login Flag,clear session facebook: " + "0".equals(auto)
				+ ",flag: " + auto;
		// Only the flag "0" also logs out the social session.
		if ("0".equals(auto)) {
			analytics.logout();
		}
	}

	public final void autoLogin() {
		// Auto login needs saveAccount plus a non-empty saved username and password; otherwise the
		// splash is hidden and the tutorial shown.
		if (saveAccount && !TextUtils.isEmpty(username)
				&& !TextUtils.isEmpty(password)) {
			this.startLogin(username, password);
		} else
			hideSplash(false);
	}

	/**
	 * Values of loginState. Only FLAG_ACTION_NONE allows a new login, registration or Facebook
	 * login to start.
	 */
	private static final int FLAG_ACTION_NONE = 0;

	private static final int FLAG_ACTION_LOGIN = 1;

	private static final int FLAG_ACTION_REGISTER = 2;

	private static final int FLAG_ACTION_AUTOLOGIN = 3;


	int loginState = FLAG_ACTION_NONE;


	/**
	 * 0 means a username and password login and 1 means a login started by onFacebookLogin. The
	 * value is sent with the login and stored in the rebuilt TableInfo.
	 */
	private int sessionType = 0;


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(requestCode, resultCode, data);
		// Any returned activity result ends the splash and shows the tutorial.
		hideSplash(false);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.call_hotline:
				dialHotline();
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the chosen locale so that a configuration change does not switch the resources
		// back to the system language.
		if (locale != null) {
			newConfig.locale = locale;
			Locale.setDefault(locale);
			getBaseContext().getResources().updateConfiguration(newConfig,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}

	@Override
	public void onWidgetClickListener(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.v_language:
			// Toggles between "vi" and "en": "en" only when the current tag is "vi-VN", and "vi"
			// otherwise.
			super.setLanguage("vi-VN".equals(languageTag) ? "en" : "vi", true);
			break;
		case R.id.call_hotline:
			dialHotline();
			break;
		case R.id.forgot_pwd:
			ForgotPasswordDialog forgotPwdDialog = new ForgotPasswordDialog(
					this);
			forgotPwdDialog.setListener(new ActionCallback(this));
			forgotPwdDialog.show();
			break;
		case R.id.login_button:
			showLoginDialog();
			break;
		case R.id.register_button:
			// Only one dialog is kept in the field, so the previous one is closed before it is
			// replaced.
			dismissDialog();
			dialog = new RegisterDialog(this, this);
			((RegisterDialog) dialog).setHotline(hotline);
			dialog.show();
			dismissAnchors();
			break;
		}
	}

	private void showLoginDialog() {
		dismissDialog();
		dialog = new LoginDialog(this, this);
		((LoginDialog) dialog).setUsername(saveAccount ? username : null);
		((LoginDialog) dialog).setPassword(saveAccount ? password : null);
		((LoginDialog) dialog).setHotline(hotline);
		dialog.show();
		dismissAnchors();
	}

	private void dismissDialog() {
		if (isDialogShowing()) {
			dialog.dismiss();
		}
	}

	private boolean isDialogShowing() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}

	/**
	 * Time of the last accepted Facebook login click, used by the 1000 ms debounce.
	 */
	long lastClickTime = 0;

}
