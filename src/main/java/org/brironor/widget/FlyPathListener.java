/*
 * Callback that FlyPathView invokes once its fly animation has run out.
 */
package org.brironor.widget;

public interface FlyPathListener {
	public void onFlyFinished(FlyPathView flyPathView);
}
