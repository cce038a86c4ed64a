/*
 * Base class for the app's pages. Subclasses supply a layout id, wire their views in initViews and
 * handle server data in onMessage. A message that arrives before the view exists is posted to the
 * FragmentMessageHandler made in the constructor. That handler is flushed once onCreateView has
 * inflated the layout and set ready; after that, dispatchMessage hides the loading spinner and
 * calls onMessage directly. The root view is inflated once and reused on later onCreateView calls.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.songbai.online.R;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.QueuingHandler;
import org.brironor.handler.card.CommandMessage;
import org.brironor.utils.dialog.DialogHost;

public abstract class BaseFragment extends Fragment {
	private ProgressBar progressBar;
	/**
	 * Decides whether onCreateView shows the progress bar. Pages clear it once their data has
	 * arrived, so a recreated view does not show the spinner again; enableLoading turns it back
	 * on.
	 */
	protected boolean loadingEnabled = true;
	protected String title;
	protected View rootView;
	protected QueuingHandler messageHandler;
	protected DialogHost listener;
	protected PageSelectListener pageListener;
	protected Object data;
	protected boolean ready = false;
	/**
	 * Integer.MIN_VALUE marks a page that was never given a tab index. PagerChangeListener acts
	 * only on index 1.
	 */
	private int tabIndex = Integer.MIN_VALUE;
	protected ViewHelper viewHelper;
	/**
	 * Replaced by R.string.money_point in onCreateView. ProfileBoxFragment passes it to the number
	 * formatter.
	 */
	protected String pointUnit = ".";

	/**
	 * Attaches an EditFocusListener, which moves the cursor to the end of the text when the field
	 * gains focus. A null field is ignored.
	 */
	protected final void selectAllOnFocus(EditText editText) {
		if (editText != null) {
			editText.setOnFocusChangeListener(new EditFocusListener(
					this, editText));
		}
	}

	/**
	 * Null or empty text shows no toast.
	 */
	public final void showToast(CharSequence str) {
		if (!TextUtils.isEmpty(str)) {
			Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT)
					.show();
		}

	}

	public final void setData(Object data) {
		this.data = data;
	}

	public final void setViewHelper(ViewHelper viewHelper) {
		this.viewHelper = viewHelper;
	}

	public final void setPageListener(PageSelectListener listener) {
		this.pageListener = listener;
	}

	public abstract int getLayoutId();

	public abstract void initViews(View rootView);

	public abstract void onMessage(CommandMessage msg);
	 
	public void onUpdate(int msgType, String groupName, String resName, Bitmap bmp) {
	}
	
	/**
	 * Before the view is ready, the message is posted to the handler, whose process method calls
	 * this method again. Once the page is ready, onMessage runs with the views that initViews has
	 * already set up.
	 */
	public final void dispatchMessage(CommandMessage msg) {
		if (!this.ready) {
			// queue the message until the view has been created
			this.messageHandler.pause();
			Message message = Message.obtain();
			message.obj = msg;
			this.messageHandler.sendMessage(message);
		} else {
			if (this.progressBar != null) {
				this.progressBar.setVisibility(View.GONE);
			}
			onMessage(msg);
		}
	}

	public final void setListener(DialogHost listener) {
		this.listener = listener;
	}

	 
	public final void setTitle(String title) {
		this.title = title;
	}

	public int getPageSize() {
		return 10;
	}
	
	public void applyLabels() {
	}
	
	public void refresh() {
	}
	
	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public final int getTabIndex() {
		return this.tabIndex;
	}

	public final boolean isLoadingEnabled() {
		return this.loadingEnabled;
	}

	public final void enableLoading() {
		this.loadingEnabled = true;
	}
	
	public final Object getData() {
		return this.data;
	}
	
	public final String getTitle() {
		return this.title;
	}

	public final View getRootView() {
		return this.rootView;
	}
	
	/**
	 * rootView is kept across view recreation. On reuse it is detached from its old parent (the
	 * old pager container, if any: the support library wraps fragment views no more), and
	 * initViews is not run again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		pointUnit = getString(R.string.money_point);
		boolean reused = false;
		if (this.rootView == null) {
			this.rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(this.rootView);
			if (this.viewHelper != null) {
				this.viewHelper.onViewCreated(this, this.rootView);
			}
		} else {
			if (this.rootView.getParent() != null)
				((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
			reused = true;
		}
		// Looked up on every call, whether the view is reused or not, so the spinner appears again
		// while loadingEnabled is still true.
		this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.loading_progressbar);
		if (isLoadingEnabled()) {
			if (this.progressBar != null) {
				this.progressBar.setVisibility(View.VISIBLE);
			}
		}
		// A reused view already set ready and flushed the queue on its first creation, so only the
		// first inflation does that.
		if (reused) {
			return this.rootView;
		}
		// ready is set before the flush, so that queued messages coming back into dispatchMessage
		// reach onMessage instead of being queued again.
		this.ready = true;
		this.messageHandler.flushPending();
		return this.rootView;
	}

	public void onReattach() {
	}

	public BaseFragment() {
		// Created here, before any view exists, so that dispatchMessage can queue messages sent to
		// a page that has not been displayed yet.
		this.messageHandler = new FragmentMessageHandler(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up the attribute text for number in locMap through the AttrNames singleton.
	 */
	public static String translate(Map<String, String> locMap, int number) {
		return AttrNames.getInstance().getAttribute(locMap, number);
	}
}
