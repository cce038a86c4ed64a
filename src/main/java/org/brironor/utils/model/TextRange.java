/*
 * Mutable record of start and end indexes with prefix and suffix text; valid is false from the
 * empty constructor and true from the four-argument one.
 */
package org.brironor.utils.model;

public final class TextRange {
    public int startIndex;
    public int endIndex;
    public String prefix;
    public String suffix;
    public boolean valid;
    
    public TextRange() {
        
    }
    
    /**
     * Creates a range that is marked as valid.
     */
    public TextRange(int startIndex, int endIndex, String prefix, String suffix) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.prefix = prefix;
        this.suffix = suffix;
        this.valid = true;
    }
}
