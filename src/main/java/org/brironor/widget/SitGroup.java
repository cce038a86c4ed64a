/*
 * Ties one seat's PlayerState to its UserSit view and to the card views dealt to that seat. The
 * constructor attaches three click listeners that call back into the SitActionCallback set later,
 * and it registers with the view's progress wheel when there is one. Setters write into seatState
 * first and then push the result to sitView, while refresh redraws the whole seat from that state.
 * Cards are kept in three lists, which reset empties and reorderSeats restacks by seat number.
 * Static helpers find, remove and map card values through GameState.cardCache.
 */
package org.brironor.widget;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.brironor.model.CardPatternChecker;
import org.brironor.model.PlayerState;
import org.brironor.model.SectionList;
import org.brironor.model.TurnState;
import org.brironor.model.Version;
import org.brironor.registry.GameState;
import org.brironor.utils.PeriodicTimer;

public final class SitGroup {

    public PeriodicTimer timer;

    /**
     * Package-private so the click listeners can read it. It stays null until setActionCallback,
     * and each listener skips the call while it is null.
     */
    SitActionCallback actionCallback;

    /**
     * Set only by initRoomInfo, and cleared by clearRoomInfo and reset.
     */
    private SectionList roomInfo;

    private CardLayoutManager sitMenu;

    public PlayerState seatState;

    /**
     * Main card list: getFlippedIds, getCheckedStates, indexOfSeat and findSeatInMain read only
     * this list.
     */
    public List<CardView> seats;

    public List<CardView> reservedSeats;

    public List<CardView> standbySeats;

    /**
     * Created once in the constructor and only cleared by reset, so getPendingQueue always returns
     * the same object.
     */
    private CardPatternChecker pendingQueue;

    public UserSit sitView;
    /** The chip counter of this seat at a chip table (set by ChipLayer). */
    public CoinCounter hud;
    /**
     * Set by refresh: true only for an occupied seat.
     */
    public boolean busy;

    public SitGroup(UserSit sit, int i) {
        this(sit, PlayerState.fromId(i));
    }

    private SitGroup(UserSit sit, PlayerState playerState) {
        this.busy = false;
        this.seatState = playerState;
        this.sitView = sit;
        // The view's layout type is taken from the seat number, and the index click listener later
        // reports it back.
        this.sitView.setLayoutType(this.seatState.getSeat());
        playerState = this.seatState;
        this.seats = new ArrayList();
        this.reservedSeats = new ArrayList();
        this.standbySeats = new ArrayList();
        this.pendingQueue = new CardPatternChecker();
        this.sitView.setShadowClickListener(new SitClickListener(this));
        this.sitView.setPlusClickListener(new SitActionClickListener(this));
        this.sitView.setAvatarFrameClickListener(new SitIndexClickListener(this));
        // Only the view passed in is checked for a wheel, and the wheel gets this group as its
        // listener.
        if (sit.progressWheel != null) {
            sit.progressWheel.setListener(this);
        }
    }


    public final SectionList getRoomInfo() {
        return this.roomInfo;
    }


    public final void clearRoomInfo() {
        this.roomInfo = null;
    }

    public final void setScore(int i) {
        // The value is stored as the seat's status, which also drives isPending and
        // updateKeyState.
        this.seatState.setStatus(i);
        // The key shows for the host's seat or a status of 1 or 2; the host flag is written back
        // unchanged and passed to the view.
        boolean visible = this.seatState.isHost() || this.seatState.getStatus() == 1 || this.seatState.getStatus() == 2;
        boolean isHost = this.seatState.isHost();
        this.seatState.setHost(isHost);
        this.sitView.setKeyVisible(visible, isHost);
    }

    public final void setSeatVisible(boolean z) {
        if (this.sitView != null) {
            this.sitView.setSeatVisible(z);
            if (!z) {
                String s = "invisible all sit: " + this.sitView.getLayoutType();
            }
        }
    }

    public final void setKeyVisible(boolean z) {
        // The second flag passed to the view is whether the seat's bet is non-zero.
        this.sitView.setKeyVisible(z, this.seatState.getBet() != 0);
    }

    /**
     * Adds j to joinedAt and stores the sum. The view is updated only when z is true: joinedAt 500
     * with addChips(200, false) stores 700 but still shows 500 until refreshMoney.
     */
    public final void addChips(long j, boolean z) {
        j += this.seatState.getJoinedAt();
        this.seatState.setJoinedAt(j);
        if (z) {
            this.sitView.setMoney(this.seatState.getJoinedAt());
        }
    }

    public final void refreshMoney() {
        this.sitView.setMoney(this.seatState.getJoinedAt());
    }

    public final void setAvatar(Bitmap bitmap) {
        this.sitView.setAvatar(bitmap);
    }

    /**
     * Returns null when there are no cards, but an empty array when there are cards and none is
     * flipped. Each flipped card's value is mapped through mapToSlot with the given type.
     */
    public final Integer[] getFlippedIds(int type) {
        Integer[] numArr = null;
        if (!this.seats.isEmpty()) {
            List arrayList = new ArrayList();
            for (CardView cardView : this.seats) {
                if (cardView.isFlipped()) {
                    arrayList.add(mapToSlot(type, cardView.getCardValue()));
                }
            }
            numArr = (Integer[]) arrayList.toArray(new Integer[arrayList.size()]);
        }
        return numArr;
    }

    public final void initRoomInfo(String str) {
        // Parses only for the local player's seat with a non-empty string; otherwise any earlier
        // room info stays.
        if (this.seatState.isLocalPlayer() && !TextUtils.isEmpty(str)) {
            SectionList sectionList = new SectionList();
            sectionList.parseSections(str);
            this.roomInfo = sectionList;
        }
    }

    public final void setActionCallback(SitActionCallback sitActionCallback) {
        this.actionCallback = sitActionCallback;
    }

    public final void setSitMenu(CardLayoutManager h) {
        this.sitMenu = h;
    }

    /**
     * Writes the host flag into the state before showing the key.
     */
    private void setKeyState(boolean z, boolean z2) {
        this.seatState.setHost(z2);
        this.sitView.setKeyVisible(z, z2);
    }

    /**
     * Only dims the view; setLocked instead sets the state's ready flag.
     */
    private void setSeatsLocked(boolean locked) {
        this.sitView.setDimmed(locked);
    }

    public final void setLocked(boolean locked) {
        this.seatState.setReady(locked);
    }

    public final void setStatusText(boolean z, String str) {
        this.sitView.setStatusColored(z, str);
    }

    /**
     * Type 3 returns the main list for the local player and the standby list for anyone else. Type
     * 1 and unknown types fall back to the main list.
     */
    public final List<CardView> getSeats(int i) {
        switch (i) {
            case 0:
                return this.seats;
            case 2:
                return this.reservedSeats;
            case 3:
                return this.seatState.isLocalPlayer() ? this.seats : this.standbySeats;
            case 4:
                return this.standbySeats;
            default:
                return this.seats;
        }
    }

    /**
     * Index in seats of the first card whose value equals i, skipping null entries, or -1 when
     * there is none.
     */
    public final int indexOfSeat(int i) {
        List<CardView> a = this.seats;
        int size = a.size();
        for (int i3 = 0; i3 < size; i3++) {
            CardView cardView = a.get(i3);
            if (cardView != null && cardView.getCardValue() == i) {
                return i3;
            }
        }
        return -1;
    }

    public final CardLayoutManager getSitMenu() {
        return this.sitMenu;
    }

    /**
     * The flag is passed unchanged to setGrayed, and reset passes false.
     */
    public final void setSitEnabled(boolean sitEnabled) {
        this.sitView.setGrayed(sitEnabled);
    }

    public final CardPatternChecker getPendingQueue() {
        return this.pendingQueue;
    }

    /**
     * An occupied seat redraws name, key, plus, money and arrow from the state and sets busy; an
     * empty seat only switches arrow and plus by whether it is the local player's.
     */
    public final void refresh(boolean z) {
        boolean isEmpty = this.seatState.isEmpty();
        this.busy = false;
        // Only layout type 0 adjusts its top margin by whether the seat is empty.
        if (this.sitView.getLayoutType() == 0) {
            this.sitView.updateTopMargin(isEmpty);
        }
        if (isEmpty) {
            boolean isLocalPlayer = this.seatState.isLocalPlayer();
            this.sitView.setArrowVisible(isLocalPlayer);
            this.sitView.setPlusVisible(!isLocalPlayer);
        } else {
            this.busy = true;
            refreshName();
            updateKeyState();
            this.sitView.setPlusVisible(this.seatState.getBet() != 0);
            refreshMoney();
            this.sitView.setArrowVisible(this.seatState.getWinnings() != 0);
        }
        // Cards are dimmed unless the seat is the host's or pending.
        setSeatsLocked(!this.seatState.isHost() && !isPending());
        // z and the state's dealer flag are passed straight through to setOccupied.
        this.sitView.setOccupied(!isEmpty, z, this.seatState.dealer);
    }

    public final void updateKeyState() {
        // The key shows for the host or for status 1; unlike in setScore, status 2 does not show
        // it here.
        setKeyState(this.seatState.isHost() || this.seatState.getStatus() == 1, this.seatState.isHost());
    }

    /**
     * Pending means not empty with a status of 2.
     */
    public final boolean isPending() {
        return !this.seatState.isEmpty() && this.seatState.getStatus() == 2;
    }

    /**
     * Empties all three card lists through recycleAll, drops the room info, clears the pending
     * checker and redraws the name. It also ungrays the view, stores 0 through setLastActive,
     * stops any timer and clears the ready flag. The state's status and host flag are left as they
     * are.
     */
    public final void reset() {
        recycleAll(this.seats);
        recycleAll(this.reservedSeats);
        recycleAll(this.standbySeats);
        this.roomInfo = null;
        this.pendingQueue.reset();
        refreshName();
        setSitEnabled(false);
        setChips(0);
        if (this.timer != null) {
            this.timer.setRunning(false);
        }
        setLocked(false);
    }

    /**
     * Shows an empty seat: the arrow when showArrow is true, otherwise the plus, with the cards
     * undimmed.
     */
    public final void resetSeats(boolean showArrow) {
        this.sitView.setArrowVisible(showArrow);
        this.sitView.setPlusVisible(!showArrow);
        this.sitView.setOccupied(false, false, false);
        setSeatsLocked(false);
        updateKeyState();
    }

    public final void refreshName() {
        // The user id is written back unchanged before the view shows it.
        String userId = this.seatState.getUserId();
        this.seatState.setUserId(userId);
        this.sitView.setStatus(userId);
    }

    public final boolean isSeatOpen() {
        return this.seatState.getSeat() == 0;
    }


    public final CardView findSeatInMain(int id) {
        for (CardView seat : this.seats) {
            if (seat.getCardValue() == id) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Window coordinates of the top-left corner of the seat view, as reported by
     * getLocationInWindow.
     */
    public final Point getLocation() {
        int[] iArr = new int[]{0, 0};
        this.sitView.getLocationInWindow(iArr);
        Point point = new Point();
        point.x = iArr[0];
        point.y = iArr[1];
        return point;
    }

    /**
     * Lists brought forward later end up on top. Seats 0 and 2 leave the main cards topmost, seats
     * 1 and 3 the reserved cards, and any other seat number changes nothing.
     */
    public final void reorderSeats() {
        switch (this.seatState.getSeat()) {
            case 0:
            case 2:
                bringAllToFront(this.reservedSeats);
                bringAllToFront(this.standbySeats);
                bringAllToFront(this.seats);
                return;
            case 1:
            case 3:
                bringAllToFront(this.seats);
                bringAllToFront(this.standbySeats);
                bringAllToFront(this.reservedSeats);
                return;
            default:
                return;
        }
    }

    /**
     * Returns the cached score for value under targetType, or value itself when either the type or
     * the value is not cached.
     */
    public static int mapToSlot(int targetType, int value) {
        SparseArray<TurnState> sparseArray = GameState.cardCache.get(targetType);
        if (sparseArray != null) {
            TurnState cardStateObj = sparseArray.get(value);
            if (cardStateObj != null) {
                return cardStateObj.getScore();
            }
        }
        return value;
    }

    /**
     * Same lookup as mapToSlot, but it returns the cached turn.
     */
    public static int mapToSlotAlt(int targetType, int value) {
        SparseArray<TurnState> sparseArray = GameState.cardCache.get(targetType);
        if (sparseArray != null) {
            TurnState cardStateObj = sparseArray.get(value);
            if (cardStateObj != null) {
                return cardStateObj.getTurn();
            }
        }
        return value;
    }

    /**
     * Removes entries from the front until the list is empty, resetting each non-null view.
     */
    public static void recycleAll(List<CardView> list) {
        while (list.size() > 0) {
            CardView view = list.remove(0);
            if (view != null) {
                view.reset();
            }
        }
    }

    /**
     * Collects only the checked states, and only from the main list.
     */
    public final List<Version> getCheckedStates() {
        List<Version> list = new ArrayList();
        for (CardView cardView : this.seats) {
            Version cardState = cardView.getCardState();
            if (cardState.isChecked()) {
                list.add(cardState);
            }
        }
        return list;
    }

    public static void bringAllToFront(List<CardView> list) {
        for (CardView popup : list) {
            popup.bringToFront();
        }
    }

    public final void setChips(long chips) {
        this.seatState.setLastActive(chips);
    }

    /**
     * Returns immediately after removing, so the for-each iterator is never advanced over the
     * changed list.
     */
    public static CardView removeSeatById(List<CardView> list, int value) {
        for (CardView seat : list) {
            if (seat.getCardValue() == value) {
                list.remove(seat);
                return seat;
            }
        }
        return null;
    }

    /**
     * Joins the values with commas and no trailing comma, so {3, 7, 12} gives "3,7,12". An empty
     * array gives "".
     */
    public static String joinIds(Integer[] player_ids) {
        if (player_ids == null) {
            return null;
        }
        int length = player_ids.length;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (i != length - 1) {
                buffer.append(player_ids[i] + ",");
            } else {
                buffer.append(player_ids[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the first card with the value, or null, and leaves the list unchanged.
     */
    public static CardView findSeatById(List<CardView> list, int value) {
        for (CardView seat : list) {
            if (seat.getCardValue() == value) {
                return seat;
            }
        }
        return null;
    }

    /**
     * Takes the first card whose value equals either i2 or i2 turn-mapped for type i, removes it
     * and returns it, or null.
     */
    public static CardView takeSeatById(List<CardView> list, int i, int i2) {
        int a = mapToSlotAlt(i, i2);
        for (CardView seat : list) {
            if (seat.getCardValue() == a || seat.getCardValue() == i2) {
                list.remove(seat);
                return seat;
            }
        }
        return null;
    }
}
