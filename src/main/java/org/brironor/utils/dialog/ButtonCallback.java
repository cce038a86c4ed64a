/*
 * Receives the TextRange of a NotifyAlertDialog button when that button is tapped.
 */
package org.brironor.utils.dialog;

import org.brironor.utils.model.TextRange;

public interface ButtonCallback {
	void onButtonClick(TextRange info);
}
