/*
 * Owns the game screen's dialog fragments and routes CommandMessage content to them, building a
 * fragment when its slot is empty or not visible and reusing it otherwise. Most dialogs open
 * through showFragment, which keeps a single current fragment and dismisses the previous one,
 * found by its toString tag, before showing the next. The send methods deliver only while the chat
 * list is visible and drop the message otherwise. The activity field is read by the listeners this
 * class creates.
 */
package org.brironor.utils.dialog;

import org.brironor.base.GameScreen;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.ui.GlobalFragment;
import org.brironor.ui.GlobalFragment2;
import org.brironor.ui.ChatTabsFragment;
import org.brironor.ui.OnProductSelectedListener;
import org.brironor.widget.SitGroup;
import org.json.JSONArray;

public final class DialogManager {
	/**
	 * Player info dialog used by showAction; a new instance replaces it whenever it is not
	 * visible.
	 */
	private PlayerInfoDialog bettingDialog = null;

	private ChatTabsFragment listDialog;

	private WaitingListDialog tipDialog;

	private GlobalFragment2 selectDialog;

	private CardChargeDialog popupDialog;

	/**
	 * Last dialog shown through showFragment; its toString value is also the fragment manager tag
	 * used to find and dismiss it.
	 */
	private android.support.v4.app.DialogFragment currentFragment = null;

	private GlobalFragment confirmDialog = null;

	/**
	 * Package-private so CommandSelectListener can reach the activity's counter update.
	 */
	GameScreen activity;

	public DialogManager(GameScreen activity) {
		this.activity = activity;
	}

	/**
	 * Keeps one dialog up at a time: the previous one is looked up by the tag it was shown with
	 * and dismissed. If the fragment manager no longer holds it, nothing is dismissed but the slot
	 * is still cleared.
	 */
	private void showFragment(android.support.v4.app.DialogFragment dialog) {
		if (currentFragment != null) {
			android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(currentFragment.toString());
			if (fragment != null) {
				fragment.dismiss();
			}
			currentFragment = null;
		}

		currentFragment = dialog;
		currentFragment.show(activity.getSupportFragmentManager(), dialog.toString());
	}

	private boolean isTipShowing() {
		return tipDialog != null && tipDialog.isVisible();
	}

	/**
	 * Reuses the charge dialog while it is visible; otherwise builds one, gives it both the cancel
	 * listener and the activity through setHost, and shows it.
	 */
	public final void showMessage(Object message, OnProductSelectedListener cancelListener) {
		boolean showing = popupDialog != null && popupDialog.isVisible();
		if (!showing) {
			popupDialog = new CardChargeDialog();
			popupDialog.setHost(cancelListener);
			popupDialog.setHost(activity);
			showFragment(popupDialog);
		}

		// A Command goes in with type 27 and a JSONArray with type -1; null or any other type only
		// makes sure the dialog is shown.
		if (message != null) {
			if (message instanceof Command) {
				popupDialog.dispatchMessage(new CommandMessage(27, message));
			} else if (message instanceof JSONArray) {
				popupDialog.dispatchMessage(new CommandMessage(-1, message));
			}
		}
	}

	/**
	 * While the chat list is visible the command goes to a separate dialog shown directly on the
	 * fragment manager, so the list is not replaced as current fragment; otherwise it goes through
	 * showAction with type 56.
	 */
	public final void showCommandDialog(Command event) {
		if (isListShowing()) {
			boolean showing = (selectDialog != null && selectDialog.isVisible());
			if (!showing) {
				selectDialog = new GlobalFragment2();
				selectDialog.setBitmaps(activity.getImageCache());
				selectDialog.show(activity.getSupportFragmentManager(), selectDialog.toString());
			}
			selectDialog.dispatchMessage(new CommandMessage(56, event));
		} else {
			showAction(event, 56);
		}
	}

	/**
	 * A visible select dialog takes the message in place of the player info dialog.
	 */
	public final void showAction(Command event, int type) {
		boolean visible = (selectDialog != null && selectDialog.isVisible());
		if (visible) {
			selectDialog.dispatchMessage(new CommandMessage(type, event));
		} else {
			visible = (bettingDialog != null && bettingDialog.isVisible());
			if (!visible) {
				bettingDialog = new PlayerInfoDialog();
				// The new dialog is read-only exactly when the chat list is visible.
				bettingDialog.setReadOnly(isListShowing());
				bettingDialog.setHost(activity);
				bettingDialog.setPhotos(activity.getImageCache());
				SitGroup group = activity.getCardHelper().getSitGroup();
				// With no seat group no profile is set and the taisan tab stays hidden; otherwise
				// the tab shows only when the seat's user id equals PlayerInfoDialog.tag.
				bettingDialog.setProfile(group == null ? null : group.seatState);
				bettingDialog.setShowTaisan(group == null ? false : group.seatState.getUserId().equals(PlayerInfoDialog.tag));
				showFragment(bettingDialog);
				// The tab listener is attached after showFragment; it sends the per-tab requests.
				bettingDialog.setListener(new DialogActionListener(this));
			}
			bettingDialog.dispatchMessage(new CommandMessage(type, event));
		}
	}

	/**
	 * Builds the waiting list dialog if none is visible, then passes along any non-null message.
	 */
	public final void showDialog(CommandMessage message) {
		if (!isTipShowing()) {
			tipDialog = new WaitingListDialog();
			tipDialog.setPhotos(activity.getImageCache());
			showFragment(tipDialog);
		}

		if (message != null) {
			tipDialog.dispatchMessage(message);
		}
	}

	public final boolean isListShowing() {
		return listDialog != null && listDialog.isVisible();
	}

	/**
	 * Only the chat list is dismissed; the player info and waiting list dialogs are refreshed
	 * instead, each only if visible.
	 */
	public final void dismissAll() {
		if (bettingDialog != null && bettingDialog.isVisible()) {
			bettingDialog.refreshTaisanTab();
		}
		if (isListShowing()) {
			listDialog.dismiss();
		}

		if (isTipShowing()) {
			tipDialog.refreshTabs();
		}
	}

	/**
	 * Creates and shows the chat list if it is not visible, enabled only while the activity is
	 * connected, then always delivers the message.
	 */
	public final void showList(CommandMessage message) {
		if (!isListShowing()) {
			listDialog = new ChatTabsFragment();
			listDialog.setDialogHost(activity);
			listDialog.setEnabled(activity.isConnected());
			listDialog.setUnreadListener(new CommandSelectListener(this));
			showFragment(listDialog);
			listDialog.setBitmaps(activity.getImageCache());
		}
		listDialog.dispatchMessage(message);
	}

	/**
	 * Like sendListRefresh and sendListEvent: delivered only to a visible list, otherwise dropped.
	 */
	public final void sendListUpdate(CommandMessage message) {
		if (isListShowing()) {
			listDialog.dispatchMessage(message);
		}
	}

	public final void sendListRefresh(CommandMessage message) {
		if (isListShowing()) {
			listDialog.dispatchMessage(message);
		}
	}

	public final void sendListEvent(CommandMessage message) {
		if (isListShowing()) {
			listDialog.dispatchMessage(message);
		}
	}

	/**
	 * Each call starts a fresh confirm dialog; a visible one is dismissed first, and showFragment
	 * also closes the previous current fragment.
	 */
	public final void showConfirm(CommandMessage message) {
		if (confirmDialog != null && confirmDialog.isVisible()) {
			confirmDialog.dismiss();
		}
		confirmDialog = new GlobalFragment();
		showFragment(confirmDialog);
		confirmDialog.dispatchMessage(message);
	}

	/**
	 * Updates reach only a visible confirm dialog; otherwise the message is dropped.
	 */
	public final void updateConfirm(CommandMessage message) {
		if (confirmDialog != null && confirmDialog.isVisible()) {
			confirmDialog.dispatchMessage(message);
		}
	}

}
