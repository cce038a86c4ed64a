/*
 * Shows purchasable ChargeItems in a GridView, with a WebView for HTML. setItems must run before
 * initViews, because initViews reads items. setCompact and enableLargeItems should also come
 * first, since initViews passes them to ChargeAdapter. After that, onMessage handles two payloads:
 * a JSONArray refills the list and relays out the grid, and a String under code -1 becomes the
 * HTML. HTML that arrives before the WebView exists is kept in html, and initViews loads it later.
 */
package org.brironor.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;

import com.songbai.online.R;

import java.util.List;

import org.brironor.adapter.ChargeAdapter;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ChargeItem;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductGridFragment extends BaseFragment {

	protected GridView gridView;
	/**
	 * Supplied by setItems and not created here; onMessage clears and refills this same list.
	 */
	List<ChargeItem> items;
	protected ChargeAdapter adapter;
	/**
	 * the wrap layout with multiple columns
	 */
	private boolean multiColumn = false;
	private boolean largeItems = false;
	private boolean compact = false;
	private WebView webView;
	private String html;
	/**
	 * Becomes true once loadHtml hands HTML to the WebView, and nothing here resets it.
	 */
	public boolean htmlLoaded = false;
	/**
	 * the item click listener
	 */
	OnProductSelectedListener listener10;
	
	private void loadHtml(String html2) {
		if (webView == null || html2 == null)
			return;
		
		webView.loadDataWithBaseURL(null, html2, "text/html",
				"UTF-8", null);
		htmlLoaded = true;
	}
	
	private void updateColumns() {
		final int count = this.items.size();
		// Two items in multi-column mode give two wide columns (layx230) with even spacing; an
		// empty list goes to the other branch.
		if (this.multiColumn && count > 0 && count < 3) {
			gridView.setNumColumns(2);
			final int minw = (int)getActivity().getResources()
					.getDimension(R.dimen.layx230);
			gridView.setColumnWidth(minw);
			gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
		} else {
			if (this.multiColumn) {
				if (this.compact) { // fixed
					// Compact grids use 4 columns above 3 items and 3 otherwise, so 5 items give 4
					// columns and 3 items give 3.
					gridView.setNumColumns(count > 3 ? 4 : 3);
					gridView.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
				} else {
					gridView.setNumColumns(GridView.AUTO_FIT); // fixed
					gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				}
			}
			// The width is layx110 for compact grids of more than 3 large items, layx150 for other
			// compact grids and layx180 otherwise. Without multiColumn, only this width changes.
			final int minw = (int)(this.compact 
					? getActivity().getResources().getDimension(
							count > 3 && largeItems ? R.dimen.layx110 : R.dimen.layx150)
					: getActivity().getResources().getDimension(R.dimen.layx180));
			gridView.setColumnWidth(minw);
		}
	}


	@Override
	public final int getLayoutId() {
		// multiColumn picks the layout, so enableMultiColumn must be called before this is read.
		return multiColumn ? R.layout.sms_iap_page : R.layout.sms_iap_page2;
	}
	
	@Override
	public final void initViews(View view) {
		
		gridView = (GridView) view.findViewById(R.id.gridview);
		updateColumns();
		
		adapter = new ChargeAdapter(getActivity(), items, compact, largeItems);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ProductClickListener(this));
		
		webView = (WebView) view.findViewById(R.id.webview);
		// The WebView stays hidden while there are no products.
		webView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
		
		// config web view
		WebView wv = this.webView;
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.setHorizontalScrollBarEnabled(false);
		wv.getSettings().setUseWideViewPort(false);
		wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// On a platform without setLayerType, the NoSuchMethodError also skips the background
		// color set below it.
		try {
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// In ARGB, 0xffffff has alpha 0, so this color is fully transparent.
			wv.setBackgroundColor(0xffffff);
		} catch (NoSuchMethodError nsme) {
			// do nothing
		}
				
		wv.setWebViewClient(new InlineWebViewClient(this));
		
		// load html again
		loadHtml(html);

	}
	
	public final void setItems(List<ChargeItem> items) {
		this.items = items;
		loadingEnabled = false;
	}
	
	public final void setOnProductSelectedListener(OnProductSelectedListener l) {
		this.listener10 = l;
	}


	@Override
	public final void onMessage(CommandMessage msg) {
		if (msg.payload != null && (msg.payload instanceof JSONArray)) {
		
			items.clear();
			loadingEnabled = false;
			
			final JSONArray array = (JSONArray)msg.payload;
			// parse array to the items
			final int len = array.length();
			
			JSONObject obj = null;
			ChargeItem item = null;
			// Entries that fail to parse are skipped, so the grid can hold fewer items than the
			// array.
			for (int i = 0; i < len; i++) {
				
				try {
					obj = array.getJSONObject(i);
					item = new ChargeItem();
					item.parseJson(obj);
					items.add(item);
				} catch (JSONException jsone) {} 
			}
			
			// Column settings depend on the item count, so they are recomputed after each refill.
			updateColumns();
			
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			webView.setVisibility(items.isEmpty() ? 
					View.GONE : View.VISIBLE);
			
		} else if (msg.code == -1 && (msg.payload instanceof String)) {
			html = (String) msg.payload;
			loadHtml(html);
			loadingEnabled = false;
		}
		
	}

	/**
	 * the item is smaller under compact mode
	 */
	public final void setCompact(boolean compact) {
		this.compact = compact;
	}
	
	public final void enableLargeItems() {
		this.largeItems = true;
	}


	@Override
	public final void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * enable the wrap layout to use multi column layout
	 */
	public final void enableMultiColumn() {
		this.multiColumn = true;
	}


}
