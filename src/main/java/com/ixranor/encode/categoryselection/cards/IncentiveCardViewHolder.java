/*
 * Wires one incentive card's heading, subheading, action button and dismiss button to an
 * IncentiveCardEvent listener. The listener hears onBind as soon as the holder is constructed, and
 * each button tap reports the card's adapter position.
 */
package com.ixranor.encode.categoryselection.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.encode.R;

public class IncentiveCardViewHolder extends RecyclerView.ViewHolder {

    public final IncentiveCardEvent listener;

    public final TextView heading;

    public final TextView subheading;

    public final Button button;

    public final Button dismissButton;

    public IncentiveCardViewHolder(View itemView, IncentiveCardEvent listener) {
        super(itemView);

        heading = itemView.findViewById(R.id.incentive_heading);
        subheading = itemView.findViewById(R.id.incentive_subheading);
        button = itemView.findViewById(R.id.incentive_button);
        dismissButton = itemView.findViewById(R.id.incentive_dismiss);

        this.listener = listener;
        // This runs in the constructor, so it fires when RecyclerView creates this holder, not
        // each time the holder is rebound; listener must be non-null.
        this.listener.onBind();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time and is RecyclerView.NO_POSITION (-1) if the
                // item has left the adapter.
                IncentiveCardViewHolder.this.listener.onActionClick(getAdapterPosition());
            }
        });
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncentiveCardViewHolder.this.listener.onDismissClick(getAdapterPosition());
            }
        });
    }

}
