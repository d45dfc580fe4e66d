/*
 * Bridges the navigation drawer's menu to CategorySelectionActivity: each selected item is handed
 * to the activity together with the drawer and host activity captured at construction.
 */
package com.ixranor.encode.categoryselection;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

public final class CategorySelectionNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    private final CategorySelectionActivity activity;

    private final DrawerLayout drawerLayout;

    private final Activity hostActivity;

    public CategorySelectionNavigationListener(CategorySelectionActivity activity, DrawerLayout drawerLayout, Activity hostActivity) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.hostActivity = hostActivity;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The activity's result goes back to NavigationView, where true marks the item as
        // selected.
        return activity.handleNavigationItem(drawerLayout, hostActivity, menuItem);
    }

}
