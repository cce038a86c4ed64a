/*
 * Receives a profile and an action id. ProfileBoxFragment passes the clicked view's id as that
 * action id.
 */
package org.brironor.ui;

import org.brironor.model.UserProfile;

public interface ProfileActionListener {
	void onAction(UserProfile profile, int actionId);
}
