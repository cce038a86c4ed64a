package org.brironor.model;

import android.text.TextUtils;

import org.brironor.chat.ChatLogStore;
import org.brironor.data.AttrNames;
import org.brironor.utils.GameUtils;

/**
 * Tracks one table seat: who sits there, host and dealer marks, status, bet, winnings, timestamps
 * and whether it belongs to the logged-in user. fromId builds an empty seat, update fills it from
 * a parameter map, and reset clears it back to empty. setEmpty and setLocalPlayer keep the prior
 * value in previouslyEmpty and wasLocalPlayer, so callers can spot a change.
 */
public final class PlayerState {
    /**
     * Static, so one value is shared by every seat; it starts at 0.
     */
    public static long lastUpdateTime = 0;

    /** The host's key (a38 on sitting down, moved by ext 17). */
    private boolean host = false;
    /** The dealer (a208). */
    public boolean dealer = false;
    /**
     * Integer.MIN_VALUE until a seat is given, when the object is built with the public
     * constructor.
     */
    private int seat = Integer.MIN_VALUE;
    /** Seat status: 0 waiting, 1 ready, 2 in the hand. */
    private int status = 0;
    /** The logged-in user's own seat (isLocalPlayer). */
    private boolean localPlayer = false;
    private boolean wasLocalPlayer = false;
    private int bet = 0;
    private int winnings = 0;
    private boolean folded = false;
    private boolean spectator = false;
    /** True while the seat is empty. */
    private boolean empty = true;
    private boolean previouslyEmpty = true;
    private String userId;
    /** TLMN keeps its turn's a48 here and shows it when the picked cards do not fit. */
    private String turnHint;
    private long joinedAt;
    private long lastActive;
    private boolean ready;
    private String displayName;

    public PlayerState() {
    }

    /**
     * An empty seat keyed by the seat number as text, the same key reset restores; fromId(3) gives
     * userId "3" on seat 3.
     */
    private PlayerState(String key, int seat) {
        this.userId = key;
        this.seat = seat;
        this.host = false;
        this.localPlayer = false;
        this.wasLocalPlayer = false;
        this.empty = true;
        this.previouslyEmpty = true;
        this.status = 0;
        this.joinedAt = 0L;
        this.lastActive = 0L;
        this.bet = 0;
        this.displayName = null;
        this.folded = false;
        this.spectator = false;
        this.dealer = false;
    }

    private static String getText(java.util.Map<String, String> params, int key) {
        return AttrNames.getInstance().getAttribute(params, key);
    }

    public static PlayerState fromId(int id) {
        return new PlayerState(String.valueOf(id), id);
    }

    public static boolean isCurrentUser(String userId) {
        // Null or empty ids are never the current user; otherwise the id must equal ChatLogStore's
        // current user exactly.
        return !TextUtils.isEmpty(userId) && userId.equals(ChatLogStore.getInstance().getCurrentUser());
    }

    private void setLocalPlayer(boolean localPlayer) {
        // The old flag is saved before it is overwritten, so wasLocalPlayer tells whether the seat
        // was local before this call.
        this.wasLocalPlayer = this.localPlayer;
        this.localPlayer = localPlayer;
    }

    public final void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void update(java.util.Map<String, String> params, boolean host, int seat,
            boolean dealer) {
        // host, seat, dealer, userId and displayName are always overwritten with what is passed or
        // fetched; the numeric fields below change only on non-empty text, so absent keys keep
        // earlier values.
        this.host = host;
        this.seat = seat;
        this.dealer = dealer;
        this.userId = getText(params, 35);
        String text = getText(params, 39);
        if (!TextUtils.isEmpty(text)) {
            this.status = GameUtils.parseIntOrMin(text);
        }
        text = getText(params, 90);
        if (!TextUtils.isEmpty(text)) {
            this.joinedAt = GameUtils.parseLongOrDefault(text);
        }
        text = getText(params, 20);
        if (!TextUtils.isEmpty(text)) {
            this.lastActive = GameUtils.parseLongOrDefault(text);
        }
        text = getText(params, 28);
        if (!TextUtils.isEmpty(text)) {
            this.bet = GameUtils.parseIntOrMin(text);
        }
        text = getText(params, 173);
        if (!TextUtils.isEmpty(text)) {
            this.winnings = GameUtils.parseIntOrMin(text);
        }
        this.displayName = getText(params, 6);
        setLocalPlayer(isCurrentUser(this.userId));
        // Replaces the old value setLocalPlayer just saved, so after update both flags agree and
        // the next change is measured from here.
        this.wasLocalPlayer = this.localPlayer;
    }

    public final void setEmpty(boolean empty) {
        // Example: a seat that was empty gets setEmpty(false), leaving previouslyEmpty true and
        // empty false, which shows the change from empty to taken.
        this.previouslyEmpty = this.empty;
        this.empty = empty;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setJoinedAt(long joinedAt) {
        this.joinedAt = joinedAt;
    }

    public final void setTurnHint(String turnHint) {
        this.turnHint = turnHint;
    }

    /**
     * Sets the prior-emptiness flag directly, without touching empty.
     */
    public final void setPreviouslyEmpty(boolean empty) {
        this.previouslyEmpty = empty;
    }

    public final int getBet() {
        return bet;
    }

    public final void setSeat(int seat) {
        this.seat = seat;
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final int getWinnings() {
        return winnings;
    }

    public final void setHost(boolean host) {
        this.host = host;
    }

    public final long getChips() {
        return lastActive;
    }

    public final long getJoinedAt() {
        return joinedAt;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getTurnHint() {
        return turnHint;
    }

    public final boolean isReady() {
        return ready;
    }

    public final boolean wasLocalPlayer() {
        return wasLocalPlayer;
    }

    /** Whether this seat is the logged-in user's own (set by update from a35). */
    public final boolean isLocalPlayer() {
        return localPlayer;
    }

    public final int getStatus() {
        return status;
    }

    public final int getSeat() {
        return seat;
    }

    public final boolean isHost() {
        return host;
    }

    public final void reset() {
        // userId returns to the seat number as text; seat, dealer, bet, winnings, ready and
        // turnHint keep their values.
        this.userId = String.valueOf(this.seat);
        this.host = false;
        // Goes through setLocalPlayer and setEmpty so the old flags land in wasLocalPlayer and
        // previouslyEmpty.
        setLocalPlayer(false);
        setEmpty(true);
        this.status = 0;
        this.joinedAt = 0L;
        this.lastActive = 0L;
        this.displayName = null;
        this.folded = false;
        this.spectator = false;
    }
}
