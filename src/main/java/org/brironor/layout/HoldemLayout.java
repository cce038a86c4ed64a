/*
 * Sets card placement rules for a five-card poker table on top of PokerLayout. Each seat's cards
 * fan out horizontally beside the avatar, each one overlapping the previous by half a card width:
 * to the left for seat types 4 and 7, to the right for the others. Seat 0 uses its location's y,
 * and seats 5 and 7 are shifted down by layx20. Cards are HoldemBackground views with a
 * HoldemCardJitter helper, and landscape lays out two seat indexes where portrait lays out five.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.Collections;
import java.util.Random;

import org.brironor.base.GameScreen;
import org.brironor.widget.CardLayoutManager;
import org.brironor.widget.CardView;
import org.brironor.widget.RotationProvider;
import org.brironor.widget.SitGroup;

public class HoldemLayout extends PokerLayout {
    Random random = new Random();

    public HoldemLayout(Context context) {
        super(context);
    }

    public HoldemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoldemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final int computeSeatY(SitGroup slot, int cardHeight) {
        if (slot.seatState.getSeat() != 0) {
            return (slot.seatState.getSeat() == 5 || slot.seatState.getSeat() == 7) ? slot.getLocation().y + getDimensionPixels(R.dimen.layx20) : super.computeSeatY(slot, cardHeight);
        } else {
            return slot.getLocation().y;
        }
    }

    @Override
    protected final int computeSeatX(SitGroup slot, int cardIndex, int cardWidth) {
        // Cards are placed half a card width apart, so each card covers half of the one before it.
        int cardInterval = (int) (((float) cardWidth) / 2.0f);
        int leftMargin;
        Point avatarCenter = slot.sitView.getCenter();
        int seatType = slot.seatState.getSeat();
        if (seatType == 4 || seatType == 7) {
            // cards go to the left of the avatar
            leftMargin = (int) (avatarCenter.x - slot.sitView.getAvatarWidth() / 2.0f - (cardInterval * 4 + cardWidth) - getDimensionPixels(R.dimen.layx5));
        } else {
            // On the right side, the first card starts layx5 past the avatar's right edge.
            leftMargin = (int) (avatarCenter.x + slot.sitView.getAvatarWidth() / 2.0f + getDimensionPixels(R.dimen.layx5));
        }
        return leftMargin + cardInterval * cardIndex;
    }

    @Override
    protected final Point createCardSize(boolean large) {
        // true selects the full card size and false the resized one, both read from the room.
        return large ? new Point(room.getCardWidth(), room.getCardHeight()) : new Point(room.getResizeCardWidth(), room.getResizeCardHeight());
    }

    @Override
    protected final RelativeLayout.LayoutParams createSeatParams(SitGroup slot, int cardIndex, int cardWidth, int cardHeight) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        param.leftMargin = computeSeatX(slot, cardIndex, param.width);
        // Width and height are set first because computeSeatX and computeSeatY read them from the
        // params.
        param.topMargin = computeSeatY(slot, param.height);
        return param;
    }

    @Override
    protected final int getCardsPerSeat() {
        // computeSeatX's fan width assumes this count of 5.
        return 5;
    }

    @Override
    protected final CardView createCardView(GameScreen activity, SitGroup slot) {
        return new HoldemBackground(this, activity);
    }

    public final void onSitLeft(SitGroup group) {
    }

    @Override
    protected final void onSeatReady(int cardIndex, CardLayoutManager helper) {
        // The helper is enabled for every cardIndex except 0.
        helper.setEnabled(cardIndex != 0);
    }

    @Override
    protected final void onSeatCardsAdded(int cardIndex, CardLayoutManager helper) {
        // 4 and 7 are the same values that put cards on the avatar's left in computeSeatX.
        if (cardIndex == 4 || cardIndex == 7) {
            Collections.reverse(helper.cards);
        }
    }

    @Override
    protected final RotationProvider createCardHelper() {
        return new HoldemCardJitter(this);
    }

    public final void onSitJoin(SitGroup slot) {
    }

    @Override
    protected final int[] getSeatIndexes() {
        // In landscape only indexes 0 and 1 are used; portrait adds 4 to 7, the types with special
        // placement above.
        if (isLandscape()) {
            return new int[]{0, 1};
        } else {
            return new int[]{0, 4, 5, 6, 7};
        }
    }
}
