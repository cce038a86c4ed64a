/*
 * Adds overlay views for seats 4 to 11 and extra font views 0 and 1, after the base class has
 * created its own views.
 */
package org.brironor.layout;

import android.content.Context;
import android.util.AttributeSet;

public class PokerOnTop extends OnTopLayout {

	public PokerOnTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PokerOnTop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PokerOnTop(Context context) {
		super(context);
	}

	@Override
	public final void createViews() {
		super.createViews();
		addSeatView(4);
		addSeatView(5);
		addSeatView(6);
		addSeatView(7);
		addSeatView(8);
		addSeatView(9);
		addSeatView(10);
		addSeatView(11);
		addExtraFontView(0);
		addExtraFontView(1);
	}

}
