/*
 * Shows a list of table configurations from a server reply. onMessage turns each child command
 * into a TableConfig and rebuilds the list. It keeps only entries whose count is not 10 and then
 * refreshes the adapter.
 */
package org.brironor.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.Vector;

import org.brironor.adapter.AchieveAdapter;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.TableConfig;

public final class ListFragment extends BaseFragment
{
    private ArrayList<TableConfig> items        = new ArrayList<TableConfig>();
    private BaseAdapter            adapter      = null;

    @Override
    public int getLayoutId()
    {
        return R.layout.listview_layout;
    }

    /**
     * Updates for single rows are ignored. The list changes only through onMessage.
     */
    @Override
    public void onUpdate(int order, String value, String label, Bitmap thumbnail)
    {
    }

    @Override
    public void initViews(View view)
    {
        adapter = new AchieveAdapter(view.getContext(), items);
        ListView table = (ListView) view.findViewById(R.id.list_view_id);
        table.setAdapter(adapter);
    }

    @Override
    public void onMessage(CommandMessage message)
    {
        Command cmd = (Command) message.payload;
        loadingEnabled = false;
        Vector<Command> subs = cmd.getChildren();
        // Each reply replaces the whole list. Nothing is appended across replies.
        items.clear();
        for (Command sub : subs)
        {
            TableConfig config = new TableConfig();
            config.loadFromCommand(sub);
            // For example, children with counts 3, 10 and 12 leave two entries, with counts 3 and
            // 12.
            if (config.count != 10)
                items.add(config);
        }
        adapter.notifyDataSetChanged();
    }
}
