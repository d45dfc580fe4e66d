/*
 * Holds the heading text and illustration image of one course card, looked up once when the holder
 * is built so binding can set them without repeated view searches.
 */
package com.ixranor.encode.categoryselection.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.encode.R;

public class CourseCardViewHolder extends RecyclerView.ViewHolder {

    public final TextView heading;

    public final ImageView illustration;

    public CourseCardViewHolder(View itemView) {
        super(itemView);
        heading = itemView.findViewById(R.id.topic_heading);
        illustration = itemView.findViewById(R.id.topic_illustration);
    }

}
