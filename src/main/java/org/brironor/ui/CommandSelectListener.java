package org.brironor.ui;

import org.brironor.model.ActionInfo;

/**
 * Receives the friend picked on a CommandListPage.
 */
public interface CommandSelectListener {

	void onItemChosen(ActionInfo item);

}
