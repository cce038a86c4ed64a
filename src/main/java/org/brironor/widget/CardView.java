/*
 * Shows one card as a RelativeLayout holding a front image, a back image and a CardOverlay, with
 * all card state in a Version object kept as the view tag. Position lives in the RelativeLayout
 * margins. Animated moves write the target margins at once and play a translate from the old
 * offset back to zero. snapTo and setMarked(reset) instead drive a FlingScroller whose values
 * computeScroll copies into the margins. Move callbacks are kept in pendingCallbacks, so a move
 * cut short by another move, or by reset, still reports start and finish. The rotation field
 * carries the tilt between animations.
 */
package org.brironor.widget;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.brironor.anim.WidgetAnimationListener;
import org.brironor.listener.ConnectionListener;
import org.brironor.model.TurnState;
import org.brironor.model.Version;
import org.brironor.registry.GameState;
import org.brironor.base.GameScreen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class CardView
  extends RelativeLayout
{
  /**
   * One generator shared by all cards, used only to pick tilt angles.
   */
  private static final Random random = new Random();
  /**
   * Read once in the constructor and used only for the overlay insets; isSmallScreen reads the
   * configuration again on each call.
   */
  private boolean smallScreen = false;
  /**
   * Set and cleared by the move listeners; CardView itself never reads it.
   */
  boolean animating = false;
  
  /**
   * Stays 1 until the constructor copies the host's card size. It sizes newly created layout
   * params and the tilt pivot in animateMove.
   */
  public int cardWidth = 1;
  public int cardHeight = 1;
  private int originX = 0;
  private int originY = 0;
  private int spacingX = 0;
  private int spacingY = 0;
  /**
   * Current tilt in degrees. Zero means none has been chosen yet, so the next tilting animation
   * picks a random angle; once nonzero, later animations reuse it.
   */
  private float rotation = 0.0F;
  
  /**
   * State 3 is what flipToFront writes through applyFlipState(true).
   */
  public final boolean isFinished()
  {
    return getState() == 3;
  }
  
  private GameScreen host;
  protected ImageView frontImage;
  protected ImageView backImage;
  private ImageView overlay;
  private FlingScroller scroller;
  Paint defaultPaint = new Paint();
  /**
   * Anti-aliased, filtered and dithered paint that CardOverlay draws with.
   */
  Paint paint = null;
  /**
   * Keyed by the TranslateAnimation itself, not by the AnimationSet that wraps it, so lookups must
   * use the set's first child. Entries leave when that translate ends, when a later animateMove
   * interrupts it, or in reset.
   */
  Map<Animation, ConnectionListener> pendingCallbacks = new HashMap();
  
  public CardView(GameScreen host)
  {
    super(host.getContext());
    this.host = host;
    smallScreen = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
    scroller = new FlingScroller(getContext(), new DecelerateInterpolator());
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setDither(true);
    cardWidth = this.host.getCardWidth();
    cardHeight = this.host.getCardHeight();
    originX = this.host.getDimenX86();
    originY = this.host.getDimenY72();
    spacingX = this.host.getCardSelectMargin();
    spacingY = this.host.getDimenY44();
    // Runs while overlay is still null, so the overridden setTag skips its invalidate. The Version
    // must be in place before any getter casts the tag.
    setTag(Version.createDefault());
    frontImage = new ImageView(getContext());
    backImage = new ImageView(getContext());
    // The card starts showing its front; flips swap these two visibilities.
    backImage.setVisibility(View.INVISIBLE);
    addView(frontImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    addView(backImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The back face starts with the "bc" image from getDefaultBitmap.
    setBackBitmap(getDefaultBitmap());
    // On small screens the overlay covers the whole card. Otherwise it is drawn 6 px narrower, 2
    // px shorter and offset by (3, 1), which centres it; for example, a 100x140 card gets a 94x138
    // image at (3, 1).
    byte marginX = (byte)(smallScreen ? 0 : 6);
    byte marginY = (byte)(smallScreen ? 0 : 2);
    byte cropX = (byte)(smallScreen ? 0 : 3);
    byte cropY = (byte)(smallScreen ? 0 : 1);
    CardOverlay overlay = new CardOverlay(this, getContext(), marginY, marginX, cropX, cropY);
    this.overlay = overlay;
    // Added last, so it draws above both faces.
    addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }
  
  private Animation createDefaultRotation(long duration)
  {
    return createRotation(duration, 0.5F, 0.5F);
  }
  
  /**
   * Reuses the current tilt if one exists. Otherwise nextFloat() in [0, 1) maps to [-8, 8)
   * degrees; for example, 0.75 gives 0.75*16-8 = 4. The angle is stored before returning, so the
   * next call starts and ends at it.
   */
  private Animation createRotation(long duration, float pivotX, float pivotY)
  {
    float fromRotation = rotation;
    float toRotation = fromRotation != 0.0F ? fromRotation : random.nextFloat() * 16.0F - 8.0F;
    rotation = toRotation;
    RotateAnimation rotateAnimation = new RotateAnimation(fromRotation, toRotation, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
    rotateAnimation.setStartOffset(0L);
    // An unchanged angle gets zero duration, so the animation only holds the tilt.
    rotateAnimation.setDuration(fromRotation == toRotation ? 0L : duration);
    return rotateAnimation;
  }
  
  /**
   * The card jumps to (endX, endY) in layout while the translate runs from (start - end) back to
   * 0, so it is seen sliding from where it was. For example, startX 100 and endX 40 put the margin
   * at 40 and animate from +60 to 0.
   */
  private void animateMove(int startX, int endX, int startY, int endY, boolean isOverlappingMove, final ConnectionListener callbackListener)
  {
    // Small screens never tilt, and without fillAfter the set leaves no transform behind.
    if (isSmallScreen()) {
      isOverlappingMove = false;
    }
    int xDelta = startX - endX;
    int yDelta = startY - endY;
    // Zero distance plays nothing and adds no pending entry; the callback gets start and finish at
    // once, on the caller's stack.
    if ((xDelta == 0) && (yDelta == 0))
    {
      if (callbackListener != null)
      {
        callbackListener.onMoveStarted();
        callbackListener.onMoveFinished();
      }
    }
    else
    {
      // Stops any scroller run so computeScroll cannot overwrite the new margins on the next
      // frame.
      scroller.abortAnimation();
      RelativeLayout.LayoutParams relativeLayoutParams = 
        (RelativeLayout.LayoutParams)getLayoutParams();
      relativeLayoutParams.leftMargin = endX;
      relativeLayoutParams.topMargin = endY;
      setLayoutParams(relativeLayoutParams);
      TranslateAnimation translateAnimation = new TranslateAnimation(xDelta, 0.0F, yDelta, 0.0F);
      translateAnimation.setDuration(350L);
      // Created even with a null callback so the animating flag is still set and cleared.
      MoveAnimationListener customAnimationListener = new MoveAnimationListener(this, callbackListener);
      if (callbackListener != null) {
        pendingCallbacks.put(translateAnimation, callbackListener);
      }
      translateAnimation.setAnimationListener(customAnimationListener);
      AnimationSet animationSet = new AnimationSet(true);
      // Only tilting moves keep their final transform, so the tilt stays after the set ends.
      animationSet.setFillAfter(isOverlappingMove);
      animationSet.addAnimation(translateAnimation);
      if (isOverlappingMove)
      {
        float fromRotation = rotation;
        // A fresh tilt here comes from [-12, 13) and is then pushed out to at least 5 degrees
        // either way. For example, nextFloat 0.3 gives -4.5, which becomes -5; exactly 0 also
        // becomes -5.
        float toRotation = fromRotation != 0.0F ? fromRotation : random.nextFloat() * 25.0F - 12.0F;
        rotation = toRotation;
        // keep the tilt at least 5 degrees either way
        if ((toRotation < 5.0F) && (toRotation > -5.0F)) {
          toRotation = (toRotation > 0.0F ? 1 : -1) * 5.0F;
          rotation = toRotation;
        }
        // The pivot is given in pixels at the centre of cardWidth x cardHeight, not relative to
        // the view's current size.
        RotateAnimation rotateAnimation = new RotateAnimation(fromRotation, toRotation, cardWidth / 2.0F, cardHeight / 2.0F);
        // With a previous tilt the angle is unchanged and held for 175 ms; a new tilt is applied
        // with zero duration.
        rotateAnimation.setDuration(fromRotation != 0.0F ? 175L : 0L);
        animationSet.addAnimation(rotateAnimation);
      }
      // If the current animation is a tracked move, its listener gets both signals before that animation
      // is cancelled and reset.
      Animation currentAnimation = getAnimation();
      // The translate is added first to each set built here, so the set's first child is the key
      // stored in pendingCallbacks.
      Animation trackedAnimation = currentAnimation;
      if ((currentAnimation instanceof AnimationSet) && !((AnimationSet)currentAnimation).getAnimations().isEmpty()) {
        trackedAnimation = ((AnimationSet)currentAnimation).getAnimations().get(0);
      }
      // Removing the entry before calling its listener means the interrupted move is signalled
      // here once and not again by reset.
      ConnectionListener pendingListener = pendingCallbacks.remove(trackedAnimation);
      if (pendingListener != null)
      {
        pendingListener.onMoveStarted();
        pendingListener.onMoveFinished();
        currentAnimation.cancel();
        currentAnimation.reset();
      }
      // startAnimation is overridden to make the card visible first.
      startAnimation(animationSet);
    }
  }
  
  /**
   * Starts from the current margins, so a card already at the target reports its callback at once
   * without animating.
   */
  private void moveToAnimated(int targetX, int targetY, boolean isOverlappingMove, ConnectionListener callbackListener)
  {
    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    animateMove(relativeLayoutParams.leftMargin, targetX, relativeLayoutParams.topMargin, targetY, isOverlappingMove, callbackListener);
  }
  
  /**
   * Only delegates; the boolean chooses whether the flip also tilts.
   */
  private void animateAppear(long startOffset, long duration, boolean isOverlappingMove, WidgetAnimationListener animationListener)
  {
    animateFlipWithRotation(startOffset, duration, isOverlappingMove, animationListener);
  }
  
  /**
   * refresh(true) also clears any running animation and resets face and visibility from the tag.
   */
  private void setFrontBitmap(Bitmap frontBitmap)
  {
    frontImage.setImageBitmap(frontBitmap);
    refresh(true);
  }
  
  /**
   * Writes only 3 or 0; setState also redraws the overlay.
   */
  private void applyFlipState(boolean isFlipped)
  {
    setState(isFlipped ? 3 : 0);
  }
  
  private Bitmap loadCardBitmap(int cardGroup, int cardIndex)
  {
    return getBitmapByName(getBitmapKey(cardGroup, cardIndex));
  }
  
  /**
   * Looks up GameState.cardCache by group and then by index. A missing group or entry, or any
   * exception, falls back to "bc", the key of the default back image.
   */
  private static String getBitmapKey(int cardGroup, int cardIndex)
  {
    try
    {
      SparseArray<TurnState> cardSpecificCache = GameState.cardCache.get(cardGroup);
      if (cardSpecificCache != null)
      {
        TurnState turnState = cardSpecificCache.get(cardIndex);
        if (turnState != null) {
          return turnState.getName();
        }
      }
    }
    catch (Exception ignored) {}
    return "bc";
  }
  
  private void showBack()
  {
    frontImage.setVisibility(View.INVISIBLE);
    backImage.setVisibility(View.VISIBLE);
  }
  
  private void showFront()
  {
    frontImage.setVisibility(View.VISIBLE);
    backImage.setVisibility(View.INVISIBLE);
  }
  
  /**
   * Skips the write when the state is already 0, so setVisibility does not redraw the overlay for
   * nothing.
   */
  private void resetState()
  {
    if (getState() != 0) {
      setState(0);
    }
  }
  
  /**
   * Reads the configuration on every call, unlike the smallScreen field.
   */
  private boolean isSmallScreen()
  {
    return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
  }
  
  protected Bitmap getDefaultBitmap()
  {
    return getBitmapByName("bc");
  }
  
  public final void setTilt(float rotationValue)
  {
    rotation = rotationValue;
  }
  
  /**
   * The overlay chooses its image from this value: 1, 2 and 3 each pick a bitmap, and anything
   * else draws none.
   */
  public final void setState(int newState)
  {
    ((Version)getTag()).setBuild(newState);
    if (overlay != null) {
      overlay.invalidate();
    }
  }
  
  /**
   * Stores the index as the tag's major value, which getCardValue returns; setFrontBitmap then
   * refreshes.
   */
  public final void setCard(int cardGroup, int cardIndex)
  {
    ((Version)getTag()).setMajor(cardIndex);
    setFrontBitmap(loadCardBitmap(cardGroup, cardIndex));
  }
  
  public final void moveTo(int targetX, int targetY, ConnectionListener callbackListener)
  {
    moveToAnimated(targetX, targetY, false, callbackListener);
  }
  
  /**
   * Animated through animateMove like the other moves. The boolean selects the tilting move, and
   * no callback is tracked.
   */
  public final void moveInstant(int targetX, int targetY, boolean animate)
  {
    moveToAnimated(targetX, targetY, animate, null);
  }
  
  public final void moveWithCallback(int targetX, int targetY, boolean animate, ConnectionListener callbackListener)
  {
    moveToAnimated(targetX, targetY, animate, callbackListener);
  }
  
  public final void animateFlipWithRotation(long startOffset, long duration, boolean isRotating, WidgetAnimationListener animationListener)
  {
    animateFlipWithPivot(startOffset, duration, isRotating, 0.5F, 0.5F, animationListener);
  }
  
  /**
   * Zero duration swaps the faces at once and calls onWidgetShown, then onWidgetAnimated with a
   * null animation, on the caller's stack. Otherwise onWidgetShown fires immediately, and
   * onWidgetAnimated fires only when the set ends, through CallbackAnimationListener.
   */
  public final void animateFlipWithPivot(long startOffset, long duration, boolean isRotating, float pivotX, float pivotY, WidgetAnimationListener animationListener)
  {
    if (duration == 0L)
    {
      if (frontImage.getVisibility() == View.VISIBLE) {
        showBack();
      } else {
        showFront();
      }
      if (animationListener != null)
      {
        animationListener.onWidgetShown(this);
        animationListener.onWidgetAnimated(this, null);
      }
    }
    else
    {
      AnimationSet animationSet = new AnimationSet(true);
      // Keeps the last frame so the flipped face stays shown after the set ends.
      animationSet.setFillAfter(true);
      FlipAnimation flipAnimation = new FlipAnimation(frontImage, backImage);
      flipAnimation.setStartOffset(startOffset);
      flipAnimation.setDuration(duration);
      // When the front is hidden the FlipAnimation is reversed, so each call turns the card to its
      // other face.
      if (frontImage.getVisibility() == View.INVISIBLE) {
        flipAnimation.reverse();
      }
      if (animationListener != null)
      {
        animationListener.onWidgetShown(this);
        CallbackAnimationListener callbackListener = 
          new CallbackAnimationListener(this, animationListener);
        animationSet.setAnimationListener(callbackListener);
      }
      animationSet.addAnimation(flipAnimation);
      if (isRotating) {
        animationSet.addAnimation(createRotation(duration, pivotX, pivotY));
      }
      // Any running animation is cancelled and reset first; this path neither signals nor removes
      // pendingCallbacks entries.
      Animation currentAnimation = getAnimation();
      if (currentAnimation != null)
      {
        currentAnimation.cancel();
        currentAnimation.reset();
      }
      startAnimation(animationSet);
    }
  }
  
  public final void animateAppearNoRotation(long startOffset, long duration, WidgetAnimationListener animationListener)
  {
    animateAppear(startOffset, duration, false, animationListener);
  }
  
  public final void setBackBitmap(Bitmap backBitmap)
  {
    backImage.setImageBitmap(backBitmap);
  }
  
  public final void setBitmapByName(String imageName)
  {
    setFrontBitmap(getBitmapByName(imageName));
  }
  
  public final void animateAppearDefault(WidgetAnimationListener animationListener)
  {
    // Default appearance: no start offset, 500 ms, no tilt.
    animateAppearNoRotation(0L, 500L, animationListener);
  }
  
  /**
   * The boolean is passed on as the tilt flag: flip(true) flips and tilts, while flip(false) only
   * flips.
   */
  public final void flip(boolean isFlipped)
  {
    flipWithListener(isFlipped, null);
  }
  
  public final void flipWithListener(boolean isFlipped, WidgetAnimationListener animationListener)
  {
    animateAppear(0L, 500L, isFlipped, animationListener);
  }
  
  /**
   * Does nothing unless the checked flag changes. The flag is written first, so isFlipped() below
   * returns the new value. For example, with short side 480, cardHeight 100, spacingY 20 and
   * spacingX 15, checking moves the card from 360 to 345 and unchecking moves it from 345 to 360;
   * only Y changes.
   */
  public final void setMarked(boolean isSelected, boolean reset)
  {
    if (((Version)getTag()).isChecked() != isSelected)
    {
      ((Version)getTag()).setChecked(isSelected);
      int height = host.getShortSide();
      int leftMargin = ((RelativeLayout.LayoutParams)getLayoutParams()).leftMargin;
      int selectedY;
      if (isFlipped()) {
        selectedY = height - cardHeight - spacingY;
      } else {
        selectedY = height - cardHeight - spacingY - spacingX;
      }
      int y;
      if (!isFlipped()) {
        y = height - cardHeight - spacingY;
      } else {
        y = height - cardHeight - spacingY - spacingX;
      }
      // The animated path goes through animateMove with no callback and no tilt. If spacingX is 0
      // the two Y values match and nothing moves.
      if (!reset)
      {
        animateMove(leftMargin, leftMargin, selectedY, y, false, null);
      }
      else
      {
        scroller.abortAnimation();
        // Scrolls from the computed start Y by the difference, using the scroller's default
        // duration; invalidate() triggers the computeScroll calls that apply it.
        scroller.startScroll(leftMargin, selectedY, 0, y - selectedY);
        invalidate();
      }
    }
  }
  
  public final float getCardRotation()
  {
    return rotation;
  }
  
  /**
   * A miss in GameState.imageCache falls back to the default bitmap.
   */
  public final Bitmap getBitmapByName(String imageName)
  {
    Bitmap bitmap = GameState.imageCache.get(imageName);
    return bitmap != null ? bitmap : getDefaultBitmap();
  }
  
  /**
   * Unlike setCard, this leaves the tag and the current animation untouched and does not refresh.
   */
  public final void showCard(int cardGroup, int cardIndex)
  {
    Bitmap cardBitmap = loadCardBitmap(cardGroup, cardIndex);
    frontImage.setImageBitmap(cardBitmap);
  }
  
  /**
   * Runs two 250 ms stages. The first slides halfway from the old position while growing to 1.5x
   * about the centre. ChainAnimationListener then starts the second, which slides the rest,
   * shrinks back and applies the default tilt. For example, moving from x 200 to 100 takes the
   * offset from 100 to 50, then from 50 to 0. This move is not put in pendingCallbacks.
   */
  public final void moveToWithCallback(int x, int y, final ConnectionListener callbackListener)
  {
    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    int currentX = relativeLayoutParams.leftMargin;
    int currentY = relativeLayoutParams.topMargin;
    relativeLayoutParams.leftMargin = x;
    relativeLayoutParams.topMargin = y;
    setLayoutParams(relativeLayoutParams);
    // false lets each child keep its own interpolator.
    AnimationSet animationSet = new AnimationSet(false);
    animationSet.setFillAfter(true);
    // The halves use integer division, so for currentX 101 and x 50 the midpoint offset is 50 - 25
    // = 25, not 25.5. Both stages use the same value, so they meet.
    TranslateAnimation translateAnimation1 = new TranslateAnimation(
      currentX - x, currentX / 2 - x / 2, 
      currentY - y, currentY / 2 - y / 2);
    translateAnimation1.setDuration(250L);
    animationSet.addAnimation(translateAnimation1);
    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    scaleAnimation1.setDuration(250L);
    animationSet.addAnimation(scaleAnimation1);
    final AnimationSet subAnimationSet = new AnimationSet(false);
    subAnimationSet.setFillAfter(true);
    TranslateAnimation translateAnimation2 = new TranslateAnimation(currentX / 2 - x / 2, 0.0F, currentY / 2 - y / 2, 0.0F);
    translateAnimation2.setDuration(250L);
    subAnimationSet.addAnimation(translateAnimation2);
    ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.5F, 1.0F, 1.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    scaleAnimation2.setDuration(250L);
    subAnimationSet.addAnimation(scaleAnimation2);
    // Picks a random tilt only if the card has none yet.
    Animation rotationAnimation = createDefaultRotation(250L);
    subAnimationSet.addAnimation(rotationAnimation);
    subAnimationSet.setAnimationListener(new MoveEndListener(this, callbackListener));
    animationSet.setAnimationListener(new ChainAnimationListener(this, callbackListener, subAnimationSet));
    startAnimation(animationSet);
  }
  
  /**
   * Jumps to (x, y) without sliding. With isRotating, the current or a new tilt is applied
   * instantly and kept. Otherwise clearAnimation removes any transform, tilt included, though the
   * rotation field keeps its value.
   */
  public final void moveToFlagged(int x, int y, boolean isRotating)
  {
    if (isSmallScreen()) {
      isRotating = false;
    }
    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    // Layout params may be absent before the card has a parent; new ones use the card size.
    if (relativeLayoutParams == null) {
      relativeLayoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
    }
    relativeLayoutParams.leftMargin = x;
    relativeLayoutParams.topMargin = y;
    setLayoutParams(relativeLayoutParams);
    if (isRotating)
    {
      Animation rotationAnimation = createDefaultRotation(0L);
      rotationAnimation.setFillAfter(true);
      startAnimation(rotationAnimation);
    }
    else
    {
      clearAnimation();
    }
  }
  
  /**
   * A null tag does nothing. The tag's stable flag selects the front (set) or back (clear), and
   * its beta flag selects visible. Hiding also resets the state through setVisibility.
   */
  public final void refresh(boolean resetAnimation)
  {
    Version cardState = (Version)getTag();
    if (cardState != null)
    {
      if (resetAnimation) {
        clearAnimation();
      }
      if (!cardState.isStable()) {
        showBack();
      } else {
        showFront();
      }
      setVisibility(cardState.isBeta() ? View.VISIBLE : View.INVISIBLE);
    }
  }
  
  public final int getSpacingX()
  {
    return spacingX;
  }
  
  public final void moveToDefault(int targetX, int targetY)
  {
    moveTo(targetX, targetY, null);
  }
  
  /**
   * Forwards to setMarked on the animated path.
   */
  public final void flipAndRefresh(boolean resetAnimation)
  {
    setMarked(resetAnimation, false);
  }
  
  /**
   * While the scroller runs, each frame copies its position into the margins. This is how
   * snapTo and setMarked(reset) move the card.
   */
  @Override
  public void computeScroll()
  {
    if ((scroller != null) && (scroller.computeScrollOffset()))
    {
      int scrollX = scroller.getCurrX();
      int scrollY = scroller.getCurrY();
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)getLayoutParams();
      layoutParams.leftMargin = scrollX;
      layoutParams.topMargin = scrollY;
      setLayoutParams(layoutParams);
    }
    super.computeScroll();
  }
  
  public final void clearListeners()
  {
    setOnClickListener(null);
    setOnTouchListener(null);
  }
  
  /**
   * Starts from the current margins and aborts any earlier scroll. For example, margins (10, 20)
   * and target (50, 20) scroll by (40, 0).
   */
  public final void snapTo(int targetX, int targetY)
  {
    RelativeLayout.LayoutParams layoutParams = 
      (RelativeLayout.LayoutParams)getLayoutParams();
    int scrollX = layoutParams.leftMargin;
    int scrollY = layoutParams.topMargin;
    scroller.abortAnimation();
    scroller.startScroll(scrollX, scrollY, targetX - scrollX, targetY - scrollY);
    invalidate();
  }
  
  public final void setCardFlag(boolean flag)
  {
    ((Version)getTag()).setForced(flag);
  }
  
  /**
   * Runs flip(false), an animated face swap without tilt.
   */
  public final void hide()
  {
    flip(false);
  }
  
  /**
   * Uses the layout params' width and height. Rect.contains includes the left and top edges but
   * not the right and bottom, so left 10 with width 100 contains x 10 but not x 110.
   */
  public final boolean containsPoint(int x, int y)
  {
    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    int left = relativeLayoutParams.leftMargin;
    int top = relativeLayoutParams.topMargin;
    int right = relativeLayoutParams.leftMargin + relativeLayoutParams.width;
    int bottom = relativeLayoutParams.topMargin + relativeLayoutParams.height;
    Rect rect = new Rect(left, top, right, bottom);
    return rect.contains(x, y);
  }
  
  public final void refreshVisibility()
  {
    refresh(true);
  }
  
  /**
   * Cancels any animation without signalling pendingCallbacks, then sets the margins directly.
   */
  public final void placeOffscreen(int x, int y)
  {
    Animation currentAnimation = getAnimation();
    if (currentAnimation != null)
    {
      currentAnimation.cancel();
      if (currentAnimation != null) {
        currentAnimation.reset();
      }
    }
    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    if (relativeLayoutParams == null) {
      relativeLayoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
    }
    relativeLayoutParams.leftMargin = x;
    relativeLayoutParams.topMargin = y;
    // Other methods only write the left and top margins, so these -500 values stay on the params
    // afterwards.
    relativeLayoutParams.rightMargin = -500;
    relativeLayoutParams.bottomMargin = -500;
    setLayoutParams(relativeLayoutParams);
  }
  
  public final Version getCardState()
  {
    return (Version)getTag();
  }
  
  /**
   * Calls setLayoutParams only when the size really changes, avoiding a layout pass otherwise.
   */
  public final void setSize(int width, int height)
  {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    if ((layoutParams.width != width) || (layoutParams.height != height))
    {
      layoutParams.width = width;
      layoutParams.height = height;
      setLayoutParams(layoutParams);
    }
  }
  
  public final int getCardValue()
  {
    return ((Version)getTag()).getMajor();
  }
  
  public final boolean isRevealed()
  {
    // This is the same flag refresh uses to make the card visible.
    return ((Version)getTag()).isBeta();
  }
  
  public final boolean isLocked()
  {
    // This is the same flag refresh uses to show the front face.
    return ((Version)getTag()).isStable();
  }
  
  public final void resetCard()
  {
    ((Version)getTag()).setStable();
  }
  
  public final int getState()
  {
    return ((Version)getTag()).getBuild();
  }
  
  public final boolean isFlipped()
  {
    return ((Version)getTag()).isChecked();
  }
  
  /**
   * Sets the tilt to zero so the next tilting move picks a new angle, then signals start and
   * finish for every pending move. If a listener throws, the remaining entries are dropped without
   * being signalled.
   */
  public final void reset()
  {
    rotation = 0.0F;
    if (!pendingCallbacks.isEmpty()) {
      try
      {
        Iterator<Animation> iterator = pendingCallbacks.keySet().iterator();
        while (iterator.hasNext())
        {
          Animation animation = iterator.next();
          ConnectionListener callback = pendingCallbacks.get(animation);
          callback.onMoveStarted();
          callback.onMoveFinished();
          iterator.remove();
        }
      }
      catch (Exception ignored)
      {
        pendingCallbacks.clear();
      }
    }
    // resetState acts on the old tag before it is replaced. The new default Version then redraws
    // the overlay through setTag, and refresh(true) clears animations and resyncs faces and
    // visibility.
    resetState();
    setTag(Version.createDefault());
    refresh(true);
    clearListeners();
  }
  
  /**
   * State 3 makes isFinished true; flipToBack writes 0.
   */
  public final void flipToFront()
  {
    applyFlipState(true);
  }
  
  public final void flipToBack()
  {
    applyFlipState(false);
  }
  
  public final Point getCenter()
  {
    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    // Uses integer division, so left 10 and width 75 give a centre x of 47.
    int centerX = relativeLayoutParams.leftMargin + relativeLayoutParams.width / 2;
    int centerY = relativeLayoutParams.topMargin + relativeLayoutParams.height / 2;
    return new Point(centerX, centerY);
  }
  
  @Override
  public void setTag(Object tag)
  {
    // The overlay draws from the tag, so every new tag redraws it.
    super.setTag(tag);
    if (overlay != null) {
      overlay.invalidate();
    }
  }
  
  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
    // Any non-visible state resets the card's state to 0, so the overlay draws nothing.
    if (visibility != View.VISIBLE) {
      resetState();
    }
  }
  
  @Override
  public void startAnimation(Animation animation)
  {
	  // Animating a hidden card makes it visible, and while VISIBLE the card keeps its state.
	  setVisibility(VISIBLE);
    super.startAnimation(animation);
  }
}
