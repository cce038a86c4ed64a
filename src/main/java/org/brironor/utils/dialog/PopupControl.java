/*
 * Controls for showing, hiding and dismissing a popup, and for checking whether it is showing.
 */
package org.brironor.utils.dialog;

public interface PopupControl {

	void dismiss();

	boolean isShowing();

	void show();

	void hide();
}
