/*
 * Base dialog fragment that inflates a subclass layout into a full-screen, untitled, transparent
 * dialog. Messages sent to dispatchMessage before that layout exists are queued instead of being
 * handled. A subclass supplies getLayoutId and initViews and overrides handleMessage. onCreateView
 * marks the dialog ready and replays the queue, so messages arriving before and after it go
 * through the same handleMessage.
 */
package org.brironor.utils.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.handler.QueuingHandler;
import org.brironor.handler.card.CommandMessage;
import org.brironor.data.AttrNames;

public abstract class BaseDialog extends DialogFragment {

	private int lastState = Integer.MIN_VALUE;

	/**
	 * Each dialog has its own BaseDialogHandler, bound to this instance, which replays queued
	 * messages through dispatchMessage.
	 */
	protected QueuingHandler handler = new BaseDialogHandler(this);

	/**
	 * Set only in onCreateView, after initViews, so handleMessage never runs before the subclass
	 * views are bound.
	 */
	protected boolean ready = false;

	public static String resolveString(Map<String, String> map, int constant) {
		return AttrNames.getInstance().getAttribute(map, constant);
	}

	public abstract int getLayoutId();

	public abstract void initViews(View view);

	protected final void showToast(CharSequence info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	protected void handleMessage(CommandMessage message) {

	}

	// Messages arriving before the views exist are queued until onCreateView.
	public final void dispatchMessage(CommandMessage message) {
		if (!ready) {
			// The handler is paused so the posted message is held. When flushPending replays it,
			// BaseDialogHandler.process calls dispatchMessage again, and by then ready is true.
			handler.pause();
			final Message msg = Message.obtain();
			msg.obj = message;
			handler.sendMessage(msg);
		}
		else {
			handleMessage(message);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog() is used here because the dialog and its window exist by onActivityCreated.
		getDialog().getWindow().getAttributes().windowAnimations = R.style.Animations_PopupWindow_GrowAndShrink;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The window features are set while the content view is still being created, before the
		// inflated view is returned as the dialog's content.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The dialog closes only through its own controls, not by a tap outside it.
		getDialog().setCanceledOnTouchOutside(false);
		final View v = inflater.inflate(getLayoutId(), container);

		initViews(v);

		// This order matters: if flushPending ran first, each replayed message would find ready
		// false and be queued again instead of handled.
		ready = true;
		handler.flushPending();

		return v;
	}
}
