/*
 * When the EditText gains focus, moves its cursor to the end of its text. Losing focus changes
 * nothing.
 */
package org.brironor.ui;

import android.text.Selection;
import android.view.View;
import android.widget.EditText;

final class EditFocusListener implements View.OnFocusChangeListener {
	final BaseFragment fragment;
	final EditText editText;

	EditFocusListener(BaseFragment baseFragment, EditText editText2) {
		this.fragment = baseFragment;
		this.editText = editText2;
	}

	@Override
	public void onFocusChange(View view, boolean selectAll) {
		if (selectAll) {
			int len = this.editText.length();
			Selection.setSelection(this.editText.getText(), len);
		}
	}
	
}
