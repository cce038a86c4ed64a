/*
 * Builds the paged charge screen, where each payment channel type gets one product-grid tab. Tabs
 * are filled from a Command passed in the intent or from a JSON string. createTab records each
 * fragment in pendingItems by type, so callbacks such as FirstTabCallback and ChargePageListener
 * can deliver content loaded later. Selecting a product opens a web link, sends an SMS or shows a
 * card dialog, while the IAP tab routes selections to purchaseProduct instead. initIap in
 * initialize is paired with releaseIap in onDestroyCleanup.
 */
package org.brironor.root;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.songbai.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.brironor.adapter.TabPagerAdapter;
import org.brironor.base.GameActivity;
import org.brironor.handler.card.Command;
import org.brironor.handler.card.CommandMessage;
import org.brironor.model.ChargeItem;
import org.brironor.registry.GameState;
import org.brironor.ui.BaseFragment;
import org.brironor.ui.OnProductSelectedListener;
import org.brironor.ui.ProductGridFragment;
import org.brironor.utils.HelpUtils;
import org.brironor.utils.dialog.CardChargeDialog2;
import org.brironor.widget.MyTabPageIndicator;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends GameActivity implements OnProductSelectedListener {
    TabPagerAdapter adapter;
    private ViewPager pager;
    private MyTabPageIndicator indicator;
    /**
     * Fragment per tab type; a later tab of the same type replaces the earlier entry.
     * FirstTabCallback reads the entry for type 0.
     */
    SparseArray<BaseFragment> pendingItems = new SparseArray();
    /**
     * Item list per tab type, shared with that tab's fragment, so items added after the tab exists
     * land in the grid it already shows.
     */
    private SparseArray<List<ChargeItem>> itemListsByType = new SparseArray(3);
    /**
     * Help keys indexed by tab type, used for the tab 0 load in initialize and by
     * ChargePageListener for types 1 and 2.
     */
    String[] tabTags = new String[]{"ti-gia-card", "ti-gia-iap", "ti-gia-sms"};

    private ProductGridFragment createTab(int type, String title, boolean compact) {
        ProductGridFragment fragment = new ProductGridFragment();
        fragment.setTitle(title);
        fragment.setTabIndex(type);
        fragment.setCompact(compact);
        fragment.enableMultiColumn();
        this.adapter.addItem(fragment);
        this.pendingItems.put(type, fragment);
        return fragment;
    }

    private void addJsonTab(String title, String json) {
        try {
            // Always builds tab type 1 with an empty list and loading on. Its selections go
            // through ChargeItemListener to purchaseProduct, not to onProductSelected.
            ProductGridFragment fragment = createTab(1, title, false);
            fragment.setItems(new ArrayList());
            fragment.enableLoading();
            fragment.setOnProductSelectedListener(new ChargeItemListener(this));
            // With null or empty json the tab stays empty. Otherwise its data array is dispatched
            // with code -1. A parse failure or a missing data key is swallowed and also leaves the
            // tab empty.
            if (!TextUtils.isEmpty(json)) {
                try {
                    fragment.dispatchMessage(new CommandMessage(-1, new JSONObject(json).getJSONArray("data")));
                } catch (JSONException e) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void addItem(ChargeItem item, int type, String[] typeLabels, boolean compact) {
        // The first item of a type creates its tab, titled typeLabels[type], so the labels array
        // needs at least type + 1 entries; for example, type 2 needs three labels.
        List<ChargeItem> items = (List) this.itemListsByType.get(type);
        if (items == null) {
            items = new ArrayList();
            this.itemListsByType.put(type, items);
            ProductGridFragment fragment = createTab(type, typeLabels[type], compact);
            fragment.setItems(items);
            fragment.setOnProductSelectedListener(this);
        }
        items.add(item);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.global;
    }

    @Override
    protected final void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        this.adapter = new TabPagerAdapter(getSupportFragmentManager());
        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(this.adapter);
        this.indicator = (MyTabPageIndicator) findViewById(R.id.indicator);
        this.indicator.setViewPager(this.pager);
        this.indicator.setOnPageChangeListener(new ChargePageListener(this));
        initIap();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            Command commandObj = (Command) extras.getParcelable("command_obj_key");
            if (commandObj != null) {
                commandObj.getParams();
                Vector<Command> children = commandObj.getChildren();
                if (children != null) {
                    String[] chargeTypeNames = getResources().getStringArray(R.array.chargint_types);
                    for (Command command : children) {
                        ChargeItem chargeItem = new ChargeItem();
                        chargeItem.applyCommand(command);
                        String target = chargeItem.getChannel();
                        // SMS items go to tab 2, items without a web link to tab 0
                        if (!target.startsWith("sms")) {
                            if (!target.startsWith("http://") && !target.startsWith("https://")) {
                                if (GameState.loadingDone) {
                                    addItem(chargeItem, 0, chargeTypeNames, true);
                                }
                            }
                        } else if (GameState.updateRequired) {
                            addItem(chargeItem, 2, chargeTypeNames, false);
                        }
                    }
                    // Debug mode adds an empty IAP tab titled with the second label.
                    if (GameState.debugMode) {
                        addJsonTab(chargeTypeNames[1], null);
                    }
                    // Sorting and both notifications run after all tabs exist, so the pager and
                    // indicator pick up the final set in one pass.
                    this.adapter.sortItems();
                    this.adapter.notifyDataSetChanged();
                    this.indicator.notifyDataSetChanged();
                }
            } else {
                // Without a Command, a JSON string can still produce the IAP tab on its own.
                String json = extras.getString("json_iap_key");
                if (json != null) {
                    addJsonTab(getResources().getStringArray(R.array.chargint_types)[1], json);
                }
            }
        }
        // Loads help content for tab 0; FirstTabCallback drops it if no tab 0 was created.
        HelpUtils.openHelp(this, this.tabTags[0], new FirstTabCallback(this));
    }

    @Override
    public final void onProductSelected(ChargeItem item) {
        String target = item.getChannel();
        // A null or empty channel does nothing. Links open through a VIEW intent. Channels
        // starting with sms send a text built from the item's card value and SMS text. Any other
        // channel opens the card charge dialog.
        if (!TextUtils.isEmpty(target)) {
            if (target.startsWith("http://") || target.startsWith("https://")) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(target)));
            } else if (target.startsWith("sms")) {
                org.brironor.utils.sms.SmsSender.send(this, item.getCardValue(), item.getSmsText());
            } else {
                new CardChargeDialog2(this, item).show();
            }
        }
    }

    @Override
    protected final void onDestroyCleanup() {
        super.onDestroyCleanup();
        releaseIap();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass runs, so results of activities started here reach
        // handleActivityResult.
        handleActivityResult(requestCode, resultCode, data);
    }
}
