/*
 * Drives the home screen that shows the player's money, level, VIP and star badges, a strip of
 * item images, and two rows of seven icons. Server replies arrive through the onCommand methods:
 * onCommand111 fills the profile and the item strip, onCommand86 sets two badge counters, and
 * onCommand125 and onCommand130 finish what two of the icons start. Tapping an icon stores its
 * view, drawable, row and column in shared fields. animateIcons then zooms a copy of that icon on
 * tempIconLayer while the other icons slide off, and the code given to animateIconsThen is wrapped
 * in the callback handed to the zoom's end listener. On each resume startEntranceAnimations slides
 * the frames back in and replays the grid, reversing the zoom while a selection is still stored.
 */
package org.brironor.root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altevel.promotion.PromoHost;
import com.altevel.promotion.PromoManager;
import com.songbai.online.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.brironor.anim.PageCallback;
import org.brironor.base.Application;
import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.message.MessageItem;
import org.brironor.registry.GameState;
import org.brironor.utils.GameUtils;
import org.brironor.utils.HelpUtils;
import org.brironor.utils.ImageCache;
import org.brironor.utils.dialog.BaseDialog2;
import org.brironor.utils.dialog.CommentDialog;
import org.brironor.utils.dialog.DialogFactory;
import org.brironor.utils.dialog.LogoutDialog;
import org.brironor.utils.dialog.MissionDialog;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.RequirePhoneDialog;
import org.brironor.utils.dialog.WaitingDialogManager;
import org.brironor.utils.sms.SmsSender;
import org.brironor.widget.MarqueeText;
import org.brironor.widget.ProgressWheel;

/**
 * Implements View.OnClickListener for its buttons, b.a.a.f through a(...), and PromoHost through
 * getActivity2, which returns this activity; initialize registers it with PromoManager.
 */
public class HomeActivity2 extends GameActivity
  implements View.OnClickListener, b.a.a.f, PromoHost
{
  private View globalFrame;
  private View notifyFrame;
  private View chatFrame;
  /**
   * The longer side of the display, set in initialize; icons moving right start or end at
   * screenWidth minus their own left position.
   */
  private int screenWidth;
  /**
   * selectedView, selectedColumn, selectedRow and selectedIconRes are written together in onClick
   * and read by animateIcons to place and draw the zoom copy.
   */
  private View selectedView;
  private MissionDialog missionDialog;
  private ImageView avatarButton;
  private TextView moneyView;
  private TextView levelName;
  ProgressWheel progressWheel;
  private LinearLayout itemContainer;
  ImageView starLevel;
  private ImageView vipIcon;
  private Button emailButton;
  private Button globalButton;
  FrameLayout tempIconLayer;
  private ImageView tempIconView;
  private View headerFrame;
  private View bottomLayer;
  private View profileInfoFrame;
  private View backFrame;
  private View emailFrame;
  private View freeChip;
  /**
   * Item images still waiting for a bitmap, each tagged with its image key; cacheAndShowImage
   * removes an entry once a bitmap for that key arrives, and onCommand111 clears the set when it
   * rebuilds the strip.
   */
  private Set<ImageView> pendingImages = new HashSet<ImageView>(4);
  /**
   * Two rows of seven icons, built in initialize; the row and column values stored by onClick
   * index into it, so both must keep the same order.
   */
  View[][] iconGrid = null;
  /**
   * Static, so it outlives this instance; startEntranceAnimations posts the promotion only while
   * it is true and clears it right away.
   */
  public static boolean openedFromLogin = true;
  /**
   * Set by logoutAndExit after the logout command has been sent.
   */
  boolean exiting;
  Handler messageHandler = new MessageRouter(this, this);
  private Handler toastHandler = new MessageToastHandler(this);
  /**
   * Integer.MIN_VALUE means no icon has been chosen; startEntranceAnimations then plays mode 2
   * instead of the zoom-back of mode 0, and findSelectedIcon returns null.
   */
  int selectedColumn = Integer.MIN_VALUE;
  private int selectedIconRes = 0;
  int selectedRow = 0;
  int lastSelectedCode = 0;

  /**
   * Mode 1 zooms the selected icon's copy out and slides every other icon off screen; mode 0
   * reverses it, shrinking the copy back and sliding icons in; mode 2 skips the zoom and slides
   * every icon in from the right, so it needs no selection.
   */
  private void animateIcons(byte paramByte, PageCallback paramCallback)
  {
    // The zoom copy reads selectedView, so mode 2, used when nothing is selected, leaves this part
    // out.
    if (paramByte != 2)
    {
      boolean zoomIn;
      if (paramByte == 1)
        zoomIn = true;
      else
        zoomIn = false;
      int[] arrayOfInt = new int[2];
      this.selectedView.getLocationInWindow(arrayOfInt);
      this.tempIconView.setImageResource(this.selectedIconRes);
      // The copy is laid over the chosen icon: the same size, with its margins set to the icon's
      // window coordinates.
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(this.selectedView.getWidth(), this.selectedView.getHeight());
      localLayoutParams.leftMargin = arrayOfInt[0];
      localLayoutParams.topMargin = arrayOfInt[1];
      this.tempIconLayer.setLayoutParams(localLayoutParams);
      AnimationSet localAnimationSet = new AnimationSet(true);
      // fillAfter keeps the copy at its final scale and alpha; in modes 0 and 1 the callback goes
      // to this set's listener, not to any icon's animation.
      localAnimationSet.setFillAfter(true);
      localAnimationSet.setAnimationListener(new AnimationEndCallback(this, zoomIn, paramCallback));
      if (zoomIn)
        new ScaleAnimation(1.0F, 4.0F, 1.0F, 4.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      else
        new ScaleAnimation(4.1F, 1.0F, 4.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      // Zooming out scales 1x to 4x about the centre while alpha falls from 1 to 0; zooming back
      // runs 4x to 1x while alpha rises from 0 to 1, both over 500 ms.
      Animation localAnimation1 = new ScaleAnimation(zoomIn ? 1.0F : 4.0F, zoomIn ? 4.0F : 1.0F, zoomIn ? 1.0F : 4.0F, zoomIn ? 4.0F : 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      localAnimation1.setDuration(500L);
      localAnimationSet.addAnimation(localAnimation1);
      Animation localAnimation2 = new AlphaAnimation(zoomIn ? 1.0F : 0.0F, zoomIn ? 0.0F : 1.0F);
      localAnimation2.setDuration(500L);
      localAnimationSet.addAnimation(localAnimation2);
      this.tempIconLayer.setVisibility(View.VISIBLE);
      // The real icon is hidden so only the copy is seen moving.
      this.selectedView.setVisibility(View.INVISIBLE);
      this.tempIconLayer.startAnimation(localAnimationSet);
      // Only leaving also moves the header, profile and side frames away.
      if (paramByte == 1)
        animateHeaderOut();
    }
    int column = this.selectedColumn;
    int m = this.iconGrid.length;
    int[] arrayOfInt = new int[2];
    for (int n = 0; n < m; n++)
    {
      View[] arrayOfView = this.iconGrid[n];
      int k;
      // the selected row splits around the selected icon, the others around the third icon
      if (n == this.selectedRow)
        k = this.selectedColumn;
      else
        k = 2;
      // Index of the last icon in the row, 6 for the rows built in initialize; it sets the delays
      // on the right side when leaving.
      int i4 = arrayOfView.length - 1;
      int i2 = 0;
      for (View localView : arrayOfView)
      {
        localView.getLocationInWindow(arrayOfInt);
        int i6;
        Animation localAnimation;
        if (paramByte == 0)
        {
          // Icons left of the split start just past the left edge (minus width minus left
          // position), the rest just past the right edge (screenWidth minus left position), and
          // all end at their own place.
          localAnimation = new TranslateAnimation(i2 < k ? (float)(-localView.getWidth() - arrayOfInt[0]) : this.screenWidth - arrayOfInt[0], 0.0F, 0.0F, 0.0F);
          long l;
          if (i2 < k)
          {
            i6 = i2 + 1;
            // The delay grows with distance from the split, so the nearest icons arrive first;
            // with split 2, icon 0 waits 200 ms and icon 6 waits 400 ms.
            l = (k - i2) * 100;
          }
          else
          {
            i6 = i2 + 1;
            l = (i2 - k) * 100;
          }
          localAnimation.setStartOffset(l);
          localAnimation.setDuration(200L);
        }
        else if (paramByte == 1)
        {
          // The same off-screen points as mode 0, reached from the icons' own place.
          localAnimation = new TranslateAnimation(0.0F, i2 < k ? (float)(-localView.getWidth() - arrayOfInt[0]) : this.screenWidth - arrayOfInt[0], 0.0F, 0.0F);
          long l;
          if (i2 < k)
          {
            i6 = i2 + 1;
            // Left of the split icon i waits i*100 ms, right of it (last index minus i)*100 ms, so
            // the outermost icons leave first; with split 2 in a seven-icon row, icons 0 and 6
            // start at once and icon 3 waits 300 ms.
            l = i2 * 100;
          }
          else
          {
            i6 = i2 + 1;
            l = (i4 - i2) * 100;
          }
          localAnimation.setStartOffset(l);
          localAnimation.setDuration(200L);
        }
        else
        {
          // Each icon comes in from the right edge with an overshoot, 100 ms after the one before
          // it, over 500 ms.
          localAnimation = new TranslateAnimation(this.screenWidth - arrayOfInt[0], 0.0F, 0.0F, 0.0F);
          localAnimation.setInterpolator(new OvershootInterpolator(0.5F));
          i6 = i2 + 1;
          localAnimation.setStartOffset(i2 * 100);
          localAnimation.setDuration(500L);
          // Only the last icon of the second row carries the callback; in a seven-icon row it
          // starts 600 ms late and ends at 1100 ms, no earlier than any other icon.
          if ((n == 1) && (i6 == arrayOfView.length))
            localAnimation.setAnimationListener(new CallbackAnimationListener(this, paramCallback));
        }
        localAnimation.setFillAfter(true);
        // i6 - 1 is the current column, so only the selected icon of the selected row matches and
        // stays hidden behind the copy; with selectedColumn at Integer.MIN_VALUE no icon matches.
        if ((i6 - 1 == k) && (this.selectedRow == n))
        {
          localView.clearAnimation();
          localView.setVisibility(View.INVISIBLE);
        }
        else
        {
          localView.setVisibility(View.VISIBLE);
          localView.startAnimation(localAnimation);
        }
        i2 = i6;
      }
    }
  }

  /**
   * Starts the leaving animation; the code is wrapped in an EmptyMessageSender that becomes the
   * zoom's end callback. onClick and onCommand125/130 pass the code of the chosen icon.
   */
  private void animateIconsThen(int paramInt)
  {
    animateIcons((byte)1, new EmptyMessageSender(this, paramInt));
  }

  static void openLink(HomeActivity2 paramActivity, PopupControl paramDialog, String paramLink, boolean paramFinish)
  {
    // An exception before the dismiss is swallowed here and also skips the dismiss and the finish.
    try
    {
      if (paramLink.startsWith("http://"))
      {
        paramActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(paramLink)));
      }
      else
      {
        // sms link: number and message body separated by ':'
        int i = paramLink.indexOf("sms://") + 6;
        int j = paramLink.indexOf(":", i);
        if (j != -1)
        {
          String str = paramLink.substring(j + 1);
          SmsSender.send(paramActivity, paramLink.substring(i, j), str);
        }
      }
      // An IllegalArgumentException from dismiss is ignored so the finish step can still run.
      try
      {
        paramDialog.dismiss();
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
      }
      if (paramFinish)
        paramActivity.finish();
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Walks the grid to return iconGrid[selectedRow][selectedColumn]; null when no row matches or
   * the column is out of range, as with Integer.MIN_VALUE.
   */
  static View findSelectedIcon(HomeActivity2 paramActivity)
  {
    int m = paramActivity.iconGrid.length;
    for (int n = 0; n < m; n++)
    {
      if (paramActivity.selectedRow == n)
      {
        View[] arrayOfView = paramActivity.iconGrid[n];
        int i = 0;
        for (View localView : arrayOfView)
        {
          int j = i + 1;
          if (i == paramActivity.selectedColumn)
            return localView;
          i = j;
        }
      }
    }
    return null;
  }

  /**
   * The raw amount is kept as a string tag so setLastActive can add to it later; the text uses the
   * money_point unit and a flag that is true only when isSmallScreen is false.
   */
  private void showMoney(long paramLong)
  {
    if (this.moneyView != null)
    {
      this.moneyView.setTag(String.valueOf(paramLong));
      this.moneyView.setText(GameUtils.formatMoney(paramLong, !isSmallScreen(), getString(R.string.money_point)));
    }
  }

  static String getDefaultKey()
  {
    return getAttrName(23);
  }

  /**
   * The command is queued first; exiting is set before the Application queue is cleared.
   */
  static void logoutAndExit(HomeActivity2 paramActivity)
  {
    // the queue is cleared before the logout goes out, so that its reply is not cleared with it
    Application.clearQueue();
    // Steps run in this order: the Application queue is cleared, then the command mapping
    // attribute 22 to ext name 33 goes out through sendWithOptions(true, true, true), and only
    // then is exiting set.
    CommandSender localCommandSender = CommandSender.getInstance();
    Map<String, String> localHashMap = new HashMap<String, String>();
    localHashMap.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(33));
    localCommandSender.sendWithOptions(localHashMap, true, true, true);
    paramActivity.exiting = true;
  }

  /**
   * Header drops in from one own height above, the profile frame and bottom layer rise from one
   * own height below, the six side frames drop in one after another, then the icon grid comes
   * back.
   */
  private void startEntranceAnimations()
  {
    // Any exception silently stops the animations that have not started yet.
    try
    {
      Animation localAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
      localAnimation1.setDuration(700L);
      this.headerFrame.startAnimation(localAnimation1);
      Animation localAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
      localAnimation2.setDuration(700L);
      // profileInfoFrame and bottomLayer share this one Animation, so IconRevealListener is
      // attached once for both.
      localAnimation2.setAnimationListener(new IconRevealListener(this));
      this.profileInfoFrame.startAnimation(localAnimation2);
      this.bottomLayer.startAnimation(localAnimation2);
      View[] arrayOfView = {this.backFrame, this.emailFrame, this.freeChip, this.globalFrame, this.notifyFrame, this.chatFrame};
      int i = arrayOfView.length;
      int j = 0;
      int k = 0;
      while (j < i)
      {
        View localView = arrayOfView[j];
        Animation localAnimation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        localAnimation3.setDuration(700L);
        localAnimation3.setInterpolator(new OvershootInterpolator(0.5F));
        // 100 ms stagger in array order: backFrame starts at once and chatFrame 500 ms later.
        localAnimation3.setStartOffset(k * 100);
        localView.startAnimation(localAnimation3);
        j++;
        k++;
      }
      // Zoom-back (mode 0) when an icon was chosen before leaving, otherwise the plain slide-in
      // (mode 2); ReloadOnCompleteTask goes to the zoom listener, or in mode 2 to the last icon of
      // row two.
      animateIcons(this.selectedColumn == Integer.MIN_VALUE ? (byte)2 : (byte)0, new ReloadOnCompleteTask(this));
      // The promotion is posted 2 s later only on the first pass after openedFromLogin was last
      // set true.
      if (this.openedFromLogin)
      {
        this.openedFromLogin = false;
        GameState.mainHandler.postDelayed(new PromotionRunner(this), 2000L);
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Called only from animateIcons in mode 1: the profile frame and bottom layer sink by their own
   * height in 450 ms and stay there, with HideIconsAnimationListener on their shared animation,
   * and the six side frames rise by their own height with a 100 ms stagger.
   */
  private void animateHeaderOut()
  {
    try
    {
      int j = 0;
      Animation localAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
      localAnimation1.setDuration(450L);
      localAnimation1.setFillAfter(true);
      localAnimation1.setAnimationListener(new HideIconsAnimationListener(this));
      this.bottomLayer.startAnimation(localAnimation1);
      this.profileInfoFrame.startAnimation(localAnimation1);
      View[] arrayOfView = {this.backFrame, this.emailFrame, this.freeChip, this.globalFrame, this.notifyFrame, this.chatFrame};
      int i = arrayOfView.length;
      int k = 0;
      while (j < i)
      {
        View localView = arrayOfView[j];
        Animation localAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F);
        localAnimation2.setDuration(700L);
        localAnimation2.setInterpolator(new OvershootInterpolator(0.5F));
        localAnimation2.setStartOffset(k * 100);
        localView.startAnimation(localAnimation2);
        j++;
        k++;
      }
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Reads save_account_key from app_info_preference, defaulting to true when it has never been
   * stored, and passes the same preferences to LoginCallback.
   */
  private void showLogoutDialog()
  {
    LogoutDialog localLogoutDialog = new LogoutDialog(this);
    SharedPreferences localSharedPreferences = getSharedPreferences("app_info_preference", Context.MODE_PRIVATE);
    localLogoutDialog.setSaveAccount(localSharedPreferences.getBoolean("save_account_key", true));
    localLogoutDialog.setCallback(new LoginCallback(this, localSharedPreferences));
    localLogoutDialog.show();
  }

  @Override
  protected final void onCommand125(Command paramCommand)
  {
    // Only a true result leads to the leaving animation with code 14, the code onClick uses for
    // v_loc_icon, whose tap sends request 125 instead of animating; otherwise the waiting dialog
    // is left up.
    if (LocScreen2.applyResult(paramCommand))
    {
      animateIconsThen(14);
      WaitingDialogManager.getInstance().dismiss();
    }
  }

  @Override
  protected final void onTutorialLoaded()
  {
    super.onTutorialLoaded();
    // Registers six tutorial anchors, each keyed by a name and tied to a view id and a string.
    addAnchorById("home_chat", R.id.chat_frame, R.string.home_chat, false);
    addAnchorById("home_nc", R.id.notify_frame, R.string.home_nc, false);
    addAnchorById("home_gc", R.id.global_frame, R.string.home_gc, false);
    addAnchorById("home_item_frame", R.id.buy_item_container, R.string.home_item_frame, false);
    addAnchorById("home_avatar", R.id.profile_info_frame, R.string.home_avatar, false);
    addAnchorById("home_money_frame", R.id.charging_container, R.string.home_money_frame, false);
  }

  @Override
  protected final void onCommand130(Command paramCommand)
  {
    // Unlike onCommand125, this animates without checking the result; code 13 matches v_qt_icon,
    // whose tap sends request 130.
    SpinScreen.applyResult(paramCommand);
    animateIconsThen(13);
    WaitingDialogManager.getInstance().dismiss();
  }

  /**
   * Forward transitions use alpha_in_right and alpha_out_left; going back uses alpha_in_left and
   * alpha_out_right.
   */
  @Override
  protected final int getEnterAnimation()
  {
    return R.anim.alpha_in_right;
  }

  @Override
  protected final void onCommand122(Command paramCommand)
  {
    super.onCommand122(paramCommand);
    // A mission dialog still showing is dismissed first so only the newest stays on screen.
    if ((this.missionDialog != null) && (this.missionDialog.isShowing()))
      this.missionDialog.dismiss();
    this.missionDialog = new MissionDialog(this, paramCommand);
    this.missionDialog.show();
  }

  @Override
  protected final int getExitAnimation()
  {
    return R.anim.alpha_out_left;
  }

  @Override
  protected final int getBackEnterAnimation()
  {
    return R.anim.alpha_in_left;
  }

  @Override
  protected final int getBackExitAnimation()
  {
    return R.anim.alpha_out_right;
  }

  @Override
  protected final void onResumeRefresh()
  {
    // Runs on every resume: a badge-count request, then request 111, each on its own sender, then the entrance
    // animations replay.
    super.onResumeRefresh();
    CommandSender.getInstance().requestBadgeCounts();
    CommandSender localCommandSender = CommandSender.getInstance();
    Map<String, String> localHashMap = new HashMap<String, String>();
    localHashMap.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(111));
    localCommandSender.send(localHashMap, false);
    // After a return from a chosen icon this plays the zoom-back, since selectedColumn keeps its
    // value across the pause.
    startEntranceAnimations();
  }

  @Override
  protected final void bindButtons()
  {
    super.bindButtons();
    // These five ids go to onClick through setClickListener; initialize binds the rest.
    setClickListener(R.id.victory_button, this);
    setClickListener(R.id.left_bottom_menu, this);
    setClickListener(R.id.profile_info_frame, this);
    setClickListener(R.id.vat_pham_icon, this);
    setClickListener(R.id.nap_gold_icon, this);
  }

  @Override
  public final void onCommand86(Command paramCommand)
  {
    // A missing or unparsable count is 0.
    int i = GameUtils.parseIntOrDefault(getMapValue(paramCommand.getParams(), 125), 0);
    // Key 125 feeds the email badge and key 127 the global badge.
    super.updateBadge(this.emailFrame, this.emailButton, i);
    i = GameUtils.parseIntOrDefault(getMapValue(paramCommand.getParams(), 127), 0);
    super.updateBadge(this.globalFrame, this.globalButton, i);
  }

  @Override
  protected final int getLayoutId()
  {
    return R.layout.home_layout;
  }

  @Override
  protected final void setLastActive(long paramLong)
  {
    super.setLastActive(paramLong);
    // Adds paramLong to the amount stored in the money tag and redisplays it; a tag of "1000" and
    // 250 show 1250.
    if (this.moneyView != null)
      showMoney(GameUtils.parseLongOrDefault((String)this.moneyView.getTag()) + paramLong);
  }

  @Override
  protected final void initialize(Bundle paramBundle)
  {
    super.initialize(paramBundle);
    // Taking the larger dimension gives the long side in either orientation, so icons placed at
    // screenWidth start at or past the right edge.
    Display localDisplay = ((WindowManager)getSystemService("window")).getDefaultDisplay();
    this.screenWidth = Math.max(localDisplay.getWidth(), localDisplay.getHeight());
    findViewById(R.id.charging_container).setOnClickListener(this);
    findViewById(R.id.buy_item_container).setOnClickListener(this);
    findViewById(R.id.v_poker_icon).setOnClickListener(this);
    findViewById(R.id.v_lieng_icon).setOnClickListener(this);
    findViewById(R.id.v_xam_icon).setOnClickListener(this);
    findViewById(R.id.v_mb_icon).setOnClickListener(this);
    findViewById(R.id.v_xdzach_icon).setOnClickListener(this);
    findViewById(R.id.v_tlmn_icon).setOnClickListener(this);
    findViewById(R.id.v_phom_icon).setOnClickListener(this);
    findViewById(R.id.v_xito_icon).setOnClickListener(this);
    findViewById(R.id.v_bc_icon).setOnClickListener(this);
    findViewById(R.id.v_chuong_icon).setOnClickListener(this);
    findViewById(R.id.v_loc_icon).setOnClickListener(this);
    findViewById(R.id.v_xocdia_icon).setOnClickListener(this);
    findViewById(R.id.v_qt_icon).setOnClickListener(this);
    setClickListener(R.id.v_sk_icon, this);
    // km_box shows GameState.password when it is non-empty; otherwise it is INVISIBLE and keeps
    // its layout space.
    TextView localTextView = (TextView)findViewById(R.id.km_box);
    String str = GameState.password;
    if ((str != null) && (str.length() > 0))
    {
      localTextView.setText(str);
      localTextView.setVisibility(View.VISIBLE);
    }
    else
    {
      localTextView.setVisibility(View.INVISIBLE);
    }
    this.vipIcon = ((ImageView)findViewById(R.id.v_vip));
    this.tempIconLayer = ((FrameLayout)findViewById(R.id.v_icon_temp));
    this.tempIconView = ((ImageView)findViewById(R.id.icon_temp));
    this.profileInfoFrame = findViewById(R.id.profile_info_frame);
    this.itemContainer = ((LinearLayout)findViewById(R.id.buy_item_container));
    this.emailButton = ((Button)findViewById(R.id.v_counter_email));
    this.globalButton = ((Button)findViewById(R.id.v_counter_global));
    this.headerFrame = findViewById(R.id.home_header_frame);
    this.bottomLayer = findViewById(R.id.bottom_layer);
    this.emailFrame = findViewById(R.id.email_frame);
    this.freeChip = findViewById(R.id.free_chip);
    this.backFrame = findViewById(R.id.back_frame);
    this.globalFrame = findViewById(R.id.global_frame);
    this.notifyFrame = findViewById(R.id.notify_frame);
    this.chatFrame = findViewById(R.id.chat_frame);
    // Positions here must match the row and column values stored in onClick; v_xito_icon, for
    // example, is row 1, column 2.
    this.iconGrid = new View[][] {
      { findViewById(R.id.v_xam_icon), findViewById(R.id.v_lieng_icon), findViewById(R.id.v_chuong_icon),
        findViewById(R.id.v_poker_icon), findViewById(R.id.v_phom_icon), findViewById(R.id.v_mb_icon),
        findViewById(R.id.v_qt_icon) },
      { findViewById(R.id.v_xocdia_icon), findViewById(R.id.v_tlmn_icon), findViewById(R.id.v_xito_icon),
        findViewById(R.id.v_xdzach_icon), findViewById(R.id.v_bc_icon), findViewById(R.id.v_loc_icon),
        findViewById(R.id.v_sk_icon) } };
    this.levelName = ((TextView)findViewById(R.id.levelname));
    this.avatarButton = ((ImageView)findViewById(R.id.avata_button));
    this.moneyView = ((MarqueeText)findViewById(R.id.money_info));
    this.progressWheel = ((ProgressWheel)findViewById(R.id.cycel_progress));
    this.starLevel = ((ImageView)findViewById(R.id.star_level));
    // The tag records whether a star image is shown; onCommand111 sets it to "true" or "false".
    this.starLevel.setTag("false");
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null)
    {
      // A non-empty attribute 98 opens a two-button notice with attribute 2 as its message;
      // attribute 0 goes to both callbacks and makes one label exits_label instead of null.
      String str1 = localBundle.getString(getAttrName(98));
      String str2 = localBundle.getString(getAttrName(2));
      boolean bool = localBundle.getBoolean(getAttrName(0), false);
      // The "ads" extra (put only by the login screen) lets the promotion pop up after the first open.
      GameActivity.popupPending = "ok".equals(localBundle.getString("ads"));
      if (localBundle.getBoolean(getAttrName(160), false))
        new RequirePhoneDialog(this).show();
      if (!TextUtils.isEmpty(str1))
      {
        String str3 = bool ? getString(R.string.exits_label) : null;
        PopupControl localPopupControl = DialogFactory.showTwoButtonDialog(getString(R.string.notify_label), str2, new AccountResultCallback(this, str1, bool), new DismissAndFinishCallback(this, bool), null, str3, this);
        // It is made non-cancelable only when the factory returns a BaseDialog2.
        if ((localPopupControl instanceof BaseDialog2))
          ((BaseDialog2)localPopupControl).setCancelable(false);
      }
    }
    showRegGiftDialog();
    if (GameState.currentScreen != null)
      ImageCache.getInstance().load(GameState.currentScreen);
    CommandSender localCommandSender = CommandSender.getInstance();
    Map<String, String> localHashMap = new HashMap<String, String>();
    localHashMap.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(119));
    localCommandSender.send(localHashMap, false);
    PromoManager.getInstance().setHost(this);
    // ConditionalReloadRunner runs one second later, posted on bottomLayer.
    this.bottomLayer.postDelayed(new ConditionalReloadRunner(this), 1000L);
    initIap();
  }

  @Override
  protected final void updateBadge(View paramView, Button paramButton, int paramInt)
  {
    super.updateBadge(paramView, paramButton, paramInt);
  }

  /**
   * Handles item ids from the object built for left_bottom_menu in onClick, which adds ids 0, 6
   * and 2; id 3 is handled too though onClick does not add it, and any other id does nothing.
   */
  @Override
  public final void a(b.a.a.d paramMenu, int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      this.settings.show();
      break;
    case 2:
      HelpUtils.showHelpUrl(getString(R.string.wap_title_rules), "dieu-khoan", this, this);
      break;
    case 3:
      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://gameportal.example/")));
      break;
    case 6:
      new CommentDialog(this).show();
      break;
    default:
      break;
    }
  }

  @Override
  protected final void showMarquee(MessageItem paramMessageItem)
  {
    super.showMarquee(paramMessageItem);
  }

  @Override
  public final void loadTutorialState()
  {
    super.loadTutorialState();
    // Once the base has loaded the tutorial state, the next anchor is played at once.
    playNextAnchor(true);
  }

  @Override
  protected final void onPauseCleanup()
  {
    super.onPauseCleanup();
    // Pausing stops the current tutorial anchor and asks for fresh badge counts, as
    // onResumeRefresh does too.
    stopAnchor(true);
    CommandSender.getInstance().requestBadgeCounts();
  }

  @Override
  public final void onCommand111(Command paramCommand)
  {
    // m counts the item images added so far and is also the insert position of the next one.
    int m = 0;
    Map<String, String> localMap = paramCommand.getParams();
    String str1 = getMapValue(localMap, 90);
    String str2 = getMapValue(localMap, 6);
    String str3 = getMapValue(localMap, 173);
    // The VIP icon changes only when key 173 is present: a -1 from getVipIcon hides it with GONE,
    // and an absent key leaves it as it was.
    if (!TextUtils.isEmpty(str3))
    {
      int i2 = GameUtils.getVipIcon(GameUtils.parseIntOrDefault(str3, 0));
      if (i2 == -1)
      {
        this.vipIcon.setVisibility(View.GONE);
      }
      else
      {
        this.vipIcon.setImageResource(i2);
        this.vipIcon.setVisibility(View.VISIBLE);
      }
    }
    // Key 6 is the avatar key; it is reloaded only when it differs from GameState.currentScreen,
    // which is updated first so cacheAndShowImage can match the bitmap that comes back.
    if ((str2 != null) && (!str2.equals(GameState.currentScreen)))
    {
      GameState.currentScreen = str2;
      ImageCache.getInstance().load(str2);
    }
    showMoney(GameUtils.parseLongOrDefault(str1));
    int i = GameUtils.parseIntOrDefault(getMapValue(localMap, 96), 0);
    // The progress value is posted through the wheel rather than set directly; a missing key 96
    // gives 0.
    if (this.progressWheel != null)
      this.progressWheel.post(new ProgressUpdater(this, i));
    String str4 = getMapValue(localMap, 130);
    if (this.levelName != null)
      this.levelName.setText(str4);
    int j = GameUtils.parseIntOrDefault(getMapValue(localMap, 28), 0);
    if (this.starLevel != null)
    {
      int k = GameUtils.getSmallStarDrawable(j);
      // small_star_0 means no star: the image is cleared and the tag set to "false".
      if (k == R.drawable.small_star_0)
      {
        this.starLevel.setTag("false");
        this.starLevel.setImageBitmap(null);
      }
      else
      {
        this.starLevel.setImageResource(k);
        this.starLevel.setTag("true");
      }
    }
    Vector<Command> localVector = paramCommand.getChildren();
    // The strip and the pending set are cleared together so no old image view can still receive a
    // bitmap.
    this.itemContainer.removeAllViews();
    this.pendingImages.clear();
    if (localVector != null)
    {
      boolean bool = isSmallScreen();
      // The limit is 3 items in compact tutorial mode and 4 otherwise. Children whose entry 22
      // differs from getExtName(87) are skipped without using a slot.
      int i1 = bool ? 3 : 4;
      String str5 = getExtName(87);
      for (Command localCommand : localVector)
      {
        // Once the limit is reached the loop runs on but adds nothing more.
        if (m < i1)
        {
          Map<String, String> localMap2 = localCommand.getParams();
          if (!str5.equals(getMapValue(localMap2, 22)))
            continue;
          String str6 = getMapValue(localMap2, 6);
          ImageView localImageView = new ImageView(this);
          // A cache miss parks the view in pendingImages and hands its key to toastHandler as
          // msg.obj; cacheAndShowImage fills it later by matching the tag set below.
          Bitmap localBitmap = this.imageCache.get(str6);
          if (localBitmap != null)
          {
            localImageView.setImageBitmap(localBitmap);
          }
          else
          {
            this.pendingImages.add(localImageView);
            Message localMessage = new Message();
            localMessage.obj = str6;
            this.toastHandler.sendMessage(localMessage);
          }
          localImageView.setTag(str6);
          // Small screens use wrap_content; others get a fixed layx36 square, with a layx5 left
          // gap before every item but the first.
          LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(bool ? LinearLayout.LayoutParams.WRAP_CONTENT
              : (int)getResources().getDimension(R.dimen.layx36),
              bool ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)getResources().getDimension(R.dimen.layx36));
          if (m != 0)
            localLayoutParams.leftMargin = ((int)getResources().getDimension(R.dimen.layx5));
          this.itemContainer.addView(localImageView, m, localLayoutParams);
          m++;
        }
      }
    }
  }

  @Override
  public final void showTutorial()
  {
    String str = "NC showing: " + isLoadingShowing();
    // The tutorial is skipped while isLoadingShowing() is true.
    if (!isLoadingShowing())
      super.showTutorial();
  }

  @Override
  protected final long getAnchorDelay()
  {
    return 2000L;
  }

  @Override
  public final Activity getActivity2()
  {
    return this;
  }

  /**
   * A non-null bitmap whose key equals GameState.currentScreen goes on avatarButton, and each
   * pending image tagged with the key receives the bitmap, even a null one, and leaves the set;
   * paramString must not be null, and the iterator's own remove keeps the walk valid.
   */
  @Override
  protected final void cacheAndShowImage(int paramInt, String paramString, String paramURL, Bitmap paramBitmap)
  {
    super.cacheAndShowImage(paramInt, paramString, paramURL, paramBitmap);
    if ((paramBitmap != null) && (paramString.equals(GameState.currentScreen)))
      this.avatarButton.setImageBitmap(paramBitmap);
    if (!this.pendingImages.isEmpty())
    {
      Iterator<ImageView> localIterator = this.pendingImages.iterator();
      while (localIterator.hasNext())
      {
        ImageView localImageView = localIterator.next();
        if (paramString.equals((String)localImageView.getTag()))
        {
          localImageView.setImageBitmap(paramBitmap);
          localIterator.remove();
        }
      }
    }
  }

  @Override
  protected final void initServices()
  {
    Application.getInstance();
    // Adds this activity to the Application through pushActivity(this, false).
    Application.pushActivity(this, false);
  }

  @Override
  public void onBackClicked(View paramView)
  {
    // Back, from this button or the back key, opens the logout dialog.
    showLogoutDialog();
  }

  @Override
  public void onClick(View paramView)
  {
    // bool decides whether the leaving animation runs with code i after the switch; buttons that
    // open another screen or dialog clear it.
    boolean bool = true;
    int i = Integer.MIN_VALUE;
    switch (paramView.getId())
    {
    case R.id.victory_button:
      startActivity(new Intent(paramView.getContext(), RankingActivity.class));
      bool = false;
      break;
    case R.id.charging_container:
    case R.id.nap_gold_icon:
      requestBonus();
      bool = false;
      break;
    case R.id.left_bottom_menu:
    {
      b.a.a.d localMenu = new b.a.a.d(this, 1);
      localMenu.a(this);
      localMenu.a(createActionItem(0, R.string.game_config));
      localMenu.a(createActionItem(6, R.string.send_comment));
      localMenu.a(createActionItem(2, R.string.wap_title_rules));
      localMenu.a(paramView, false);
      bool = false;
      break;
    }
    case R.id.buy_item_container:
    case R.id.vat_pham_icon:
      CommandSender.getInstance().requestCategoryList(3, 0, 150);
      bool = false;
      break;
    // Each game icon stores its view, drawable, row and column so animateIcons can zoom it, and
    // puts its code in i for animateIconsThen.
    case R.id.v_xam_icon:
      this.selectedView = paramView;
      this.selectedColumn = 0;
      this.selectedIconRes = R.drawable.x_xam;
      this.selectedRow = 0;
      i = 2;
      break;
    case R.id.v_lieng_icon:
      i = 8;
      this.selectedView = paramView;
      this.selectedColumn = 1;
      this.selectedIconRes = R.drawable.x_lieng;
      this.selectedRow = 0;
      break;
    case R.id.v_chuong_icon:
      i = 7;
      this.selectedView = paramView;
      this.selectedColumn = 2;
      this.selectedIconRes = R.drawable.x_cg;
      this.selectedRow = 0;
      break;
    case R.id.v_poker_icon:
      i = 9;
      this.selectedView = paramView;
      this.selectedColumn = 3;
      this.selectedIconRes = R.drawable.x_poker;
      this.selectedRow = 0;
      break;
    case R.id.v_phom_icon:
      this.selectedView = paramView;
      this.selectedColumn = 4;
      this.selectedIconRes = R.drawable.x_phom;
      this.selectedRow = 0;
      i = 1;
      break;
    case R.id.v_mb_icon:
      this.selectedView = paramView;
      this.selectedColumn = 5;
      this.selectedIconRes = R.drawable.x_mb;
      this.selectedRow = 0;
      i = 3;
      break;
    case R.id.v_qt_icon:
      i = 13;
      this.selectedView = paramView;
      this.selectedColumn = 6;
      this.selectedIconRes = R.drawable._icon_quaythuong;
      this.selectedRow = 0;
      // This icon animates only when the reply to 130 reaches onCommand130.
      CommandSender.getInstance().sendWithFiller(130, null, true);
      bool = false;
      break;
    case R.id.v_xocdia_icon:
      i = 12;
      this.selectedView = paramView;
      this.selectedColumn = 0;
      this.selectedIconRes = R.drawable._icon_xocdia;
      this.selectedRow = 1;
      break;
    case R.id.v_tlmn_icon:
      this.selectedView = paramView;
      this.selectedColumn = 1;
      this.selectedIconRes = R.drawable.x_tlmn;
      this.selectedRow = 1;
      i = 0;
      break;
    case R.id.v_xito_icon:
      i = 4;
      this.selectedView = paramView;
      this.selectedColumn = 2;
      this.selectedIconRes = R.drawable.x_xito;
      this.selectedRow = 1;
      break;
    case R.id.v_xdzach_icon:
      i = 5;
      this.selectedView = paramView;
      this.selectedColumn = 3;
      this.selectedIconRes = R.drawable.x_dzach;
      this.selectedRow = 1;
      break;
    case R.id.v_bc_icon:
      this.selectedView = paramView;
      this.selectedColumn = 4;
      this.selectedIconRes = R.drawable.x_bc;
      this.selectedRow = 1;
      i = 6;
      break;
    case R.id.v_loc_icon:
      i = 14;
      this.selectedView = paramView;
      this.selectedColumn = 5;
      this.selectedIconRes = R.drawable._icon_phatloc;
      this.selectedRow = 1;
      // This one waits for onCommand125, which animates only on a true result.
      CommandSender.getInstance().sendWithFiller(125, null, true);
      bool = false;
      break;
    case R.id.v_sk_icon:
      i = 15;
      this.selectedView = paramView;
      this.selectedColumn = 6;
      this.selectedIconRes = R.drawable._icon_sukien;
      this.selectedRow = 1;
      try
      {
        // The event page opens only when buttonLink is non-empty; any exception is swallowed, and
        // the animation is skipped either way.
        if ((this.buttonLink != null) && (this.buttonLink.length() > 0))
          HelpUtils.fetchUrlDialog(getString(R.string.sukien_name), this.buttonLink, this);
        bool = false;
      }
      catch (Exception localException)
      {
        bool = false;
      }
      break;
    case R.id.profile_info_frame:
    {
      Intent localIntent = new Intent(paramView.getContext(), ProfileActivity.class);
      localIntent.putExtra("addEventListener", true);
      startActivity(localIntent);
      bool = false;
      break;
    }
    default:
      bool = false;
      break;
    }
    if (bool)
      animateIconsThen(i);
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    // The back key never reaches super.onKeyDown: the logout dialog is shown and false is returned
    // instead.
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      showLogoutDialog();
      bool = false;
    }
    else
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }
}
