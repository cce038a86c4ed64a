/*
 * CardItem holds one card's display and state fields on top of the id, name and score it inherits.
 * It is filled either by the full constructor or by loadFromMap, which reads numbered attributes
 * through AttrNames. Ordering uses only sortKey: compareTo hands both items to
 * Comparators.ascending, which parses the keys as long values. isMatching compares the inherited
 * score against level or seat.
 */
package org.brironor.model;

import android.text.TextUtils;

import java.util.Map;

/**
 * Represents a card or item with a numeric value, ordered by its sort key.
 */
public final class CardItem extends ValuedItem implements Comparable {

      private boolean hidden;
      private boolean shown;
      /**
       * Package-visible so that both comparators in this package can read it directly; they treat
       * an empty key as 0 and compare keys as numbers.
       */
      String sortKey;			// Numeric text used for ordering
      private String title;
      private long time;
      private boolean done;
      private int count;
      private boolean ready;
      private boolean locked;
      private int level = 0;
      private boolean pinned;
      private int rank = 0;
      private boolean last;
      /**
       * Starts at 4 unless the constructor or a non-empty attribute sets it, and isMatching falls
       * back to it.
       */
      private int seat = 4;
	  private boolean triple = false;		// True when the type value is 3
      private boolean pair = false;		// True when the type value is 2

    public CardItem() {
        super();
    }
    
    /**
     * code, label and score go to ValuedItem; groupLevel is stored as level, order as sortKey and
     * chair as seat, while title, time and the other flags keep their defaults.
     */
    public CardItem(int code, String label, int score, int groupLevel, boolean hidden, boolean shown, String order, int count, int chair) {
        super(code, label, score);
        this.hidden = hidden;
        this.shown = shown;
        this.sortKey = order;
        this.count = count;
        this.level = groupLevel;
        this.seat = chair;
    }

    private static String attr(Map<String, String> params, int name) {
        return org.brironor.data.AttrNames.getInstance().getAttribute(params, name);
    }
    
    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
	
    /**
     * Each field is overwritten only when its attribute is non-empty, so missing attributes keep
     * earlier values; title is the exception and is set even to null. Integer.parseInt and
     * Long.parseLong throw NumberFormatException on non-numeric text, which reaches the caller and
     * leaves the fields read before it already assigned. Flags become true only for the exact
     * value 1.
     */
    public final void loadFromMap(Map<String, String> params) {
		String s;
		// Title
		title = attr(params, 19);
		// Sort key
		s = attr(params, 20);
		// An empty or missing key becomes "0", so the comparators still parse it and place it as
		// the value 0.
		sortKey = TextUtils.isEmpty(s) ? "0" : s;
		// Shown flag
		s = attr(params, 17);
		if (!TextUtils.isEmpty(s)) {
			this.shown = Integer.parseInt(s) == 1;
		}
		// Level
		s = attr(params, 16);
		if (!TextUtils.isEmpty(s)) {
			this.level = Integer.parseInt(s);
		}
		// Seat
		s = attr(params, 139);
		if (!TextUtils.isEmpty(s)) {
			this.seat = Integer.parseInt(s);
		}
		// Time
		s = attr(params, 151);
		if (!TextUtils.isEmpty(s)) {
			this.time = Long.parseLong(s);
		}
		// Done flag
		s = attr(params, 153);
		if (!TextUtils.isEmpty(s)) {
			this.done = Integer.parseInt(s) == 1;
		}
		// Locked flag
		s = attr(params, 155);
		if (!TextUtils.isEmpty(s)) {
			this.locked = Integer.parseInt(s) == 1;
		}
		// Pinned flag
		s = attr(params, 156);
		if (!TextUtils.isEmpty(s)) {
			this.pinned = Integer.parseInt(s) == 1;
		}
		// Ready flag
		s = attr(params, 154);
		if (!TextUtils.isEmpty(s)) {
			this.ready = Integer.parseInt(s) == 1;
		}
		// Last flag
		s = attr(params, 157);
		if (!TextUtils.isEmpty(s)) {
			this.last = Integer.parseInt(s) == 1;
		}
		// Triple flag
		s = attr(params, 27);
		if (!TextUtils.isEmpty(s)) {
			// triple is true only when the parsed type is exactly 3, and any other parsed value
			// clears it.
			int type = org.brironor.utils.GameUtils.parseIntOrMin(s);
			this.triple = type == 3;
		}
		// Rank
		s = attr(params, 15);
		if (!TextUtils.isEmpty(s)) {
			this.rank = org.brironor.utils.GameUtils.parseIntOrDefault(s, 0);
		}
		// Pair flag
		s = attr(params, 194);
		if (!TextUtils.isEmpty(s)) {
			// pair is set only for the value 2, and non-numeric text falls back to 0, which clears
			// it.
			int type = org.brironor.utils.GameUtils.parseIntOrDefault(s, 0);
			this.pair = type == 2;
		}
	}
	
    public final void setShown(boolean shown) {
        this.shown = shown;
    }

	public final boolean isPair() {
		return pair;
	}

	public final boolean isTriple() {
		return this.triple;
	}
    
    @Override
    public final int compareTo(Object obj) {
        // The cast throws ClassCastException for a non-CardItem. Keys are compared as numbers, not
        // as text, so keys "5" and "12" give -1 even though "12" sorts first as a string.
        final CardItem other = (CardItem) obj;
        return Comparators.ascending.compare(this, other);
    }
    
    public final boolean isDone() {
        return done;
    }
    
    public final boolean isLast() {
        return last;
    }
    
    public final boolean isReady() {
        return ready;
    }
    
    public final long getTime() {
        return time;
    }

    public final String getTitle() {
        return title;
    }

    public final int getLevel() {
        return level;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isShown() {
        return shown;
    }

    public final String getSortKey() {
        return sortKey;
    }
    
    public final int getCount() {
        return count;
    }
    
    public final int getSeat() {
    	return this.seat;
    }

    /**
     * Checks whether the current score matches the level (when it lies in 1..4) or else the seat.
     */
	public final boolean isMatching() {
		// Examples: a level of 2 with a score of 2 gives true. A level of 0 or 5 is outside 1..4,
		// so a seat of 4 is used and a score of 4 gives true.
		int target = seat;
		if (this.level > 0 && this.level <= 4)
			target = level;
		if (this.score == target) {
			return true;
		}
		return false;
	}
}
