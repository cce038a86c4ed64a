/*
 * Full-screen, untitled dialog that shows spin info in a grid backed by SpinInfoAdapter. The
 * adapter is created in the constructor, so it exists before onCreateView sets it on the grid.
 * Taps on the close control or the root view dismiss the dialog, and the content area has its own
 * listener that does nothing. Touches outside the window do not cancel it.
 */
package org.brironor.root;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.songbai.online.R;

import org.brironor.base.GameActivity;
import org.brironor.widget.ClickAnimator;

public final class SpinInfoDialog extends DialogFragment {

	final GameActivity host;
	SpinInfoAdapter adapter;

	public SpinInfoDialog(GameActivity host, Context context) {
		this.host = host;
		this.adapter = new SpinInfoAdapter(host, context);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set in onCreate, before the dialog is built, so the slide animation applies
		// to it.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				R.style.Animations_PopupWindow_Slide);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// inflating.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A transparent window background leaves only the inflated layout visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		View view = inflater.inflate(R.layout.spin_info, container);
		GridView grid = (GridView) view.findViewById(R.id.gridview);
		grid.setAdapter(adapter);
		
		ClickAnimator.bindTouchListener(view.findViewById(R.id.close), new CloseClickListener2(this));
		view.findViewById(R.id.content4).setOnClickListener(new ContentClickListener(this));
		// The root view's listener dismisses; content4 has a listener of its own, so a tap on it
		// is handled there and does not reach this one.
		view.setOnClickListener(new OutsideClickListener(this));
				
		return view;
	}
}
