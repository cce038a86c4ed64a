/*
 * Deferred progress update for VerticalProgressBar. update() overwrites the pending values, so
 * run() applies only the latest set and then stores this object as the bar's pendingUpdate.
 */
package org.brironor.widget;

final class ProgressRunnable implements Runnable {

	final VerticalProgressBar bar;
	
    private int progress;
    private int max;
    private boolean animate;
	
	ProgressRunnable(VerticalProgressBar bar, int progress, int max, boolean animate) {
		this.bar = bar;
		this.progress = progress;
		this.max = max;
		this.animate = animate;
	}
	
	public final void update(int progress, int max, boolean animate) {
		this.progress = progress;
		this.max = max;
		this.animate = animate;
	}
	
	@Override
	public final void run() {
		bar.update(progress, max, animate);
		bar.pendingUpdate = this;
	}
 }
