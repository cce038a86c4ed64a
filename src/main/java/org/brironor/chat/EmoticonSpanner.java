/*
 * Turns message text into styled text that draws each emoticon code as its image. The constructor
 * records each distinct code in a map and a Trie, then builds one regular expression from the
 * Trie. findSpans runs that expression over the text without regard to case and looks each match
 * up in the map to make an image span. toSpannable lays those spans over a copy of the text.
 */
package org.brironor.chat;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import org.brironor.utils.Trie;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmoticonSpanner {

    private String pattern = "";
    private HashMap<String, Emoticon> emoticonMap;

    public EmoticonSpanner(List<Emoticon> emoticons) {
        Trie trie = new Trie();
        this.emoticonMap = new HashMap<String, Emoticon>();
        for (Emoticon emoticon : emoticons) {
            String text = emoticon.text;
            // Only the first emoticon with a given code is kept; later duplicates are left out of
            // both the trie and the map.
            if (!this.emoticonMap.containsKey(text)) {
                trie.insert(text);
                this.emoticonMap.put(emoticon.text, emoticon);
            }
        }

        // Built once here and reused by findSpans for every message.
        this.pattern = trie.toPattern();
    }

    public final CharSequence toSpannable(String text) {
        // Null or empty input returns this empty string unchanged.
        CharSequence result = "";

        if (!TextUtils.isEmpty(text)) {
            // stays null if building the spannable fails
            result = null;
            try {
                // Convert message to spannable, this allows us to
                // have multiple image inserts in our message
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);

                // Find the emoticon spans
                LinkedList<EmoticonSpan> spans = this.findSpans(text);

                for (EmoticonSpan findSpan : spans) {
                    // With inclusive-exclusive flags, text inserted at the start of a code extends
                    // the span, but text inserted at its end does not.
                    ssb.setSpan(
                        findSpan.span,
                        findSpan.start,
                        findSpan.end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                result = ssb;
            }
            catch (Exception ex) {
            }
        }

        return result;
    }

    public final LinkedList<EmoticonSpan> findSpans(String text) {
        LinkedList<EmoticonSpan> result = new LinkedList<EmoticonSpan>();

        // The pattern is compiled again on every call. Case is ignored, so a code typed in lower
        // case still matches.
        Matcher m = Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE).matcher(text);

        while (m.find()) {
            String group = m.group();
            // Map keys are Emoticon.text values, which EmoticonCollector upper-cases, so the match
            // is upper-cased before lookup. A match with no entry is skipped.
            Emoticon findText = this.emoticonMap.get(group.toUpperCase());

            if (findText != null) {
                ImageSpan span = new ImageSpan(findText.bitmap, ImageSpan.ALIGN_BOTTOM);
                // Bounds equal the bitmap's pixel size, so the image is drawn at the size
                // EmoticonCollector scaled it to.
                span.getDrawable().setBounds(0, 0, findText.bitmap.getWidth(), findText.bitmap.getHeight());

                EmoticonSpan es = new EmoticonSpan();
                // The code's characters stay in the text; the image span covers exactly the
                // matched range.
                es.start = m.start();
                es.end = m.end();
                es.span = span;

                result.add(es);
            }
        }

        return result;
    }

}
