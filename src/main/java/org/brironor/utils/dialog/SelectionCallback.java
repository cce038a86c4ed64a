/*
 * A popup calls this with itself when a choice is made, as with ConfirmPopup's OK and cancel
 * buttons.
 */
package org.brironor.utils.dialog;

public interface SelectionCallback
{
	public abstract void onSelected(PopupControl popupControl);
}
