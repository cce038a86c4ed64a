/*
 * ViewItem groups a key, a selection flag, an Android View and a tag, all public and set by its
 * single constructor.
 */
package org.brironor.model;

import android.view.View;

public final class ViewItem {
    
    public String key;
    public boolean selected;
    public View view;
    
    public String tag;
    
    public ViewItem(String key, boolean selected, View view, String tag) {
        this.key = key;
        this.selected = selected;
        this.view = view;
        this.tag = tag;
    }
}
