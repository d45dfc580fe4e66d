/*
 * Lists a parent category and its subcategories as cards of sessions, and opens the session the
 * user picks. onCreate reads the parent id from the intent and wires the RecyclerView. Each
 * onResume reloads the categories and their session items from the database helper, hands them to
 * the adapter, then builds the toolbar once, because its title needs the loaded category. Clicks
 * from session rows and from views passed to cardHeaderClicked both end in openCategory, which
 * either shows the upgrade screen or opens the content.
 */
package com.ixranor.encode.sessionindex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.ixranor.encode.PremiumEventActivity;
import com.ixranor.encode.R;
import com.ixranor.encode.billing.ProActivity;
import com.ixranor.encode.content.ContentActivity;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.data.persistence.TopekaDatabaseHelper;
import com.ixranor.encode.sessionindex.model.SessionIndexCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Session index. Shows a category and its subcategories with their sessions.
 */
public class SessionIndexActivity extends PremiumEventActivity {

    private static final String TAG = "SessionIndexActivity";

    /**
     * Extra key for the category id; createIntent writes it and onCreate reads it.
     */
    private static final String PARAM_CATEGORY_ID = "Category";

    /**
     * Whether the user has pro. Together with a free category or an active premium event, it
     * decides access in openCategory.
     */
    private boolean pro;

    private String parentCategory;

    private Category category;

    /**
     * True when the parent has at least one subcategory; it tells the adapter to add the extras
     * switch row.
     */
    private boolean hasSubcategories;

    /**
     * Set after the first onResume so the toolbar is built only once.
     */
    private boolean initialized;

    private RecyclerView recyclerView;

    /**
     * Holds the parent category first, then each subcategory in the order the helper returns them.
     * After setData the adapter holds this same list object.
     */
    private List<SessionIndexCategory> items = new ArrayList<>();

    private SessionIndexAdapter adapter;

    public static Intent createIntent(final Context context, final Category category) {
        final Intent intent = new Intent(context, SessionIndexActivity.class);
        intent.putExtra(PARAM_CATEGORY_ID, category.getId());
        return intent;
    }

    private void startContent(final Activity activity, final Category category, final int position) {
        activity.startActivity(ContentActivity.createIntent(activity, category, position));
    }

    private void onCategoryClicked(final Category category) {
        final int startPosition = category.getStartPosition(getApplicationContext());
        // Negative start positions become 0: -1 gives 0, while 3 stays 3.
        final int position = startPosition > 0 ? startPosition : 0;
        openCategory(category, position);
    }

    private void openCategory(final Category category, final Integer position) {
        // Access needs a free category, pro, or an active premium event; without any of these the
        // upgrade screen opens instead.
        if (!category.isFree() && !this.pro && !isPremiumEventActive()) {
            ProActivity.start(this);
        } else {
            startContent(this, category, position);
        }
    }

    private void loadData() {
        // The list is rebuilt on every resume, so changes made while the user was away show when
        // they return.
        this.items.clear();
        if (this.parentCategory == null) {
            Log.w(TAG, "Didn't find a parentCategory. Finishing");
            finish();
        }
        this.category = TopekaDatabaseHelper.getCategory(this, this.parentCategory);
        final List<Category> subcategories = TopekaDatabaseHelper.getSubcategories(this, this.parentCategory);
        hasSubcategories = subcategories.size() > 0;
        SessionIndexCategory parent = new SessionIndexCategory(this.category, TopekaDatabaseHelper.getSessionCategoryItems(this.parentCategory, this));
        this.items.add(parent);
        for (int i = 0; i < subcategories.size(); i++) {
            final Category subcategory = subcategories.get(i);
            final SessionIndexCategory subitem = new SessionIndexCategory(subcategory, TopekaDatabaseHelper.getSessionCategoryItems(subcategory.getId(), this));
            this.items.add(subitem);
        }
    }

    private void inflateLayout() {
        setContentView(R.layout.activity_session_index);
    }

    private void setupRecycler() {
        this.recyclerView = findViewById(R.id.index);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the current pro flag and an empty list; onResume fills it
        // through setData.
        final boolean pro = this.pro;
        final int initialCapacity = 0;
        final List<SessionIndexCategory> values = new ArrayList<>(initialCapacity);
        final SessionIndexAdapter.CategoryIndexAdapterOnClickHandler handler = new SessionIndexAdapter.CategoryIndexAdapterOnClickHandler() {
            @Override
            public void onClick(final Category category, int position) {
                openCategory(category, position);
            }
        };
        this.adapter = new SessionIndexAdapter(pro, values, handler, this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(this.category.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onProStatusChanged(final boolean pro) {
        // Unlike setProStatus, this also pushes the flag to the adapter, so the cards are
        // restyled.
        this.pro = pro;
        this.adapter.setPro(pro);
    }

    @Override
    public void setProStatus(final boolean pro) {
        this.pro = pro;
    }

    public void cardHeaderClicked(final View v) {
        Log.d(TAG, "clicked: " + v + " " + (v != null ? v.getTag() : ""));
        // The header's button carries its Category as a tag, which the adapter sets when it binds
        // the header. Views without that button or tag are ignored.
        final View purchase = v.findViewById(android.R.id.button1);
        Object tag = purchase != null ? purchase.getTag() : null;
        if (tag instanceof Category) {
            onCategoryClicked((Category) tag);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.parentCategory = getIntent().getStringExtra(PARAM_CATEGORY_ID);
        if (this.parentCategory == null) {
            Log.w(TAG, "Didn't find a parentCategory. Finishing");
            finish();
        }
        // The layout and adapter must exist before onResume, which reads the adapter back from the
        // RecyclerView.
        inflateLayout();
        setupRecycler();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home acts as back; the event still goes on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Data is loaded before setData and the toolbar, because the title comes from the loaded
        // category.
        loadData();
        ((SessionIndexAdapter) this.recyclerView.getAdapter()).setData(this.items, this.hasSubcategories);
        if (!this.initialized) {
            this.initialized = true;
            setupToolbar();
        }
        super.onResume();
    }
}
