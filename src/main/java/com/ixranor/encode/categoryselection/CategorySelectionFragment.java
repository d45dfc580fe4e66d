/*
 * Fragment showing one language's category list, with the language and a fresh-data flag taken
 * from its arguments. onCreate reads those arguments, onViewCreated finds the RecyclerView, and
 * setupRecyclerView then builds a CategoryAdapter, wiring in the two listeners defined here.
 * Tapping a category saves it as this language's bookmark and opens its session. The toolbar
 * bookmark action scrolls to the saved category and briefly highlights it.
 */
package com.ixranor.encode.categoryselection;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixranor.encode.R;
import com.ixranor.encode.categoryselection.cards.IncentiveCardEvent;
import com.ixranor.encode.data.model.Category;
import com.ixranor.encode.sessionindex.SessionIndexActivity;
import com.ixranor.encode.util.IncentiveHelper;
import com.ixranor.encode.util.PreferencesHelper;

/**
 * Contains list of categories user can play.
 */
public class CategorySelectionFragment extends Fragment {

    private RecyclerView recyclerView;
    private Activity activity;
    private CategoryAdapter adapter;
    private LinearLayoutManager layoutManager;
    private boolean useFreshData;
    private String languageFilter;

    public CategorySelectionFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are stored in a Bundle, so the values survive the fragment being recreated by the
     * system; onCreate reads them back under the same keys.
     */
    public static CategorySelectionFragment newInstance(boolean useFreshData, String languageFilter) {
        CategorySelectionFragment fragment = new CategorySelectionFragment();

        // Give the Fragment Arguments to pass a value from Activity.
        Bundle args = new Bundle();
        args.putBoolean("USE_FRESH_DATA", useFreshData);
        args.putString("LANGUAGE_FILTER_TAG", languageFilter);

        fragment.setArguments(args);
        return fragment;
    }

    private void openSession(Activity activity, Category category) {
        activity.startActivity(SessionIndexActivity.createIntent(activity, category));
    }

    IncentiveCardEvent incentiveListener = new IncentiveCardEvent() {
        @Override
        public void onBind() {
        }

        @Override
        public void onActionClick(int position) {
            // Setting the done or dismissed flag keeps future adapters from adding the rate card
            // again; removing the item hides it now.
            PreferencesHelper.setRateAppDone(getContext(), true);
            IncentiveHelper.showRateDialog(getContext());
            adapter.removeItem(position);
        }

        @Override
        public void onDismissClick(int position) {
            PreferencesHelper.setRateAppDismissed(getContext(), true);
            adapter.removeItem(position);
        }
    };

    CategoryClickEvent categoryListener = new CategoryClickEvent() {
        @Override
        public void onCategoryClick(int position) {
            // The bookmark is saved before notifyDataSetChanged, so the rebind moves the bookmark
            // icon to this row before the session opens.
            Category category = adapter.getCategory(position);
            String id = category.getDisplayName();

            // Update category highlight
            PreferencesHelper.saveBookmarkedCategory(activity, id, languageFilter);
            // Highlight fresh category
            adapter.notifyDataSetChanged();

            openSession(activity, category);
        }
    };

    /**
     * Scroll to category on bookmark action click.
     *
     * @param smooth  determines which method to use for scrolling
     * @param scrollToTop determines which position to scroll to
     */
    private void scrollToSelectedCategory(boolean smooth, boolean scrollToTop) {
        String bookmarkedCategory = PreferencesHelper.getBookmarkedCategory(getContext(), languageFilter);

        // Bookmarks on these three ids never cause a scroll to their position; the list stays
        // where it is unless scrollToTop asks to return to position 0.
        if (bookmarkedCategory.equals("py_numbers")
                || bookmarkedCategory.equals("numbers")
                || bookmarkedCategory.equals("elements_tags")) {
            // Only scroll back to the top when asked to
            if (!scrollToTop) return;
            recyclerView.smoothScrollToPosition(0);
            return;
        }

        // indexOfCategory returns 0 when the bookmark is not in this list, so the scroll then goes
        // to the top.
        int position = adapter.indexOfCategory(bookmarkedCategory);

        if (smooth) {
            recyclerView.smoothScrollToPosition(position);
            // The highlight runs right after the scroll starts, so it applies only if the target
            // row already has a laid-out view.
            highlightCategory(position);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(getContext(), categoryListener, incentiveListener, useFreshData, languageFilter);
        recyclerView.setAdapter(adapter);
        // The first display jumps to the bookmark without smooth scrolling, highlighting, or the
        // scroll-to-top case.
        scrollToSelectedCategory(false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_category_selection, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The activity and RecyclerView must be set before setupRecyclerView uses them, and
        // languageFilter must already have been read in onCreate.
        activity = getActivity();
        recyclerView = view.findViewById(R.id.categories);
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmark) {
            scrollToSelectedCategory(true, true);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values must be set before the view is created, because setupRecyclerView passes
        // them to the adapter.
        useFreshData = getArguments().getBoolean("USE_FRESH_DATA");
        languageFilter = getArguments().getString("LANGUAGE_FILTER_TAG");
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    public void highlightCategory(int position) {
        // Returns null for a position with no laid-out view; in that case no animation runs.
        View child = layoutManager.findViewByPosition(position);
        if (child != null) {
            ObjectAnimator elevation = new ObjectAnimator();
            elevation.setTarget(child);
            elevation.setInterpolator(new FastOutLinearInInterpolator());
            // On Lollipop and later the row's translationZ rises from 0 to 10 and back over 1400
            // ms; on older versions its alpha dips from 1 to 0.5 and back over 600 ms.
            long duration;

            // Check API version
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                elevation.setPropertyName("translationZ");
                elevation.setFloatValues(0.0f, 10.0f, 0.0f);
                duration = 1400;
            } else {
                elevation.setPropertyName("alpha");
                elevation.setFloatValues(1.0f, 0.5f, 1.0f);
                duration = 600;
            }

            elevation.setDuration(duration);
            elevation.start();
        }
    }

}
