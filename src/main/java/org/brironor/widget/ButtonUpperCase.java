package org.brironor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A simple Button subclass that maintains
 * its content in all uppercase. 
 */
public class ButtonUpperCase extends Button {
    
    /**
     * Only the attrs constructors exist, so this button is always built from layouts and always
     * gets the font handling.
     */
    public ButtonUpperCase(Context context, AttributeSet attrs) { 
        super(context, attrs); 
        installTextWatcher();
    } 
    public ButtonUpperCase(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
        installTextWatcher();
    }
    
    /**
     * Installs a simple TextWatcher to transform the text when necessary
     * 
     * @see UpperCaseWatcher
     */
    private void installTextWatcher() {
        UpperCaseWatcher watcher = new UpperCaseWatcher(this);
        super.addTextChangedListener(watcher); 
    }
}
