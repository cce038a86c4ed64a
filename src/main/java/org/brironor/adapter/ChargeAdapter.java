/*
 * Array adapter for purchase options in one of two modes fixed at construction. With showTopup
 * off, a row shows the charging frame: price labels, channel and send text, promotion and a
 * gold-size icon. With showTopup on, a row shows the top-up frame with a provider icon and
 * promotion. In compact top-up mode with more than three items, the top-up frame is shrunk to a
 * square. Rows come from the list passed in, with ArrayAdapter's storage as a fallback when that
 * list is null.
 */
package org.brironor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.List;

import org.brironor.model.ChargeItem;
import org.brironor.utils.GameUtils;

public final class ChargeAdapter extends ArrayAdapter {
    private List<ChargeItem> items;
    /**
     * Picks the row content: true shows the top-up frame, false shows the charging frame.
     */
    private boolean showTopup;
    private boolean compact;
    private LayoutInflater inflater;

    public ChargeAdapter(Context context, List<ChargeItem> items, boolean showTopup, boolean compact) {
        super(context, R.layout.charge_item, items);
        this.items = null;
        this.showTopup = false;
        this.compact = false;
        this.items = items;
        this.showTopup = showTopup;
        this.compact = compact;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    /**
     * Reads the provider id from the field after the first colon: "card:2" gives 2 and the second
     * drawable. Any id other than 1 to 3, including the -1 fallback, gets the default drawable. A
     * missing colon or a null string throws inside the try and returns -1, which getView treats as
     * no icon.
     */
    private static int iconForProvider(String provider) {
        int icon = -1;
        try {
            String[] parts = provider.split(":");
            int providerId = GameUtils.parseIntOrDefault(parts[1], -1);

            switch (providerId){
                case 1:
                    icon = R.drawable.topup_mobile;
                    break;
                case 2:
                    icon = R.drawable.topup_viettel;
                    break;
                case 3:
                    icon = R.drawable.topup_vina;
                    break;
                default:
                    icon = R.drawable.topup_bit;
                    break;
            }
        } catch (Exception ex) {

        }

        return icon;
    }

    private ChargeItem getChargeItem(int position) {
        ChargeItem chargeItem;
        // With no list, this falls back to ArrayAdapter's item. getCount reports 0 in that case,
        // so the list does not ask for rows.
        if (this.items == null) {
            chargeItem = (ChargeItem) super.getItem(position);
        } else {
            ChargeItem gearItem = this.items.get(position);
            chargeItem = gearItem;
        }

        return chargeItem;
    }

    @Override
    public final int getCount() {
        int count;
        if (this.items == null) {
            count = 0;
        } else {
            count = this.items.size();
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        return this.getChargeItem(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ChargeViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.charge_item, null);
            // Applied only when a row is first inflated, so the square size stays with that view
            // through recycling.
            if ((this.showTopup) && ((this.compact) && (this.items.size() > 3))) {
                View topupFrame = view.findViewById(R.id.topup_frame);
                FrameLayout.LayoutParams framePar = (FrameLayout.LayoutParams) topupFrame.getLayoutParams();
                framePar.width = ((int) view.getContext().getResources().getDimension(R.dimen.layx110));
                framePar.height = framePar.width;
                topupFrame.setLayoutParams(framePar);
            }

            viewHolder = new ChargeViewHolder();
            viewHolder.chargingFrame = view.findViewById(R.id.charging_frame);
            viewHolder.topupFrame = view.findViewById(R.id.topup_frame);
            viewHolder.typeOf = (TextView) view.findViewById(R.id.gold_item_typeof);
            viewHolder.priceOld = (TextView) view.findViewById(R.id.gold_item_price1);
            viewHolder.syntax = (TextView) view.findViewById(R.id.gold_item_syntax);
            viewHolder.priceNew = (TextView) view.findViewById(R.id.gold_item_price2);
            viewHolder.promote = (TextView) view.findViewById(R.id.v_promote);
            viewHolder.goldIcon = (ImageView) view.findViewById(R.id.goldtype_icon);
            viewHolder.port = (TextView) view.findViewById(R.id.gold_item_port);
            viewHolder.providerIcon = (ImageView) view.findViewById(R.id.topup_provider);
            viewHolder.topupPromote = (TextView) view.findViewById(R.id.topup_promote);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChargeViewHolder) view.getTag();
        }

        ChargeItem item = this.getChargeItem(position);

        viewHolder.chargingFrame.setVisibility(this.showTopup ? View.GONE : View.VISIBLE);
        viewHolder.topupFrame.setVisibility(this.showTopup ? View.VISIBLE : View.GONE);

        String topupLog = "++++++++ topup: " + this.showTopup;
        if (!this.showTopup) {
            // priceOld shows getMoneyPromo, while priceNew, set below, shows getMoney.
            viewHolder.typeOf.setText(item.getPriceLabel());
            viewHolder.priceOld.setText(item.getMoneyPromo());
            viewHolder.syntax.setText(item.getChannelHtml(view.getContext()));
            // The port line appears only when a card value exists, although its text comes from
            // getSendHtml.
            if (TextUtils.isEmpty(item.getCardValue())) {
                viewHolder.port.setVisibility(View.GONE);
            } else {
                viewHolder.port.setText(item.getSendHtml(view.getContext()));
                viewHolder.port.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(item.getPromote())) {
                viewHolder.promote.setText(item.getPromote());
                viewHolder.promote.setVisibility(View.VISIBLE);
            } else {
                viewHolder.promote.setVisibility(View.GONE);
            }

            // goldType 0 picks the small icon, 1 the medium icon, and any other value the large
            // one.
            int goldRes = R.drawable.gold_large;
            switch (item.getGoldType()){
                case 0:
                    goldRes = R.drawable.gold_small;
                    break;
                case 1:
                    goldRes = R.drawable.gold_medium;
                    break;
            }

            viewHolder.goldIcon.setImageResource(goldRes);
            // When the promo money is empty or equals money, the second price is hidden. Otherwise
            // it shows money with the strike-through paint flag 0x10 added.
            if ((TextUtils.isEmpty(item.getMoneyPromo())) || (item.getMoneyPromo().equals(item.getMoney()))) {
                viewHolder.priceNew.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(item.getMoneyPromo())) {
                viewHolder.priceNew.setText(item.getMoney());
                viewHolder.priceNew.setVisibility(View.VISIBLE);
                viewHolder.priceNew.setPaintFlags(viewHolder.priceNew.getPaintFlags() | 0x10);
            }
        } else {
            if (!TextUtils.isEmpty(item.getPromote())) {
                viewHolder.topupPromote.setText(item.getPromote());
                viewHolder.topupPromote.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topupPromote.setVisibility(View.GONE);
            }

            int providerRes = iconForProvider(item.getChannel());
            // A missing provider icon is made INVISIBLE rather than GONE, so it keeps its space in
            // the layout.
            if (providerRes == -1) {
                viewHolder.providerIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.providerIcon.setImageResource(providerRes);
                viewHolder.providerIcon.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}
