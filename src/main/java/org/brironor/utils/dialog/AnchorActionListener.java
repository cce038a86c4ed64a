package org.brironor.utils.dialog;

/**
 * Button callbacks from the tutorial popup, fired after its dismiss call.
 */
public interface AnchorActionListener {
	
	/**
	 * invokes next tutorial
	 */
	void onNext();
	
	/**
	 * leave the tutorial
	 */
	void onCancel();
}
