/*
 * One betting region of the table. It tracks the running total, the local player's share of it and
 * the chip views placed under each player id, and it writes the totals into goldText. addBet
 * splits an amount into chip views by host.coinValues and places them. collectBets and settleBets
 * animate a player's chips to a point or to that player's seat, then lower the totals by calling
 * addBet with a negative amount. The area stores itself as its root view's tag, with host as the
 * click listener.
 */
package org.brironor.widget;

import android.graphics.Point;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.songbai.online.R;

import org.brironor.registry.GameState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class BetArea {
    public View view;
    public int seat;
    /**
     * Sum of all bets on this area. Collect and settle lower it through negative addBet calls.
     */
    public long total;
    /**
     * Part of total placed under GameState.session.label.
     */
    public long ownTotal;
    /**
     * In this class it is only zeroed, by reset.
     */
    public long lastTotal;
    /**
     * Chip views per player id. Each chip's value is read from its R.id.money tag, and its
     * R.id.allloc tag is read as a Point and used as the start of its animation.
     */
    HashMap<String, ArrayList<View>> bets;
    public View effectView;
    public android.widget.TextView percentText;
    public android.widget.TextView goldText;
    public int slot;
    final XocDiaView host;

    /**
     * When dotResources is given, seatIndex must be at least 2. The four dots read entries
     * (seatIndex - 2) * 4 through +3, so seat 3 uses entries 4 to 7.
     */
    public BetArea(XocDiaView host, View rootView, int seatIndex, int[] dotResources) {
        this.host = host;
        bets = new HashMap<>();
        seat = seatIndex;
        view = rootView;

        if (dotResources != null) {
            rootView.findViewById(R.id.dot1).setBackgroundResource(dotResources[(seatIndex - 2) * 4 + 0]);
            rootView.findViewById(R.id.dot2).setBackgroundResource(dotResources[(seatIndex - 2) * 4 + 1]);
            rootView.findViewById(R.id.dot3).setBackgroundResource(dotResources[(seatIndex - 2) * 4 + 2]);
            rootView.findViewById(R.id.dot4).setBackgroundResource(dotResources[(seatIndex - 2) * 4 + 3]);
            // percentText stays null when no dot resources are passed.
            percentText = rootView.findViewById(R.id.percent);
        }

        goldText = rootView.findViewById(R.id.gold);
        effectView = rootView.findViewById(R.id.effect);
        rootView.setTag(this);
        rootView.setOnClickListener(host);
        setEffectVisible(false);
    }

    /**
     * Sends one player's chips to destination and returns their value. A null playerId sends every
     * player's chips and returns 0. A non-null id with no chips changes nothing and returns 0.
     */
    public long collectBets(Point destination, String playerId) {
        if (bets.containsKey(playerId)) {
            ArrayList<View> chipList = bets.get(playerId);
            bets.remove(playerId);
            long total = 0;
            int index = chipList.size();
            // Walks the list from the end. For chips worth 100 and 50, total ends at 150.
            while (--index >= 0) {
                total += (Integer) chipList.get(index).getTag(R.id.money);
                host.animateCoin(chipList.get(index),
                        (Point) chipList.get(index).getTag(R.id.allloc),
                        destination, true);
            }

            // A negative amount creates no chips, because addBet's loop needs amount > 0. It only
            // lowers total, lowers ownTotal for the local id, and redraws the label.
            addBet(-total, playerId, new Point(0, 0), false);
            return total;
        }
        else {
            // With a null id, chips are animated but not summed. reset then zeros the totals
            // directly.
            if (playerId == null) {
                Iterator<ArrayList<View>> valIter = bets.values().iterator();
                while (valIter.hasNext()) {
                    ArrayList<View> chipList = valIter.next();
                    int index = chipList.size();
                    while (--index >= 0) {
                        host.animateCoin(chipList.get(index),
                                (Point) chipList.get(index).getTag(R.id.allloc),
                                destination, true);
                    }
                }

                reset();
                return 0;
            }
            else
                return 0;
        }
    }

    /**
     * Sends one player's chips to the center of that player's seat and returns their value. It
     * returns 0 and leaves the chips alone when the id has no chips or getSlotByKey finds no seat.
     * When removeKey is false, the list is emptied but the key stays and the totals are not
     * lowered.
     */
    final long settleBets(String playerId, boolean removeKey) {
        if (bets.containsKey(playerId)) {
            long total = 0;
            SitGroup menu = host.layout.seat.getSlotByKey(playerId);
            if (menu != null) {
                Point loc = XocDiaView.getSeatCenter(menu);
                ArrayList<View> chipList = bets.get(playerId);
                int index = chipList.size();
                while (--index >= 0) {
                    total += (Integer) chipList.get(index).getTag(R.id.money);
                    host.animateCoin(chipList.get(index), (Point) chipList.get(index).getTag(R.id.allloc), loc, true);
                }

                // Emptying the list stops a later call from animating these views again. The
                // returned sum still counts them.
                chipList.clear();
                if (removeKey) {
                    bets.remove(playerId);
                    addBet(-total, playerId, new Point(0, 0), false);
                }

                return total;
            }
        }

        return 0;
    }

    /**
     * Also blanks the label and hides the effect. Chip views are not moved by this method.
     */
    public final void reset() {
        bets.clear();
        ownTotal = 0;
        total = 0;
        lastTotal = 0;
        goldText.setText("");
        setEffectVisible(false);
    }

    /**
     * Splits amount greedily from coin index 3 down. If coinValues were {1, 5, 10, 50}, an amount
     * of 65 would give one 50, one 10 and one 5. Any remainder below coinValues[0] gets no chip.
     * The label shows "own - total", and any part that is not positive is left out.
     */
    public final void addBet(long amount, String playerId, Point prevLoc, boolean immediate) {
        if (GameState.session.label.equals(playerId))
            ownTotal += amount;

        total += amount;
        goldText.setText((ownTotal > 0 ? XocDiaView.formatMoney(ownTotal) + " - " : "")
                + (total > 0 ? XocDiaView.formatMoney(total) : ""));
        int coinIndex = 3;

        while (coinIndex >= 0 && amount > 0) {
            if (amount >= host.coinValues[coinIndex]) {
                View coinView = host.obtainCoinView(coinIndex);
                ArrayList<View> viewList = bets.get(playerId);
                if (viewList == null) {
                    viewList = new ArrayList<>();
                    bets.put(playerId, viewList);
                }

                viewList.add(coinView);
                // seat < 2 is passed on to randomCoinPosition. With immediate set, the chip
                // animates from prevLoc; otherwise it is placed at the target at once.
                Point targetLoc = host.randomCoinPosition(view, seat < 2);
                if (immediate) {
                    host.animateCoin(coinView, prevLoc, targetLoc, false);
                }
                else {
                    XocDiaView.placeView(coinView, targetLoc.x, targetLoc.y);
                }

                amount -= host.coinValues[coinIndex];
            }
            else {
                coinIndex--;
            }
        }
    }

    /**
     * Clears any running animation first, so hiding stops the pulse. When shown, alpha swings
     * between 0.25 and 0.75 every 500 ms, reversing without end.
     */
    public final void setEffectVisible(boolean visible) {
        effectView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        effectView.clearAnimation();
        if (visible) {
            AlphaAnimation anim = new AlphaAnimation(0.25f, 0.75f);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(500);
            effectView.startAnimation(anim);
        }
    }
}
