/*
 * Holds a compact mini-topic row with only a title and a bookmark icon; taps are reported by
 * adapter position, as for full rows.
 */
package com.ixranor.encode.categoryselection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.encode.R;

class MiniTopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView titleView;
    final ImageView bookmarkIcon;
    private final CategoryClickEvent clickEvent;

    public MiniTopicViewHolder(View itemView, CategoryClickEvent clickEvent) {
        super(itemView);
        this.clickEvent = clickEvent;

        bookmarkIcon = itemView.findViewById(R.id.category_bookmark);
        // The shared category_bookmark view is given the mini-topic icon, so the compact rows mark
        // the bookmark with a different image.
        bookmarkIcon.setImageResource(R.drawable.ic_bookmark_mini_topic);
        titleView = itemView.findViewById(R.id.category_title);
        itemView.setOnClickListener(this);
    }

    public void showBookmark() {
        bookmarkIcon.setVisibility(View.VISIBLE);
    }

    public void hideBookmark() {
        bookmarkIcon.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Mini-topic taps go to the same listener as full rows, so the fragment handles both kinds
        // of row alike.
        clickEvent.onCategoryClick(getAdapterPosition());
    }
}
