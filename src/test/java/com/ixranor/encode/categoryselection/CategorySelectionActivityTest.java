/*
 * Drives the tab activity through Robolectric on a tall screen, so every list row is laid out and
 * can be read through ScreenTexts. Helpers start the activity and drain the main looper, find the
 * pager page, the list fragment for a page and a bound row, and tap a bottom tab. The tests cover
 * the course cards, tab persistence, bookmark marking and scrolling, the rules for the rate card
 * and the drawer's outgoing intents. Each test starts from fresh preferences, because Robolectric
 * resets application state between tests.
 */
package com.ixranor.encode.categoryselection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixranor.encode.HostRunner;
import com.ixranor.encode.R;
import com.ixranor.encode.ScreenTexts;
import com.ixranor.encode.billing.ProActivity;
import com.ixranor.encode.licenses.LicensesActivity;
import com.ixranor.encode.sessionindex.SessionIndexActivity;
import com.ixranor.encode.settings.SettingsActivity;
import com.ixranor.encode.util.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The course tabs: pages, bookmark, rate card and drawer.
 */
@RunWith(HostRunner.class)
@Config(qualifiers = "h1000dp")
public class CategorySelectionActivityTest {

    /**
     * The same preferences the activity uses, so tests can seed and check state directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling after setup runs work the activity posts while starting, so pages and rows are bound
     * before the caller reads them.
     */
    private static CategorySelectionActivity start() {
        CategorySelectionActivity activity =
                Robolectric.buildActivity(CategorySelectionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int page(CategorySelectionActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private static String title(CategorySelectionActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private static RecyclerView list(CategorySelectionActivity activity, int page) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so rebuilding that tag finds the fragment for a page. The page must already have been
        // created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page)
                .getView().findViewById(R.id.categories);
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException if the position is not laid out, which the tall-screen
        // qualifier avoids for these short lists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    private static void tab(CategorySelectionActivity activity, int itemId) {
        // Clicks the item's view inside the bottom navigation, as a tap would, then drains the
        // looper so the page switch completes.
        activity.findViewById(R.id.bottomNavigation).findViewById(itemId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void courseTabs() {
        CategorySelectionActivity activity = start();
        assertEquals(0, page(activity));
        assertEquals("Python", title(activity));
        RecyclerView list = list(activity, 0);
        // Course card, then the top-level categories only (the subcategory stays out).
        assertEquals(3, list.getAdapter().getItemCount());
        // Every text is followed by '|', so this is the course card's exact text, with nothing
        // else visible in it.
        assertEquals("Learn to code in Python|", ScreenTexts.of(row(list, 0)));
        // A category row's texts, in order: title, description, language, session count and level.
        assertEquals("Python Basics|Print text, store values in variables and do some maths.|"
                + "Python|4 sessions|Beginner|", ScreenTexts.of(row(list, 1)));
        // Only the start and end are fixed, leaving the description free.
        assertTrue(ScreenTexts.of(row(list, 2)).startsWith("Loops|"));
        assertTrue(ScreenTexts.of(row(list, 2)).endsWith("|Python|2 sessions|Intermediate|"));

        // Tab order and page index differ: web is page 2 and JavaScript is page 1.
        tab(activity, R.id.web_tab_action);
        assertEquals(2, page(activity));
        assertEquals("Web", title(activity));
        assertTrue(ScreenTexts.of(row(list(activity, 2), 1)).startsWith("HTML & CSS Basics|"));

        tab(activity, R.id.javascript_tab_action);
        assertEquals(1, page(activity));
        assertEquals("JavaScript", title(activity));
        // What is saved is the menu item id, not the page index.
        assertEquals(R.id.javascript_tab_action, PreferencesHelper.getLastTabId(context));

        // The next start opens the saved tab.
        activity = start();
        assertEquals(1, page(activity));
        assertEquals("JavaScript", title(activity));
        assertEquals("Learn to code in JavaScript|", ScreenTexts.of(row(list(activity, 1), 0)));
        assertTrue(ScreenTexts.of(row(list(activity, 1), 1)).startsWith("Numbers and Text|"));
    }

    /** Only the three tab ids are restored: a saved page index keeps Python. */
    @Test
    public void savedTabIds() {
        // Any stored value that is not one of the tab ids falls back to the first page, just as
        // the default -1 does on a fresh start.
        PreferencesHelper.saveLastTabId(context, 2);
        CategorySelectionActivity activity = start();
        assertEquals(0, page(activity));
        assertEquals("Python", title(activity));
    }

    /** On a short screen, so the list can scroll. */
    @Test
    @Config(qualifiers = "h470dp")
    public void bookmark() {
        CategorySelectionActivity activity = start();
        RecyclerView list = list(activity, 0);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // At 470dp, row 2 is not fully on screen from the top, so it is scrolled in before its
        // holder is read.
        list.scrollToPosition(2);
        // A second of looper time lets the scroll settle before rows are read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View first = row(list, 1).findViewById(R.id.category_bookmark);
        View loops = row(list, 2).findViewById(R.id.category_bookmark);
        // With nothing saved, the first category row carries the bookmark.
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, loops.getVisibility());

        // Opening a category moves the bookmark to it for its own language only. JavaScript keeps
        // its default.
        row(list, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("py-loops", PreferencesHelper.getBookmarkedCategory(context, "py"));
        assertEquals("numbers", PreferencesHelper.getBookmarkedCategory(context, "js"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionIndexActivity.class.getName(), next.getComponent().getClassName());
        // The category id travels in the "Category" extra.
        assertEquals("py-loops", next.getStringExtra("Category"));
        // The marker moves at once: the new row shows it and the old row loses it.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.category_bookmark).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.category_bookmark).getVisibility());

        // The bookmark action scrolls the bookmarked category into view.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // From the top, row 2 is not fully visible, so the final check shows that the action
        // scrolled.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < 2);
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        // Two seconds of looper time for the action's scroll to finish.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Row 2 ends up as the last fully visible row.
        assertEquals(2, layout.findLastCompletelyVisibleItemPosition());
    }

    /** The types of a fresh Python list: 3 course card, 0 category, 2 incentive card. */
    private String pythonItems() {
        // The adapter is built directly, so its items depend only on the stored preferences and
        // the language.
        CategoryAdapter adapter = new CategoryAdapter(context, null, null, true, "py");
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each view type is a single digit here, so the string reads position by position.
            types.append(adapter.getItemViewType(i));
        }
        return types.toString();
    }

    /** Where the rate card goes, and when it stays out. */
    @Test
    public void rateCardRules() {
        // Fresh state: the course card, then two categories.
        assertEquals("300", pythonItems());
        PreferencesHelper.incrementCategoriesCompleted(context);
        PreferencesHelper.incrementCategoriesCompleted(context);
        // Two completed categories are not enough for the card.
        assertEquals("300", pythonItems());
        // The third completion brings the card in, after the bookmarked first category, giving
        // "3020".
        PreferencesHelper.incrementCategoriesCompleted(context);
        // Right after the bookmarked category, only once.
        assertEquals("3020", pythonItems());
        // A bookmark on the last category leaves no place for it.
        PreferencesHelper.saveBookmarkedCategory(context, "py-loops", "py");
        assertEquals("300", pythonItems());
        // Restores the first category as the bookmark, so each later flag is tested on its own.
        PreferencesHelper.saveBookmarkedCategory(context, "py_numbers", "py");
        // Dismissing keeps the card out even with three completions and a bookmark that leaves
        // room for it.
        PreferencesHelper.setRateAppDismissed(context, true);
        assertEquals("300", pythonItems());
        PreferencesHelper.setRateAppDismissed(context, false);
        // A finished rating keeps it out too.
        PreferencesHelper.setRateAppDone(context, true);
        assertEquals("300", pythonItems());
    }

    @Test
    public void rateCard() {
        // Three completions meet the threshold that rateCardRules shows, so the card sits at row
        // 2, after the first category.
        for (int i = 0; i < 3; i++) {
            PreferencesHelper.incrementCategoriesCompleted(context);
        }
        CategorySelectionActivity activity = start();
        RecyclerView list = list(activity, 0);
        // The course card, two categories and the rate card.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Enjoying the lessons?|A rating helps other learners find the app.|No thanks|Rate now|",
                ScreenTexts.of(row(list, 2)));

        // Rate now opens a dialog with the card's heading and marks rating done at once, before
        // any dialog button is pressed.
        row(list, 2).findViewById(R.id.incentive_button).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ScreenTexts.of(dialog.getWindow().getDecorView()).contains("Enjoying the lessons?"));
        assertTrue(PreferencesHelper.isRateAppDone(context));
        // The card leaves the live list right away, so Loops moves up to row 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(ScreenTexts.of(row(list, 2)).startsWith("Loops|"));

        PreferencesHelper.setRateAppDone(context, false);
        // Done is cleared and a new activity is started, so the card returns for the dismiss path.
        list = list(start(), 0);
        row(list, 2).findViewById(R.id.incentive_dismiss).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferencesHelper.isRateAppDismissed(context));
        assertEquals(3, list.getAdapter().getItemCount());
        // A later start still leaves the card out, which shows that the dismissal was stored.
        assertEquals(3, list(start(), 0).getAdapter().getItemCount());
    }

    /**
     * Selects a drawer entry by id and returns the intent it started, or null when it started
     * nothing.
     */
    private static Intent drawer(CategorySelectionActivity activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void handle(ShadowPackageManager packageManager, String action, String scheme) {
        ComponentName handler = new ComponentName("org.example.handler", action);
        packageManager.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void drawer() throws Exception {
        CategorySelectionActivity activity = start();
        assertEquals(ProActivity.class.getName(),
                drawer(activity, R.id.go_pro).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(),
                drawer(activity, R.id.settings).getComponent().getClassName());
        assertEquals(LicensesActivity.class.getName(),
                drawer(activity, R.id.licenses).getComponent().getClassName());
        // Rate starts no activity itself; it shows the rating dialog instead.
        assertNull(drawer(activity, R.id.rate));
        assertTrue(ScreenTexts.of(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Enjoying the lessons?"));

        // Nothing here handles web links or e-mail: those entries start nothing.
        assertNull(drawer(activity, R.id.follow_twitter));
        assertNull(drawer(activity, R.id.survey));
        assertNull(drawer(activity, R.id.email));

        // Handlers are added only now, so the same entries are checked both without a handler and
        // with one.
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        handle(packageManager, Intent.ACTION_VIEW, "https");
        handle(packageManager, Intent.ACTION_SENDTO, "mailto");
        Intent follow = drawer(activity, R.id.follow_twitter);
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        // Only the start of each link is checked.
        assertTrue(follow.getDataString().startsWith("https://twitter.com/"));
        assertTrue(drawer(activity, R.id.survey).getDataString().startsWith("https://goo.gl/forms/"));
        Intent email = drawer(activity, R.id.email);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The parts checked are the SENDTO action, the single recipient and the subject; the body
        // is not checked.
        assertArrayEquals(new String[]{"support@example.com"},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Encode feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
