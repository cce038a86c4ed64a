/*
 * Lets MessageCenter report list changes and reach a Context for string resources.
 */
package org.brironor.message;

import android.content.Context;

public interface MessageCallback {
    public void onChanged();
    public Context getContext();    
}
