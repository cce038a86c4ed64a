/*
 * Shows one pager tab for each child of the command passed in the launch extras. For each category
 * it builds a list or grid fragment, chosen by a mode read from the same extras, and requests that
 * category's contents when its tab is selected. Fragments are kept by category order in
 * fragmentsByCategory, so incoming replies and downloaded images can be routed to them.
 * selectedCategoryId is shared with CategoryPageListener and is set before each loadCategory call,
 * so a reply handled in onCommand37 reaches the tab that asked for it. initialize must run first,
 * because it creates the adapter and indicator that the listener and the posted tasks use.
 */
package org.brironor.root;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.message.MessageCenter;
import org.brironor.model.ActionInfo2;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.EndlessListFragment;
import org.brironor.ui.InventoryGridFragment;
import org.brironor.utils.GameUtils;
import org.brironor.widget.MyTabPageIndicator;

public class CategoryTabActivity extends GameActivity {
    TabPagerAdapter adapter;
    MyTabPageIndicator indicator;
    private ViewPager pager;
    /**
     * Keyed by ActionInfo2.order. A later category with the same order replaces the earlier entry
     * here, while the adapter still holds both pages.
     */
    private SparseArray<BaseFragment> fragmentsByCategory = new SparseArray<BaseFragment>();
    /**
     * 0 builds no pages, 1 builds EndlessListFragment pages and any other value builds
     * InventoryGridFragment pages. The same value also picks which request loadCategory sends.
     */
    private int mode = 0;

    /**
     * Integer.MIN_VALUE means no category has been selected yet, and in that case onCommand37
     * drops its command.
     */
    int selectedCategoryId = Integer.MIN_VALUE;

    /**
     * Sends the request for one category's contents according to mode. Mode 0, or any value other
     * than 1, 2 or 3, sends nothing; replies come back later through the onCommand handlers.
     */
    void loadCategory(ActionInfo2 category) {
        switch (mode) {
            case 1:
                // Slot 1 goes through requestCategoryList with fixed arguments; every other slot goes
                // through requestCategoryRows.
                if (category.slot == 1) {
                    int gameId = 1;
                    int autoJoin = 10;
                    CommandSender.getInstance().requestCategoryList(gameId,
                            category.order, autoJoin);
                } else {
                    CommandSender.getInstance().requestCategoryRows(category.order,
                            0);
                }
                break;
            // Modes 2 and 3 build the same four-entry map and differ only in the ExtNames entry
            // placed under attribute index 22. The category order goes under attribute index 115,
            // the same index onCommand47 reads to pick a fragment.
            case 2: {
                CommandSender sender = CommandSender.getInstance();
                int categoryOrder = category.order;
                int miniCoin = 0;
                Map<String, String> params = new HashMap<String, String>();
                params.put(AttrNames.getInstance().getName(22),
                        ExtNames.getInstance().getName(59));
                params.put(AttrNames.getInstance().getName(115),
                        String.valueOf(categoryOrder));
                params.put(AttrNames.getInstance().getName(94),
                        String.valueOf(miniCoin));
                params.put(AttrNames.getInstance().getName(95),
                        String.valueOf(100));
                sender.send(params, false);
                break;
            }
            case 3: {
                CommandSender sender = CommandSender.getInstance();
                int categoryOrder = category.order;
                int miniCoin = 0;
                Map<String, String> params = new HashMap<String, String>();
                params.put(AttrNames.getInstance().getName(22),
                        ExtNames.getInstance().getName(37));
                params.put(AttrNames.getInstance().getName(115),
                        String.valueOf(categoryOrder));
                params.put(AttrNames.getInstance().getName(94),
                        String.valueOf(miniCoin));
                params.put(AttrNames.getInstance().getName(95),
                        String.valueOf(100));
                sender.send(params, false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void openCategoryList(Command command) {
        super.openCategoryList(command);

        // Only an instance that is a ListCategoryActivity closes itself after the base class has
        // opened the category list; a plain CategoryTabActivity stays open.
        if (ListCategoryActivity.class.isInstance(CategoryTabActivity.this)) {
            CategoryTabActivity.this.finish();
        }
    }

    @Override
    public void onCommand47(Command command) {
        // Routes by the category order carried under attribute index 115. If no fragment is
        // registered under that order, the command is dropped.
        int selectedId = GameUtils.parseIntOrMin(getMapValue(
                command.getParams(), 115));
        BaseFragment fragment = fragmentsByCategory.get(selectedId);
        if (fragment != null) {
            fragment.dispatchMessage(new CommandMessage(47, command));
        }
    }

    @Override
    public void onCommand37(Command command) {
        // Unlike onCommand47, this reply is routed to whichever category was last selected, not by
        // a value in the command, and it is wrapped as message 59.
        if (selectedCategoryId != Integer.MIN_VALUE) {
            BaseFragment fragment = fragmentsByCategory
                    .get(selectedCategoryId);
            if (fragment != null) {
                fragment.dispatchMessage(new CommandMessage(59, command));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.global;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);

        // The adapter and indicator must exist before the bundle is read, because each category
        // page is added to them inside the loop below.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (MyTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new CategoryPageListener(this));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Command command = (Command) bundle
                    .getParcelable("command_obj_key");
            mode = bundle.getInt(getAttrName(84), 0);
            if (command != null) {
                Vector<Command> commands = command.getChildren();
                if (commands != null) {
                    // Counts every child, so fragmentIndex - 1 is the zero-based position of the
                    // current child. In modes that build pages, this equals the child's page
                    // index.
                    int fragmentIndex = 0;
                    // The category order remembered by MessageCenter, or Integer.MIN_VALUE when
                    // there is none. A matching child below is reopened instead of the first one.
                    int lastCategoryOrder = MessageCenter.getInstance()
                            .getLastIndex();
                    int savedPageIndex = 0;
                    ActionInfo2 savedCategory = null;
                    // used when no previously opened category is found
                    ActionInfo2 firstCategory = null;
                    boolean first = true;
                    for (Command cmd : commands) {
                        ActionInfo2 category = new ActionInfo2();
                        category.loadFromCommand(cmd);
                        fragmentIndex++;
                        // In mode 0 the categories are still parsed and tracked for reopening, but
                        // no pages are built.
                        if (mode != 0) {
                            BaseFragment fragment = null;
                            if (mode == 1) {
                                fragment = new EndlessListFragment();
                            } else {
                                // Grid pages share the activity's image cache and take the
                                // activity as their dialog host.
                                fragment = new InventoryGridFragment();
                                ((InventoryGridFragment) fragment)
                                        .setBitmaps(imageCache);
                                ((InventoryGridFragment) fragment)
                                        .setDialogHost(this);
                            }
                            String title = category.detail;
                            fragment.setTitle(title);
                            fragment.setData(category);

                            adapter.addItem(fragment);
                            fragmentsByCategory.put(category.order, fragment);
                            indicator.notifyDataSetChanged();

                            // The badge is set by a task posted to the indicator, so it runs later
                            // on the UI thread rather than while the tabs are still being added.
                            if (!TextUtils.isEmpty(category.link)) {
                                indicator.post(new ScrollToTabTask(this,
                                        fragmentIndex - 1, category));
                            }

                        }

                        String logD = "cate title: " + category.detail;

                        if (lastCategoryOrder != Integer.MIN_VALUE) {
                            // A match consumes the stored index through resetIndex. A later child
                            // with the same order would still overwrite savedPageIndex, because
                            // lastCategoryOrder is a local copy.
                            if (lastCategoryOrder == category.order) {
                                savedPageIndex = fragmentIndex - 1;
                                savedCategory = category;
                                MessageCenter.getInstance().resetIndex();
                            }
                        }
                        if (first) {
                            first = false;
                            firstCategory = category;
                        }
                    }
                    // Example: with children of order 5, 7 and 9 and a remembered order 7, the
                    // indicator moves to page 1 and category 7 is loaded. With no match, category
                    // 5 is loaded and the pager stays where it is. selectedCategoryId is always
                    // set before loadCategory, so the reply finds its fragment.
                    if (savedCategory != null) {
                        selectedCategoryId = savedCategory.order;
                        indicator.setCurrentItem(savedPageIndex);
                        loadCategory(savedCategory);
                    } else if (firstCategory != null) {
                        selectedCategoryId = firstCategory.order;
                        loadCategory(firstCategory);
                    }
                }
            }
        }
    }

    @Override
    public void cacheAndShowImage(int eventId, String prefix, String url,
                                  Bitmap bitmap) {
        super.cacheAndShowImage(eventId, prefix, url, bitmap);
        // After the base class has handled the image, the loop passes it to every fragment in
        // fragmentsByCategory, not only the visible one.
        for (int i = 0, size = fragmentsByCategory.size(); i < size; i++) {
            int key = fragmentsByCategory.keyAt(i);
            BaseFragment fragment = fragmentsByCategory.get(key);
            fragment.onUpdate(eventId, prefix, url, bitmap);
        }
    }

}
