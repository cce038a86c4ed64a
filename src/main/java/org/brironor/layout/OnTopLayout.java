/*
 * Draws per-seat effects in an overlay above the table. These are text in seat font views and
 * extra font views, coin and coin-light sprites, a hand indicator, and chip transfers handed to
 * runnables. Each constructor builds the indicator and the effect layer, while seat font views are
 * added only through createViews and addSeatView, so seat text needs them to exist first. Coin,
 * coin-light and pooled font views are reused when their animation is null, which is how an idle
 * view is told apart from one still playing.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.brironor.anim.PageCallback;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ContextProvider;
import org.brironor.widget.FlyPathListener;
import org.brironor.widget.FlyPathView;
import org.brironor.widget.FontView;
import org.brironor.widget.HandAnchorView;
import org.brironor.widget.SitGroup;

public class OnTopLayout extends BaseLayout implements FlyPathListener {
    /**
     * Keyed by seat number; text for a seat with no entry here is skipped without error.
     */
    protected SparseArray<FontView> seatFontViews = new SparseArray<FontView>(4);
    /**
     * Keyed by an index the caller chooses; in this class only clearAllFonts reads them.
     */
    protected SparseArray<FontView> extraFontViews = new SparseArray<FontView>(10);

    SparseArray<Bitmap> coinBitmaps = new SparseArray<Bitmap>(6);
    ContextProvider effectLayer = null;
    /**
     * Vertical shift for result text, read from a dimension resource during setup.
     */
    private int yOffset = 0;
    /**
     * In these pools, a view whose animation is null counts as free.
     */
    Vector<View> coinViews = new Vector<View>();
    Vector<FontView> pooledFontViews = new Vector<FontView>();
    HashMap<Integer, Vector<Animation>> animationCache = new HashMap<Integer, Vector<Animation>>();
    Vector<View> coinLightViews = new Vector<View>();

    public HandAnchorView seatIndicator;

    public OnTopLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    public OnTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public OnTopLayout(Context context) {
        super(context);
        setupViews(context);
    }

    /**
     * Returns an idle font view from the pool, or a new one added to this layout.
     */
    static FontView obtainFontView(OnTopLayout layout, byte style) {
        // A reused pooled view keeps its earlier font style; the style argument applies only to a
        // newly created view.
        Iterator<FontView> iterator = layout.pooledFontViews.iterator();
        FontView fontView;
        while (iterator.hasNext()) {
            fontView = iterator.next();
            if (fontView.getAnimation() == null) {
                fontView.setVisibility(View.VISIBLE);
                return fontView;
            }
        }
        fontView = new FontView(layout.getContext());
        fontView.setFontStyle(style);
        layout.addView(fontView);
        fontView.setVisibility(View.VISIBLE);
        return fontView;
    }

    private void setupViews(Context context) {
        effectLayer = new ContextProvider(context);
        yOffset = getDimensionPixels(R.dimen.layy7);
        seatIndicator = new HandAnchorView(context);
        seatIndicator.setVisibility(View.INVISIBLE);
        final int deskWidth = getDimensionPixels(R.dimen.desk_sit_0_w);
        final int deskHeight = getDimensionPixels(R.dimen.desk_sit_0_h);
        final int deskLeft = getDimensionPixels(R.dimen.desk_sit_0_x);
        final int deskTop = getDimensionPixels(R.dimen.desk_sit_0_y);
        int imageSize = getDimensionPixels(R.dimen.layx95);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageSize, imageSize);
        // Centers the indicator on seat 0's desk rectangle. Example: desk left 100, width 200 and
        // image 95 give 100 + 52.5, stored as 152 after truncation.
        lp.leftMargin = (int) (deskLeft + (deskWidth - imageSize) / 2f);
        lp.topMargin = (int) (deskTop + (deskHeight - imageSize) / 2f);
        // That top-left is recorded as the indicator's anchor offset before the view is added.
        seatIndicator.setAnchorOffset(lp.leftMargin, lp.topMargin);
        addView(seatIndicator, lp);
    }

    /**
     * A null group maps to the middle of the room, half the long side across and half the short
     * side down.
     */
    Point getSeatPoint(SitGroup user) {
        return user == null ? new Point(room.getLongSide() / 2, room.getShortSide()
                / 2) : user.sitView.getCenter();
    }

    /**
     * Plays a fading coin light at the given seat, reusing an idle view when possible.
     */
    static void showCoinLight(OnTopLayout layout, SitGroup user) {
        Point point = layout.getSeatPoint(user);
        Iterator<View> iterator = layout.coinLightViews.iterator();
        View lightView;
        while (true) {
            if (!iterator.hasNext()) {
                lightView = new View(layout.getContext());
                lightView.setBackgroundResource(R.drawable.coin_light);
                layout.addView(lightView, layout.getDimensionPixels(R.dimen.layx90),
                        layout.getDimensionPixels(R.dimen.layx90));
                lightView.setVisibility(View.VISIBLE);
                break;
            }
            lightView = iterator.next();
            if (lightView.getAnimation() == null) {
                lightView.setVisibility(View.VISIBLE);
                lightView.bringToFront();
                break;
            }
        }
        AnimationSet lightAnim = new AnimationSet(true);
        // Start and end values are equal, so the view is held at a fixed offset of layx45 up and
        // left of the seat point while the alpha fades it out over one second.
        lightAnim.addAnimation(new TranslateAnimation(point.x - layout.getDimensionPixels(R.dimen.layx45),
                point.x - layout.getDimensionPixels(R.dimen.layx45),
                point.y - layout.getDimensionPixels(R.dimen.layx45),
                point.y - layout.getDimensionPixels(R.dimen.layx45)));
        lightAnim.addAnimation(new AlphaAnimation(1.0f, 0.0f));
        lightAnim.setDuration(1000L);
        lightAnim.setAnimationListener(new OnTopRemoveListener(layout, lightView));
        lightView.startAnimation(lightAnim);
    }

    /**
     * Returns an idle coin view from the pool, or a new one added to this layout.
     */
    static View obtainCoinView(OnTopLayout layout) {
        Iterator<View> iterator = layout.coinViews.iterator();
        View coinView;
        while (iterator.hasNext()) {
            coinView = iterator.next();
            if (coinView.getAnimation() == null) {
                coinView.setVisibility(View.VISIBLE);
                coinView.bringToFront();
                return coinView;
            }
        }
        coinView = new View(layout.getContext());
        coinView.setBackgroundResource(R.drawable.coin_normal);
        layout.addView(coinView, layout.getDimensionPixels(R.dimen.layx90),
                layout.getDimensionPixels(R.dimen.layx90));
        coinView.setVisibility(View.VISIBLE);
        return coinView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Clears the text shown at the given seat.
     */
    public final void clearSeatFont(SitGroup user) {
        int viewId = user.seatState.getSeat();
        FontView fontView = seatFontViews.get(viewId);
        // Seats without a font view are ignored.
        if (fontView != null) {
            fontView.reset();
        }
    }

    public final void showMoneyChange(SitGroup sitGroup, long delay, int duration,
                                        boolean notify) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Nothing is scheduled for a zero delay or a null group. The duration argument, not delay,
        // is the wait before the task runs, and delay is handed to the task. A zero duration runs
        // the task at once on the calling thread.
        if (delay != 0 && sitGroup != null) {
            Runnable runnableBlock = new OnTopDelayedTask(this, sitGroup, delay, notify);
            if (duration == 0) {
                runnableBlock.run();
            } else {
                postDelayed(runnableBlock, (long) duration);
            }
        }
    }

    public final void showBounceText(SitGroup user, String text) {
        // Null or empty text does nothing, not even making the layer visible.
        if (!TextUtils.isEmpty(text)) {
            text = text.toUpperCase();
            setVisibility(View.VISIBLE);
            int seatState = user.seatState.getSeat();
            FontView fontView = seatFontViews.get(seatState);
            if (fontView != null) {
                fontView.setFontStyle((byte) 3);
                fontView.setText(text);
                fontView.setVisibility(View.VISIBLE);
                Point point = user.sitView.getCenter();
                fontView.setPosition(point.x - fontView.getContentWidth() / 2, point.y
                        - fontView.getContentHeight() / 2);
                AnimationSet scaleAnim = new AnimationSet(true);
                scaleAnim.setFillAfter(true);
                // A zero-length rotation to -45 degrees is combined with a 700 ms scale and fade
                // from 0.65 to full size and opacity. All three share the bounce interpolator, and
                // fill-after keeps the final frame.
                Animation rotate = new RotateAnimation(0.0f, -45.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(0);
                scaleAnim.addAnimation(rotate);
                Animation scale = new ScaleAnimation(0.65f, 1, 0.65f,
                        1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(700);
                scaleAnim.addAnimation(scale);
                Animation alpha = new AlphaAnimation(0.65f, 1);
                alpha.setDuration(700);
                scaleAnim.addAnimation(alpha);
                scaleAnim.setInterpolator(new BounceInterpolator());
                fontView.startAnimation(scaleAnim);
            }
        }
    }

    public final void showResultText(SitGroup user, String text,
                                     int hall) {
        int seatState = user.seatState.getSeat();
        FontView fontView = seatFontViews.get(seatState);
        if (fontView != null) {
            fontView.setFontStyle((byte) hall);
            fontView.setText(text);
            fontView.setVisibility(View.VISIBLE);
            Point point = user.sitView.getCenter();
            // Seats 10 and 11 get their text above the seat center by yOffset; all other seats get
            // it below.
            if (user.seatState.getSeat() == 10
                    || user.seatState.getSeat() == 11) {
                point.y -= yOffset;
            } else {
                point.y += yOffset;
            }
            // Keeps the text inside the room. Example: long side 800, width 200 and center x 750
            // give x = 650. Its right edge at 850 overflows, so x becomes 600. y is clamped to the
            // short side in the same way.
            int x = point.x - fontView.getContentWidth() / 2;
            if (x < 0) {
                x = 0;
            } else if (fontView.getContentWidth() + x > room.getLongSide()) {
                x = room.getLongSide() - fontView.getContentWidth();
            }
            int y = point.y - fontView.getContentHeight() / 2;
            if (y < 0) {
                y = 0;
            } else if (fontView.getContentHeight() + y > room.getShortSide()) {
                y = room.getShortSide() - fontView.getContentHeight();
            }
            fontView.setPosition(x, y);
            Animation anim;
            // hall serves both as the font style and as the effect choice. A value of 1 plays the
            // win animation with strong deceleration; anything else plays the lost animation with
            // a large overshoot.
            if (hall == 1) {
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.win_anim);
                anim.setInterpolator(new DecelerateInterpolator(5.0f));
            } else {
                anim = AnimationUtils
                        .loadAnimation(getContext(), R.anim.lost_anim);
                anim.setInterpolator(new OvershootInterpolator(20.0f));
            }
            // The listener receives the shifted point, not the raw seat center.
            anim.setAnimationListener(new OnTopBitmapAnimListener(this, hall, user,
                    point));
            fontView.startAnimation(anim);
        }
    }

    public final void showTextNow(SitGroup user, String text,
                                  boolean popToTopOrLeft) {
        // Runs immediately on the calling thread instead of being posted.
        Runnable runnableBlock = new OnTopScoreRunnable(this, user, text,
                popToTopOrLeft);
        runnableBlock.run();
    }

    /**
     * Optionally credits the parsed chip amounts, then posts the transfer to the UI thread.
     */
    public final void settleBets(SitGroup sender, SitGroup recipient,
                                 String senderChips, String recipientChips, boolean calculateChips) {
        setVisibility(View.VISIBLE);
        // The amounts cross over: the sender is credited the recipient's amount and the recipient
        // the sender's, and empty strings count as zero.
        if (calculateChips) {
            long calcSenderChips = !TextUtils.isEmpty(senderChips) ? GameUtils
                    .parseLongOrDefault(senderChips) : 0;
            long calcRecipientChips = !TextUtils.isEmpty(recipientChips) ? GameUtils
                    .parseLongOrDefault(recipientChips) : 0;
            if (sender != null) {
                sender.addChips(calcRecipientChips, true);
            }
            if (recipient != null) {
                recipient.addChips(calcSenderChips, true);
            }
        }
        // The raw strings go to the fly runnable whether or not chips were calculated.
        post(new OnTopFlyRunnable(this, sender, recipient, senderChips, recipientChips));
    }

    @Override
    public final void onFlyFinished(FlyPathView view) {
        // Each finished flight view is handed back to the effect layer through recycle.
        effectLayer.recycle(view);
    }

    public final void moveIndicator(int[] dest, final PageCallback listener) {
        setVisibility(View.VISIBLE);
        int imageSize = getDimensionPixels(R.dimen.layx95);
        // dest is the target center and needs at least two entries. Half the indicator size is
        // subtracted to get the top-left; for example, (300, 200) with size 95 gives (252, 152).
        seatIndicator.showAnimated(new int[]{(int) (dest[0] - imageSize / 2f),
                (int) (dest[1] - imageSize / 2f)}, listener);
    }

    public final void showDefaultText(SitGroup user, String text) {
        showTextNow(user, text, false);
    }

    @Override
    public void createViews() {
        // Only seats 0 to 3 get font views here.
        addSeatView(0);
        addSeatView(1);
        addSeatView(2);
        addSeatView(3);
    }

    protected final void addSeatView(int index) {
        FontView fontView = new FontView(getContext());
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(fontView, llp);
        // Putting an index that already exists replaces that entry in the map.
        seatFontViews.put(index, fontView);
    }

    public final void resetIndicator() {
        final boolean loopRotate = true;
        seatIndicator.hide(loopRotate);
    }

    protected final void addExtraFontView(int index) {
        FontView fontView = new FontView(getContext());
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(fontView, llp);
        extraFontViews.put(index, fontView);
    }

    public final void clearAllFonts() {
        int i = 0;
        // Walks by position with keyAt, so every entry is reached even when the keys are not
        // contiguous.
        for (i = 0; i < seatFontViews.size(); i++) {
            seatFontViews.get(seatFontViews.keyAt(i)).reset();
        }
        for (i = 0; i < extraFontViews.size(); i++) {
            extraFontViews.get(extraFontViews.keyAt(i)).reset();
        }
    }
}
