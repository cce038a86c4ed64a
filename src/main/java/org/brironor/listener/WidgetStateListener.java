/*
 * Callbacks reporting a SitGroup's dialog state, with an optional extra default-state flag.
 */
package org.brironor.listener;

import org.brironor.widget.SitGroup;

public interface WidgetStateListener {
    
    public void onWidgetStateChanged(SitGroup group, boolean dialogState); 

    public void onWidgetStateChangedWithFlags(SitGroup group, boolean dialogState, boolean defState);
}
