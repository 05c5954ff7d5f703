/*
 * Inflates the shared news row layout and fills its three text views through bind; adapters pass
 * null for the parts they do not use.
 */
package com.selroza.stock.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.stock.R;

/**
 * A row of the news list screens (news_list_text_item): title, text and time; a part left empty
 * is hidden.
 */
public class NewsTextHolder extends RecyclerView.ViewHolder {

    public final TextView title;
    public final TextView content;
    public final TextView time;

    public NewsTextHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_text_item, parent, false));
        title = itemView.findViewById(R.id.tv_item_title);
        content = itemView.findViewById(R.id.tv_item_content);
        time = itemView.findViewById(R.id.tv_item_time);
    }

    public void bind(CharSequence titleText, CharSequence contentText, CharSequence timeText) {
        show(title, titleText);
        show(content, contentText);
        show(time, timeText);
    }

    private static void show(TextView view, CharSequence text) {
        view.setText(text);
        // The text is set even when hiding, so a recycled row does not keep the previous item's
        // text; GONE also frees the view's space.
        view.setVisibility(text == null || text.length() == 0 ? ViewGroup.GONE : ViewGroup.VISIBLE);
    }
}
