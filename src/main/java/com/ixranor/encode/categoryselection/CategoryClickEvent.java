/*
 * Callback that receives the adapter position of a tapped category row.
 */
package com.ixranor.encode.categoryselection;

public interface CategoryClickEvent {

    void onCategoryClick(int position);

}
