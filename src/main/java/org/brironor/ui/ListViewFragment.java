/*
 * A fragment that shows a list whose empty label is visible from the start. It attaches a pre-draw
 * listener and an item click listener to the list. It also keeps an adapter object passed in by
 * the caller and ignores incoming messages.
 */
package org.brironor.ui;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ListView;

import com.songbai.online.R;

import org.brironor.handler.card.CommandMessage;

public final class ListViewFragment extends BaseFragment{
    ListView listView;
    View emptyLabel;
    GiftSendListener adapter;

    // Returns the first entry that is a global phone number, or null if there is none.
    static String findGlobalPhoneNumber(String[] candidates) {
        // Entries are checked in order, so the earliest valid one wins when several qualify.
        for (String candidate : candidates) {
            if (PhoneNumberUtils.isGlobalPhoneNumber(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    @Override public final int getLayoutId() {
        return R.layout.listview;
    }

    @Override
    public final void initViews(View rootView) {
        listView = (ListView)rootView.findViewById(R.id.list_view_id);
        emptyLabel = rootView.findViewById(R.id.empty_label_id);
        emptyLabel.setVisibility(View.VISIBLE);
        listView.getViewTreeObserver().addOnPreDrawListener(new CursorLoadListener(this));
        listView.setOnItemClickListener(new TagItemClickListener(this));
    }

    public final void setAdapter(GiftSendListener adapter) {
        // The adapter is only stored; the list view is not given it here.
        this.adapter = adapter;
    }

    @Override
    public final void onMessage(CommandMessage msg) {
    }
}
