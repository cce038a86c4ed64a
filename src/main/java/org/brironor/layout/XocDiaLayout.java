/*
 * InGameLayout that passes its three standard view constructors through to the superclass and
 * handles no card touches itself.
 */
package org.brironor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XocDiaLayout extends InGameLayout {

	public XocDiaLayout(Context context) {
        super(context);
    }
	
	public XocDiaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public XocDiaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public final boolean onCardTouch(View v, MotionEvent event) {
		return false;
	}
	
	
}
