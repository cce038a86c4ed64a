/*
 * Array adapter for a list of game boards. Each row shows a zero-padded board number, a compacted
 * bet amount, a lock icon and up to nine seat icons taken from one of three orderings. The
 * displayed rows live in items and a full copy lives in allItems. BoardFilter reads allItems on
 * its worker thread under filterLock, then swaps items for its result. add, addItem and remove
 * update both lists, so filtering always starts from the current full set.
 */
package org.brironor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import java.util.ArrayList;

import org.brironor.model.CardItem;
import org.brironor.utils.GameUtils;
import org.brironor.widget.FadingLayout;

public final class BoardAdapter extends ArrayAdapter implements Filterable {
    private LayoutInflater inflater;
    private int normalColor;
    private int highlightColor;
    private BoardFilter filter;
    /**
     * Guards allItems, which BoardFilter reads from its worker thread.
     */
    final Object filterLock;
    /**
     * Rows currently shown. This starts as the list handed to ArrayAdapter and is replaced by each
     * published filter result.
     */
    ArrayList<CardItem> items;
    /**
     * Unfiltered copy that filtering starts from.
     */
    ArrayList<CardItem> allItems;
    /**
     * Rebuilt from the current holder on every getView call and used only inside that call.
     */
    private ImageView[] slotsFull;
    private ImageView[] slotsHalf;
    private ImageView[] slotsEmpty;

    public BoardAdapter(Context context, ArrayList<CardItem> items) {
        super(context, R.layout.list_board_item, items);
        this.filterLock = new Object();
        this.items = items;
        this.allItems = new ArrayList<CardItem>(this.items);
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        Resources res = context.getResources();
        this.normalColor = res.getColor(R.color.yellow_color);
        this.highlightColor = res.getColor(R.color.color_white);
    }

    public final void clearAll() {
        // items is cleared directly rather than through ArrayAdapter's clear, so no change
        // notification is sent here.
        this.items.clear();
        synchronized (this.filterLock) {
            this.allItems.clear();
        }
    }

    public final void addItem(CardItem item) {
        // super.add appends to ArrayAdapter's own list, which is items until a filter result
        // replaces it.
        super.add(item);
        synchronized (this.filterLock) {
            this.allItems.add(item);
        }
    }

    @Override
    public final void add(Object object) {
        // Routes the framework's add through addItem so allItems stays in step.
        this.addItem(((CardItem) object));
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        if (this.filter == null) {
            this.filter = new BoardFilter(this);
        }

        return this.filter;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        BoardViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.list_board_item, null);
            holder = new BoardViewHolder();
            holder.itemGroup = (FadingLayout) view.findViewById(R.id.item_group);
            holder.centerBoardName = (TextView) view.findViewById(R.id.center_board_name);
            holder.betMoney = (TextView) view.findViewById(R.id.bet_money);
            holder.lockBoard = (ImageView) view.findViewById(R.id.lock_board);
            holder.desk1 = (ImageView) view.findViewById(R.id.desk1);
            holder.desk2_4 = (ImageView) view.findViewById(R.id.desk2_4);
            holder.desk3_6 = (ImageView) view.findViewById(R.id.desk3_6);
            holder.desk5 = (ImageView) view.findViewById(R.id.desk5);
            holder.desk7 = (ImageView) view.findViewById(R.id.desk7);
            holder.desk8 = (ImageView) view.findViewById(R.id.desk8);
            holder.desk9 = (ImageView) view.findViewById(R.id.desk9);
            holder.desk10 = (ImageView) view.findViewById(R.id.desk10);
            holder.desk11 = (ImageView) view.findViewById(R.id.desk11);
            view.setTag(holder);
        } else {
            holder = (BoardViewHolder) view.getTag();
        }

        // Three orderings of the nine seat icons; the first count entries of the chosen ordering
        // are shown.
        this.slotsFull = new ImageView[]{holder.desk11, holder.desk1, holder.desk2_4, holder.desk3_6, holder.desk5, holder.desk7, holder.desk8, holder.desk9, holder.desk10};
        this.slotsHalf = new ImageView[]{holder.desk1, holder.desk11, holder.desk10, holder.desk2_4, holder.desk3_6, holder.desk5, holder.desk7, holder.desk8, holder.desk9};
        this.slotsEmpty = new ImageView[]{holder.desk1, holder.desk11, holder.desk10, holder.desk7, holder.desk5, holder.desk2_4, holder.desk3_6, holder.desk9, holder.desk8};

        CardItem item = this.items.get(position);

        if (!TextUtils.isEmpty(item.getSortKey())) {
            try {
                Resources res = this.getContext().getResources();
                String separator = res.getString(R.string.money_point);
                // Any failure while parsing or formatting falls back to showing the raw sort key.
                String money = GameUtils.formatCompactNumber(GameUtils.parseLongOrDefault(item.getSortKey()), separator);
                holder.betMoney.setText(money);
            } catch (Exception ex) {
                holder.betMoney.setText(item.getSortKey());
            }
            holder.betMoney.setVisibility(View.VISIBLE);
        } else {
            holder.betMoney.setVisibility(View.INVISIBLE);
        }

        holder.lockBoard.setVisibility(item.isHidden() ? View.VISIBLE : View.GONE);
        // The board number is count plus one, padded to two digits: count 4 shows 05, and count 9
        // shows 10.
        String boardNumber = String.valueOf(item.getCount() + 1);
        if ((item.getCount() + 1) < 10) {
            boardNumber = "0" + boardNumber;
        }

        holder.centerBoardName.setText(boardNumber);

        // type is level when level lies in 1..4, and seat otherwise. Type 5 selects slotsHalf,
        // type 9 selects slotsEmpty, and any other type keeps slotsFull.
        boolean highlightEnabled = ((item.getLevel() > 0) && (item.getLevel() <= 4)) ? true : false;
        int count = item.getScore();
        int type = highlightEnabled ? item.getLevel() : item.getSeat();
        ImageView[] slots = this.slotsFull;
        switch (type){
            case 5:
                slots = this.slotsHalf;
                break;
            case 9:
                slots = slotsEmpty;
                break;
        }
        // All nine icons are set each time, so a recycled row hides leftovers. For example, score
        // 3 with type 9 shows desk1, desk11 and desk10.
        for (int i = 0; i < 9; i++) {
            slots[i].setVisibility((i < count) ? View.VISIBLE : View.GONE);
        }

        // A row whose score equals type gets the highlight text color and half alpha on its group,
        // for example score 9 with seat 9.
        highlightEnabled = (count == type) ? true : false;
        holder.betMoney.setTextColor(highlightEnabled ? this.highlightColor : this.normalColor);
        holder.itemGroup.setAlpha(highlightEnabled ? 0.5f : 1f);
        return view;
    }

    @Override
    public final void remove(Object object) {
        CardItem item = (CardItem) object;
        // Removes the item from the displayed list through ArrayAdapter, then from the full copy
        // under the lock.
        super.remove(item);
        synchronized (this.filterLock) {
            this.allItems.remove(object);
        }
    }
}
