/*
 * Main screen: a toolbar with a drawer toggle, a navigation drawer of app actions, and a bottom
 * navigation bar that switches a ViewPager between the three language tabs. In onCreate the pager
 * adapter and the bottom-bar listener are set up before the saved tab is restored. As a result,
 * restoring a tab runs the same listener that saves the choice, sets the toolbar title and moves
 * the pager. A BillingManager is created here, and its purchase callback marks the pro order as
 * accepted or resets the user's state when no pro purchase exists.
 */
package com.ixranor.encode.categoryselection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.billingclient.api.Purchase;
import com.ixranor.encode.BaseActivity;
import com.ixranor.encode.R;
import com.ixranor.encode.billing.BillingManager;
import com.ixranor.encode.billing.ProActivity;
import com.ixranor.encode.licenses.LicensesActivity;
import com.ixranor.encode.settings.SettingsActivity;
import com.ixranor.encode.util.IncentiveHelper;
import com.ixranor.encode.util.PreferencesHelper;
import com.ixranor.encode.util.SupportHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategorySelectionActivity extends BaseActivity {

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private CategoryFragmentPagerAdapter pagerAdapter;
    private BillingManager billingManager;

    /**
     * Launches this screen with the tab id stored under the "VIEW_PAGER_EXTRA_POSITION_KEY" extra.
     */
    public static void startWithTab(Context context, int tabId) {
        Intent intent = new Intent(context, CategorySelectionActivity.class);
        intent.putExtra("VIEW_PAGER_EXTRA_POSITION_KEY", tabId);
        context.startActivity(intent);
    }

    /**
     * Each handled drawer action closes the drawer and returns false, so the item is not left
     * shown as selected; an unrecognised item closes the drawer and returns true.
     */
    boolean handleNavigationItem(final DrawerLayout drawer, final Activity activity, final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.go_pro:
                drawer.closeDrawers();
                ProActivity.start(this);
                return false;
            case R.id.rate:
                drawer.closeDrawers();
                IncentiveHelper.showRateDialog(this);
                return false;
            case R.id.follow_twitter:
                drawer.closeDrawers();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_app"));
                // External intents start only when some installed app can handle them; otherwise
                // the tap does nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return false;
            case R.id.settings:
                drawer.closeDrawers();
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return false;
            case R.id.licenses:
                drawer.closeDrawers();
                LicensesActivity.start(this);
                return false;
            case R.id.survey:
                drawer.closeDrawers();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/forms/EXAMPLE_FORM_ID"));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
                return false;
            case R.id.email:
                // The email item is checked and then unchecked straight away, so it never stays
                // selected after the drawer closes.
                item.setChecked(true);
                drawer.closeDrawers();
                item.setChecked(false);
                sendSupportEmail();
                return false;
        }
        drawer.closeDrawers();
        return true;
    }

    private void setTitleFromMenuItem(int itemId) {
        // Menu items that are not in the bottom bar leave the title unchanged.
        MenuItem item = bottomNavigation.getMenu().findItem(itemId);
        if (item != null) {
            getSupportActionBar().setTitle(item.getTitle());
        }
    }

    /**
     * Preferences are written only after the bottom bar has been looked up in onCreate.
     */
    private void saveSelectedTab(int itemId) {
        if (bottomNavigation != null) {
            PreferencesHelper.saveLastTabId(getApplicationContext(), itemId);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void setupNavigationDrawer() {
        final NavigationView navigationView = findViewById(R.id.nav_view);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView.setNavigationItemSelectedListener(
                item -> {
                    return handleNavigationItem(drawer, this, item);
                });
    }

    private void restoreSelectedTab() {
        if (bottomNavigation != null) {
            Integer lastTabId = PreferencesHelper.getLastTabId(getApplicationContext());

            // Only the three tab ids are accepted, so a missing or out-of-date stored id leaves
            // the current selection as it is.
            ArrayList<Integer> validIds = new ArrayList<Integer>(Arrays.asList(R.id.javascript_tab_action, R.id.python_tab_action, R.id.web_tab_action));

            if (validIds.contains(lastTabId)) {
                // Selecting the item programmatically triggers the bottom-bar listener, which
                // moves the pager and saves the tab.
                bottomNavigation.setSelectedItemId(lastTabId);
            }
        }
    }

    public void sendSupportEmail() {
        // The stored order id is passed to the support email builder; the intent starts only if an
        // app can handle it.
        Intent intent = SupportHelper.createSupportIntent(getString(R.string.email_support_address), "", getString(R.string.email_support_subject), PreferencesHelper.getOrderId(this));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_selection);

        setupToolbar();
        setupNavigationDrawer();

        viewPager = findViewById(R.id.viewPager);
        bottomNavigation = findViewById(R.id.bottomNavigation);

        // The pager fragments come from CategoryFragmentPagerAdapter, and pager positions 0, 1 and
        // 2 mean Python, JavaScript and web.
        pagerAdapter = new CategoryFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Tab selection go here
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Every selection, including a restored one, is saved before the title and page
                // change, so the next launch reopens this tab.
                saveSelectedTab(item.getItemId());
                setTitleFromMenuItem(item.getItemId());
                // Bottom-bar order and pager order differ: JavaScript goes to page 1 and Python to
                // page 0; smooth scrolling is turned off, so the page jumps without an animation.
                switch (item.getItemId()) {
                    case R.id.javascript_tab_action:
                        viewPager.setCurrentItem(1, false);
                        break;
                    case R.id.python_tab_action:
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.web_tab_action:
                        viewPager.setCurrentItem(2, false);
                        break;
                }

                return true;
            }
        });

        // This must run after the listener is attached, or the restored tab would not move the
        // pager.
        restoreSelectedTab();
        int selectedTab = bottomNavigation.getSelectedItemId();

        // Sets the title for whichever tab ended up selected, including the default when nothing
        // was restored.
        setTitleFromMenuItem(selectedTab);

        billingManager = new BillingManager(this, new BillingManager.BillingUpdatesListener() {

            @Override
            public void onBillingClosed() {
            }

            @Override
            public void onBillingSetup() {
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                // Any purchase whose SKUs include "pro" records its order id; an empty list, or
                // one with no pro SKU, resets the end-user state.
                boolean isPurchased = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getSkus().contains("pro")) {
                        isPurchased = true;
                        PreferencesHelper.acceptOrder(getApplicationContext(), purchase.getOrderId());
                    }
                }
                if (!isPurchased) {
                    PreferencesHelper.resetEndUserState(getApplicationContext());
                }
            }

            @Override
            public void onBillingError(int responseCode) {
            }

            @Override
            public void onPurchasesRestored() {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer from the start edge.
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the tab stored in preferences after the system restores state.
        restoreSelectedTab();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
