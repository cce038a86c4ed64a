/*
 * Dialog that shows category tabs in a pager and routes server replies to them. A code 36 reply
 * lists the tabs. Each becomes an EndlessListFragment added to the adapter and to fragments, keyed
 * by its order. The tab remembered in MessageCenter, or else the first tab, is selected and
 * loaded. A code 47 reply carries rows and is forwarded to the tab whose order matches. Paging
 * from the list itself is done by EndlessScrollListener, and page changes by PageChangeListener
 * through loadTabData.
 */
package org.brironor.ui;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.songbai.online.R;

import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.message.MessageCenter;
import org.brironor.model.ActionInfo2;
import org.brironor.utils.GameUtils;
import org.brironor.utils.dialog.BaseDialog;
import org.brironor.widget.MyTabPageIndicator;

public final class GlobalFragment extends BaseDialog {
    private ViewPager pager;
    TabPagerAdapter pagerAdapter;
    MyTabPageIndicator indicator;
    /**
     * Keys are tab order values, not pager positions. Two tabs with the same order keep only the
     * later one here.
     */
    private SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

    @Override
    public int getLayoutId() {
        return R.layout.global;
    }

    @Override
    public void initViews(View view) {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        indicator = (MyTabPageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void handleMessage(CommandMessage msg) {
        int code = msg.code;
        Command command = (Command) msg.payload;
        switch (code) {
            case 36:
                Vector<Command> commands = command.getChildren();
                if (commands != null) {
                    ActionInfo2 selected = null;
                    ActionInfo2 defaultItem = null;
                    boolean first = true;
                    int selectedIndex = 0;
                    int index = 0;

                    // Integer.MIN_VALUE means no tab is remembered.
                    int cacheIndex = MessageCenter.getInstance().getLastIndex();
                    for (Command sub : commands) {
                        ActionInfo2 info = new ActionInfo2();
                        info.loadFromCommand(sub);

                        EndlessListFragment global = new EndlessListFragment();
                        global.setTitle(info.detail);
                        global.setData(info);
                        pagerAdapter.addItem(global);
                        fragments.put(info.order, global);
                        indicator.notifyDataSetChanged();
                        // The badge is set from a posted task, so it runs after this reply has
                        // been handled, not during the loop.
                        if (!TextUtils.isEmpty(info.link))
                        {
                            TabScrollTask task = new TabScrollTask(this, index, info);
                            indicator.post(task);
                        }

                        // For tabs with orders 5, 7 and 9 and a remembered value 7, selectedIndex
                        // becomes 1. The reset makes the remembered tab apply only to this one
                        // reply.
                        if (cacheIndex != Integer.MIN_VALUE &&  cacheIndex == info.order) {
                            selectedIndex = index;
                            selected = info;
                            MessageCenter.getInstance().resetIndex();
                        }
                        index++;
                        if (first) {
                            defaultItem = info;
                            first = false;
                        }
                    }

                    // Without a remembered tab, the first tab's data is loaded.
                    if (selected != null) {
                        indicator.setCurrentItem(selectedIndex);
                        loadTabData(selected);
                    } else if (defaultItem != null)
                        loadTabData(defaultItem);
                }
                break;
            case 47:
                Map<String, String> params = command.getParams();
                // Attribute 115 holds the target tab's order. Rows for an order with no tab are
                // dropped.
                int order = GameUtils.parseIntOrMin(AttrNames.getInstance().getAttribute(params, 115));
                BaseFragment global = this.fragments.get(order);
                if (global != null) {
                    // A fresh message with the same command and code is dispatched to the child
                    // fragment.
                    msg = new CommandMessage(47, command);
                    global.dispatchMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Slot 1 tabs request data through requestCategoryList(1, order, 10). All other tabs request a batch
     * from offset 0. The method is static so page changes can reuse it.
     */
    static void loadTabData(ActionInfo2 info) {
        if (info.slot == 1)
            CommandSender.getInstance().requestCategoryList(1, info.order, 10);
        else
            CommandSender.getInstance().requestCategoryRows(info.order, 0);
    }
}
