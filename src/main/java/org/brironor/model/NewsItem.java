/*
 * Models one news entry. parse fills it from a JSON object of parallel lists, taking title and
 * image url at an index from arrays stored as JSON text, and the other values whole.
 */
package org.brironor.model;

import android.text.TextUtils;

import org.brironor.data.AttrNames;
import org.brironor.utils.GameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsItem {
    private String title;
    private String imageUrl;
    private String description;
    private int priority = -1;
    private int outId = 0;
    /**
     * A row of the news list: marked hot, its time text and the id reported when it is opened.
     */
    public boolean hot;
    public String time;
    public int newsId;

    public NewsItem() {
    }

    public NewsItem(boolean hot, String title, String description, int newsId, String time) {
        this.hot = hot;
        this.title = title;
        this.description = description;
        this.newsId = newsId;
        this.time = time;
    }

    public final String getTitle() {
        return title;
    }

    public final void parse(JSONObject data, int index) {
        // A missing key, bad array text or an index past the end throws JSONException; the catch
        // swallows it and later fields stay as they were.
        try {
            title = (new JSONArray(data.getString(AttrNames.getInstance().getName(30))))
                    .getString(index);
            imageUrl = (new JSONArray(data.getString(AttrNames.getInstance().getName(184))))
                    .getString(index);
            String text = data.getString(AttrNames.getInstance().getName(84));
            // Empty text leaves priority at -1, and -1 is also the fallback given to the parser.
            if (!TextUtils.isEmpty(text))
                priority = GameUtils.parseIntOrDefault(text, -1);
            text = data.getString(AttrNames.getInstance().getName(185));
            // Empty text leaves outId at 0, while -1 is the fallback given to the parser, so the
            // two outcomes differ.
            if (!TextUtils.isEmpty(text))
                outId = GameUtils.parseIntOrDefault(text, -1);
            // The description is taken whole, not by index, so every index of the same object gets
            // the same text.
            description = data.getString(AttrNames.getInstance().getName(193));
        } catch (Exception ex) {
        }
    }

    public final String getDescription() {
        return description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final int getOutId() {
        return outId;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString());
        builder.append(",title: ").append(this.title);
        builder.append(",outId: ").append(this.outId);
        return builder.toString();
    }
}
