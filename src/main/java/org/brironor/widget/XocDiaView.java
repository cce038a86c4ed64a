/*
 * Runs the dice table screen. It selects the coin value, collects local bets per area and sends
 * them to the server in batches, and animates the chips, the bowl and the result history in
 * response to server commands and events. Chip views are pooled: obtainCoinView takes one from
 * idleCoins or inflates one, each live chip sits in activeCoins with its target point in the
 * allloc tag, and recycleCoin returns it. applyTableState must run before betting and before
 * result events, because it loads the coin values, payout ratios, send delay and history views.
 * Result handling is staged through delayed tasks on one Handler.
 */
package org.brironor.widget;

import android.app.Activity;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import org.brironor.base.GameScreen;
import org.brironor.handler.card.Command;
import org.brironor.layout.CommonLayout;
import org.brironor.model.ChangeListener;
import org.brironor.model.SlotManager;
import org.brironor.registry.GameState;
import org.brironor.sound.SoundManager;

public final class XocDiaView implements View.OnClickListener, ChangeListener {
    int sessionId;
    CommonLayout layout;
    BottomMenu bottomMenu;

    ImageView bowlView;
    ImageView batView;
    ImageView diaView;
    View[] dotViews = new View[4];
    ViewGroup boardLayout;
    ViewGroup coinContainer;
    View coinFocusView;
    TextView[] coinViews = new TextView[4];
    /**
     * Overwritten by applyTableState. The index matches coinViews, and the value becomes the money
     * tag on each chip.
     */
    int[] coinValues = {100, 1000, 2000, 5000};
    int[] coinDrawables = {
            R.drawable._xocdia_gold4, R.drawable._xocdia_gold_2,
            R.drawable._xocdia_gold3, R.drawable._xocdia_gold_1
    };
    XocDiaProgressBar progressBar;
    /**
     * Areas 0 and 1 have no chip pattern, while 2 to 5 share areaChipPattern. Server messages
     * refer to areas by these indices.
     */
    BetArea[] betAreas = new BetArea[6];
    /**
     * Filled by collectDiceViews in column-major order. When index 19 is visible, the history grid
     * is full.
     */
    ImageView[] diceViews = new ImageView[20];
    View historyPanel;
    TextView historyChanView;
    TextView historyLeView;

    CountDownTimer timer;
    Runnable sendBetsTask = new BetSubmitTask(this);
    /**
     * True while sendBetsTask is posted and has not yet run. It stops further taps from posting a
     * second send.
     */
    boolean sendScheduled = false;
    int redChipDrawable = R.drawable._xocdia_red;
    int orangeChipDrawable = R.drawable._xocdia_orange;
    /**
     * Twenty entries read four at a time: scatterCoins colours the four dots with entries pot*4 to
     * pot*4+3, so pot must be 0 to 4.
     */
    int[] areaChipPattern = {
            redChipDrawable, redChipDrawable, redChipDrawable, redChipDrawable,
            orangeChipDrawable, orangeChipDrawable, orangeChipDrawable, orangeChipDrawable,
            redChipDrawable, orangeChipDrawable, orangeChipDrawable, orangeChipDrawable,
            redChipDrawable, redChipDrawable, redChipDrawable, orangeChipDrawable,
            redChipDrawable, redChipDrawable, orangeChipDrawable, orangeChipDrawable
    };
    int selectedCoinIndex = 0;
    /**
     * Pool of hidden chip views kept for reuse; activeCoins holds the chips currently on the
     * table.
     */
    ArrayList<TextView> idleCoins = new ArrayList<TextView>();
    ArrayList<TextView> activeCoins = new ArrayList<TextView>();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this view.
     */
    Handler handler = new Handler();
    Random random = new Random();

    /**
     * Binds the views from container and registers for seat changes. The table starts with the
     * bowl hidden and the coin ring hidden.
     */
    public XocDiaView(View container, CommonLayout commonLayout, BottomMenu bottomMenu) {
        this.layout = commonLayout;
        this.layout.seat.setChangeListener(this);
        this.bottomMenu = bottomMenu;
        bowlView = (ImageView) container.findViewById(R.id.xoc);
        boardLayout = (ViewGroup) bowlView.getParent();
        batView = (ImageView) container.findViewById(R.id.bat);
        diaView = (ImageView) container.findViewById(R.id.dia);
        coinViews[0] = (TextView) container.findViewById(R.id.coin1);
        coinViews[1] = (TextView) container.findViewById(R.id.coin2);
        coinViews[2] = (TextView) container.findViewById(R.id.coin3);
        coinViews[3] = (TextView) container.findViewById(R.id.coin4);
        dotViews[0] = boardLayout.findViewById(R.id.dot1);
        dotViews[1] = boardLayout.findViewById(R.id.dot2);
        dotViews[2] = boardLayout.findViewById(R.id.dot3);
        dotViews[3] = boardLayout.findViewById(R.id.dot4);
        coinFocusView = container.findViewById(R.id.coin_focus);
        betAreas[0] = new BetArea(this, container.findViewById(R.id.cuachan), 0, null);
        betAreas[1] = new BetArea(this, container.findViewById(R.id.cuale), 1, null);
        betAreas[2] = new BetArea(this, container.findViewById(R.id.cuacon1), 2, areaChipPattern);
        betAreas[3] = new BetArea(this, container.findViewById(R.id.cuacon2), 3, areaChipPattern);
        betAreas[4] = new BetArea(this, container.findViewById(R.id.cuacon3), 4, areaChipPattern);
        betAreas[5] = new BetArea(this, container.findViewById(R.id.cuacon4), 5, areaChipPattern);
        batView.setOnClickListener(new EmptyClickListener(this)); // Always clickable
        setTableVisible(false);
        for (int i = 0; i < 4; ++i) {
            coinViews[i].setOnClickListener(this);
            coinViews[i].setBackgroundResource(coinDrawables[i]);
        }
        coinContainer = (ViewGroup) coinViews[0].getParent();
        progressBar = (XocDiaProgressBar) container.findViewById(R.id.center_progress);
        progressBar.reset();
        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Centres the progress bar on the bat vertically, with the bar's middle at 48% of its
        // height. For example, bat top 100, bat height 200 and bar height 50 give 100 + 100 - 24 =
        // 176.
        barParams.topMargin = ((RelativeLayout.LayoutParams) batView.getLayoutParams()).topMargin +
                ((RelativeLayout.LayoutParams) batView.getLayoutParams()).height / 2 -
                (int) (barParams.height * 0.48f);
        progressBar.setLayoutParams(barParams);
        // Selects coin 0 and aligns the focus ring with it, but only if the coins are visible at
        // this point; the ring is then hidden until a command shows it.
        onClick(coinViews[0]);
        setCoinRingVisible(false);
    }

    /**
     * Removes every chip an owner has in each area. It sums their money tags, returns the views to
     * the pool and passes the negated sum to addBet without animation. For example, chips of 1000
     * and 2000 give addBet(-3000, owner, (0,0), false). Areas where the owner has no chips are
     * skipped.
     */
    private void refundBets(String ownerId) {
        for (int poti = 0; poti < 6; ++poti) {
            BetArea potView = betAreas[poti];
            if (potView.bets.containsKey(ownerId)) {
                int total = 0;
                ArrayList<View> bets = potView.bets.get(ownerId);
                for (int j = bets.size() - 1; j >= 0; --j) {
                    int betAmount = (Integer) bets.get(j).getTag(R.id.money);
                    total += betAmount;
                    potView.host.recycleCoin(bets.get(j));
                }
                potView.bets.remove(ownerId);
                potView.addBet(-total, ownerId, new Point(0, 0), false);
            }
        }
    }

    /**
     * Does nothing when no seat matches sitterId. With animate, it plays the chip sound and shows
     * the amount as a deduction on the seat before the chips move from the seat to the area.
     * Without it, only addBet runs, as when handleCommand rebuilds a sitter's bets.
     */
    private void payOut(String sitterId, int pot, long coins, boolean animate) {
        SitGroup sitter = layout.seat.getSlotByKey(sitterId);
        if (sitter != null) {
            if (animate) {
                SoundManager.playCollectChip();
                GameScreen.current.topLayout.showMoneyChange(sitter, -coins, 0, false);
            }
            betAreas[pot].addBet(coins, sitterId, getSeatCenter(sitter), animate);
        }
    }

    /**
     * Treats the first coin's visibility as the ring's state and does nothing when that already
     * matches, so repeated calls do not restart the spin. Showing the ring starts an endless
     * rotation of the focus view: 3600 degrees over 10 s, one turn per second.
     */
    private void setCoinRingVisible(boolean visible) {
        if ((coinViews[0].getVisibility() == View.VISIBLE) != visible) {
            int value = visible ? View.VISIBLE : View.INVISIBLE;
            for (int i = 0; i < 4; ++i) {
                coinViews[i].setVisibility(value);
            }
            coinFocusView.setVisibility(value);
            coinFocusView.clearAnimation();
            if (visible) {
                Animation animation = new RotateAnimation(
                        0, 3600, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(10 * 1000);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                coinFocusView.startAnimation(animation);
            }
        }
    }

    /**
     * Truncates rather than rounds: 2500 gives "2K", 1999999 gives "1M" and 999 gives "999".
     */
    private static String formatMoneyShort(long amount) {
        if (amount >= 1000000) {
            return (amount / 1000000) + "M";
        } else if (amount >= 1000) {
            return (amount / 1000) + "K";
        } else {
            return "" + amount;
        }
    }

    /**
     * Places the four dots at random spots in a circle on the dish and colours them from row pot
     * of areaChipPattern. It then slides the bat up and left to uncover them; fill-after holds the
     * bat there until setTableVisible clears its animation.
     */
    private void scatterCoins(int pot) {
        int coinSize = dotViews[0].getWidth();
        int batX = diaView.getWidth() / 2; // Dish center
        // For example, bat width 230 and coin width 20 give 230*70/115/2 - 10 = 60. nextInt needs
        // a positive radius and throws IllegalArgumentException otherwise.
        int radius = batView.getWidth() * 70 / 115 / 2 - coinSize / 2;
        Point[] positions = new Point[4];
        for (int i = 0; i < 4; ++i) {
            double angle = random.nextInt(360) * Math.PI / 180;
            int r = random.nextInt(radius);
            // The same half-dish-width offset is used for x and y, so the circle's centre is (w/2,
            // w/2), where w is the dish width.
            positions[i] = new Point((int) (r * Math.cos(angle)) + batX, (int) (r * Math.sin(angle)) + batX);
            boolean overlaps = false;
            for (int j = 0; j < i; ++j) {
                int dx = positions[i].x - positions[j].x;
                int dy = positions[i].y - positions[j].y;
                int dist = (int) Math.sqrt(dx * dx + dy * dy);
                if (dist < coinSize / 2) {
                    overlaps = true;
                    break;
                }
            }
            if (overlaps) {
                // A dot closer than half a coin width to an earlier dot is drawn again by
                // repeating the same index.
                --i; // Retry
            }
        }
        for (int i = 0; i < 4; ++i) {
            RelativeLayout.LayoutParams dotParams = (RelativeLayout.LayoutParams) dotViews[i].getLayoutParams();
            dotParams.leftMargin = positions[i].x - coinSize / 2;
            dotParams.topMargin = positions[i].y - coinSize / 2;
            dotViews[i].setLayoutParams(dotParams);
            dotViews[i].setBackgroundResource(areaChipPattern[pot * 4 + i]);
        }
        batView.clearAnimation();
        // For example, a bat width of 230 moves the bat 120 px left and 30 px up over 200 ms.
        int animationY = -batView.getWidth() * 60 / 115;
        Animation animation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, animationY,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, animationY / 4);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setDuration(200);
        batView.startAnimation(animation);
    }

    /**
     * Shows either the bowl or the bat with its dish and dots, never both. Clearing the animations
     * also drops any offset left by the fill-after translation in scatterCoins.
     */
    private void setTableVisible(boolean visible) {
        int value = visible ? View.VISIBLE : View.INVISIBLE;
        bowlView.setVisibility(value);
        value = visible ? View.INVISIBLE : View.VISIBLE;
        batView.setVisibility(value); // Opposite of bowl
        batView.clearAnimation();
        diaView.setVisibility(value);
        for (int i = 0; i < dotViews.length; ++i) {
            dotViews[i].setVisibility(value);
        }
        bowlView.clearAnimation();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Parses payouts as "owner:x" entries joined by "-", but uses only the owner part. Each win is
     * the owner's chip money in this area times the area's ratio, animated from center, and the
     * method returns the sum of all wins. For example, chips of 1000 and 2000 with slot 2 give
     * 6000. An owner with no chips or no seat gets a win of 0, which is still passed to addBet.
     * Null or single-character input returns 0.
     */
    final long settleArea(int pot, String payouts, Point center) {
        long total = 0;
        if (payouts != null && payouts.length() > 1) {
            String[] result = payouts.split("-");
            for (int i = 0; i < result.length; ++i) {
                String[] payout = result[i].split(":");
                BetArea area = betAreas[pot];
                String ownerId = payout[0];
                long staked = 0;
                if (area.bets.containsKey(ownerId) && area.host.layout.seat.getSlotByKey(ownerId) != null) {
                    ArrayList<View> bets = area.bets.get(ownerId);
                    for (int j = bets.size() - 1; j >= 0; --j) {
                        staked += (Integer) bets.get(j).getTag(R.id.money);
                    }
                }
                long winAmount = staked * betAreas[pot].slot;
                betAreas[pot].addBet(winAmount, payout[0], center, true);
                total += winAmount;
            }
        }
        return total;
    }

    /**
     * Keeps one truncated decimal digit after a comma: 2500 gives "2,5K", 1250000 gives "1,2M",
     * and 1050000 gives "1M" because that digit is 0.
     */
    static String formatMoney(long amount) {
        long subAmount = 0;
        String postfix = "";
        if (amount >= 1000000) {
            subAmount = amount % 1000000 / 100000;
            amount /= 1000000;
            postfix = "M";
        } else if (amount >= 1000) {
            subAmount = amount % 1000 / 100;
            amount /= 1000;
            postfix = "K";
        }
        return amount + (subAmount > 0 ? "," + subAmount : "") + postfix;
    }

    /**
     * Scales the view by scale around its centre over 80 ms, then back over the next 80 ms, since
     * the second animation starts at an 80 ms offset.
     */
    public static void pulseView(View view, float scale) {
        view.clearAnimation();
        ScaleAnimation scaleUp = new ScaleAnimation(1, scale, 1, scale,
                ScaleAnimation.ABSOLUTE, view.getWidth() / 2, ScaleAnimation.ABSOLUTE, view.getHeight() / 2);
        scaleUp.setDuration(80);
        ScaleAnimation scaleDown = new ScaleAnimation(scale, 1, scale, 1,
                ScaleAnimation.ABSOLUTE, view.getWidth() / 2, ScaleAnimation.ABSOLUTE, view.getHeight() / 2);
        scaleDown.setDuration(80);
        scaleDown.setStartOffset(80);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleUp);
        animationSet.addAnimation(scaleDown);
        view.startAnimation(animationSet);
    }

    /**
     * Moves a view through its RelativeLayout margins, clears any running animation and records
     * the point in the allloc tag, which repositionCoins reads back. The view must have
     * RelativeLayout params.
     */
    static void placeView(View view, int x, int y) {
        RelativeLayout.LayoutParams CoinParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        CoinParams.leftMargin = x;
        CoinParams.topMargin = y;
        view.setLayoutParams(CoinParams);
        view.clearAnimation();
        view.setTag(R.id.allloc, new Point(x, y));
    }

    /**
     * Returns the point one third across and one third down the seat view, in its parent's
     * coordinates. Chip flights to and from a seat start or end there.
     */
    static Point getSeatCenter(SitGroup sitter) {
        return new Point(
                sitter.sitView.getLeft() + sitter.sitView.getWidth() / 3,
                sitter.sitView.getTop() + sitter.sitView.getHeight() / 3);
    }

    /**
     * Stores cells at r + c*4, so each column of four rows is contiguous: row 1, column 2 lands at
     * 9. The twenty slots fit four rows by five columns, and every cell starts hidden.
     */
    private void collectDiceViews(TableLayout diceLayout) {
        for (int r = 0; r < diceLayout.getChildCount(); ++r) {
            TableRow row = (TableRow) diceLayout.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); ++c) {
                diceViews[r + c * 4] = (ImageView) row.getChildAt(c);
                diceViews[r + c * 4].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Picks a chip position inside area, offset by the area's left and top. x stays below the area
     * width minus the chip size. With block, y falls in the area's middle half; otherwise it falls
     * in a quarter-height band starting a quarter down. For example, height 200 and chip 40 with
     * block give y from 40 to 139 before the offset.
     */
    final Point randomCoinPosition(View area, boolean block) {
        int size = coinViews[0].getWidth(); // All coins are the same size
        int tux = random.nextInt(area.getWidth() - size);
        int tuy = random.nextInt(area.getHeight() / (block ? 2 : 4)) -
                size / 4 + area.getHeight() / 4;
        Point coinLoc = new Point(tux, tuy);
        coinLoc.x += area.getLeft();
        coinLoc.y += area.getTop();
        return coinLoc;
    }

    /**
     * Returns a chip for coin index potType, reusing an idle view when there is one. Removing and
     * re-adding a reused view puts it last in coinContainer, so it draws above the others. New
     * views are inflated and scaled to 0.7 once, and reused ones keep that scale. refundBets and
     * settleArea sum the money tag set here.
     */
    final View obtainCoinView(int potType) {
        TextView coinView;
        if (idleCoins.size() > 0) {
            coinView = idleCoins.remove(0);
            coinView.setVisibility(View.VISIBLE);
            coinContainer.removeView(coinView); // Put the bet coin view to top layer
            coinContainer.addView(coinView, coinViews[0].getLayoutParams().width, coinViews[0].getLayoutParams().height);
        } else {
            coinView = (TextView) ((Activity) coinContainer.getContext()).
                    getLayoutInflater().inflate(R.layout.xocdia_coin, null);
            coinContainer.addView(coinView, coinViews[0].getLayoutParams().width, coinViews[0].getLayoutParams().height);
            coinView.setScaleX(0.7f);
            coinView.setScaleY(0.7f);
        }
        activeCoins.add(coinView);
        coinView.setBackgroundResource(coinDrawables[potType]);
        coinView.setText(formatMoneyShort(coinValues[potType]));
        coinView.setTag(R.id.money, coinValues[potType]);
        return coinView;
    }

    /**
     * Moves every active chip to the point in its allloc tag and clears its animation, so chips
     * still in flight jump to their targets. Each active chip needs that tag, which placeView or
     * animateCoin sets.
     */
    final void repositionCoins() {
        // Force the coin to his position
        Point pos;
        for (int i = 0; i < activeCoins.size(); ++i) {
            pos = (Point) activeCoins.get(i).getTag(R.id.allloc);
            XocDiaView.placeView(activeCoins.get(i), pos.x, pos.y);
        }
    }

    /**
     * Parses bets as "owner:amount" entries joined by "-". For each owner with a seat, it pulls
     * their chips in this area toward the seat and adds amount to allBets, so calls for several
     * areas add up: 500 in one area and 300 in another give 800. Owners without a seat are
     * skipped, and a non-numeric amount throws.
     */
    final void addBetsToTotals(int pot, String bets, Hashtable<String, Integer> allBets) {
        if (bets != null && bets.length() > 1) {
            String[] results = bets.split("-");
            for (int i = 0; i < results.length; ++i) {
                String[] result = results[i].split(":");
                SitGroup sitter = layout.seat.getSlotByKey(result[0]);
                if (sitter != null) {
                    betAreas[pot].collectBets(getSeatCenter(sitter), result[0]);
                    int currentTotalBet = Integer.parseInt(result[1]);
                    if (allBets.containsKey(result[0])) {
                        currentTotalBet = allBets.get(result[0]) + currentTotalBet;
                    }
                    allBets.put(result[0], currentTotalBet);
                }
            }
        }
    }

    /**
     * Command 12 replaces a sitter's chips in all six areas with the amounts from pot0 to pot5,
     * without animation. Command 13 shows the coin ring only while bottomMenu reports an active
     * command.
     */
    public final void handleCommand(int cmd, Command c) {
        String sitterId = c.getParamByCode(35); // 35=sitter
        switch (cmd) {
            case 12:
                refundBets(sitterId);
                payOut(sitterId, 0, c.getLongParam("pot0"), false);
                payOut(sitterId, 1, c.getLongParam("pot1"), false);
                payOut(sitterId, 2, c.getLongParam("pot2"), false);
                payOut(sitterId, 3, c.getLongParam("pot3"), false);
                payOut(sitterId, 4, c.getLongParam("pot4"), false);
                payOut(sitterId, 5, c.getLongParam("pot5"), false);
                break;

            case 13:
                setCoinRingVisible(bottomMenu.hasActiveCommand());
                break;
        }
    }

    /**
     * Moves a chip from activeCoins to idleCoins and hides it, leaving it in coinContainer for
     * obtainCoinView to reuse.
     */
    final void recycleCoin(View coin) {
        activeCoins.remove(coin);
        idleCoins.add((TextView) coin);
        coin.clearAnimation();
        coin.setVisibility(View.INVISIBLE); // Remove from active view
    }

    /**
     * Puts the view at from through its margins and translates it by to minus from; fill-before
     * and fill-after keep it drawn at the start point before the move and at the end point after
     * it. to is stored in allloc so repositionCoins can move the chip straight there.
     */
    final void animateCoin(View view, Point from, Point to, boolean remove) {
        TranslateAnimation ani = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, to.x - from.x,
                TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, to.y - from.y
        );
        // duration lies between -49 and 50. For a plain move it varies the length to 301 to 400
        // ms, so chips do not move in lockstep. For a removal it becomes the start offset, and the
        // length is a fixed 350 ms.
        int duration = 50 - random.nextInt(100);
        if (remove) {
            ani.setStartOffset(duration);
            // A removed chip leaves activeCoins at once, so repositionCoins no longer moves it
            // while it flies.
            activeCoins.remove(view);
        }
        duration = (remove ? 0 : duration) + 350;
        ani.setDuration(duration);
        ani.setInterpolator(new AccelerateInterpolator());
        ani.setFillAfter(true);

        RelativeLayout.LayoutParams CoinParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        CoinParams.leftMargin = from.x;
        CoinParams.topMargin = from.y;
        view.setLayoutParams(CoinParams);
        ani.setFillBefore(true);

        view.clearAnimation();
        view.setTag(R.id.allloc, to);
        if (remove) {
            // The listener receives this view and the chip. A move without removal clears any
            // listener left over from an earlier use of the pooled view.
            ani.setAnimationListener(new OnceAnimationEndListener(this, view));
        } else {
            ani.setAnimationListener(null);
        }
        view.startAnimation(ani);
    }

    /**
     * iconUrl must hold four comma-separated coin values, and hint must hold six "index:ratio"
     * pairs joined by "-". Fewer entries throw ArrayIndexOutOfBoundsException, and non-numbers
     * throw NumberFormatException. For example, "0:1" sets area 0's ratio to 1 and its label to
     * "1:1".
     */
    public final void applyTableState(SlotManager ts) {
        String[] coins = ts.iconUrl.split(",");
        for (int i = 0; i < 4; ++i) {
            coinValues[i] = Integer.parseInt(coins[i]);
            coinViews[i].setText(formatMoneyShort(coinValues[i]));
        }
        String[] names = ts.hint.split("-");
        for (int i = 0; i < 6; ++i) {
            String[] ap = names[i].split(":");
            BetArea area = betAreas[Integer.parseInt(ap[0])];
            area.slot = Integer.parseInt(ap[1]);
            if (area.percentText != null) {
                area.percentText.setText("1:" + area.slot);
            }
        }

        // delayMs becomes the delay in ms before queued bets are sent; onClick uses it when
        // posting sendBetsTask.
        sessionId = ts.delayMs;

        // Dice stat
        historyPanel = GameScreen.current.findViewById(R.id.history);
        TableLayout diceLayout = (TableLayout) historyPanel.findViewById(R.id.item_list);
        collectDiceViews(diceLayout);
        historyChanView = (TextView) historyPanel.findViewById(R.id.h_chan);
        historyLeView = (TextView) historyPanel.findViewById(R.id.h_le);
        // The history stays hidden until the first result event shows it.
        historyPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the bowl, shows the bat and dish, and stops and hides the progress bar.
     */
    final void resetTable() {
        setTableVisible(false);
        progressBar.setRunning(false);
        progressBar.hide();
    }

    /**
     * Returns true for events 17, 134, 135, 136, 137 and 141. It returns false for all others,
     * including 3, 13, 16, 89, 138 and 139, which it handles.
     */
    public final boolean handleEvent(int event, Command c) {
        String sitterId = c.getParamByCode(35); // 35=sitter
        SitGroup sitter = layout.seat.getSlotByKey(sitterId);
        switch (event) {
            case 16:
            case 89:
                if (sitter != null) {
                    refundBets(sitterId);
                }
                break;

            case 17:
                if (sitter != null) {
                    layout.seat.swapSlot(sitter);
                }
                return true;

            case 3:
                // Set table visible
                setTableVisible(true);
                progressBar.reset();

                // Clean up table
                for (int i = 0; i < activeCoins.size(); ++i) {
                    // Each chip goes to the idle pool and is hidden. activeCoins is cleared once
                    // after the loop, not chip by chip, so the index walk stays valid.
                    TextView coinView = activeCoins.get(i);
                    idleCoins.add(coinView);
                    coinView.clearAnimation();
                    coinView.setVisibility(View.INVISIBLE);
                }
                activeCoins.clear();
                for (int i = 0; i < 6; ++i) {
                    betAreas[i].reset();
                }

                // Start animation
                progressBar.setRunning(true);
                setTableVisible(true);
                bowlView.setImageResource(R.drawable._xocdia2);
                cancelTimer();
                // Any earlier timer is cancelled first, so only one DiceRollTimer runs.
                timer = new DiceRollTimer(this);
                timer.start();
                break;

            case 13:
                // Stop bet submitting
                sendScheduled = false;
                // Cancels a pending bet send and clears the flag, so the next tap can schedule a
                // new one. Amounts not yet sent stay in each area's lastTotal.
                handler.removeCallbacks(sendBetsTask);
                break;

            case 134:
                // Animated single bet: the area index comes from param 212 and the amount from
                // getTimeParam.
                payOut(
                        sitterId,
                        c.getIntParamByCode(212),
                        c.getTimeParam(),
                        true
                );
                return true;

            case 135: {
                // Param 209 lists one amount per area in order, so the i-th value goes to area i.
                String[] payouts = c.getParamByCode(209).split(",");
                for (int i = 0; i < payouts.length; ++i) {
                    payOut(sitterId, i, Integer.parseInt(payouts[i]), true);
                }
                return true;
            }
            // For the local player this also hides the coin ring and clears the menus. With no
            // break, execution continues into case 136 and settles this sitter's bets.
            case 137: {
                if (GameState.session.label.equals(sitterId)) {
                    setCoinRingVisible(false);
                    bottomMenu.clearMenus();
                }
            }

            case 136: {
                // Moves chips to their targets, then shows the value settleBets returns for each
                // of the six areas on the sitter's seat.
                repositionCoins();
                for (int i = 0; i < 6; ++i) {
                    GameScreen.current.topLayout.showMoneyChange(sitter, betAreas[i].settleBets(sitterId, true), 0, false);
                }
                return true;
            }
            case 138:
            case 139: {
                repositionCoins();
                // Event 138 settles area 1 and event 139 settles area 0. Every owner with chips
                // there has their settled amount shown, and then the area is reset.
                BetArea potArea = betAreas[event == 138 ? 1 : 0];
                for (String chipOwnerId : potArea.bets.keySet()) {
                    GameScreen.current.topLayout.showMoneyChange(potArea.host.layout.seat.getSlotByKey(chipOwnerId), potArea.settleBets(chipOwnerId, false), 200, true);
                }
                potArea.reset();
                break;
            }
            case 141: {
                setCoinRingVisible(false);
                // dealer is the seat that findNotified returns. Losing chips are collected toward
                // its centre, and the dealer win is shown there.
                SitGroup dealer = layout.seat.findNotified();
                String[] pots = c.getParam("pots").split(",");
                Point dealerPos = getSeatCenter(dealer);
                long dealerWin = c.getLongParam("dealerwin");
                long allWin = c.getLongParam("playerwin");

                // pot ends as the last entry above 1 minus 2, or 4 if there is none: "0,3" gives 1
                // and "0,1" gives 4. Pots 2 and 3 add an orange history cell; all other values add
                // a red one.
                int pot = 4;
                for (int i = 0; i < pots.length; ++i) {
                    int dice = Integer.parseInt(pots[i]);
                    if (dice > 1) {
                        pot = dice - 2;
                    }
                }
                boolean chanchanFalse = pot != 2 && pot != 3;
                repositionCoins();

                // History: drop the oldest row once the table is full
                if (diceViews[19].getVisibility() == View.VISIBLE) {
                    // When the last cell is shown, cells 8 to 19 move to 0 to 11 and cells 12 to
                    // 19 are hidden, which drops the two oldest columns of four.
                    for (int i = 0; i < 20; ++i) {
                        if (i < 12) {
                            diceViews[i].setImageDrawable(diceViews[i + 8].getDrawable());
                            diceViews[i].setTag(diceViews[i + 8].getTag());
                        } else {
                            diceViews[i].setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // redCount starts at 1 only when the new result is red; shownCount always starts
                // at 1. The loop adds each shown cell before the first hidden one, and that hidden
                // cell receives the new result. A non-null tag marks a red cell. For example, 5
                // shown cells, 2 of them red, plus a new red result give 3 and 6, so both labels
                // read 3.
                int redCount = chanchanFalse ? 1 : 0;
                int shownCount = 1;
                for (int i = 0; i < 20; ++i) {
                    if (diceViews[i].getVisibility() == View.INVISIBLE) {
                        diceViews[i].setVisibility(View.VISIBLE);
                        diceViews[i].setImageResource(chanchanFalse ? R.drawable._xocdia_red : R.drawable._xocdia_orange);
                        diceViews[i].setTag(chanchanFalse ? diceViews[i] : null);
                        break;
                    }
                    if (diceViews[i].getTag() != null) {
                        ++redCount;
                    }
                    ++shownCount;
                }
                if (historyPanel.getVisibility() != View.VISIBLE) {
                    historyPanel.setVisibility(View.VISIBLE);
                }
                historyChanView.setText(redCount + "");
                historyLeView.setText(shownCount - redCount + "");

                // Cast the dice ( scatter the coins )
                scatterCoins(pot);
                // The result stages share the handler: the scatter runs now, ResultRevealTask at
                // 1.5 s, BalanceUpdateTask with the per-area payout strings at 3 s, and
                // BetSettleTask at 4.5 s, so each stage runs after the one before it.
                handler.postDelayed(new ResultRevealTask(this, pots, dealerPos, dealerWin, dealer), 1500);

                String pot0 = c.getParam("pot0");
                String pot1 = c.getParam("pot1");
                String pot2 = c.getParam("pot2");
                String pot3 = c.getParam("pot3");
                String pot4 = c.getParam("pot4");
                String pot5 = c.getParam("pot5");
                handler.postDelayed(new BalanceUpdateTask(
                        this, allWin, pot0, dealerPos, pot1, pot2, pot3, pot4, pot5, dealer
                ), 3000);

                handler.postDelayed(
                        new BetSettleTask(this, pot0, pot1, pot2, pot3, pot4, pot5),
                        4500
                );
                return true;
            }
        }
        return false;
    }

    /**
     * Stops the dice timer and resets the progress bar; chips and bet areas are left unchanged.
     */
    public final void stopRound() {
        cancelTimer();
        progressBar.reset();
    }

    /**
     * Coin taps select a coin value only while the coins are shown, and they align the focus ring
     * with the tapped coin. Area taps pulse the area. While bottomMenu reports an active command
     * and the local player has a seat, an area tap also queues the selected coin's value.
     */
    @Override
    public final void onClick(View item) {
        switch (item.getId()) {
            case R.id.coin1:
            case R.id.coin2:
            case R.id.coin3:
            case R.id.coin4:
                if (coinViews[0].getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < 4; ++i) {
                        if (coinViews[i] == item) {
                            selectedCoinIndex = i;
                            RelativeLayout.LayoutParams chosenRing = (RelativeLayout.LayoutParams) coinFocusView.getLayoutParams();
                            chosenRing.addRule(RelativeLayout.ALIGN_LEFT, item.getId());
                            chosenRing.addRule(RelativeLayout.ALIGN_TOP, item.getId());
                            coinFocusView.setLayoutParams(chosenRing);
                        }
                    }
                }
                break;

            case R.id.cuacon1:
            case R.id.cuacon2:
            case R.id.cuacon3:
            case R.id.cuacon4:
            case R.id.cuachan:
            case R.id.cuale:
                pulseView(item, 0.97f);
                if (bottomMenu.hasActiveCommand()) {
                    SitGroup sitter = layout.seat.getSlotByKey(GameState.session.label);
                    if (sitter != null) {
                        int displayingTotal = 0;
                        for (int i = 0; i < 6; ++i) {
                            displayingTotal += betAreas[i].lastTotal;
                        }
                        int betAmount = coinValues[selectedCoinIndex];
                        // The unsent total plus the new coin must stay below getJoinedAt of the
                        // seat's state; otherwise a toast is shown. The amount is added to the
                        // area found in the view's tag. Only the first tap posts sendBetsTask,
                        // after sessionId ms, so taps within that window are sent together: three
                        // 1000 taps on one area send 3000 once.
                        if (displayingTotal + betAmount < sitter.seatState.getJoinedAt()) {
                            ((BetArea) item.getTag()).lastTotal += betAmount;
                            if (!sendScheduled) {
                                sendScheduled = true;
                                handler.postDelayed(sendBetsTask, sessionId);
                            }
                        } else {
                            GameScreen.current.showToast((CharSequence) GameScreen.current.getString(R.string.xocdia_out_money));
                        }
                    }
                }
                break;
        }
    }
}
