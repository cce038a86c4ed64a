/*
 * Callback for the Version picked in ChoiceCardDialog.
 */
package org.brironor.utils.dialog;

import org.brironor.model.Version;

public interface ChoiceListener {
	void onChoiceSelected(Version v);
}
