/*
 * Turns an HTML string into styled text whose links open an in-app web page. Html.fromHtml parses
 * it, and applyLinkSpan swaps each URLSpan found for a bold StyleSpan plus a ClickSpan over the
 * same range; the builder is returned as the CharSequence. On click the span opens the link's URL
 * with SessionManager.openWebPage, using the title taken from urlNames at the span's index, then
 * calls the optional LinkListener.
 */
package com.xiaomi.wearable.common.util.html;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.SessionManager;

public class HtmlUtils {
    public static CharSequence toHtmlLinks(String content) {
        return toHtmlLinks(content, null);
    }

    /**
     * Behaves like the three-argument form with no LinkListener.
     */
    public static CharSequence toHtmlLinks(String content, String[] urlNames) {
        Spanned htmlStr = Html.fromHtml(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(htmlStr);
        URLSpan[] urlSpans = builder.getSpans(0, htmlStr.length(), URLSpan.class);
        if (urlSpans != null) {
            int spanSize = urlSpans.length;
            // Titles are all or nothing: if urlNames is shorter than the link count, the whole
            // array is replaced by nulls. With 3 links and 2 names, every title is null, not only
            // the third. Name i pairs with the i-th span in the order getSpans returns them.
            if (urlNames == null || urlNames.length < spanSize) {
                urlNames = new String[spanSize];
            }
            for (int i = 0; i < spanSize; i++) {
                applyLinkSpan(builder, urlSpans[i], urlNames[i], null);
            }
        }
        return builder;
    }

    public interface LinkListener {
        void onLinkClicked(String url);
    }

    public static CharSequence toHtmlLinks(String content, String[] urlNames, LinkListener linkListener) {
        Spanned htmlStr = Html.fromHtml(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(htmlStr);
        URLSpan[] urlSpans = builder.getSpans(0, htmlStr.length(), URLSpan.class);
        if (urlSpans != null) {
            int spanSize = urlSpans.length;
            if (urlNames == null || urlNames.length < spanSize) {
                urlNames = new String[spanSize];
            }
            for (int i = 0; i < spanSize; i++) {
                applyLinkSpan(builder, urlSpans[i], urlNames[i], linkListener);
            }
        }
        return builder;
    }

    private static void applyLinkSpan(SpannableStringBuilder builder, final URLSpan urlSpan, final String title, final LinkListener linkListener) {
        // Start and end are read before removeSpan, because a span that is no longer attached
        // reports -1 for both.
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        ClickSpan clickSpan = new ClickSpan(v -> {
            String url = urlSpan.getURL();
            // The activity is looked up when the link is clicked, not when the text is built.
            SessionManager.getInstance().openWebPage(WearableApplication.getInstance().getActivity(), title, url);
            if (linkListener != null) {
                linkListener.onLinkClicked(url);
            }
        });
        // Bold and click spans cover exactly the anchor's range; the URLSpan is removed.
        builder.removeSpan(urlSpan);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
