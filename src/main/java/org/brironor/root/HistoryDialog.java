/*
 * Full-screen dialog with no title that lists the entries of one history reply through a
 * LogAdapter built from the command in the constructor. The adapter's mode chooses the title and
 * the column headings. Taps on the backdrop or the close button dismiss it, while taps on the
 * content panel are swallowed so they do not.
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
import android.widget.ListView;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.handler.card.Command;
import org.brironor.widget.ClickAnimator;

public final class HistoryDialog extends DialogFragment {
	final LocScreen2 screen;
	LogAdapter adapter;

	public HistoryDialog(LocScreen2 locScreen2, Command cmd, Context context) {
		this.screen = locScreen2;
		adapter = new LogAdapter(locScreen2, context, cmd);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, R.style.Animations_PopupWindow_Slide);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Window settings are applied before the view is returned: no title, full screen, a
		// transparent background so only the layout's own panel shows, and no dismissal on an
		// outside touch.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);

		View view = inflater.inflate(R.layout.loc_history, container);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		ClickAnimator.bindTouchListener(view.findViewById(R.id.close), new DismissClickListener(this));

		TextView title = (TextView) view.findViewById(R.id.title);
		// Simple mode uses the list-style headings and the other mode the log-style ones; the
		// third heading is the same in both.
		title.setText(adapter.isSimpleLog ? R.string.loc_ds : R.string.loc_log);
		title = (TextView) view.findViewById(R.id.phat);
		title.setText(adapter.isSimpleLog ? R.string.loc_phat : R.string.loc_info);
		title = (TextView) view.findViewById(R.id.nhan);
		title.setText(R.string.loc_nhan);
		view.findViewById(R.id.content4).setOnClickListener(
				new NoopClickListener(this));
		view.setOnClickListener(new DismissRootClickListener(this));

		return view;
	}
}
