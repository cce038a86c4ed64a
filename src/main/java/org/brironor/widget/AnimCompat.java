/*
 * Sets a view's alpha, through ViewPropertyAnimation whenever its isLegacyApi flag is set.
 */
package org.brironor.widget;

import android.view.View;

public final class AnimCompat {
	public static void setViewAlpha(View view, float value) {
		if (ViewPropertyAnimation.isLegacyApi)
			ViewPropertyAnimation.of(view).setAlpha(value);
		else
			view.setAlpha(value);
	}
}
