/*
 * Incentive card callbacks: one at holder creation, then one per button tap with the adapter
 * position.
 */
package com.ixranor.encode.categoryselection.cards;

public interface IncentiveCardEvent {

    void onBind();

    void onActionClick(int position);

    void onDismissClick(int position);

}
