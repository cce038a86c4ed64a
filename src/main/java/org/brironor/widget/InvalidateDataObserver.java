package org.brironor.widget;

/**
 * Data observer that also redraws the indicator when data changed.
 */
final class InvalidateDataObserver extends SelectionDataObserver {
	InvalidateDataObserver(ViewFlow flow) {
		super(flow);
	}

	@Override
	public final void onChanged() {
		// The selection is updated first. postInvalidate allows calling from any thread.
		super.onChanged();
		flow.indicator.postInvalidate(); // invalidate indicator
	}
}
