package com.altevel.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

public final class FacebookHelper {
    public static FacebookHelper instance = new FacebookHelper();
    private static CallbackManager callbackManager;
    static JSONObject profile;
    ActionListener listener;
    private boolean enabled;
    private Activity activity;
    private String actionTarget = null;
    private GameRequestDialog inviteDialog;
    private String permissions = "public_profile,email,user_friends";
    private ShareDialog shareDialog;
    private ActionType pendingAction = ActionType.ACTION_NONE;
    private JSONObject userInfo = null;

    private FacebookHelper() {
    }

    public static FacebookHelper getInstance() {
        return instance;
    }

    private void performAction(ActionType action, String target) {
        this.pendingAction = action;
        this.actionTarget = target;
        if (this.pendingAction != ActionType.ACTION_NONE && this.enabled) {
            if (AccessToken.getCurrentAccessToken() == null) {
                LoginManager.getInstance().logInWithReadPermissions
                        (this.activity, Arrays.asList(this.permissions.split(",")));
            } else {
                this.dispatchAction();
            }
        }
    }

    private void requestGraph(String path, Bundle parameters, ResponseCallback callback) {
        parameters.putString("access_token", AccessToken.getCurrentAccessToken().getToken());
        new GraphRequest(AccessToken.getCurrentAccessToken(), path, parameters, HttpMethod.GET,
                new GraphCallback(this, callback)).executeAsync();
    }

    public static JSONObject getProfile() {
        return FacebookHelper.profile;
    }

    public static String getFacebookAppId() {
        return AppConfig.getValue("facebook");
    }

    public static String getFacebookAppName() {
        return AppConfig.getValue("facebook-name");
    }

    final void dispatchAction() {
        Bundle param;
        System.out.println("After login");
        switch (this.pendingAction) {
            case ACTION_INVITE:
                if (this.inviteDialog == null) {
                    this.inviteDialog = new GameRequestDialog(this.activity);
                    this.inviteDialog.registerCallback(callbackManager, new InviteCallback(this));
                }

                this.inviteDialog.show(new GameRequestContent.Builder().setMessage("Play with me!").setTo(this.actionTarget)
                        .build());
                break;
            case ACTION_INVITEABLE:
                param = new Bundle();
                param.putInt("limit", 1000);
                param.putString("fields", "id,name,picture");
                this.requestGraph("me/invitable_friends", param, new InvitableFriendsCallback(this));
                break;
            case ACTION_LOGIN:
            {
                if (profile != null && profile.length() > 0) {
                    this.listener.onLoggedIn();
                    break;
                }
                param = new Bundle();
                param.putString("fields", "id,name,email,gender");

                this.requestGraph("me", param, new ProfileCallback(this));
                break;
            }
            case ACTION_SHARE:
                if (this.shareDialog == null) {
                    this.shareDialog = new ShareDialog(this.activity);
                    this.shareDialog.registerCallback(callbackManager, new ShareCallback(this));
                }

                this.shareDialog.show(
                        new ShareLinkContent.Builder().setContentUrl(Uri.parse(this.actionTarget)).build());
                break;
            default:
                System.out.println("Facebook no action");
        }
        this.pendingAction = ActionType.ACTION_NONE;
    }

    /**
     * Forwards an activity result to the Facebook callback manager.
     *
     * @param requestCode the request code.
     * @param resultCode  the result code.
     * @param data        an extra data.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!this.enabled) {
            return;
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the activity used for login, dialogs and event logging.
     *
     * @param activity the activity that currently in foreground.
     */
    public final void setActivity(Activity activity) {
        //renew the invite and share facebook dialog
        if (activity != this.activity) {
            this.inviteDialog = null;
            this.shareDialog = null;
        }
        this.activity = activity;
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public final void share(String url) {
        performAction(ActionType.ACTION_SHARE, url);
    }

    public final void logEvent2(String event, String key) {
        try {
            Bundle parameters = new Bundle();
            parameters.putString(event, key);
            // Log an app event
            AppEventsLogger logger = AppEventsLogger.newLogger(this.activity);
            logger.logEvent(event, parameters);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the string and integer extras of the activity's intent into the user info.
     *
     * @param activity the current activity.
     */
    public final void captureIntentExtras(Activity activity) {
        try {
            Intent intent = activity.getIntent();
            Bundle extras = bolts.AppLinks.getAppLinkExtras(intent);
            if (extras != null && extras.size() > 0) {
                this.userInfo = new JSONObject();
                for (String key : extras.keySet()) {
                    Object data = extras.get(key);
                    if (data instanceof String) {
                        this.userInfo.put(key, (String) data);
                    } else if (data instanceof Integer) {
                        this.userInfo.put(key, (Integer) data);
                    }
                }

                if (this.userInfo.length() == 0) {
                    throw new IllegalArgumentException();
                }
            }
        } catch (Exception ex) {
            this.userInfo = null;
        }
    }

    /**
     * Log the current user to facebook.
     */
    public final void login() {
        if (!this.enabled) {
            Toast.makeText(this.activity, "Facebook is invalid", Toast.LENGTH_LONG).show();
        }
        performAction(ActionType.ACTION_LOGIN, null);
    }

    /**
     * Loads the app config and, if a Facebook app id and name are configured, initializes the
     * Facebook SDK once.
     *
     * @param activity the activity that currently in foreground.
     */
    public final void init(Activity activity) {
        this.setActivity(activity);
        AppConfig.loadConfig(this.activity);

        this.enabled = !TextUtils.isEmpty(AppConfig.getValue("facebook")) && !TextUtils.isEmpty
                (AppConfig.getValue("facebook-name"));

        if (this.enabled && callbackManager == null) {
            FacebookSdk.setApplicationId(AppConfig.getValue("facebook"));
            FacebookSdk.setApplicationName(AppConfig.getValue("facebook-name"));
            // Initialize the SDK before executing any other operations,
            // especially, if you're using Facebook UI elements.
            FacebookSdk.sdkInitialize(this.activity.getApplicationContext());
            LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE);
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
        }
    }

    /**
     * Log the current user out.
     */
    public final void logout() {
        if (this.enabled) {
            LoginManager.getInstance().logOut();
            profile = null;
        }
    }

    /**
     * Shows the game request dialog to invite friends.
     */
    public final void invite() {
        performAction(ActionType.ACTION_INVITE, null);
    }

    /**
     * Get the user info read from the launch intent extras.
     *
     * @return the userinfo payload in JSONObject, can null if there is none.
     */
    public final JSONObject getUserInfo() {
        return this.userInfo;
    }

    /**
     * Clears the stored user info.
     */
    public final void clearUserInfo() {
        this.userInfo = null;
    }

    /**
     * @return true if the facebook params are provided in app.properties.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Logs an app activation event.
     */
    public final void activateApp() {
        if (this.enabled) {
            AppEventsLogger.activateApp(this.activity,
                    AppConfig.getValue("facebook"));
        }
    }

    /**
     * Logs an app deactivation event.
     */
    public final void deactivateApp() {
        if (this.enabled) {
            AppEventsLogger.deactivateApp(this.activity);
        }
    }
}
