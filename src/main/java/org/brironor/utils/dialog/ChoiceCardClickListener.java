/*
 * Click handler for one card in ChoiceCardDialog. It carries the Version that card stands for.
 */
package org.brironor.utils.dialog;

import android.view.View;

import org.brironor.model.Version;

final class ChoiceCardClickListener implements View.OnClickListener {
	final ChoiceCardDialog owner;
	final Version choice;

	ChoiceCardClickListener(ChoiceCardDialog owner, Version choice) {
		this.owner = owner;
		this.choice = choice;
	}

	@Override
	public final void onClick(View v) {
		// With no listener set, a click does nothing and the dialog stays open. Because the dialog
		// is not cancelable, it cannot be closed until a listener is set.
		if (owner.listener != null) {
			try {
				owner.listener.onChoiceSelected(choice);
				owner.dismiss();
			}
			catch (Exception e) {

			}
		}
	}
}
