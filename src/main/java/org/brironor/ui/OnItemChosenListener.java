/*
 * Callback for a chosen grid cell, giving its type, row, column, pin and rules.
 */
package org.brironor.ui;

public interface OnItemChosenListener {

	void onItemChosen(int type, int rowIndex, int colIndex, int pin, String rules);
	
}
