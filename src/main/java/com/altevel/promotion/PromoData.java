/*
 * Parses the server's promotion JSON into display flags and a list of PromoItem objects. A parse
 * error is printed and stops parsing. The fields and items read up to that point are kept, and the
 * remaining flags stay 0.
 */
package com.altevel.promotion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PromoData {
    private int show;
    private int grid;
    private int type;
    private int popupType;
    private ArrayList<PromoItem> items = new ArrayList<PromoItem>();

    public PromoData(String data) {
        try {
            JSONObject object = new JSONObject(data);
            this.show = object.getInt("show");
            this.grid = object.getInt("grid");
            this.type = object.getInt("type");
            this.popupType = object.getInt("popupType");
            JSONArray list = object.getJSONArray("data");
            for (int i = 0; i < list.length(); i++) {
                this.items.add(new PromoItem(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    public final PromoItem get(int index) {
        return this.items.get(index);
    }

    public final ArrayList<PromoItem> getItems() {
        return this.items;
    }

    public final boolean isEmpty() {
        return this.items.size() == 0;
    }

    public final PromoItem first() {
        return this.items.get(0);
    }

    /**
     * Flags are compared with 2: grid 2 selects the list layout and popupType 2 a closable popup;
     * any other value, including 0 after a failed parse, means a banner that can't be closed.
     */
    public final boolean isGrid() {
        return this.grid == 2;
    }

    public final boolean isPopup() {
        return this.popupType == 2;
    }
}
