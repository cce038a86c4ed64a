/*
 * The constructor inflates chat_layout, wraps it in a full-screen focusable PopupWindow, and wires
 * the emoticon pager, quick-text grid, history list and buttons to this object. The Done key,
 * quick-text taps, emoticon picks and the send button all pass text to the ChatSendCallback field,
 * which may be null, and hide the popup; the send button does both only for non-empty text. The
 * two tab buttons and their triangle markers switch which of the expression and chat sub-panels is
 * visible.
 */
package org.brironor.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import java.util.ArrayList;

import org.brironor.adapter.FastTextAdapter;

/**
 * In-game chat panel that displays quick-chat text messages and an emoticon/expression picker.
 * Shown as a popup panel from the bottom of the screen. Sends text or expression
 * messages via the configured ChatSendCallback.
 */
public final class ChatPanel implements View.OnClickListener, EmoticonSelectListener {

	private FragmentActivity activity = null;

	private ChatHistoryAdapter adapter = null;

	private Context context = null;

	private PopupWindow popup = null;

	private View rootView = null;

	/**
	 * Package-visible so the Done-key listener can read its text.
	 */
	EditText inputEdit = null;

	private Button sendButton = null;

	private ViewPager viewPager = null;

	private ImageView expButton, chatButton, expTangle, expTangle2 = null;

	private RelativeLayout expressionPanel, chatPanel = null;

	/**
	 * Null until setListener; every send path checks it and swallows exceptions thrown by send.
	 */
	ChatSendCallback listener = null;

	private ListView listView;

	public ChatPanel(FragmentActivity act, ChatHistoryAdapter adt) {
		activity = act;
		adapter = adt;
		rootView = activity.getLayoutInflater().inflate(R.layout.chat_layout, null, false);
		listView = (ListView) rootView.findViewById(R.id.useage);
		context = rootView.getContext();
		expressionPanel = (RelativeLayout) findView(R.id.expression_panel);
		chatPanel = (RelativeLayout) findView(R.id.chat_panel);
		expButton = (ImageView) findView(R.id.exp_but);
		chatButton = (ImageView) findView(R.id.chat_but);
		expTangle = (ImageView) findView(R.id.exp_tangle);
		expTangle2 = (ImageView) findView(R.id.exp_tangle2);
		inputEdit = (EditText) findView(R.id.content);
		inputEdit.setOnEditorActionListener(new ChatEditorActionListener(this));
		sendButton = (Button) findView(R.id.complete);

		// Outside touch plus a background drawable lets a touch outside the popup dismiss it;
		// ADJUST_PAN pans the content when the keyboard opens.
		popup = new PopupWindow(context);
		popup.setHeight(LayoutParams.MATCH_PARENT);
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setContentView(rootView);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		popup.update();
		viewPager = (ViewPager) findView(R.id.viewFlipper);
		// Loads the shared emoticon list if it is not yet loaded; the pager reports picks back
		// through selectEmoticon.
		EmoticonPagerAdapter expressionAdapter = new EmoticonPagerAdapter(activity, ChatLogStore.loadEmotions(context), this);
		viewPager.setAdapter(expressionAdapter);

		setupFastTexts();

		findView(R.id.chat_close).setOnClickListener(this);
		expButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		expTangle.setOnClickListener(this);
		expTangle2.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		listView.setAdapter(adapter);

	}

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * Fills the quick-text grid from the fast_texts string array. The same list goes to the click
	 * listener, so a tapped position maps to the string shown there.
	 */
	private void setupFastTexts() {
		GridView view = (GridView) rootView.findViewById(R.id.fastsend);
		ArrayList<String> fastList = new ArrayList<String>();
		String[] arr = context.getResources().getStringArray(R.array.fast_texts);
		for (String s : arr) {
			fastList.add(s);
		}
		FastTextAdapter adapter = new FastTextAdapter(context, fastList);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new ChatItemClickListener(this, fastList));
	}

	/**
	 * Shows the panel at the bottom left of the window if the window is attached.
	 */
	public PopupWindow show() {
		// Shows only when the decor view has a window token, meaning it is attached; otherwise
		// nothing is shown, but the popup is still returned.
		View rootView = activity.getWindow().getDecorView();
		if (rootView.getWindowToken() != null) {
			this.popup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
		return popup;
	}

	public void setListener(ChatSendCallback listener) {
		this.listener = listener;
	}

	@Override
	public void selectEmoticon(Emoticon emoticon) {
		// Hides before sending, while the other send paths send first.
		hide();
		if (listener != null) {
			try {
				listener.send(emoticon.text);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Dismisses only a showing popup, but always asks the input method manager to hide the
	 * keyboard of the input field.
	 */
	public void hide() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
		// hide the soft keyboard
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
	}

	/**
	 * When there have added message, refresh the history list.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			String msg = "item in history: " + adapter.getCount();
		}
	}

	/**
	 * Handles the close button, the switch between the expression and chat
	 * panels, and the send button.
	 */
	@Override
	public void onClick(View view) {
		// Any exception from these handlers is swallowed.
		try {
			switch (view.getId()) {
			case R.id.chat_close:
				hide();
				break;
			case R.id.exp_but:
				// Acts only when the expression panel is GONE; an already visible or INVISIBLE
				// panel is left as is.
				switch (expressionPanel.getVisibility()) {
				case View.GONE:
					expressionPanel.setVisibility(View.VISIBLE);
					expTangle.setVisibility(View.VISIBLE);
					chatPanel.setVisibility(View.GONE);
					expTangle2.setVisibility(View.GONE);
				}
				break;
			case R.id.chat_but:
				switch (chatPanel.getVisibility()) {
				case View.GONE:
					chatPanel.setVisibility(View.VISIBLE);
					expTangle2.setVisibility(View.VISIBLE);
					expressionPanel.setVisibility(View.GONE);
					expTangle.setVisibility(View.GONE);
				}
				break;
			case R.id.complete:
				String text = inputEdit.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					if (listener != null) {
						try {
							listener.send(text);
						} catch (Exception e) {
						}
					}
					hide();
					// Clears the input only after a non-empty send; empty input leaves the popup
					// open.
					inputEdit.setText(null);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}


}
