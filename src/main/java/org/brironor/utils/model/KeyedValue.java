/*
 * Mutable record pairing an int code and a label with an optional value; priority stays
 * Integer.MIN_VALUE until a caller assigns it.
 */
package org.brironor.utils.model;

public final class KeyedValue {
    public int code;
    public String label;
    public Object value;
    public int priority = Integer.MIN_VALUE;

    public KeyedValue() {

    }
    
    public KeyedValue(int code, String label) {
        this.code = code;
        this.label = label;
        this.value = null;
    }
}
