/*
 * Flight state for one FlyPathView cell: path, measure, per-frame step, progress and frame count.
 */
package org.brironor.widget;

import android.graphics.Path;
import android.graphics.PathMeasure;

final class FlyPath {
	Path path;
	PathMeasure pathMeasure;
	float step;
	GridCell cell;
	int progress;
	int duration;
	final FlyPathView owner;
	FlyPath(FlyPathView owner) {
		this.owner = owner;
		duration = 50;
	}
}
