/*
 * A ValuedItem built from an index, a title and a score, plus a read-only level and a public,
 * mutable position.
 */
package org.brironor.model;

public final class ScoredItem extends ValuedItem {
    private int level;
    public int position;

    public ScoredItem(int index, String title, int score, int level, int position) {
        super(index, title, score);
        this.level = level;
        this.position = position;
    }

    public final int getLevel() {
        return level;
    }
}
