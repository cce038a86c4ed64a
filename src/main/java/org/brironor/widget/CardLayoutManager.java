/*
 * Holds one seat's card views and builds their placement and animations. addCard puts a card into
 * the container and, when no layout params are given, lays every card out as a fanned row from
 * that seat's point in positions. createDealAnimation builds the slide from the dealing origin
 * plus an optional tilt from the RotationProvider. foldAll plays the fold animation on every card.
 * The constructor hands this manager to betZone through setSitMenu.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import org.brironor.anim.FlipCallback;

import java.util.Vector;

/**
 * Card layout manager.
 */
public final class CardLayoutManager {
    /**
     * When false, createDealAnimation adds no tilt.
     */
    private boolean enabled;
    private RotationProvider rotation;
    public Vector<CardView> cards;
    private SparseArray<Point> positions;
    /**
     * When true, the deal starts from two fixed dimension resources instead of from layoutConfig's
     * origin.
     */
    private boolean fixedPosition;
    protected ViewGroup container;
    protected SitGroup betZone;
    private ChipTarget layoutConfig;
    protected Context context;

    public CardLayoutManager(Context context, ViewGroup container, SitGroup betZone,
                             ChipTarget layoutConfig, boolean fixedPosition,
                             SparseArray<Point> positions, RotationProvider rotation) {
        enabled = true;
        cards = new Vector<>();
        fixedPosition = false;
        this.context = context;
        this.container = container;
        this.betZone = betZone;
        this.layoutConfig = layoutConfig;
        this.fixedPosition = fixedPosition;
        betZone.setSitMenu(this);
        this.positions = positions;
        this.rotation = rotation;
    }

    /**
     * Dimension resource in pixels, truncated toward zero.
     */
    private int dimenPx(int dimenId) {
        return (int) context.getResources().getDimension(dimenId);
    }

    /**
     * A duration of 0 or less gives no slide, only the tilt when enabled. Worked example: origin
     * (400, 300), a 100 x 140 card and margins (150, 500) give locX 350 and locY 230, so the card
     * slides from offset (200, -270) to 0.
     */
    public final Animation createDealAnimation(SitGroup menu, int cardIndex, long duration) {
        boolean enabled = this.enabled;
        CardView cardView = cards.get(cardIndex);
        AnimationSet anim = new AnimationSet(false);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        if (duration > 0) {
            Point loc = layoutConfig.getOrigin();
            int locX = !fixedPosition ? loc.x - params.width / 2 : dimenPx(R.dimen.layx110);
            int locY = !fixedPosition ? loc.y - params.height / 2 : dimenPx(R.dimen.layx236);
            TranslateAnimation translate = new TranslateAnimation((float)(locX - params.leftMargin),
                    0.0F, (float)(locY - params.topMargin), 0.0F);
            translate.setDuration(duration);
            anim.addAnimation(translate);
        }

        // The tilt is kept on the card and applied as a zero-length rotate step; later flips and
        // shakes start from it. fillAfter keeps the final state.
        if (enabled) {
            float angle = rotation.getCardAngle(menu, cardIndex);
            cardView.setTilt(angle);
            RotateAnimation rotateAnim = rotation.createRotateAnimation(angle);
            anim.addAnimation(rotateAnim);
            rotateAnim.setDuration(0L);
        }

        anim.setFillAfter(true);
        return anim;
    }

    /**
     * With a callback, each card's running animation is cancelled and the fold is started.
     * onFlipEnd fires once, on the first card, before its fold starts, and FoldEndListener calls
     * onFlipMiddle when the last card ends. With a null callback, cards are reset at once. An
     * empty list calls nothing.
     */
    public final void foldAll(FlipCallback flipCallback) {
        int totalCards = cards.size();
        int cardIndex = 0;
        boolean firstCard;
        boolean lastCard;

        for (CardView cardView : cards) {
            // The index is 1-based here, so a single card is both first and last.
            firstCard = ++cardIndex == 1;
            lastCard = cardIndex == totalCards;
            if (flipCallback != null) {
                Animation existingAnim = cardView.getAnimation();
                if (existingAnim != null) {
                    existingAnim.cancel();
                    existingAnim.reset();
                }

                Animation foldAnim = AnimationUtils.loadAnimation(context, R.anim.fold_card);
                if (firstCard)
                    flipCallback.onFlipEnd();
                foldAnim.setAnimationListener(new FoldEndListener(this, cardView, lastCard, flipCallback));
                cardView.startAnimation(foldAnim);
            }
            else {
                cardView.reset();
            }
        }
    }

    /**
     * When layoutParams is null, every card, old and new, is laid out again. Card i sits
     * getCardSpacing() * i above the seat's y. The seat must have an entry in positions.
     */
    public final void addCard(CardView cardView, int width, int height, RelativeLayout.LayoutParams layoutParams) {
        cards.add(cardView);
        container.addView(cardView, width, height);

        if (layoutParams == null) {
            Point seatPos = positions.get(betZone.seatState.getSeat());
            int seatX = seatPos.x;
            int seatY = seatPos.y;

            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) cards.get(0).getLayoutParams();
            // The first card's width sets the step for all cards. A 120 px card gives offsetX 100,
            // so each card moves 20 px right; with spacing 5, card 2 sits 40 px right and 10 px
            // up.
            int offsetX = (int) ((float) firstParams.width / 1.2F);

            for (int i = 0; i < cards.size(); i++) {
                CardView card = cards.get(i);
                ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
                cardParams.topMargin = seatY - rotation.getCardSpacing() * i;
                cardParams.leftMargin = (firstParams.width - offsetX) * i + seatX;
                card.setLayoutParams(cardParams);
            }
        }
        else {
            cardView.setLayoutParams(layoutParams);
        }
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() { return this.enabled; }
}
