/*
 * A tagged target that accepts a progress value and a redraw request.
 */
package org.brironor.widget;

public interface ProgressCallback extends TagInterface {
	void setProgress(int value);
	void postInvalidate();
}
