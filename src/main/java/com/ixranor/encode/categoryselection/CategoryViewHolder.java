/*
 * Holds the views of a full category row and reports taps on the whole row to the
 * CategoryClickEvent supplied by the adapter.
 */
package com.ixranor.encode.categoryselection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.encode.R;

class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final TextView titleView;
    final TextView cardCountView;
    final TextView typeIndicatorView;
    private final CategoryClickEvent clickEvent;
    private final TextView difficultyView;
    final TextView descriptionView;
    private final ImageView bookmarkIcon;

    CategoryViewHolder(View itemView, CategoryClickEvent clickEvent) {
        super(itemView);
        this.clickEvent = clickEvent;

        bookmarkIcon = itemView.findViewById(R.id.category_bookmark);
        titleView = itemView.findViewById(R.id.category_title);
        cardCountView = itemView.findViewById(R.id.categoryCardCount);
        typeIndicatorView = itemView.findViewById(R.id.categoryTypeIndicator);
        difficultyView = itemView.findViewById(R.id.category_lesson_difficulty);
        descriptionView = itemView.findViewById(R.id.category_description);
        // The whole row is clickable, not just one child view.
        itemView.setOnClickListener(this);
    }

    void showBookmark() {
        bookmarkIcon.setVisibility(View.VISIBLE);
    }

    void hideBookmark() {
        bookmarkIcon.setVisibility(View.GONE);
    }

    void setDifficultyText(int textRes) {
        difficultyView.setText(textRes);
    }

    void setDifficultyIcon(int resId) {
        // Draws the difficulty icon above the difficulty text, at its intrinsic size.
        difficultyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Sends the holder's current adapter position, which stays correct after removeItem shifts
        // rows.
        clickEvent.onCategoryClick(getAdapterPosition());
    }
}
