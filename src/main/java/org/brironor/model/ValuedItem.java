/*
 * ValuedItem adds a protected integer score to NamedEntry, which CardItem reads directly.
 */
package org.brironor.model;

public class ValuedItem extends NamedEntry {
    
    protected int score;
    
    public ValuedItem() {
        super();
    }
    
    public ValuedItem(int id, String name, int score) {
        super(id, name);
        this.score = score;
    }
    
    public final int getScore() {
        return score;
    }
}
