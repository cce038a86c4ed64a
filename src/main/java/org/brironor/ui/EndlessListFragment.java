/*
 * Shows a paged list of news items for one category tab and fills it from server replies.
 * onMessage reads paging numbers and one child command per item. It appends the items, or replaces
 * them when the page starts at offset 0, and then tells the adapter and the list view. Scrolling
 * and clicks are handled by EndlessScrollListener and ItemClickHandler, which read this fragment's
 * items and data.
 */
package org.brironor.ui;

import android.view.View;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.NewsAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.NewsItem;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;
import org.brironor.widget.EndlessListview;

public final class EndlessListFragment extends BaseFragment
{
    protected EndlessListview  listView;
    protected NewsAdapter      adapter;
    /**
     * Shared with the adapter as its backing list, and read by the scroll and click listeners, so
     * it is only changed in place.
     */
    protected ArrayList<NewsItem> items = new ArrayList<NewsItem>();

    @Override
    public int getLayoutId()
    {
        return R.layout.endless_list;
    }

    @Override
    public void initViews(View view)
    {
        listView = (EndlessListview) view.findViewById(R.id.list_view_id);
        adapter = new NewsAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setEndlessScrollListener(new EndlessScrollListener(this));
        listView.setOnItemClickListener(new ItemClickHandler(this));
    }

    @Override
    public void onMessage(CommandMessage message)
    {
        Command command = (Command) message.payload;
        loadingEnabled = false;
        Map<String, String> params = command.getParams();
        int start = GameUtils.parseIntOrDefault(translate(params, 94), 0);
        int count = GameUtils.parseIntOrDefault(translate(params, 95), 0);
        int total = GameUtils.parseIntOrDefault(translate(params, 82), 0);
        // More rows exist while the end of this page is below the total. For start 20, count 10
        // and total 45, 30 < 45 is true. For start 40, count 5 and total 45, 45 < 45 is false.
        listView.setHasMore(start + count < total);
        // A page at offset 0 is a fresh first page, so earlier items are dropped rather than shown
        // twice.
        if (start == 0)
            items.clear();

        Vector<Command> subs = command.getChildren();
        if (subs != null)
        {
            for (Command sub : subs)
            {
                params = sub.getParams();
                // Key 91 equal to 1 gives the flag. Key 30 is Base64-decoded into the text using
                // the platform default charset. A missing or bad number under key 81 becomes 0.
                NewsItem item = new NewsItem(GameUtils.parseIntOrMin(translate(params, 91)) == 1,
                translate(params, 92),
                new String(Base64Util.decode(translate(params, 30))),
                GameUtils.parseIntOrDefault(translate(params, 81), 0),
                translate(params, 124));
                items.add(item);
            }
        }

        adapter.notifyDataSetChanged();
        listView.onLoadCompleted();
    }
}
