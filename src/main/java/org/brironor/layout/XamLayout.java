/*
 * Keeps VnThirteenLayout's card handling and adds eight notification views to the map the base
 * setupViews fills.
 */
package org.brironor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.songbai.online.R;

import java.util.Map;

public class XamLayout extends VnThirteenLayout {

	public XamLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XamLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XamLayout(Context context) {
		super(context);
	}

	@Override
	protected final void setupViews(Map<String, View> viewMap) {
		super.setupViews(viewMap);
		// Keys are a position digit 0 to 3 followed by "1" for the notify_1 views or "0" for the
		// notify_xam views; for example "21" maps notify_1_2 and "20" maps notify_xam_2.
		viewMap.put("0" + String.valueOf(1), findViewById(R.id.notify_1_0));
		viewMap.put("1" + String.valueOf(1), findViewById(R.id.notify_1_1));
		viewMap.put("2" + String.valueOf(1), findViewById(R.id.notify_1_2));
		viewMap.put("3" + String.valueOf(1), findViewById(R.id.notify_1_3));
		viewMap.put("0" + String.valueOf(0), findViewById(R.id.notify_xam_0));
		viewMap.put("1" + String.valueOf(0), findViewById(R.id.notify_xam_1));
		viewMap.put("2" + String.valueOf(0), findViewById(R.id.notify_xam_2));
		viewMap.put("3" + String.valueOf(0), findViewById(R.id.notify_xam_3));
	}

}
